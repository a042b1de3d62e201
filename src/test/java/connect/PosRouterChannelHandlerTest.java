/*
 * Drives SunmiPaymentSDKKernel through the router service peers in a Robolectric-hosted activity.
 * It connects in LOCAL mode to the router package and then sends purchase, pre-authorization,
 * capture, refund, void and history requests. Connect and each request report through a callback
 * that stores into an AtomicReference, and await pumps the main looper until that reference is
 * set. Tests that change RouterPeers.router.channels, or make the router's bind action unbindable,
 * check the negative codes and messages that onDisconnect reports.
 */
package connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.cyteno.flutter_pos.MainActivity;
import com.sunmi.payment.l3andremoteroutersdk.SunmiPaymentSDKKernel;
import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;
import com.sunmi.payment.l3lib.base.BaseBusinessReq;
import com.sunmi.payment.l3lib.base.BaseReq;
import com.sunmi.payment.l3lib.base.BaseResp;
import com.sunmi.payment.l3lib.req.CaptureRequest;
import com.sunmi.payment.l3lib.req.PreAuthorizationRequest;
import com.sunmi.payment.l3lib.req.PurchaseRequest;
import com.sunmi.payment.l3lib.req.RefundRequest;
import com.sunmi.payment.l3lib.req.TransactionHistoryInquiryRequest;
import com.sunmi.payment.l3lib.req.VoidRequest;
import com.sunmi.payment.l3lib.resp.CaptureResp;
import com.sunmi.payment.l3lib.resp.HistoryInquiryResp;
import com.sunmi.payment.l3lib.resp.PreAuthorizationResp;
import com.sunmi.payment.l3lib.resp.PurchaseResp;
import com.sunmi.payment.l3lib.resp.RefundResp;
import com.sunmi.payment.l3lib.resp.VoidResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import host.FlutterHost;
import host.RouterPeers;

/** The SDK kernel through the router service (PosRouterChannelHandler → PosRouterKernel). */
@RunWith(RobolectricTestRunner.class)
public class PosRouterChannelHandlerTest {
    private SunmiPaymentSDKKernel kernel;

    @Before
    public void setUp() {
        MainActivity activity = FlutterHost.start();
        // The kernel is fetched for the activity each test starts, and every test calls connect
        // itself.
        kernel = SunmiPaymentSDKKernel.getInstance(activity);
    }

    private String connect() {
        return await(connecting());
    }

    /**
     * Returns the holder without waiting, so a test can advance the clock itself. The holder ends
     * as onConnect, as onWaitingConnect, or as the disconnect code and message joined by a space,
     * whichever callback ran last.
     */
    private AtomicReference<String> connecting() {
        Bundle bundle = new Bundle();
        bundle.putString("mode", "LOCAL");
        bundle.putString("packageName", "com.sunmi.posrouter");
        AtomicReference<String> result = new AtomicReference<>();
        kernel.connect(bundle, new ConnectCallback() {
            @Override
            public void onConnect() {
                result.set("onConnect");
            }

            @Override
            public void onWaitingConnect() {
                result.set("onWaitingConnect");
            }

            @Override
            public void onDisconnect(int code, String msg) {
                result.set(code + " " + msg);
            }
        });
        return result;
    }

