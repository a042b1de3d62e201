/*
 * Drives the paxpay method channel: sales and tip adjustments, printing a Base64 PNG, starting the
 * BroadPOS listening service, and setting a static Wi-Fi address. args() pairs up its varargs as
 * keys and values, and call() returns the reply cast to a map. sale() always sends ref number 42
 * and ticket 7 with receipt printing off, so each test varies only the amounts.
 */
package com.cyteno.paxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import com.cyteno.flutter_pos.MainActivity;
import com.pax.poslink.broadpos.BroadPOSCommunicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import host.FlutterHost;

@RunWith(RobolectricTestRunner.class)
public class PaxpayPluginTest {
    /**
     * Takes alternating key and value strings. An odd count makes pairs[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> args(String... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> call(MainActivity activity, String method, Map<String, Object> args) {
        return (Map<String, Object>) FlutterHost.call(activity, "paxpay", method, args);
    }

    private static Map<String, Object> sale(MainActivity activity, String amount, String tip) {
        return call(activity, "processSale", args("saleAmount", amount, "tipAmount", tip, "ecrRefNum", "42",
                "ticketNum", "7", "printReceipt", "0"));
    }

    @Test
    public void saleIsApprovedAndTheTipAdjustedByItsRefNum() {
        MainActivity activity = FlutterHost.start();
        assertEquals("Android " + Build.VERSION.RELEASE, FlutterHost.call(activity, "paxpay", "getPlatformVersion", null));
        // Amounts are sent as digit strings in cents. "1250" and "150" come back as totalAmount
        // 12.5 and tipAmount 1.5, so here the total equals the sale alone, not sale plus tip.
        Map<String, Object> sale = sale(activity, "1250", "150");
        assertEquals("000000", sale.get("resultCode"));
        assertEquals(12.5, sale.get("totalAmount"));
        assertEquals(1.5, sale.get("tipAmount"));
        // The sale's transactionNumber is the refNum that tipAdjust uses to find that sale.
        String refNum = (String) sale.get("transactionNumber");
        assertTrue(refNum, refNum.matches("\\d+"));
        assertTrue((String) sale.get("authCode"), ((String) sale.get("authCode")).matches("\\d{6}"));
        assertTrue((String) sale.get("cardNum"), ((String) sale.get("cardNum")).matches("\\*+\\d{4}"));
        assertFalse(((String) sale.get("cardType")).isEmpty());
        assertTrue((String) sale.get("additionalInfo"), ((String) sale.get("additionalInfo")).contains("<SIGNDATA>"));
        // Base64.decode throws on input it cannot decode, so this checks that the signature is
        // valid Base64.
        assertNotNull(Base64.decode((String) sale.get("signature"), Base64.DEFAULT));

        Map<String, Object> adjusted = call(activity, "tipAdjust", args("tipAmount", "300", "ecrRefNum", "43", "refNum", refNum));
        assertEquals("APPROVED", adjusted.get("message"));
        assertEquals("OK", adjusted.get("resultTxt"));
        // A refNum that matches no earlier sale is refused with ORIGINAL TRANS NOT FOUND.
        Map<String, Object> refused = call(activity, "tipAdjust", args("tipAmount", "300", "ecrRefNum", "44", "refNum", "999999"));
        assertEquals("ORIGINAL TRANS NOT FOUND", refused.get("resultTxt"));
    }

    @Test
    public void aBadAmountIsRefusedWithNothingApproved() {
        MainActivity activity = FlutterHost.start();
        // A decimal point is not accepted: "12.50" is refused with 100002 and totalAmount 0.0, and
        // the reply has no signature key.
        Map<String, Object> sale = sale(activity, "12.50", "0");
        assertEquals("100002", sale.get("resultCode"));
        assertEquals("AMOUNT INVALID", sale.get("resultTxt"));
        assertEquals(0.0, sale.get("totalAmount"));
        assertFalse(sale.containsKey("signature"));
    }

    @Test
    public void printsAnImageAndReportsThePrintersErrors() {
        MainActivity activity = FlutterHost.start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 384-pixel-wide image prints. The 600-pixel image below is wider than the print width
        // of 404 named in the error.
        Bitmap.createBitmap(384, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
        assertEquals("Success", call(activity, "print", args("printData", image)).get("message"));

        png.reset();
        Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String wide = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
        assertTrue(((String) call(activity, "print", args("printData", wide)).get("message")).contains("exceeds print width 404"));
        // A single character is not valid Base64, and the reply message is expected to be exactly
        // the text shown.
        assertEquals("try and catch bad base-64", call(activity, "print", args("printData", "A")).get("message"));
    }

    @Test
    public void startServiceStartsTheListeningServiceWithNoReply() {
        MainActivity activity = FlutterHost.start();
        // NO_REPLY stands for a call that never replies. The service is checked through its
        // listening state instead.
        assertEquals(FlutterHost.NO_REPLY, FlutterHost.call(activity, "paxpay", "startService", null));
        assertTrue(BroadPOSCommunicator.getInstance(RuntimeEnvironment.getApplication()).isListening());
    }

    @Test
    public void staticWifiNeedsAnIpv4AddressAndGatewayOnTheSameNetwork() {
        MainActivity activity = FlutterHost.start();
        assertEquals("Succeed", call(activity, "setWifiStatic", args("ip", "192.168.1.50", "gateway", "192.168.1.1")).get("message"));
        assertEquals("Failed", call(activity, "setWifiStatic", args("ip", "192.168.1.50", "gateway", "192.168.2.1")).get("message"));
        assertEquals("Failed", call(activity, "setWifiStatic", args("ip", "192.168.1.300", "gateway", "192.168.1.1")).get("message"));
    }
}
