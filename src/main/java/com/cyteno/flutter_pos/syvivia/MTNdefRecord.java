package com.cyteno.flutter_pos.syvivia;

import java.io.ByteArrayOutputStream;

/**
 * One NDEF record: its TNF, type, ID and payload, as MTNdef reads and writes them.
 */
public class MTNdefRecord {
    public byte TNF = 0;
    public byte[] Type = null;
    public byte[] ID = null;
    public byte[] Payload = null;

    /**
     * The flags (TNF, SR for a payload below 256 bytes, IL when there is an ID), the type length,
     * the payload length (1 byte with SR, else 4 bytes big-endian), the ID length if IL, then the
     * type, ID and payload. MTNdef adds the MB and ME flags.
     */
    public byte[] toBytes() {
        byte[] type = Type == null ? new byte[0] : Type;
        byte[] id = ID == null ? new byte[0] : ID;
        byte[] payload = Payload == null ? new byte[0] : Payload;
        boolean shortRecord = payload.length < 256;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write((TNF & 7) | (shortRecord ? 16 : 0) | (id.length > 0 ? 8 : 0));
        stream.write(type.length);
        if (shortRecord) {
            stream.write(payload.length);
        } else {
            stream.write(payload.length >> 24);
            stream.write(payload.length >> 16);
            stream.write(payload.length >> 8);
            stream.write(payload.length);
        }
        if (id.length > 0) {
            stream.write(id.length);
        }
        stream.write(type, 0, type.length);
        stream.write(id, 0, id.length);
        stream.write(payload, 0, payload.length);
        return stream.toByteArray();
    }
}
