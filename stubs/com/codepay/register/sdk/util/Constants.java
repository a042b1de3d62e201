// Stand-in for the Codepay register SDK com.codepay.register.sdk (not served): called members only.
package com.codepay.register.sdk.util;

public final class Constants {
    private Constants() {
    }

    public enum ECRHubType {
        WLAN
    }
}
