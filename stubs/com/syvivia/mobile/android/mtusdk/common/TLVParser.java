// Stand-in for the card reader SDK com.syvivia.mobile.android.mtusdk (not served): called members only.
package com.syvivia.mobile.android.mtusdk.common;

public final class TLVParser {
    private TLVParser() {
    }

    /** Two hex digits per byte; null gives no bytes. */
    public static byte[] getByteArrayFromHexString(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
