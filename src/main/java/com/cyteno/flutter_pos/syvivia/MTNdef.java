/*
 * Converts between raw bytes and NDEF records, the NFC data format. getNDEFMessages walks a hex
 * string of TLV blocks and returns the value of each type-3 block as hex. Parse splits such bytes
 * into MTNdefRecord objects and joins chunked payloads. BuildNDEFMessage goes the other way,
 * wrapping the records in one type-3 TLV whose length encoding getNDEFMessages reads back. All
 * methods are static and keep no state between calls.
 */
package com.cyteno.flutter_pos.syvivia;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MTNdef {
    /**
     * Each block is a tag byte, a length byte (or 0xFF then two big-endian bytes) and that many
     * value bytes. Example: the bytes 03 03 D0 00 00 FE yield one entry, the hex of D0 00 00, and
     * 0xFE then stops the walk.
     */
    public static final List<String> getNDEFMessages(String tlvString) {
        ArrayList<String> ndefMessages = new ArrayList();
        byte[] tlvBytes = MTParser.getByteArrayFromHexString(tlvString);
        int offset = 0;

        while (offset < tlvBytes.length) {
            int index = offset + 1;
            byte tag = tlvBytes[offset];
            // As a signed Java byte, -2 is 0xFE, the terminator block; bytes after it are ignored.
            if (tag == -2) {
                break;
            }

            offset = index;
            // Tag 0 (NULL) is one byte. Every other tag has a length and a value, as tags 1 and 2
            // (lock and memory control) do; only tag 3 blocks are collected.
            if (tag != 0) {
                int len = 0;
                if (index < tlvBytes.length) {
                    offset = index + 1;
                    len = tlvBytes[index] & 255;
                    // 255 is the 0xFF marker for a three-byte length, so FF 01 2C gives (1 << 8) |
                    // 44 = 300. If fewer than two bytes follow, len stays 255 and the check below
                    // ends the scan.
                    if (len == 255 && offset + 1 < tlvBytes.length) {
                        len = (tlvBytes[offset++] & 255) << 8 | tlvBytes[offset++] & 255;
                    }
                }

                // A length past the end of the data, as in a truncated read, ends the scan.
                if (len > tlvBytes.length - offset) {
                    break;
                }
                if (len > 0 && tag == 3) {
                    byte[] ndefBuffer = new byte[len];
                    System.arraycopy(tlvBytes, offset, ndefBuffer, 0, len);
                    String strNdefMessage = MTParser.getHexString(ndefBuffer);
                    ndefMessages.add(strNdefMessage);
                }
                offset += len;
            }
        }

        return ndefMessages;
    }

    /**
     * Reads records until one has the ME flag (0x40) or the buffer ends. Bits: 0x20 chunk follows,
     * 0x10 one-byte payload length, 0x08 ID length present, low three TNF. Example: D1 01 02 55 01
     * 61 is one short record with TNF 1, type 55 and payload 01 61, and ME ends the loop.
     */
    public static final List<MTNdefRecord> Parse(byte[] buffer) {
        List<MTNdefRecord> ndefMessages = new ArrayList();
        MTNdefRecord ndefRecord = null;

        ByteArrayOutputStream payloadStream = null;

        int offset = 0;

        while (offset < buffer.length) {
            if (ndefRecord == null) {
                ndefRecord = new MTNdefRecord();
            }

            int index = offset + 1;
            byte flags = buffer[offset];
            boolean bME = (flags & 64) != 0;
            boolean bCF = (flags & 32) != 0;
            boolean bSR = (flags & 16) != 0;
            boolean bIL = (flags & 8) != 0;
            // A chunked record keeps the TNF of its first chunk, even an empty one; later chunks
            // carry 6 (unchanged).
            if (payloadStream == null && (flags & 7) != 6) {
                ndefRecord.TNF = (byte) (flags & 7);
            }
            int headerLen = 1 + (bSR ? 1 : 4) + (bIL ? 1 : 0);
            byte typeLen = 0;
            int payloadLen = 0;
            // The header is read only when at least one byte follows it; otherwise typeLen and
            // payloadLen stay 0.
            if (index + headerLen < buffer.length) {
                typeLen = buffer[index++];
                if (bSR) {
                    payloadLen = buffer[index++] & 255;
                } else {
                    // Four-byte big-endian length: 00 00 01 00 gives 256.
                    payloadLen = (buffer[index++] & 255) << 24 | payloadLen;
                    payloadLen |= (buffer[index++] & 255) << 16;
                    payloadLen |= (buffer[index++] & 255) << 8;
                    payloadLen |= (buffer[index++] & 255) << 0;
                }
            }

            byte idLen = 0;
            if (bIL && index < buffer.length) {
                idLen = buffer[index++];
            }

            int remainingLen = typeLen + payloadLen + idLen;
            // If the type, ID and payload do not all fit, none is copied, yet offset still moves
            // past the header.
            if (index + remainingLen <= buffer.length) {
                if (typeLen > 0) {
                    ndefRecord.Type = new byte[typeLen];
                    System.arraycopy(buffer, index, ndefRecord.Type, 0, typeLen);
                    index += typeLen;
                }

                if (idLen > 0) {
                    ndefRecord.ID = new byte[idLen];
                    System.arraycopy(buffer, index, ndefRecord.ID, 0, idLen);
                    index += idLen;
                }

                if (payloadLen > 0) {
                    byte[] payloadBuffer = new byte[payloadLen];
                    System.arraycopy(buffer, index, payloadBuffer, 0, payloadLen);
                    index += payloadLen;
                    if (bCF) {
                        // chunked record: collect payload until the last chunk
                        if (payloadStream == null) {
                            payloadStream = new ByteArrayOutputStream();
                        }

                        payloadStream.write(payloadBuffer, 0, payloadBuffer.length);
                    } else if (payloadStream != null) {
                        payloadStream.write(payloadBuffer, 0, payloadBuffer.length);
                        ndefRecord.Payload = payloadStream.toByteArray();
                        payloadStream = null;
                    } else {
                        ndefRecord.Payload = payloadBuffer;
                    }
                }
            }

            offset = index;

            // A chunk keeps the same record object, so the type and ID from the first chunk stay
            // unless a later chunk brings its own.
            if (bCF) {
                continue;
            }

            ndefMessages.add(ndefRecord);
            ndefRecord = null;
            if (bME) {
                break;
            }
        }

        return ndefMessages;
    }

    /**
     * Sets MB (0x80) on the first record and ME (0x40) on the last, so a single record gets both.
     * The result is tag 3, a length, then the record bytes; an empty list gives just 03 00.
     */
    public static final byte[] BuildNDEFMessage(List<MTNdefRecord> ndefRecords) {
        byte[] bReturn = null;
        int size = ndefRecords.size();
        ByteArrayOutputStream ndefStream = new ByteArrayOutputStream();

        for (int x = 0; x < size; ++x) {
            MTNdefRecord ndefRecord = ndefRecords.get(x);
            byte[] byteRecord = ndefRecord.toBytes();
            if (x == 0) {
                byteRecord[0] = (byte) (byteRecord[0] | 128);
            }
            if (x == size - 1) {
                byteRecord[0] = (byte) (byteRecord[0] | 64);
            }

            ndefStream.write(byteRecord, 0, byteRecord.length);
        }

        byte[] byteRecords = ndefStream.toByteArray();
        if (byteRecords != null) {
            int recordLen = byteRecords.length;
            // Under 255 the length fits one byte; otherwise 0xFF and two big-endian bytes follow,
            // so 300 bytes give 03 FF 01 2C.
            if (recordLen < 255) {
                bReturn = new byte[recordLen + 2];
                bReturn[0] = 3;
                bReturn[1] = (byte) (recordLen & 255);
                System.arraycopy(byteRecords, 0, bReturn, 2, recordLen);
            } else {
                bReturn = new byte[4 + recordLen];
                bReturn[0] = 3;
                bReturn[1] = -1;
                bReturn[2] = (byte) (recordLen >> 8 & 255);
                bReturn[3] = (byte) (recordLen & 255);
                System.arraycopy(byteRecords, 0, bReturn, 4, recordLen);
            }
        }

        return bReturn;
    }
}
