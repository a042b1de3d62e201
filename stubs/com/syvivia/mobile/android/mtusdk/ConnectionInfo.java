// Stand-in for the card reader SDK com.syvivia.mobile.android.mtusdk (not served): called members only.
package com.syvivia.mobile.android.mtusdk;

public class ConnectionInfo {
    private final ConnectionType connectionType;
    private final String address;

    public ConnectionInfo(ConnectionType connectionType, String address) {
        this.connectionType = connectionType;
        this.address = address;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public String getAddress() {
        return address;
    }
}
