/*
 * Turns a JSON payment request into a typed router transaction, checks its fields for the
 * requested action, and hands it to the kernel's router service. handleRequest parses the request
 * into the request field and builds the transaction bean that matches the action. It then
 * serialises that bean, and any failed check goes to reportError, which sends a JSON ResponseBean
 * with a code and message to the stored callback. Valid requests run on the shared single-thread
 * executor, so transactions from all handlers go out one at a time in submit order.
 * executeBlocking is a synchronous path that waits for the response instead of taking a callback.
 */
package app.payment;

import android.os.ConditionVariable;

import com.google.gson.Gson;
import com.sunmi.posrouter.sdk.bean.TransactionInfo;
import com.sunmi.posrouter.sdk.kernel.impl.bean.request.RequestBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.ResponseBean;
import com.sunmi.posrouter.sdk.request.OriginTransBean;
import com.sunmi.posrouter.sdk.request.QueryTransBean;
import com.sunmi.posrouter.sdk.request.ReadCardTransBean;
import com.sunmi.posrouter.sdk.request.TransactionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import binding.RouterService;
import kernel.PosRouterKernel;
import payment.callback.ResultCallback;
import payment.util.AppUtils;

public final class PaymentRequestHandler {
    /**
     * Used to parse incoming requests and to serialise both outgoing beans and error responses.
     */
    public final Gson gson = new Gson();
    /**
     * Static, so every handler instance shares this one worker thread, and a task that blocks
     * holds up every later transaction.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ArrayList history = new ArrayList<>();
    /**
     * Set on each handleRequest call and read by reportError, so errors go to the callback of the
     * most recent request.
     */
    public ResultCallback callback;
    /**
     * Stays null until a handleRequest call gets past the router-service check.
     */
    public RequestBean request;