    private static <T> T await(AtomicReference<T> result) {
        // Pumps at most 500 times and returns null if nothing has arrived by then, so a missing
        // callback shows up as a null result instead of a hang.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            FlutterHost.runLooper(10);
        }
        return result.get();
    }

    /**
     * Wraps the business request together with the action name the kernel is called with, such as
     * purchase or void.
     */
    private static <T extends BaseBusinessReq> BaseReq<T> request(String action, T request) {
        BaseReq<T> req = new BaseReq<>();
        req.action = action;
        req.request = request;
        return req;
    }

    @SuppressWarnings("unchecked")
    private static <R> R send(Consumer<AtomicReference<BaseResp>> call) {
        AtomicReference<BaseResp> reply = new AtomicReference<>();
        call.accept(reply);
        return (R) await(reply).response;
    }

    private PurchaseResp purchase(String orderId, long amount, long tip) {
        PurchaseRequest purchase = new PurchaseRequest();
        purchase.orderId = orderId;
        purchase.paymentType = "credit";
        purchase.amount = amount;
        purchase.tip = tip;
        return send(reply -> kernel.purchase(request("purchase", purchase), reply::set));
    }

    @Test
    public void purchaseThroughTheRouterIsApprovedForItsAmountAndTip() {
        assertEquals("onConnect", connect());
        assertTrue(kernel.isConnected());

        PurchaseResp resp = purchase("R1", 1250, 150);
        assertEquals("00", resp.resultCode);
        assertEquals("R1", resp.orderId);
        assertEquals(1250, resp.approvedAmount);
        assertEquals(150, resp.approvedTip);
        assertNotNull(resp.transactionId);
    }

    @Test
    public void anAuthorizationIsCapturedWithItsTip() {
        connect();
        PreAuthorizationRequest auth = new PreAuthorizationRequest();
        auth.orderId = "A1";
        auth.amount = 3000;
        PreAuthorizationResp authorized = send(reply -> kernel.preAuthorization(request("pre_authorization", auth), reply::set));
        assertEquals("00", authorized.resultCode);
        assertEquals(3000, authorized.approvedAmount);

        CaptureRequest capture = new CaptureRequest();
        capture.orderId = "A2";
        // The capture points at the authorization through its transactionId, and its amount of
        // 3000 and tip of 400 come back approved.
        capture.oriTransactionID = authorized.transactionId;
        capture.amount = 3000;
        capture.tip = 400;
        CaptureResp captured = send(reply -> kernel.capture(request("capture", capture), reply::set));
        assertEquals("00", captured.resultCode);
        assertEquals("Captured", captured.resultMsg);
        assertEquals(3000, captured.approvedAmount);
        assertEquals(400, captured.approvedTip);
    }

    @Test
    public void refundAndVoidFindTheirOriginAndAnUnknownIdIsRefused() {
        connect();
        PurchaseResp purchase = purchase("P1", 2000, 100);

        RefundRequest refund = new RefundRequest();
        refund.orderId = "P2";
        refund.oriTransactionID = purchase.transactionId;
        refund.amount = 500;
        RefundResp refunded = send(reply -> kernel.refund(request("refund", refund), reply::set));
        assertEquals("00", refunded.resultCode);
        assertEquals(500, refunded.approvedAmount);

        VoidRequest cancel = new VoidRequest();
        cancel.orderId = "P3";
        cancel.oriTransactionID = purchase.transactionId;
        cancel.voidType = "full";
        VoidResp voided = send(reply -> kernel.void_(request("void", cancel), reply::set));
        assertEquals("00", voided.resultCode);
        // A full void answers the original's whole 2100, the 2000 amount plus the 100 tip, even
        // after 500 was refunded.
        assertEquals(2100, voided.approvedAmount);

        // The same request object is reused with an id that no transaction has, which gives result
        // code 25.
        cancel.oriTransactionID = "999999999999";
        VoidResp refused = send(reply -> kernel.void_(request("void", cancel), reply::set));
        assertEquals("25", refused.resultCode);
        assertEquals("Original transaction not found", refused.resultMsg);
    }

    @Test
    public void historyGathersEveryPageOfTheRouter() {
        connect();
        String first = purchase("H1", 100, 0).transactionId;
        purchase("H2", 200, 0);
        String last = purchase("H3", 300, 0).transactionId;

        TransactionHistoryInquiryRequest inquiry = new TransactionHistoryInquiryRequest();
        inquiry.orderId = "H4";
        // The date range spans every transaction the test made. The three purchases are therefore
        // expected oldest first: the first at index 0, and the last at index 2 with its 300
        // amount.
        inquiry.fromDate = "2000-01-01 00:00:00";
        inquiry.endDate = "2099-12-31 23:59:59";
        HistoryInquiryResp history = send(reply -> kernel.transactionHistory(request("transaction_history", inquiry), reply::set));
        assertEquals("00", history.resultCode);
        assertEquals(3, history.transList.size());
        assertEquals(first, history.transList.get(0).transactionId);
        assertEquals(last, history.transList.get(2).transactionId);
        assertEquals(300, history.transList.get(2).approvedAmount);
    }

    @Test
    public void aRouterWithoutTheTsysChannelIsRefusedWith101() {
        // Replacing the first channel name leaves the router without the channel the kernel looks
        // for, which gives -101.
        RouterPeers.router.channels.set(0, "com.sunmi.pos.channel.other_pay");
        assertEquals("-101 get payment channel failed,payment channel not installed.", connect());
    }

    @Test
    public void aRouterThatFailsItsInitIsRefusedWith103() {
        // With no channels at all, the router's init fails and connect reports -103.
        RouterPeers.router.channels.clear();
        assertEquals("-103 init payment router failed,no payment channel installed", connect());
    }

    @Test
    public void aRouterThatNeverBindsIsRefusedWith103AtTheTimeout() {
        // Binding the router action now fails, so connect gets no answer until the timeout.
        // Nothing has arrived after 59 seconds of main-looper time, and the -103 timeout arrives
        // at 60.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.sunmi.posrouter.action");
        AtomicReference<String> result = connecting();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(result.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("-103 init payment router failed,connect timeout", result.get());
    }
}
