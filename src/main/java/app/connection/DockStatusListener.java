package app.connection;

import base.BaseStatusListener;

/**
 * Reports the dock port's status to the DockHelper it keeps, and hands it the bytes that arrive.
 */
public final class DockStatusListener extends BaseStatusListener {
    public final DockHelper helper;

    public DockStatusListener(DockHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onStatusChanged(int status, String message) {
        helper.notifyStatusChanged(status, message);
    }

    @Override
    public void onDataReceived(byte[] data) {
        helper.receivedData(data);
    }
}
