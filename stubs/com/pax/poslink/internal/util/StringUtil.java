// Stand-in for POSLink's StringUtil (com.pax.poslink.internal.util, not served): called members only.
package com.pax.poslink.internal.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
