/*
 * Checks how DynaFlexHWConfig maps a hardware-config byte string to fields by position. It also
 * checks how MMSDataFile reads a command id, a file type and a payload from a Message's TLV
 * objects.
 */
package com.syvivia.mobile.android.mtusdk.mms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syvivia.mobile.android.mtusdk.common.TLVObject;
import com.syvivia.mobile.android.mtusdk.messages.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MmsTest {
    private static String bytes(int first, int count) {
        // Byte 0 is the version byte given as first. Every later byte at index i is 0x10 + i, so a
        // field's expected value gives its index; for example, 0x1A is index 10.
        StringBuilder hex = new StringBuilder(String.format("%02X", first));
        for (int i = 1; i < count; i++) {
            hex.append(String.format("%02X", i + 0x10));
        }
        return hex.toString();
    }

    @Test
    public void versionOneLayoutHasNoBarCodeByte() {
        DynaFlexHWConfig v1 = new DynaFlexHWConfig(bytes(1, 26));
        assertEquals(0x1A, v1.Contactless);
        assertEquals(0, v1.BarCode);
        assertEquals(0x1B, v1.PowerLength);
        assertEquals(0x29, v1.Button);

        // In the version-2 layout a bar code byte takes index 11. Power length and every later
        // field therefore move one byte on, so button goes from index 25 to 26.
        DynaFlexHWConfig v2 = new DynaFlexHWConfig(bytes(2, 27));
        assertEquals(0x1B, v2.BarCode);
        assertEquals(0x1C, v2.PowerLength);
        assertEquals(0x2A, v2.Button);
    }

    @Test
    public void shortArraysSetOnlyTheLeadingFields() {
        // Three bytes fill version from index 0 and SOC from index 2. Fields past the array end
        // stay 0, as does every field for a null array.
        DynaFlexHWConfig config = new DynaFlexHWConfig(new byte[] {2, 5, 7});
        assertEquals(2, config.Version);
        assertEquals(7, config.SOC);
        assertEquals(0, config.ExtFlash);
        assertEquals(0, config.Button);
        assertEquals(0, new DynaFlexHWConfig((byte[]) null).Version);

        TLVObject shortInfo = new TLVObject(new byte[] {1}, new byte[] {1, 2, 3, 4, 5, 6, 7});
        // A seven-byte info value is too short for the file type bytes at 4 to 7, so getFileType
        // answers four zero bytes.
        assertArrayEquals(new byte[4], new MMSDataFile(new Message(null, shortInfo, null)).getFileType());
        assertNull(new MMSDataFile().getPayload());
    }

    @Test
    public void dataFileReadsCommandTypeAndPayloadFromItsMessage() {
        TLVObject info = new TLVObject(new byte[] {1}, new byte[] {0, 0, 0, 0, 'C', 'F', 'G', '1', 9});
        TLVObject payload = new TLVObject(new byte[] {2}, new byte[] {0x42});
        MMSDataFile file = new MMSDataFile(new Message(new byte[] {(byte) 0xD8, 0x11}, info, payload));
        assertArrayEquals(new byte[] {(byte) 0xD8, 0x11}, file.getCommandID());
        assertArrayEquals(new byte[] {'C', 'F', 'G', '1'}, file.getFileType());
        assertArrayEquals(new byte[] {0x42}, file.getPayload());
    }
}
