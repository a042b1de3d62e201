/*
 * Tests TransactionHandle's own answers with no real transport. handle wraps a request in an
 * anonymous subclass whose send only records the params and whose onComplete only counts calls,
 * while each reply goes into replies. The tests call execute, or feed handleResult state codes and
 * JSON strings directly. They check which inputs end the exchange through onComplete and which
 * only reply, and which error codes a missing request, a missing connection or unreadable data
 * produce. The fields start fresh for each test, since JUnit creates a new instance per test
 * method.
 */
package remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sunmi.payment.l3andremoteroutersdk.SunmiPaymentSDKKernel;
import com.sunmi.payment.l3lib.base.BaseReq;
import com.sunmi.payment.l3lib.base.BaseResp;
import com.sunmi.payment.l3lib.req.PurchaseRequest;
import com.sunmi.payment.l3lib.resp.PurchaseResp;
import com.sunmi.protocol.sdk.constant.StateCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransactionHandleTest {
    private final List<BaseResp> replies = new ArrayList<>();
    private String sent;
    private int completed;

    @Before
    public void setUp() {
        // Called only for its effect; the returned kernel is not kept.
        SunmiPaymentSDKKernel.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Both overrides replace the real transport and completion, so sent stays null unless execute
     * gets as far as sending.
     */
    private TransactionHandle handle(BaseReq request) {
        return new TransactionHandle(PurchaseResp.class, request, replies::add) {
            @Override
            public void send(String params) {
                sent = params;
            }

            @Override
            public void onComplete() {
                completed++;
            }
        };
    }

    private static BaseReq<PurchaseRequest> purchase() {
        BaseReq<PurchaseRequest> request = new BaseReq<>();
        request.action = "purchase";
        request.request = new PurchaseRequest();
        request.request.orderId = "order-1";
        return request;
    }

    @Test
    public void aMissingRequestIsAnsweredWithParamErrorAndNotSent() {
        handle(null).execute();
        // A BaseReq whose request is null is treated like a null BaseReq: both are answered 4004
        // and complete once each, so completed reaches 2 and nothing is sent.
        handle(new BaseReq<PurchaseRequest>()).execute();

        assertNull(sent);
        assertEquals(2, completed);
        for (BaseResp reply : replies) {
            assertEquals("4004", reply.response.resultCode);
            assertEquals("Parameter error", reply.response.resultMsg);
        }
    }

    @Test
    public void noConnectionIsAnsweredWithServiceNotConnected() {
        // Clearing the shared connector's aidl makes LocalTransactionHandler find no service; the
        // answer still carries the order id taken from purchase().
        connect.ConnectionHolder.connector.aidl = null;
        new LocalTransactionHandler(PurchaseResp.class, purchase(), replies::add).execute();

        PurchaseResp response = (PurchaseResp) replies.get(0).response;
        assertEquals("4003", response.resultCode);
        assertEquals("Service not connected", response.resultMsg);
        assertEquals("order-1", response.orderId);
    }

    @Test
    public void onlyFinalEventsAndTheRateLimitRemovalEndTheExchange() {
        TransactionHandle handle = handle(purchase());
        int complete = StateCode.DATA_COMPLETE.stateCode;
        // Under DATA_COMPLETE, each of the event codes 4000 to 4003 ends the exchange, so
        // completed climbs to 4 and four replies are recorded.
        for (int eventCode : new int[] {4000, 4001, 4002, 4003}) {
            handle.handleResult(complete, "", "{\"eventCode\": " + eventCode + ", \"response\": {\"resultCode\": \"00\"}}");
        }
        assertEquals(4, completed);

        // Event code 1 ends the exchange only with result 9996, the code that RemoteHandleTest's
        // evicted request gets; completed and replies both stand at 5 here.
        handle.handleResult(complete, "", "{\"eventCode\": 1, \"response\": {\"resultCode\": \"9996\"}}");
        assertEquals(5, completed);

        // Event code 1 with result 00, and DATA_MISSING with null data, are both answered but
        // leave completed at 5. That gives 4 + 1 + 1 + 1 = 7 replies, the last carrying result "1"
        // and the message passed in.
        handle.handleResult(complete, "", "{\"eventCode\": 1, \"response\": {\"resultCode\": \"00\"}}");
        handle.handleResult(StateCode.DATA_MISSING.stateCode, "missing", null);
        assertEquals(5, completed);
        assertEquals(7, replies.size());
        assertEquals("1", replies.get(6).response.resultCode);
        assertEquals("missing", replies.get(6).response.resultMsg);
    }

    @Test
    public void aReplyThatDoesNotParseOrHasNoDataIsAnsweredWithUnknown() {
        // Data that is not JSON and null data both get 6000 with the request's order id: one reply
        // per fresh handle, recorded in call order.
        handle(purchase()).handleResult(StateCode.DATA_COMPLETE.stateCode, "", "{not json");
        handle(purchase()).handleResult(StateCode.DATA_COMPLETE.stateCode, "", null);

        assertEquals("6000", replies.get(0).response.resultCode);
        assertEquals("order-1", replies.get(0).response.orderId);
        assertEquals("6000", replies.get(1).response.resultCode);
        assertEquals("order-1", replies.get(1).response.orderId);
    }
}