    /**
     * The code is sent as a string, so reportError(-100, "Invalid action") yields resultCode
     * "-100" with that message. With no callback set, the error is dropped.
     */
    public final void reportError(int resultCode, String resultMsg) {
        ResponseBean responseBean = new ResponseBean();
        responseBean.setResultCode(resultCode + "");
        responseBean.setResultMsg(resultMsg);
        ResultCallback currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.onResult(this.gson.toJson(responseBean));
        }

    }

    // Sends the transaction on the executor and waits until the response handler releases the condition.
    public final String executeBlocking(final String transactionJson) {
        RouterService routerService = PosRouterKernel.INSTANCE.routerService;
        // One-slot array that lets the background task hand back a result this thread reads after
        // unblocking. It stays null if transact throws, because the catch only opens the
        // condition.
        final String[] result = new String[1];
        final ConditionVariable conditionVariable = new ConditionVariable();
        executor.execute(() -> {
            try {
                routerService.transact(transactionJson, new BlockingResponseHandler(result, conditionVariable));
            } catch (Exception ex) {
                ex.printStackTrace();
                // Opening here keeps block() from waiting forever when transact fails, including
                // when routerService is null and the call throws.
                conditionVariable.open();
            }

        });
        // Blocks the caller until the condition is opened. Calling this from the executor thread
        // itself would never return, because the queued task could not start.
        conditionVariable.block();
        return result[0];
    }

    /**
     * Validation errors are reported synchronously on the calling thread through reportError, and
     * nothing is sent. Only a built requestJson reaches the executor.
     */
    public final void handleRequest(String jsonRequest, ResultCallback callback) {
        this.callback = callback;
        RouterService routerService = PosRouterKernel.INSTANCE.routerService;
        // Checked before parsing, so a missing service yields code -103 even when the request
        // itself is invalid.
        if (routerService == null) {
            this.reportError(-103, "Please reconnect tsys payment");
        } else {
            // Kept in a field because buildTransactionInfo reads it. A missing action reaches
            // default as "null".
            this.request = this.gson.fromJson(jsonRequest, RequestBean.class);
            // Stays null on every error path, and the send step after the switch keys off that.
            String requestJson = null;
            String action = String.valueOf(this.request.getAction());
            switch (action) {
                // Refund with reference: the amount must be positive, tip and tax pass unchecked,
                // and at least one origin id must be present.
                case "refund":
                    OriginTransBean refundRequest = new OriginTransBean();
                    refundRequest.setAppId(AppUtils.getAppPackageName());
                    refundRequest.setOrderId(this.request.getOrderId());
                    refundRequest.setName("Refund With Reference");
                    HashMap<String, Long> refundAmount = new HashMap();
                    if (this.request.getAmount() <= 0L) {
                        this.reportError(-100, "Amount is null");
                        requestJson = null;
                        break;
                    }
                    refundAmount.put("AMOUNT", this.request.getAmount());
                    refundAmount.put("TIP", this.request.getTip());
                    refundAmount.put("TAX", this.request.getTax());
                    refundRequest.setAmounts(refundAmount);
                    // Either origin id is enough, and buildTransactionInfo copies only the
                    // non-empty ones into the extend field.
                    if (!AppUtils.isEmptyString(this.request.getOriginOrderId()) || !AppUtils.isEmptyString(this.request.getOriginTransactionId())) {
                        refundRequest.setTransactionInfo(this.buildTransactionInfo());
                        requestJson = this.gson.toJson(refundRequest);
                        break;
                    }

                    this.reportError(-100, "Origin order id and Origin Transaction Id is null");
                    requestJson = null;
                    break;
                // Read card runs no checks and passes the order id and title name.
                case "readCard":
                    ReadCardTransBean readRequest = new ReadCardTransBean();
                    readRequest.setAppId(AppUtils.getAppPackageName());
                    readRequest.setOrderId(this.request.getOrderId());
                    readRequest.setTitleName(this.request.getTitleName());
                    readRequest.setName("ReadCard");
                    requestJson = this.gson.toJson(readRequest);
                    break;
                case "transactionListInquiry":
                    QueryTransBean listRequest = new QueryTransBean();
                    listRequest.setAppId(AppUtils.getAppPackageName());
                    listRequest.setOrderId(this.request.getOrderId());
                    listRequest.setName("Transaction List Inquiry");
                    // Both dates must be non-empty and exactly 19 characters long. The from date
                    // is checked first, so when both are bad only the from-date error is reported.
                    if (!AppUtils.isEmptyString(this.request.getFromDate()) && this.request.getFromDate().length() == 19) {
                        if (!AppUtils.isEmptyString(this.request.getToDate()) && this.request.getToDate().length() == 19) {
                            HashMap<String, String> listParams = new HashMap();
                            listParams.put("fromDate", this.request.getFromDate());
                            listParams.put("toDate", this.request.getToDate());
                            listRequest.setSearchParameter(listParams);
                            requestJson = this.gson.toJson(listRequest);
                        } else {
                            this.reportError(-100, "To date params error");
                            requestJson = null;
                        }
                    } else {
                        this.reportError(-100, "From date params error");
                        requestJson = null;
                    }
                    break;
                // Auth requires an amount above zero and a tip of zero or more. Tax is not
                // checked.
                case "auth":
                    TransactionBean authRequest = new TransactionBean();
                    authRequest.setAppId(AppUtils.getAppPackageName());
                    authRequest.setOrderId(this.request.getOrderId());
                    authRequest.setName("Auth");
                    HashMap<String, Long> authAmount = new HashMap();
                    if (this.request.getAmount() > 0L && this.request.getTip() >= 0L) {
                        authAmount.put("AMOUNT", this.request.getAmount());
                        authAmount.put("TIP", this.request.getTip());
                        authAmount.put("TAX", this.request.getTax());
                        authRequest.setAmounts(authAmount);
                        requestJson = this.gson.toJson(authRequest);
                    } else {
                        this.reportError(-100, "Amount is null");
                        requestJson = null;
                    }
                    break;
                case "void":
                    OriginTransBean voidRequest = new OriginTransBean();
                    voidRequest.setAppId(AppUtils.getAppPackageName());
                    voidRequest.setOrderId(this.request.getOrderId());
                    voidRequest.setName("Void Only");
                    HashMap voidAmount;
                    // A partial void sends the given amounts and needs a positive amount, while a
                    // full void sends only AMOUNT 0. Any other voidType, including null, is
                    // rejected.
                    if ("partial".equals(this.request.getVoidType())) {
                        voidAmount = new HashMap();
                        if (this.request.getAmount() <= 0L) {
                            this.reportError(-100, "Amount is null");
                            requestJson = null;
                            break;
                        }

                        voidAmount.put("AMOUNT", this.request.getAmount());
                        voidAmount.put("TIP", this.request.getTip());
                        voidAmount.put("TAX", this.request.getTax());
                        voidRequest.setAmounts(voidAmount);
                    } else {
                        if (!"full".equals(this.request.getVoidType())) {
                            this.reportError(-100, "Invalid void type");
                            requestJson = null;
                            break;
                        }

                        voidAmount = new HashMap();
                        voidAmount.put("AMOUNT", 0L);
                        voidRequest.setAmounts(voidAmount);
                    }

                    // After the amount checks, at least one origin id is still required.
                    // voidAmount is reused here as the extend-field map and holds only the
                    // non-empty ids.
                    if (!AppUtils.isEmptyString(this.request.getOriginOrderId()) || !AppUtils.isEmptyString(this.request.getOriginTransactionId())) {
                        voidAmount = new HashMap();
                        if (!AppUtils.isEmptyString(this.request.getOriginOrderId())) {
                            voidAmount.put("originOrderId", this.request.getOriginOrderId());
                        }

                        if (!AppUtils.isEmptyString(this.request.getOriginTransactionId())) {
                            voidAmount.put("originTransactionId", this.request.getOriginTransactionId());
                        }

                        TransactionInfo info = new TransactionInfo();
                        info.setExtendField(voidAmount);
                        voidRequest.setTransactionInfo(info);
                        requestJson = this.gson.toJson(voidRequest);
                        break;
                    }

                    this.reportError(-100, "Origin order id and Origin Transaction Id is null");
                    requestJson = null;
                    break;
                // Settlement sends only app id, order id and name.
                case "settlement":
                    TransactionBean settlementRequest = new TransactionBean();
                    settlementRequest.setAppId(AppUtils.getAppPackageName());
                    settlementRequest.setOrderId(this.request.getOrderId());
                    settlementRequest.setName("Settlement");
                    requestJson = this.gson.toJson(settlementRequest);
                    break;
                // Both actions take this path and are sent with the name Capture. They need a
                // positive amount, a non-negative tip and, unlike refund, the origin transaction
                // id specifically, so an origin order id alone is rejected.
                case "capture":
                case "tipAdjustment":
                    OriginTransBean captureRequest = new OriginTransBean();
                    captureRequest.setAppId(AppUtils.getAppPackageName());
                    captureRequest.setOrderId(this.request.getOrderId());
                    captureRequest.setName("Capture");
                    HashMap<String, Long> captureAmount = new HashMap();
                    if (this.request.getAmount() <= 0L || this.request.getTip() < 0L) {
                        this.reportError(-100, "Amount is null");
                        requestJson = null;
                        break;
                    }

                    captureAmount.put("AMOUNT", this.request.getAmount());
                    captureAmount.put("TIP", this.request.getTip());
                    captureAmount.put("TAX", this.request.getTax());
                    captureRequest.setAmounts(captureAmount);
                    if (AppUtils.isEmptyString(this.request.getOriginTransactionId())) {
                        this.reportError(-100, "Origin Transaction Id is null");
                        requestJson = null;
                        break;
                    }

                    HashMap<String, String> transMap = new HashMap();
                    if (!AppUtils.isEmptyString(this.request.getOriginTransactionId())) {
                        transMap.put("originTransactionId", this.request.getOriginTransactionId());
                    }

                    TransactionInfo transInfo = new TransactionInfo();
                    transInfo.setExtendField(transMap);
                    captureRequest.setTransactionInfo(transInfo);
                    requestJson = this.gson.toJson(captureRequest);
                    break;
                // Only a positive amount is required. Transaction info is attached even when both
                // origin ids are empty, and in that case its extend field is an empty map.
                case "refundWithoutReference":
                    OriginTransBean refundWithoutReferenceRequest = new OriginTransBean();
                    refundWithoutReferenceRequest.setAppId(AppUtils.getAppPackageName());
                    refundWithoutReferenceRequest.setOrderId(this.request.getOrderId());
                    refundWithoutReferenceRequest.setName("Refund Without Reference");
                    HashMap<String, Long> refundWithoutReferenceAmount = new HashMap();
                    if (this.request.getAmount() <= 0L) {
                        this.reportError(-100, "Amount is null");
                        requestJson = null;
                        break;
                    }

                    refundWithoutReferenceAmount.put("AMOUNT", this.request.getAmount());
                    refundWithoutReferenceAmount.put("TIP", this.request.getTip());
                    refundWithoutReferenceAmount.put("TAX", this.request.getTax());
                    refundWithoutReferenceRequest.setAmounts(refundWithoutReferenceAmount);
                    refundWithoutReferenceRequest.setTransactionInfo(this.buildTransactionInfo());
                    requestJson = this.gson.toJson(refundWithoutReferenceRequest);
                    break;
                // The inquiry puts the origin ids into search parameters rather than transaction
                // info, and it needs at least one of them.
                case "transactionInquiry":
                    QueryTransBean inquiryRequest = new QueryTransBean();
                    inquiryRequest.setAppId(AppUtils.getAppPackageName());
                    inquiryRequest.setOrderId(this.request.getOrderId());
                    inquiryRequest.setName("Transaction Inquiry");
                    if (!AppUtils.isEmptyString(this.request.getOriginOrderId()) || !AppUtils.isEmptyString(this.request.getOriginTransactionId())) {
                        HashMap<String, String> inquiryParams = new HashMap();
                        if (!AppUtils.isEmptyString(this.request.getOriginOrderId())) {
                            inquiryParams.put("originOrderId", this.request.getOriginOrderId());
                        }

                        if (!AppUtils.isEmptyString(this.request.getOriginTransactionId())) {
                            inquiryParams.put("originTransactionId", this.request.getOriginTransactionId());
                        }

                        inquiryRequest.setSearchParameter(inquiryParams);
                        requestJson = this.gson.toJson(inquiryRequest);
                        break;
                    }

                    this.reportError(-100, "Origin order id and Origin Transaction Id is null");
                    requestJson = null;
                    break;
                // The payment type is checked before the amounts, so a request wrong in both
                // reports only "Invalid payment type". Only "credit" and "debit" are accepted, and
                // each sets the bean name.
                case "purchase":
                    TransactionBean purchaseRequest = new TransactionBean();
                    purchaseRequest.setAppId(AppUtils.getAppPackageName());
                    purchaseRequest.setOrderId(this.request.getOrderId());
                    if ("credit".equals(this.request.getPaymentType())) {
                        purchaseRequest.setName("Credit");
                    } else {
                        if (!"debit".equals(this.request.getPaymentType())) {
                            this.reportError(-100, "Invalid payment type");
                            requestJson = null;
                            break;
                        }

                        purchaseRequest.setName("Debit");
                    }

                    HashMap<String, Long> purchaseAmount = new HashMap();
                    if (this.request.getAmount() <= 0L || this.request.getTip() < 0L) {
                        this.reportError(-100, "Amount is null");
                        requestJson = null;
                        break;
                    }

                    purchaseAmount.put("AMOUNT", this.request.getAmount());
                    purchaseAmount.put("TIP", this.request.getTip());
                    purchaseAmount.put("TAX", this.request.getTax());
                    purchaseRequest.setAmounts(purchaseAmount);
                    requestJson = this.gson.toJson(purchaseRequest);
                    break;
                default:
                    this.reportError(-100, "Invalid action");
                    requestJson = null;
            }

            // From here handleRequest returns at once, and the response arrives later through
            // ResponseHandler on the executor thread.
            if (requestJson != null) {
                // requestJson is assigned in many branches, so it is copied into a local the
                // lambda can capture.
                String transactionJson = requestJson;
                executor.execute(() -> {
                    try {
                        ResponseHandler responseHandler = new ResponseHandler(this, callback, callback);
                        routerService.transact(transactionJson, responseHandler);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A failed transact is reported with code -105 and the exception message,
                        // which may be null.
                        this.reportError(-105, ex.getMessage());
                    }

                });
            }

        }
    }

    /**
     * Builds the extend field from the non-empty origin ids of the current request. With only
     * originTransactionId set the map has one entry, and with both ids empty it is empty.
     */
    public final TransactionInfo buildTransactionInfo() {
        HashMap<String, String> transMap = new HashMap();
        if (!AppUtils.isEmptyString(this.request.getOriginOrderId())) {
            transMap.put("originOrderId", this.request.getOriginOrderId());
        }

        if (!AppUtils.isEmptyString(this.request.getOriginTransactionId())) {
            transMap.put("originTransactionId", this.request.getOriginTransactionId());
        }

        TransactionInfo transInfo = new TransactionInfo();
        transInfo.setExtendField(transMap);
        return transInfo;
    }
}
