package app.connection;

import base.BaseStatusCallback;

/**
 * Holds the listener it was built with and adds no behaviour of its own.
 */
public final class DockStatusCallback extends BaseStatusCallback {
    public final DockStatusListener callback;

    public DockStatusCallback(DockStatusListener callback) {
        this.callback = callback;
    }
}
