/*
 * Drives the sunmi_sierra plugin's payment methods through a Robolectric-hosted activity and
 * checks the JSON text that each one answers with. Each call sends a map of arguments and parses
 * the String reply. An approval carries responseCode "00" and a data.response object, while
 * refusals, cancels and timeouts answer other codes, with or without msg and data. Some tests
 * replace ConnectionHolder.connector.aidl with a proxy over a local Binder that plays the payment
 * app, so the plugin's handling of each event code can be checked without that app.
 */
package com.cyteno.sunmi.sierra.sunmi_sierra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Build;
import android.os.Parcel;
import android.os.RemoteException;

import com.cyteno.flutter_pos.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import aidl.RemoteAidlProxy;
import connect.ConnectionHolder;
import host.FlutterHost;

@RunWith(RobolectricTestRunner.class)
public class SunmiSierraPluginTest {

    /**
     * Pairs keysAndValues as alternating key and value. An odd count throws
     * ArrayIndexOutOfBoundsException at i + 1, and a non-String key throws ClassCastException. The
     * reply must be a String that holds a JSON object.
     */
    private static JSONObject call(MainActivity activity, String method, Object... keysAndValues) throws Exception {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject((String) FlutterHost.call(activity, "sunmi_sierra", method, arguments));
    }

    private static JSONObject purchase(MainActivity activity, String uuid) throws Exception {
        // Both amounts are plain ints, 1250 paid and 150 tip, which the approval test expects back
        // as approvedAmount and approvedTip.
        return call(activity, "purchase", "uuid", uuid, "paidAmount", 1250, "tips", 150);
    }

    @Test
    public void purchaseIsApprovedForItsAmountAndTip() throws Exception {
        MainActivity activity = FlutterHost.start();
        // The payment kernel is a static field, so this checks the connection that the started
        // activity left on it.
        assertTrue(SunmiSierraPlugin.sunmiPaymentSDKKernel.isConnected());
        assertEquals("Android " + Build.VERSION.RELEASE, FlutterHost.call(activity, "sunmi_sierra", "getPlatformVersion", null));

        JSONObject reply = purchase(activity, "order-1");
        assertEquals("00", reply.getString("responseCode"));
        JSONObject response = reply.getJSONObject("data").getJSONObject("response");
        assertEquals(1250, response.getLong("approvedAmount"));
        assertEquals(150, response.getLong("approvedTip"));
        assertEquals("order-1", response.getString("orderId"));
        assertFalse(response.getString("transactionId").isEmpty());
    }

    @Test
    public void voidTransactionVoidsThePurchaseAndAnUnknownOrderGetsTheAppsRefusal() throws Exception {
        MainActivity activity = FlutterHost.start();
        // The purchase's transactionId is kept so the void can be checked to point back at it
        // through oriTransactionId.
        String transactionId = purchase(activity, "order-1").getJSONObject("data").getJSONObject("response").getString("transactionId");

        JSONObject reply = call(activity, "voidTransaction", "uuid", "void-1", "transactionOrderId", "order-1");
        assertEquals("00", reply.getString("responseCode"));
        assertEquals(transactionId, reply.getJSONObject("data").getJSONObject("response").getString("oriTransactionId"));

        // A void of an order that was never bought is answered 4019, with the action in data.
        // Unlike the purchase refusal below, it has no msg key.
        reply = call(activity, "voidTransaction", "uuid", "void-2", "transactionOrderId", "nosuch");
        assertEquals("4019", reply.getString("responseCode"));
        assertEquals("void", reply.getJSONObject("data").getString("action"));
        assertFalse(reply.has("msg"));
    }

    @Test
    public void tipAdjustmentSetsTheTipOfThePurchase() throws Exception {
        MainActivity activity = FlutterHost.start();
        purchase(activity, "order-1");

        JSONObject reply = call(activity, "tipAdjustment", "uuid", "tip-1", "transactionOrderId", "order-1", "tips", 300);
        assertEquals("00", reply.getString("responseCode"));
        assertEquals(300, reply.getJSONObject("data").getJSONObject("response").getLong("approvedTip"));
    }

