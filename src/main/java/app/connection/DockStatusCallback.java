package app.connection;

import base.BaseStatusCallback;

/**
 * Passes the port's status changes on to the listener it was built with.
 */
public final class DockStatusCallback extends BaseStatusCallback {
    public final DockStatusListener callback;

    public DockStatusCallback(DockStatusListener callback) {
        this.callback = callback;
    }

    @Override
    public void onStatusChanged(int status, String message) {
        callback.onStatusChanged(status, message);
    }
}
