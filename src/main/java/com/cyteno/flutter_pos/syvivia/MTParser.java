package com.cyteno.flutter_pos.syvivia;

/**
 * Converts between bytes and their upper-case hex strings.
 */
public class MTParser {
    public static String getHexString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                builder.append(String.format("%02X", b & 0xFF));
            }
        }
        return builder.toString();
    }

    /**
     * Reads two hex digits per byte; a null string gives no bytes and a trailing odd digit is
     * dropped.
     */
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
