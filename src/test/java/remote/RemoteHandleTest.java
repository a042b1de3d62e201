/*
 * Tests, under Robolectric, how a purchase sent through the kernel in USB remote mode is numbered,
 * held and evicted by the shared RemoteTransHolder.transManager. Each test connects first, then
 * sets the manager's maxHandles and packageIdCounter directly before calling purchase. purchase
 * hands the kernel a request and returns the holder that the kernel's callback fills. Refusals are
 * expected in that holder as soon as purchase returns, so tests read them at once; replies from
 * the remote side need await to pump the looper first.
 */
package remote;

import static org.junit.Assert.assertEquals;

import com.sunmi.payment.l3andremoteroutersdk.SunmiPaymentSDKKernel;
import com.sunmi.payment.l3lib.base.BaseReq;
import com.sunmi.payment.l3lib.base.BaseResp;
import com.sunmi.payment.l3lib.req.PurchaseRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import connect.RemoteChannelHandlerTest;
import host.FlutterHost;

/** RemoteTransManager's rules as RemoteHandle applies them: ids 0..99, the oldest evicted at the limit. */
@RunWith(RobolectricTestRunner.class)
public class RemoteHandleTest {
    private SunmiPaymentSDKKernel kernel;

    @Before
    public void setUp() {
        // Each test starts from whatever RemoteChannelHandlerTest.resetRemote leaves and then
        // connects in USB mode; the assertion ends the test early if the connect does not answer
        // onConnect.
        RemoteChannelHandlerTest.resetRemote();
        kernel = SunmiPaymentSDKKernel.getInstance(FlutterHost.start());
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("mode", "USB");
        assertEquals("onConnect", RemoteChannelHandlerTest.connect(kernel, bundle));
    }

    @After
    public void tearDown() {
        // transManager is reached through a static field, so the limit of 2 that a test sets would
        // otherwise carry into later tests; 10 is the value put back here.
        RemoteTransHolder.transManager.maxHandles = 10;
    }

    private AtomicReference<BaseResp> purchase(String orderId) {
        PurchaseRequest purchase = new PurchaseRequest();
        purchase.orderId = orderId;
        purchase.currency = "USD";
        purchase.amount = 100;
        BaseReq<PurchaseRequest> req = new BaseReq<>();
        req.action = "purchase";
        req.request = purchase;
        AtomicReference<BaseResp> reply = new AtomicReference<>();
        // The callback only stores the reply, so the holder stays null until the kernel answers; a
        // refusal can fill it before purchase returns.
        kernel.purchase(req, reply::set);
        return reply;
    }

    /**
     * Pumps the looper in up to 500 rounds of runLooper(10) and stops as soon as a reply is set;
     * if none came it returns null, and the caller's dereference then fails the test.
     */
    private static BaseResp await(AtomicReference<BaseResp> reply) {
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            FlutterHost.runLooper(10);
        }
        return reply.get();
    }

    @Test
    public void atTheLimitTheOldestRequestIsEvictedAndIdsWrapAt100() {
        RemoteTransManager manager = RemoteTransHolder.transManager;
        manager.maxHandles = 2;
        // With the counter at 198, the three purchases are expected to take ids 98, 99 and then 0,
        // wrapping at 100. Room for only 2 handles means H3 pushes out H1, which is answered 9996
        // at once, leaving the keys 99 and 0 in insertion order.
        manager.packageIdCounter.set(198);
        AtomicReference<BaseResp> first = purchase("H1");
        AtomicReference<BaseResp> second = purchase("H2");
        AtomicReference<BaseResp> third = purchase("H3");
        assertEquals("9996", first.get().response.resultCode);
        assertEquals(List.of(99, 0), List.copyOf(manager.handles.keySet()));
        assertEquals("00", await(second).response.resultCode);
        assertEquals("00", await(third).response.resultCode);
        assertEquals("H3", third.get().response.orderId);
    }

    @Test
    public void aNegativeIdIsRefusedAndNotSent() {
        // Sets the counter so the id drawn from it is negative; the 4035 refusal is read without
        // await, so it must arrive synchronously.
        RemoteTransHolder.transManager.packageIdCounter.set(Integer.MIN_VALUE + 1);
        assertEquals("4035", purchase("N1").get().response.resultCode);
        // Had it reached the remote, the same order id would now be refused as already used.
        RemoteTransHolder.transManager.packageIdCounter.set(0);
        // Resetting to 0 gives a valid id, and the same order id N1 then goes through.
        assertEquals("00", await(purchase("N1")).response.resultCode);
    }
}
