// Stand-in for the card reader SDK com.syvivia.mobile.android.mtusdk (not served): called members only.
package com.syvivia.mobile.android.mtusdk;

public class DeviceInfo {
    private final String name;

    public DeviceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
