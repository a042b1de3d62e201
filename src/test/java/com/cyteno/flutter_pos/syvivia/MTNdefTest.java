package com.cyteno.flutter_pos.syvivia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MTNdefTest {
    private static MTNdefRecord record(int tnf, String type, String id, byte[] payload) {
        MTNdefRecord record = new MTNdefRecord();
        record.TNF = (byte) tnf;
        record.Type = type.getBytes(StandardCharsets.US_ASCII);
        record.ID = id == null ? null : id.getBytes(StandardCharsets.US_ASCII);
        record.Payload = payload;
        return record;
    }

    @Test
    public void builtMessageIsFoundInTlvAndParsedBack() {
        byte[] text = "\u0002enhi".getBytes(StandardCharsets.US_ASCII);
        byte[] message = MTNdef.BuildNDEFMessage(List.of(record(1, "T", null, text), record(1, "U", "7", new byte[] {4})));
        String tlv = "00" + MTParser.getHexString(message) + "FE" + "0301AA";

        List<String> messages = MTNdef.getNDEFMessages(tlv);
        assertEquals(1, messages.size());
        List<MTNdefRecord> records = MTNdef.Parse(MTParser.getByteArrayFromHexString(messages.get(0)));
        assertEquals(2, records.size());
        assertEquals(1, records.get(0).TNF);
        assertArrayEquals("T".getBytes(StandardCharsets.US_ASCII), records.get(0).Type);
        assertArrayEquals(text, records.get(0).Payload);
        assertNull(records.get(0).ID);
        assertArrayEquals("7".getBytes(StandardCharsets.US_ASCII), records.get(1).ID);
        assertArrayEquals(new byte[] {4}, records.get(1).Payload);
    }

    @Test
    public void controlBlocksAreSkippedAndATruncatedBlockEndsTheScan() {
        String message = MTParser.getHexString(MTNdef.BuildNDEFMessage(List.of(record(1, "U", null, new byte[] {4}))));
        // A lock control block (its length byte is 3) and a memory control block before the NDEF block.
        assertEquals(List.of(message.substring(4)), MTNdef.getNDEFMessages("0103A01044" + "0203F00203" + message + "FE"));
        // The second NDEF block declares 256 bytes and holds 1.
        assertEquals(List.of(message.substring(4)), MTNdef.getNDEFMessages(message + "03FF0100AA"));
    }

    @Test
    public void longLengthsUseThreeTlvBytesAndFourRecordBytes() {
        byte[] payload = new byte[300];
        Arrays.fill(payload, (byte) 0x5A);
        byte[] message = MTNdef.BuildNDEFMessage(List.of(record(2, "a/b", null, payload)));
        // 6 header bytes of the long record, the 3-byte type and the payload: 309 = 0x0135.
        assertArrayEquals(new byte[] {3, -1, 0x01, 0x35, (byte) 0xC2, 3, 0, 0, 0x01, 0x2C},
                Arrays.copyOf(message, 10));

        List<String> messages = MTNdef.getNDEFMessages(MTParser.getHexString(message));
        List<MTNdefRecord> records = MTNdef.Parse(MTParser.getByteArrayFromHexString(messages.get(0)));
        assertEquals(1, records.size());
        assertArrayEquals(payload, records.get(0).Payload);
    }

    @Test
    public void chunksJoinIntoOneRecordAndParsingStopsAtMessageEnd() {
        // MB|CF|SR TNF 1 type "T" "ab"; CF|SR TNF 6 "cd"; SR TNF 6 "e" ends the chunks; ME record; one after.
        byte[] buffer = MTParser.getByteArrayFromHexString(
                "B1" + "0102" + "54" + "6162" + "36" + "0002" + "6364" + "16" + "0001" + "65"
                        + "51" + "0101" + "55" + "66" + "11" + "0101" + "55" + "67");
        List<MTNdefRecord> records = MTNdef.Parse(buffer);
        assertEquals(2, records.size());
        assertEquals(1, records.get(0).TNF);
        assertArrayEquals("T".getBytes(StandardCharsets.US_ASCII), records.get(0).Type);
        assertArrayEquals("abcde".getBytes(StandardCharsets.US_ASCII), records.get(0).Payload);
        assertArrayEquals("f".getBytes(StandardCharsets.US_ASCII), records.get(1).Payload);
    }

    @Test
    public void anEmptyFirstChunkKeepsItsTnf() {
        // MB|CF|SR TNF 2 type "a" with no payload; CF|SR TNF 6 "bc"; ME|SR TNF 6 "d" ends the chunks.
        List<MTNdefRecord> records = MTNdef.Parse(MTParser.getByteArrayFromHexString(
                "B2" + "0100" + "61" + "36" + "0002" + "6263" + "56" + "0001" + "64"));
        assertEquals(1, records.size());
        assertEquals(2, records.get(0).TNF);
        assertArrayEquals("bcd".getBytes(StandardCharsets.US_ASCII), records.get(0).Payload);
    }
}