    @Test
    public void batchCloseSettlesTheOpenTransactions() throws Exception {
        MainActivity activity = FlutterHost.start();
        purchase(activity, "order-1");

        JSONObject reply = call(activity, "batchClose", "uuid", "batch-1");
        assertEquals("00", reply.getString("responseCode"));
        assertEquals("batch_transactions", reply.getJSONObject("data").getString("action"));
    }

    @Test
    public void preAuthorizationIsApprovedForItsAmount() throws Exception {
        MainActivity activity = FlutterHost.start();

        JSONObject reply = call(activity, "preAuthorization", "uuid", "auth-1", "amount", 4000);
        assertEquals("00", reply.getString("responseCode"));
        assertEquals(4000, reply.getJSONObject("data").getJSONObject("response").getLong("approvedAmount"));
    }

    @Test
    public void refusalsAndCancelsHaveTheirOwnReplyShapes() throws Exception {
        MainActivity activity = FlutterHost.start();
        // A purchase refusal carries the app's message as well as the data.
        JSONObject reply = call(activity, "purchase", "uuid", "order-0", "paidAmount", 0, "tips", 0);
        assertEquals("4006", reply.getString("responseCode"));
        assertEquals("Amount missing", reply.getString("msg"));
        assertTrue(reply.has("data"));

        // Cancel and timeout events answer their event code with a message, and no data.
        ConnectionHolder.connector.aidl = new RemoteAidlProxy(answering(
                "{\"eventCode\": 4001, \"response\": {\"resultCode\": \"C1\", \"resultMsg\": \"\"}}"));
        // From here on every request gets the canned cancel event, whatever method or order is
        // sent.
        reply = purchase(activity, "order-1");
        assertEquals("4001", reply.getString("responseCode"));
        assertEquals("Transaction Canceled", reply.getString("msg"));
        assertFalse(reply.has("data"));

        ConnectionHolder.connector.aidl = new RemoteAidlProxy(answering(
                "{\"eventCode\": 4003, \"response\": {\"resultCode\": \"T1\", \"resultMsg\": \"Timed out\"}}"));
        // batchClose is answered by the same canned-reply binder, and its msg equals the event's
        // resultMsg.
        reply = call(activity, "batchClose", "uuid", "batch-1");
        assertEquals("4003", reply.getString("responseCode"));
        assertEquals("Timed out", reply.getString("msg"));
    }

    @Test
    public void withoutThePaymentAppRequestsAnswerServiceNotConnected() throws Exception {
        // With the proxy cleared and the activity built directly rather than through
        // FlutterHost.start, the kernel is expected to stay unconnected.
        ConnectionHolder.connector.aidl = null;
        // Every other peer is there; only the payment app is missing.
        host.CardReaderPeers.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(SunmiSierraPlugin.sunmiPaymentSDKKernel.isConnected());

        JSONObject reply = purchase(activity, "order-1");
        assertEquals("4003", reply.getString("responseCode"));
        assertEquals("Service not connected", reply.getString("msg"));
    }

    /** A payment app that answers every request at once with the given reply. */
    private static Binder answering(String json) {
        // The reads must follow the layout the caller wrote: first the IL3Aidl interface token,
        // then a request string that is read and ignored, then the callback binder. transact with
        // flags 0 is a synchronous call, so the callback receives the JSON as code 1 before this
        // call answers with no exception. The incoming transaction code is not checked.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                data.enforceInterface("com.sunmi.payment.l3aidl.IL3Aidl");
                data.readString();
                Parcel answer = Parcel.obtain();
                answer.writeInterfaceToken("com.sunmi.payment.l3aidl.IL3CallbackAidl");
                answer.writeString(json);
                data.readStrongBinder().transact(1, answer, Parcel.obtain(), 0);
                reply.writeNoException();
                return true;
            }
        };
    }
}
