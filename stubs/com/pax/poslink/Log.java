// Stand-in for POSLink's own log (com.pax.poslink, not served): called members only.
package com.pax.poslink;

final class Log {
    private Log() {
    }

    static void exceptionLog(Exception e) {
        android.util.Log.e("POSLink", e.toString(), e);
    }
}
