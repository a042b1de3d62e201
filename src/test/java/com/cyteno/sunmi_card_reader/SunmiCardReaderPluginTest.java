/*
 * Exercises the sunmi_card_reader plugin's order methods (start, capture, void and print) against
 * a freshly started Robolectric-hosted activity in each test, parsing each String reply as JSON.
 * Orders are opened with startCardReader, and later calls refer to them by the orderNumber it
 * returns, so each test first creates its own orders. Replies come in three shapes: a full order
 * with responseCode "000", a bare {"responseCode":"000"} when nothing more is done, and codes 500
 * or 501 for refusals.
 */
package com.cyteno.sunmi_card_reader;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.os.Looper;

import com.cyteno.flutter_pos.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import host.FlutterHost;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class SunmiCardReaderPluginTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Runs before each test, so every test talks to its own started activity.
        activity = FlutterHost.start();
    }

    /**
     * Pairs keysAndValues as alternating key and value, so an odd count throws at i + 1. The reply
     * must be a JSON object string.
     */
    private JSONObject call(String method, Object... keysAndValues) throws Exception {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject((String) FlutterHost.call(activity, "sunmi_card_reader", method, arguments));
    }

    private String sale(String uuid, int amount, int tips) throws Exception {
        // Returns only the orderNumber, which the capture, void and print calls take to find the
        // order.
        return call("startCardReader", "uuid", uuid, "paidAmount", amount, "tips", tips).getString("orderNumber");
    }

    @Test
    public void startCardReaderReturnsTheNewOrder() throws Exception {
        assertEquals("Android " + Build.VERSION.RELEASE,
                FlutterHost.call(activity, "sunmi_card_reader", "getPlatformVersion", null));
        JSONObject order = call("startCardReader", "uuid", "a", "paidAmount", 1250, "tips", 300);
        assertEquals("000", order.getString("responseCode"));
        assertEquals("Authorization", order.getString("transType"));
        assertEquals(1250, order.getInt("amount"));
        assertEquals(300, order.getInt("tips"));
        assertEquals("Credit", order.getString("paymentType"));
    }

    @Test
    public void theServicesResultIsAnsweredOnTheMainThread() {
        List<Boolean> onMainThread = new CopyOnWriteArrayList<>();
        // Calls the channel directly instead of through call, so the Result callback itself can
        // record which thread it runs on.
        FlutterHost.messenger(activity).invokeMethod("sunmi_card_reader", "startCardReader",
                Map.of("uuid", "a", "paidAmount", 100, "tips", 0), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                    }

                    @Override
                    public void notImplemented() {
                    }
                });
        // Pumps the looper at most 100 times and stops as soon as a reply is recorded. The list is
        // thread-safe because the reply could arrive off the main thread. Exactly one reply of
        // true is expected, so an error or no reply at all fails.
        for (int i = 0; i < 100 && onMainThread.isEmpty(); i++) {
            FlutterHost.runLooper(10);
        }
        assertEquals(List.of(true), onMainThread);
    }

    @Test
    public void captureOrderSendsTheTipDifferenceOnce() throws Exception {
        String orderNumber = sale("a", 1000, 300);
        // The tip goes from 300 at sale to 450 at capture, and the reply's tips is the new total
        // of 450.
        JSONObject completed = call("captureOrder", "uuid", "b", "orderNumber", orderNumber, "tips", 450);
        assertEquals("000", completed.getString("responseCode"));
        assertEquals("Completion", completed.getString("transType"));
        assertEquals(450, completed.getInt("tips"));
        // Already completed: answered without a second completion.
        assertEquals("{\"responseCode\":\"000\"}",
                call("captureOrder", "uuid", "c", "orderNumber", orderNumber, "tips", 900).toString());
    }

    @Test
    public void voidOrderVoidsAnAuthorizationOnly() throws Exception {
        String authorized = sale("a", 2000, 0);
        JSONObject voided = call("voidOrder", "uuid", "b", "orderNumber", authorized);
        assertEquals("000", voided.getString("responseCode"));
        assertEquals("Void", voided.getString("transType"));
        // A second void of the same order gets the bare reply.
        assertEquals("{\"responseCode\":\"000\"}", call("voidOrder", "uuid", "c", "orderNumber", authorized).toString());
        // A voided order is not completed by the service.
        assertEquals("500", call("captureOrder", "uuid", "d", "orderNumber", authorized, "tips", 100).getString("responseCode"));

        // This order is captured before the void, and that void is refused with 501.
        String completed = sale("e", 1500, 0);
        call("captureOrder", "uuid", "f", "orderNumber", completed, "tips", 200);
        JSONObject batched = call("voidOrder", "uuid", "g", "orderNumber", completed);
        assertEquals("501", batched.getString("responseCode"));
        assertEquals("Transaction is batched", batched.getString("msg"));
    }

    @Test
    public void printReceiptAndUnknownOrders() throws Exception {
        String orderNumber = sale("a", 700, 0);
        assertEquals("{\"responseCode\":\"000\"}", call("printReceipt", "orderNumber", orderNumber).toString());
        // The service refuses an unknown order with a RemoteException.
        assertEquals("{\"responseCode\":\"500\"}", call("printReceipt", "orderNumber", "nosuch").toString());
        assertEquals("{\"responseCode\":\"500\"}",
                call("captureOrder", "uuid", "b", "orderNumber", "nosuch", "tips", 100).toString());
        assertEquals("{\"responseCode\":\"500\"}", call("voidOrder", "uuid", "c", "orderNumber", "nosuch").toString());
    }
}
