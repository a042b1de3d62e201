package app.connection;

import base.BaseStatusListener;

/**
 * Keeps the DockHelper it reports to and declares no overrides here.
 */
public final class DockStatusListener extends BaseStatusListener {
    public final DockHelper helper;

    public DockStatusListener(DockHelper helper) {
        this.helper = helper;
    }
}
