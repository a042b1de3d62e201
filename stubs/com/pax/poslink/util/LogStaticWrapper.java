// Stand-in for POSLink's LogStaticWrapper (com.pax.poslink.util, not served): called members only.
package com.pax.poslink.util;

public final class LogStaticWrapper {
    private static final LogStaticWrapper LOG = new LogStaticWrapper();

    private LogStaticWrapper() {
    }

    public static LogStaticWrapper getLog() {
        return LOG;
    }

    public void e(String message) {
        android.util.Log.e("POSLink", message);
    }
}
