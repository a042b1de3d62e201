/*
 * Feeds PAX reply field arrays to ResponseUnpacker and BatchUnpacker and checks which
 * PaymentResponse or BatchResponse fields each position fills. Sub-fields inside one position are
 * joined with the unit separator character. The key=value pairs in position 12 become both named
 * fields and XML-like ExtData elements.
 */
package com.pax.poslink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResponseUnpackerTest {
    private static String join(String... parts) {
        return String.join("\u001f", parts);
    }

    @Test
    public void creditReplyFieldsMapToTheResponseAndExtData() {
        String[] reply = new String[17];
        Arrays.fill(reply, "");
        reply[2] = "000000";
        reply[3] = "OK";
        reply[4] = join("00", "APPROVED", "123456", "H7");
        // Sub-field 0 is the approved amount 1250, sub-field 1 the amount due 25, and sub-field 2
        // the tip 150. The expected RequestedAmount of 1275 matches 1250 plus 25.
        reply[6] = join("1250", "25", "150", "", "", "", "", "", "", "", "150");
        // Sub-field 6 holds the card code. 99 is expected to come out as CardType OTHER, while the
        // code 10 in the next test fails the unpack with -1.
        reply[7] = join("***1111", "", "", "", "", "", "99");
        reply[8] = join("7", "E1", "20260101120000", "INV9");
        reply[12] = join("SIGNDATA=1,1^2,2~", "TICKET=9", "MM_NAME=Shop");
        PaymentResponse response = new PaymentResponse();

        assertEquals(0, new ResponseUnpacker().unpack(1, reply, response, 2));
        assertEquals("000000", response.ResultCode);
        assertEquals("OK", response.ResultTxt);
        assertEquals("00", response.HostResponse);
        assertEquals("APPROVED", response.Message);
        assertEquals("123456", response.AuthCode);
        assertEquals("H7", response.HostCode);
        assertEquals("1250", response.ApprovedAmount);
        assertEquals("150", response.ApprovedTipAmount);
        assertEquals("1275", response.RequestedAmount);
        assertEquals("***1111", response.BogusAccountNum);
        assertEquals("OTHER", response.CardType);
        assertEquals("7", response.RefNum);
        // The file name is the timestamp from position 8, an underscore, and RefNum 7 padded to
        // four digits.
        assertEquals("20260101120000_0007", response.SigFileName);
        assertEquals("1,1^2,2~", response.SignData);
        assertEquals("9", response.Restaurant.get("TICKET"));
        for (String element : new String[]{"<AmountDue>25</AmountDue>", "<TipAmount>150</TipAmount>",
                "<ECRRefNum>E1</ECRRefNum>", "<InvNum>INV9</InvNum>", "<TicketNum>9</TicketNum>",
                "<MM_Name>Shop</MM_Name>", "<SIGNDATA>1,1^2,2~</SIGNDATA>"}) {
            assertTrue(response.ExtData, response.ExtData.contains(element));
        }
    }

    @Test
    public void missingFieldsStayEmptyAndAnUnknownCardCodeFailsTheUnpack() {
        PaymentResponse response = new PaymentResponse();
        // A four-field reply still unpacks, and every position past the end leaves its field as an
        // empty string.
        assertEquals(0, new ResponseUnpacker().unpack(1, new String[]{"", "", "100023", "NOT FOUND"}, response, 10));
        assertEquals("NOT FOUND", response.ResultTxt);
        assertEquals("", response.ApprovedAmount);
        assertEquals("", response.RefNum);
        assertEquals("", response.ExtData);

        String[] reply = {"", "", "000000", "OK", "", "", "100", join("1111", "", "", "", "", "", "10")};
        assertEquals(-1, new ResponseUnpacker().unpack(1, reply, new PaymentResponse(), 2));
    }

    @Test
    public void aRefNumWithLettersKeepsTheSignatureAndExtData() {
        String[] reply = new String[17];
        Arrays.fill(reply, "");
        reply[2] = "000000";
        reply[8] = join("A7", "E1", "20260101120000");
        reply[12] = "SIGNDATA=1,1^2,2~";
        PaymentResponse response = new PaymentResponse();
        assertEquals(0, new ResponseUnpacker().unpack(1, reply, response, 2));
        assertEquals("A7", response.RefNum);
        assertEquals("1,1^2,2~", response.SignData);
        assertTrue(response.ExtData, response.ExtData.contains("<SIGNDATA>1,1^2,2~</SIGNDATA>"));
    }

    @Test
    public void batchExtDataKeepsNonAsciiText() {
        String[] record = new String[12];
        Arrays.fill(record, "");
        // Position 10 of a batch record holds the key=value pairs, and the accented letters must
        // come through unchanged in ExtData.
        record[10] = "MM_NAME=Caf\u00e9 Zo\u00eb";
        BatchResponse response = new BatchResponse();
        assertEquals(0, new BatchUnpacker().unpackBatch(1, record, response));
        assertEquals("<MM_Name>Caf\u00e9 Zo\u00eb</MM_Name>", response.ExtData);
    }
}
