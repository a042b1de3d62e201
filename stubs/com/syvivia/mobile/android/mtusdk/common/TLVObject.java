// Stand-in for the card reader SDK com.syvivia.mobile.android.mtusdk (not served): called members only.
package com.syvivia.mobile.android.mtusdk.common;

import java.io.ByteArrayOutputStream;

public class TLVObject {
    private final byte[] tag;
    private final byte[] value;

    public TLVObject(byte[] tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public byte[] getValueByteArray() {
        return value;
    }

    /** Tag, length (one byte below 128, else 0x81 or 0x82 and the length), value. */
    public byte[] getByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(tag);
        int length = value == null ? 0 : value.length;
        if (length > 255) {
            out.write(0x82);
            out.write(length >> 8);
        } else if (length > 127) {
            out.write(0x81);
        }
        out.write(length);
        if (value != null) {
            out.writeBytes(value);
        }
        return out.toByteArray();
    }
}
