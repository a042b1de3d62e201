// Stand-in for the protocol library's logger (com.sunmi.protocol.sdk), which no registry serves.
package com.sunmi.protocol.sdk.utils;

import android.util.Log;

/**
 * Logs through android.util.Log; a message without a tag goes under "LogUtil".
 */
public final class LogUtil {
    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
