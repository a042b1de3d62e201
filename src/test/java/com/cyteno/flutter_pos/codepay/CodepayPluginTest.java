/*
 * Drives the codepay method channel end to end against the peers in host.CodepayPeers. It covers
 * two paths: the terminal-app path (startTransaction, startRefund) through activity results, and
 * the hub path (the ViaWs methods) over a WebSocket at the address given in ipAddress. call() and
 * callOnMain() parse the JSON arguments and return the channel's reply, and assertApproved fixes
 * the fields an approval must carry. Tests that stop the shared hub restart it in finally, because
 * the other tests expect it to be listening on its port.
 */
package com.cyteno.flutter_pos.codepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;

import com.codepay.terminal.CodepayHub;
import com.codepay.terminal.CodepayTerminal;
import com.cyteno.flutter_pos.MainActivity;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import host.CodepayPeers;
import host.FlutterHost;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class CodepayPluginTest {
    /**
     * Casts the reply to a Map, so a reply that is anything other than a Map fails here with
     * ClassCastException.
     */
    private static Map<?, ?> call(MainActivity activity, String method, String arguments) throws Exception {
        return (Map<?, ?>) FlutterHost.call(activity, "codepay", method, FlutterHost.parseJson(arguments));
    }

    /**
     * Total and tip are compared with delta 0.0. The expected values, such as 11.5 and 1.5, are
     * exact in binary. Both the terminal-app path and the hub path must report the same card,
     * merchant and auth-code fields.
     */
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
        // Sale 10.00 plus tip 1.50 is expected back as totalAmount 11.5, so the total is sale plus
        // tip.
        assertApproved(call(activity, "startTransaction",
                "{\"saleAmount\":\"10.00\",\"tipAmount\":\"1.50\",\"ecrRefNum\":\"R1\",\"printReceipt\":1}"), 11.5, 1.5);
    }

    @Test
    public void refundThroughTheTerminalAppHasNoTip() throws Exception {
        MainActivity activity = FlutterHost.start();
        // startRefund sends no tip, so tipAmount is 0.0 and totalAmount equals the refund amount
        // of 4.25.
        assertApproved(call(activity, "startRefund", "{\"refundAmount\":\"4.25\",\"ecrRefNum\":\"R1\"}"), 4.25, 0.0);
    }

    @Test
    public void saleThroughTheHubAddsTheTip() throws Exception {
        MainActivity activity = FlutterHost.start();
        // Through the hub the amounts are plain strings such as "20" and "2.5", and the expected
        // total is 20 + 2.5 = 22.5.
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
            // A zero sale is refused on both paths. The reply is expected to hold only resultCode
            // and resultTxt, with none of the approval fields.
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
        // This listener records every request code it receives and returns true from List.add,
        // which is why both onActivityResult calls answer true. The list shows that both 42 and
        // the plugin's own code, cancelled with null data, reached it.
        binding.addActivityResultListener((requestCode, resultCode, data) -> others.add(requestCode));
        assertTrue(binding.onActivityResult(42, Activity.RESULT_OK, new Intent().putExtra("response_code", "000")));
        assertTrue(binding.onActivityResult(CodepayPlugin.CODEPAY_REQUEST_CODE, Activity.RESULT_CANCELED, null));
        assertEquals(List.of(42, CodepayPlugin.CODEPAY_REQUEST_CODE), others);
    }

    @Test
    public void noHubListeningAnswersTheConnectError() throws Exception {
        MainActivity activity = FlutterHost.start();
        // stopHub frees the hub's port. The finally block restarts the hub so that later tests
        // find it again.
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

    @Test
    public void cancellingThePaymentAppStillAnswers() throws Exception {
        MainActivity activity = FlutterHost.start();
        // The user backs out of the terminal app, which then finishes with no result data.
        FlutterHost.ACTIVITY_ANSWERS.put(CodepayTerminal.ACTION,
                intent -> new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null));
        // With the cancel answer registered above, the call must still produce a two-entry reply,
        // whose resultCode is null because there is no result data.
        Map<?, ?> reply = call(activity, "startTransaction", "{\"saleAmount\":\"10.00\"}");
        assertEquals(2, reply.size());
        assertNull(reply.get("resultCode"));
    }

    /** As call, but as Flutter does, a reply is taken only on the main thread. */
    private static Object callOnMain(MainActivity activity, String method, String arguments) throws Exception {
        // success records the result only when it runs on the main looper. Otherwise it stores
        // "replied on <thread>", so a failure shows which thread answered.
        AtomicReference<Object> reply = new AtomicReference<>();
        FlutterHost.messenger(activity).invokeMethod("codepay", method, FlutterHost.parseJson(arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.set(Looper.getMainLooper().isCurrentThread() ? result : "replied on " + Thread.currentThread().getName());
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply.set(errorCode);
            }

            @Override
            public void notImplemented() {
                reply.set(FlutterHost.NOT_IMPLEMENTED);
            }
        });
        // Pumps the looper up to 500 times with FlutterHost.runLooper(10) until a reply is set. If
        // none arrives, null is returned.
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            FlutterHost.runLooper(10);
        }
        return reply.get();
    }

    @Test
    public void hubRepliesComeOnTheMainThread() throws Exception {
        MainActivity activity = FlutterHost.start();
        // A stray space in the address makes the socket connect throw.
        Object refused = callOnMain(activity, "startRefundViaWs", "{\"refundAmount\":\"7.5\",\"ipAddress\":\"127.0.0.1 \"}");
        // A failed socket connect must come back as a Map with resultCode "500", and on the main
        // thread.
        assertTrue(String.valueOf(refused), refused instanceof Map && "500".equals(((Map<?, ?>) refused).get("resultCode")));
        Object sale = callOnMain(activity, "startTransactionViaWs", "{\"saleAmount\":\"20\",\"ipAddress\":\"127.0.0.1\"}");
        // An approval through the hub must also arrive on the main thread.
        assertTrue(String.valueOf(sale), sale instanceof Map && "000".equals(((Map<?, ?>) sale).get("resultCode")));
    }

    @Test
    public void aHubApprovalWithoutATipIsStillAnswered() throws Exception {
        MainActivity activity = FlutterHost.start();
        CodepayPeers.stopHub();
        // In the hub's place, a terminal whose approval leaves tip_amount out.
        CountDownLatch up = new CountDownLatch(1);
        // Binds its own server on the hub's host and port, in place of the hub. It answers every
        // message with an approval that has no tip_amount field.
        WebSocketServer terminal = new WebSocketServer(new InetSocketAddress(CodepayPeers.HUB_HOST, CodepayHub.PORT)) {
            @Override
            public void onMessage(WebSocket conn, String message) {
                // Copies request_id from each incoming message into the reply.
                String id = JsonParser.parseString(message).getAsJsonObject().get("request_id").getAsString();
                conn.send("{\"request_id\":\"" + id + "\",\"response_code\":\"0\",\"response_msg\":\"Sale approved\","
                        + "\"biz_data\":{\"order_amount\":\"20\",\"trans_no\":\"9\"}}");
            }

            @Override
            public void onStart() {
                up.countDown();
            }

            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onError(WebSocket conn, Exception ex) { }
        };
        // setReuseAddr lets this server bind the port the hub has just released.
        terminal.setReuseAddr(true);
        terminal.start();
        try {
            // Waits up to 5 seconds for onStart, so the call is not made before the server accepts
            // connections.
            assertTrue(up.await(5, TimeUnit.SECONDS));
            Map<?, ?> reply = call(activity, "startTransactionViaWs", "{\"saleAmount\":\"20\",\"ipAddress\":\"127.0.0.1\"}");
            assertEquals("000", reply.get("resultCode"));
            assertEquals("Sale approved", reply.get("resultTxt"));
        } finally {
            // This server must stop first, because the real hub is restarted on the same port.
            terminal.stop(1000);
            CodepayPeers.startHub();
        }
    }
}
