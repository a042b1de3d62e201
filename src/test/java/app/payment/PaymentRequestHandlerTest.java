/*
 * Checks that PaymentRequestHandler refuses malformed or unroutable requests through its callback,
 * with a result code and message, before anything reaches a bound router. Each test sets the
 * shared field PosRouterKernel.INSTANCE.routerService. answer() runs one request and joins the
 * callback's JSON into "code message", so a single assertEquals covers both parts.
 */
package app.payment;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import binding.RemoteServiceProxy;
import kernel.PosRouterKernel;
import payment.callback.ResultCallback;

/** The checks PaymentRequestHandler makes before anything reaches the router. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRequestHandlerTest {

    @After
    public void tearDown() {
        // routerService is a field on a shared singleton, so clearing it after each test keeps one
        // test's proxy from reaching the next test.
        PosRouterKernel.INSTANCE.routerService = null;
    }

    /**
     * The reply is read as soon as handleRequest returns, so this relies on the callback having
     * fired synchronously. If it had not, result.get() is null, and building a JSONObject from it
     * fails instead of letting the test pass.
     */
    private static String answer(String request) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        new PaymentRequestHandler().handleRequest(request, new ResultCallback() {
            @Override
            public void onResult(String resultJson) {
                result.set(resultJson);
            }
        });
        JSONObject json = new JSONObject(result.get());
        return json.getString("resultCode") + " " + json.getString("resultMsg");
    }

    @Test
    public void withoutARouterEveryRequestIsAnswered103() throws Exception {
        // With no router, even a well-formed credit purchase of 100 is expected to be refused with
        // -103.
        PosRouterKernel.INSTANCE.routerService = null;
        assertEquals("-103 Please reconnect tsys payment",
                answer("{\"action\":\"purchase\",\"paymentType\":\"credit\",\"amount\":100}"));
    }

    @Test
    public void badAmountsTypesIdsAndDatesAreRefused100BeforeSending() throws Exception {
        // A router that is not bound: any request that passed the checks would fail with -105.
        PosRouterKernel.INSTANCE.routerService = new RemoteServiceProxy();
        // An unknown paymentType such as cash is refused before the amount is looked at.
        assertEquals("-100 Invalid payment type", answer("{\"action\":\"purchase\",\"paymentType\":\"cash\",\"amount\":100}"));
        assertEquals("-100 Amount is null", answer("{\"action\":\"purchase\",\"paymentType\":\"debit\",\"amount\":0}"));
        // An auth request with amount 100 and tip -1 still gets "Amount is null", so a negative
        // tip is reported under the same message as a zero amount.
        assertEquals("-100 Amount is null", answer("{\"action\":\"auth\",\"amount\":100,\"tip\":-1}"));
        // Only certain voidType values pass; "half" is refused even though originTransactionId is
        // present.
        assertEquals("-100 Invalid void type", answer("{\"action\":\"void\",\"voidType\":\"half\",\"originTransactionId\":\"1\"}"));
        assertEquals("-100 Origin order id and Origin Transaction Id is null",
                answer("{\"action\":\"void\",\"voidType\":\"full\"}"));
        assertEquals("-100 Origin order id and Origin Transaction Id is null",
                answer("{\"action\":\"refund\",\"amount\":100}"));
        assertEquals("-100 Origin Transaction Id is null",
                answer("{\"action\":\"capture\",\"amount\":100,\"originOrderId\":\"A1\"}"));
        // Here fromDate lacks its time part. In the next case fromDate is complete but toDate is
        // absent, so each date is checked on its own.
        assertEquals("-100 From date params error",
                answer("{\"action\":\"transactionListInquiry\",\"fromDate\":\"2024-01-01\",\"toDate\":\"2024-12-31 23:59:59\"}"));
        assertEquals("-100 To date params error",
                answer("{\"action\":\"transactionListInquiry\",\"fromDate\":\"2024-01-01 00:00:00\"}"));
        // An unknown action and a request with no action at all both get "Invalid action".
        assertEquals("-100 Invalid action", answer("{\"action\":\"cancelTrans\"}"));
        assertEquals("-100 Invalid action", answer("{\"orderId\":\"N1\"}"));
    }
}
