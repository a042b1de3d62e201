// Stand-in for the card reader SDK com.syvivia.mobile.android.mtusdk (not served): called members only.
// The data of one event: its bytes, and the same bytes read as text.
package com.syvivia.mobile.android.mtusdk;

import java.nio.charset.StandardCharsets;

public class EventData implements IData {
    private final byte[] bytes;

    public EventData(String value) {
        this(value.getBytes(StandardCharsets.UTF_8));
    }

    public EventData(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public String StringValue() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] ByteArray() {
        return bytes.clone();
    }
}
