package com.cyteno.flutter_pos.codepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cyteno.flutter_pos.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import host.CodepayPeers;
import host.FlutterHost;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

@RunWith(RobolectricTestRunner.class)
public class CodepayPluginTest {
    private static Map<?, ?> call(MainActivity activity, String method, String arguments) throws Exception {
        return (Map<?, ?>) FlutterHost.call(activity, "codepay", method, FlutterHost.parseJson(arguments));
    }

    private static void assertApproved(Map<?, ?> reply, double total, double tip) {
        assertEquals("000", reply.get("resultCode"));
        assertEquals(total, (Double) reply.get("totalAmount"), 0.0);
        assertEquals(tip, (Double) reply.get("tipAmount"), 0.0);
        assertEquals("0010", reply.get("cardNum"));
        assertEquals("Visa", reply.get("cardType"));
        assertEquals("302100000001", reply.get("merchantNo"));
        assertEquals(6, ((String) reply.get("authCode")).length());
        // ecrRefNum is the terminal's trans_no, not the merchant order number sent
        assertEquals(reply.get("transactionNumber"), reply.get("ecrRefNum"));
        assertNotEquals("R1", reply.get("ecrRefNum"));
    }

    @Test
    public void saleThroughTheTerminalAppAddsTheTip() throws Exception {
        MainActivity activity = FlutterHost.start();
        assertApproved(call(activity, "startTransaction",
                "{\"saleAmount\":\"10.00\",\"tipAmount\":\"1.50\",\"ecrRefNum\":\"R1\",\"printReceipt\":1}"), 11.5, 1.5);
    }

    @Test
    public void refundThroughTheTerminalAppHasNoTip() throws Exception {
        MainActivity activity = FlutterHost.start();
        assertApproved(call(activity, "startRefund", "{\"refundAmount\":\"4.25\",\"ecrRefNum\":\"R1\"}"), 4.25, 0.0);
    }

    @Test
    public void saleThroughTheHubAddsTheTip() throws Exception {
        MainActivity activity = FlutterHost.start();
        assertApproved(call(activity, "startTransactionViaWs",
                "{\"saleAmount\":\"20\",\"tipAmount\":\"2.5\",\"ecrRefNum\":\"R1\",\"ipAddress\":\"127.0.0.1\"}"), 22.5, 2.5);
    }

    @Test
    public void refundThroughTheHubHasNoTip() throws Exception {
        MainActivity activity = FlutterHost.start();
        assertApproved(call(activity, "startRefundViaWs",
                "{\"refundAmount\":\"7.5\",\"ecrRefNum\":\"R1\",\"ipAddress\":\"127.0.0.1\"}"), 7.5, 0.0);
    }

    @Test
    public void aRefusalPassesOnlyTheCodeAndText() throws Exception {
        MainActivity activity = FlutterHost.start();
        for (String method : new String[] {"startTransaction", "startTransactionViaWs"}) {
            Map<?, ?> reply = call(activity, method, "{\"saleAmount\":\"0\",\"ipAddress\":\"127.0.0.1\"}");
            assertEquals(method, 2, reply.size());
            assertEquals(method, "E05", reply.get("resultCode"));
            assertEquals(method, "Invalid order_amount: 0", reply.get("resultTxt"));
        }
    }

    @Test
    public void resultsForOtherRequestsAreLeftToOtherListeners() {
        MainActivity activity = FlutterHost.start();
        ActivityPluginBinding binding = activity.getFlutterEngine().getPlugins().getActivityBinding();
        List<Integer> others = new ArrayList<>();
        binding.addActivityResultListener((requestCode, resultCode, data) -> others.add(requestCode));
        assertTrue(binding.onActivityResult(42, Activity.RESULT_OK, new Intent().putExtra("response_code", "000")));
        assertTrue(binding.onActivityResult(CodepayPlugin.CODEPAY_REQUEST_CODE, Activity.RESULT_CANCELED, null));
        assertEquals(List.of(42, CodepayPlugin.CODEPAY_REQUEST_CODE), others);
    }

    @Test
    public void noHubListeningAnswersTheConnectError() throws Exception {
        MainActivity activity = FlutterHost.start();
        CodepayPeers.stopHub();
        try {
            Map<?, ?> reply = call(activity, "startRefundViaWs", "{\"refundAmount\":\"7.5\",\"ipAddress\":\"127.0.0.1\"}");
            assertEquals(2, reply.size());
            assertEquals("1001", reply.get("resultCode"));
            assertTrue((String) reply.get("resultTxt"), ((String) reply.get("resultTxt")).contains("ws://127.0.0.1:35779"));
        } finally {
            CodepayPeers.startHub();
        }
    }
}
