/*
 * Translates between the payment SDK's request and response objects and the router's JSON
 * messages. execute validates the callback and the request, maps request.action to a router action
 * with its fields in a JSONObject, and passes the resulting string to the subclass's send. The
 * router's reply returns as a JSON string to handleResult, which parses it with Gson into the
 * router bean for the same action and copies the fields into the matching SDK response before
 * calling notifyCallback. Both methods read the request field inherited from TransactionHandle, so
 * for one instance the action that chose the outgoing message also chooses how the reply is
 * decoded.
 */
package remote;

import android.util.Log;

import com.sunmi.payment.l3andappcommon.constant.TransactionEventCode;
import com.sunmi.payment.l3andremoteroutersdk.SunmiPaymentSDKKernel;
import com.sunmi.payment.l3andremoteroutersdk.callback.Callback;
import com.sunmi.payment.l3andremoteroutersdk.utils.GsonUtils;
import com.sunmi.payment.l3lib.base.BaseBusinessResp;
import com.sunmi.payment.l3lib.base.BaseReq;
import com.sunmi.payment.l3lib.base.BaseResp;
import com.sunmi.payment.l3lib.constant.ErrorCode;
import com.sunmi.payment.l3lib.req.BatchRequest;
import com.sunmi.payment.l3lib.req.CaptureRequest;
import com.sunmi.payment.l3lib.req.IndependentRefundRequest;
import com.sunmi.payment.l3lib.req.PreAuthorizationRequest;
import com.sunmi.payment.l3lib.req.PurchaseRequest;
import com.sunmi.payment.l3lib.req.ReadCardRequest;
import com.sunmi.payment.l3lib.req.RefundRequest;
import com.sunmi.payment.l3lib.req.TipAdjustmentRequest;
import com.sunmi.payment.l3lib.req.TransactionHistoryInquiryRequest;
import com.sunmi.payment.l3lib.req.VoidRequest;
import com.sunmi.payment.l3lib.resp.BatchResp;
import com.sunmi.payment.l3lib.resp.CaptureResp;
import com.sunmi.payment.l3lib.resp.HistoryInquiryResp;
import com.sunmi.payment.l3lib.resp.IndependentRefundResp;
import com.sunmi.payment.l3lib.resp.PreAuthorizationResp;
import com.sunmi.payment.l3lib.resp.PurchaseResp;
import com.sunmi.payment.l3lib.resp.ReadCardResp;
import com.sunmi.payment.l3lib.resp.RefundResp;
import com.sunmi.payment.l3lib.resp.TipAdjustmentResp;
import com.sunmi.payment.l3lib.resp.VoidResp;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.AuthResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.CaptureResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.PurchaseResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.ReadCardResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.RefundResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.SettlementResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.TransactionDetailBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.TransactionListInquiryResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.VoidResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Abstract because send is left to subclasses; execute and handleResult are final, so every
 * subclass builds and decodes messages the same way and differs only in transport.
 */
public abstract class PosRouterTransactionHandler extends TransactionHandle {

    public PosRouterTransactionHandler(Class<?> responseType, BaseReq request, Callback callback) {
        super(responseType, request, callback);
    }

    /**
     * Decodes data, the router's reply JSON, into a BaseResp whose action echoes the request and
     * whose event is always TRANSACTION_FINISHED. The SDK response class is chosen by
     * request.action, not by anything inside data.
     */
    @Override
    public final void handleResult(int stateCode, String message, String data) {
        BaseResp<BaseBusinessResp> resp = new BaseResp<>();
        resp.action = request.action;
        resp.eventCode = TransactionEventCode.TRANSACTION_FINISHED.eventCode;
        // Amounts arrive as decimal strings; removing the dot gives the value in minor units
        switch (request.action) {
            case "pre_authorization": {
                // Gson returns null for an empty or null data string, and the getter calls below
                // then throw NullPointerException out of this method.
                AuthResponseBean responseBean = GsonUtils.GSON.fromJson(data, AuthResponseBean.class);
                PreAuthorizationResp businessResp = new PreAuthorizationResp();
                businessResp.resultCode = responseBean.getResultCode();
                businessResp.resultMsg = responseBean.getResultMsg();
                businessResp.orderId = responseBean.getOrderId();
                businessResp.transactionId = responseBean.getTransactionId();
                // The router's authCode becomes the SDK's approvalCode; the same renaming recurs
                // in purchase, void, refund and independent_refund.
                businessResp.approvalCode = responseBean.getAuthCode();
                // Example: transactionAmount "12.50" becomes "1250" and then 1250L. A missing
                // (null) amount becomes 0, while an empty string would make parseLong throw
                // NumberFormatException out of this method.
                businessResp.approvedAmount = responseBean.getTransactionAmount() == null ? 0 : Long.parseLong(responseBean.getTransactionAmount().replaceAll("\\.", ""));
                businessResp.approvedTax = responseBean.getSalesTax() == null ? 0 : Long.parseLong(responseBean.getSalesTax().replaceAll("\\.", ""));
                businessResp.cardType = responseBean.getCardType();
                // maskedCardNumber is copied into maskedPan unchanged.
                businessResp.maskedPan = responseBean.getMaskedCardNumber();
                resp.response = businessResp;
                break;
            }
            case "purchase": {
                PurchaseResponseBean responseBean = GsonUtils.GSON.fromJson(data, PurchaseResponseBean.class);
                PurchaseResp businessResp = new PurchaseResp();
                businessResp.resultCode = responseBean.getResultCode();
                businessResp.resultMsg = responseBean.getResultMsg();
                businessResp.orderId = responseBean.getOrderId();
                businessResp.transactionId = responseBean.getTransactionId();
                businessResp.approvalCode = responseBean.getAuthCode();
                businessResp.approvedAmount = responseBean.getTransactionAmount() == null ? 0 : Long.parseLong(responseBean.getTransactionAmount().replaceAll("\\.", ""));
                businessResp.approvedTax = responseBean.getSalesTax() == null ? 0 : Long.parseLong(responseBean.getSalesTax().replaceAll("\\.", ""));
                // Unlike pre_authorization, purchase also reports a tip, converted in the same way
                // as the amount.
                businessResp.approvedTip = responseBean.getTip() == null ? 0 : Long.parseLong(responseBean.getTip().replaceAll("\\.", ""));
                businessResp.cardType = responseBean.getCardType();
                businessResp.maskedPan = responseBean.getMaskedCardNumber();
                resp.response = businessResp;
                break;
            }
            case "read_card": {
                ReadCardResponseBean responseBean = GsonUtils.GSON.fromJson(data, ReadCardResponseBean.class);
                ReadCardResp businessResp = new ReadCardResp();
                businessResp.resultCode = responseBean.getResultCode();
                businessResp.resultMsg = responseBean.getResultMsg();
                businessResp.orderId = responseBean.getOrderId();
                // Card reads carry track and cardholder data instead of amounts, and no
                // transactionId is copied.
                businessResp.track1 = responseBean.getTrack1();
                businessResp.track2 = responseBean.getTrack2();
                businessResp.track3 = responseBean.getTrack3();
                businessResp.cardNumber = responseBean.getCardNumber();
                businessResp.cardServiceCode = responseBean.getCardServiceCode();
                businessResp.cardHolderName = responseBean.getCardHolderName();
                resp.response = businessResp;
                break;
            }
            case "capture": {
                CaptureResponseBean responseBean = GsonUtils.GSON.fromJson(data, CaptureResponseBean.class);
                CaptureResp businessResp = new CaptureResp();
                businessResp.resultCode = responseBean.getResultCode();
                businessResp.resultMsg = responseBean.getResultMsg();
                businessResp.orderId = responseBean.getOrderId();
                // Capture copies the amount, tip and tax but neither transactionId nor authCode.
                businessResp.approvedAmount = responseBean.getTransactionAmount() == null ? 0 : Long.parseLong(responseBean.getTransactionAmount().replaceAll("\\.", ""));
                businessResp.approvedTip = responseBean.getTip() == null ? 0 : Long.parseLong(responseBean.getTip().replaceAll("\\.", ""));
                businessResp.approvedTax = responseBean.getSalesTax() == null ? 0 : Long.parseLong(responseBean.getSalesTax().replaceAll("\\.", ""));
                businessResp.cardType = responseBean.getCardType();
                businessResp.maskedPan = responseBean.getMaskedCardNumber();
                resp.response = businessResp;
                break;
            }
            case "tip_adjustment": {
                // Tip adjustments are parsed with the capture bean, and only the tip is copied,
                // into approvedTip.
                CaptureResponseBean responseBean = GsonUtils.GSON.fromJson(data, CaptureResponseBean.class);
                TipAdjustmentResp businessResp = new TipAdjustmentResp();
                businessResp.resultCode = responseBean.getResultCode();
                businessResp.resultMsg = responseBean.getResultMsg();
                businessResp.orderId = responseBean.getOrderId();
                businessResp.approvedTip = responseBean.getTip() == null ? 0 : Long.parseLong(responseBean.getTip().replaceAll("\\.", ""));
                resp.response = businessResp;
                break;
            }
            case "transaction_history": {
                TransactionListInquiryResponseBean responseBean = GsonUtils.GSON.fromJson(data, TransactionListInquiryResponseBean.class);
                HistoryInquiryResp businessResp = new HistoryInquiryResp();
                businessResp.resultCode = responseBean.getResultCode();
                businessResp.resultMsg = responseBean.getResultMsg();
                businessResp.orderId = responseBean.getOrderId();
                ArrayList<HistoryInquiryResp.TransactionDetail> transactionDetails = new ArrayList<>();
                // transList is attached before it is filled, so the SDK response always has a
                // list, which stays empty when reportData is null or empty.
                businessResp.transList = transactionDetails;
                List<TransactionDetailBean> reportData = responseBean.getReportData();
                if (reportData != null && !reportData.isEmpty()) {
                    // Each report row becomes one TransactionDetail in the same order.
                    for (TransactionDetailBean detailBean : reportData) {
                        HistoryInquiryResp.TransactionDetail transactionDetail = new HistoryInquiryResp.TransactionDetail();
                        transactionDetail.transactionId = detailBean.getTransactionId();
                        // transactionType is copied into tranType.
                        transactionDetail.tranType = detailBean.getTransactionType();
                        transactionDetail.approvedAmount = detailBean.getTransactionAmount() == null ? 0 : Long.parseLong(detailBean.getTransactionAmount().replaceAll("\\.", ""));
                        // For history rows, approvedTip comes from tipAmount rather than from a
                        // tip field.
                        transactionDetail.approvedTip = detailBean.getTipAmount() == null ? 0 : Long.parseLong(detailBean.getTipAmount().replaceAll("\\.", ""));
                        transactionDetail.approvedTax = detailBean.getSalesTax() == null ? 0 : Long.parseLong(detailBean.getSalesTax().replaceAll("\\.", ""));
                        transactionDetail.cardType = detailBean.getCardType();
                        transactionDetail.maskedPan = detailBean.getMaskedCardNumber();
                        transactionDetails.add(transactionDetail);
                    }
                }
                resp.response = businessResp;
                break;
            }
            case "void": {
                VoidResponseBean responseBean = GsonUtils.GSON.fromJson(data, VoidResponseBean.class);
                VoidResp businessResp = new VoidResp();
                businessResp.resultCode = responseBean.getResultCode();
                businessResp.resultMsg = responseBean.getResultMsg();
                businessResp.orderId = responseBean.getOrderId();
                businessResp.transactionId = responseBean.getTransactionId();
                businessResp.approvalCode = responseBean.getAuthCode();
                // For a void, the voided amount becomes approvedAmount; tip and tax are not
                // reported.
                businessResp.approvedAmount = responseBean.getVoidedAmount() == null ? 0 : Long.parseLong(responseBean.getVoidedAmount().replaceAll("\\.", ""));
                businessResp.maskedPan = responseBean.getMaskedCardNumber();
                resp.response = businessResp;
                break;
            }
            case "refund": {
                RefundResponseBean responseBean = GsonUtils.GSON.fromJson(data, RefundResponseBean.class);
                RefundResp businessResp = new RefundResp();
                businessResp.resultCode = responseBean.getResultCode();
                businessResp.resultMsg = responseBean.getResultMsg();
                businessResp.orderId = responseBean.getOrderId();
                businessResp.transactionId = responseBean.getTransactionId();
                businessResp.approvalCode = responseBean.getAuthCode();
                // Refunds take approvedAmount from returnedAmount.
                businessResp.approvedAmount = responseBean.getReturnedAmount() == null ? 0 : Long.parseLong(responseBean.getReturnedAmount().replaceAll("\\.", ""));
                resp.response = businessResp;
                break;
            }
            case "independent_refund": {
                // independent_refund parses the same bean as refund and differs only in the SDK
                // response class it fills.
                RefundResponseBean responseBean = GsonUtils.GSON.fromJson(data, RefundResponseBean.class);
                IndependentRefundResp businessResp = new IndependentRefundResp();
                businessResp.resultCode = responseBean.getResultCode();
                businessResp.resultMsg = responseBean.getResultMsg();
                businessResp.orderId = responseBean.getOrderId();
                businessResp.transactionId = responseBean.getTransactionId();
                businessResp.approvalCode = responseBean.getAuthCode();
                businessResp.approvedAmount = responseBean.getReturnedAmount() == null ? 0 : Long.parseLong(responseBean.getReturnedAmount().replaceAll("\\.", ""));
                resp.response = businessResp;
                break;
            }
            case "batch_transactions": {
                SettlementResponseBean responseBean = GsonUtils.GSON.fromJson(data, SettlementResponseBean.class);
                // Settlement reports only the base result fields, so the BatchResp is filled
                // through its BaseBusinessResp type.
                BaseBusinessResp businessResp = new BatchResp();
                businessResp.resultCode = responseBean.getResultCode();
                businessResp.resultMsg = responseBean.getResultMsg();
                businessResp.orderId = responseBean.getOrderId();
                resp.response = businessResp;
                break;
            }
            // Any action without a case here, including cancel_transaction, which execute does
            // send, leaves resp null, and null is then what notifyCallback receives.
            default:
                resp = null;
                break;
        }
        notifyCallback(resp);
    }

    @Override
    public final void execute() {
        // Without a callback there is nowhere to report, so this check comes first and the call
        // ends with only a log line.
        if (callback == null) {
            Log.e("AbsTransHandleForPosRouter", "callback cannot be null!!!");
            return;
        }
        // request.request is the typed payload cast below; if either level is null, the call stops
        // with PARAM_ERROR before any cast.
        if (request == null || request.request == null) {
            notifyCallback(buildResponse(ErrorCode.PARAM_ERROR.code + "", SunmiPaymentSDKKernel.context.getString(ErrorCode.PARAM_ERROR.resId)));
            return;
        }
        String requestJson = null;
        // Everything that can fail while building is inside this try. A null action makes the
        // String switch throw NullPointerException, a payload of the wrong class throws
        // ClassCastException, and JSONObject.put can throw JSONException. Each of these leaves
        // requestJson null, which is reported as NOT_SUPPORT_TRANSACTION below.
        try {
            JSONObject jsonParam = new JSONObject();
            // Cases map the SDK action names to the router's names; for example, pre_authorization
            // becomes auth and independent_refund becomes refundWithoutReference. org.json drops
            // any key that put receives with a null value, so null fields are simply absent from
            // the message.
            switch (request.action) {
                case "pre_authorization":
                    PreAuthorizationRequest preAuthorizationRequest = (PreAuthorizationRequest) request.request;
                    jsonParam.put("action", "auth");
                    jsonParam.put("orderId", preAuthorizationRequest.orderId);
                    jsonParam.put("amount", preAuthorizationRequest.amount);
                    jsonParam.put("tax", preAuthorizationRequest.tax);
                    break;
                case "capture":
                    CaptureRequest captureRequest = (CaptureRequest) request.request;
                    jsonParam.put("action", "capture");
                    jsonParam.put("orderId", captureRequest.orderId);
                    // Follow-up actions identify the earlier transaction by sending
                    // oriTransactionID under the router key originTransactionId.
                    jsonParam.put("originTransactionId", captureRequest.oriTransactionID);
                    jsonParam.put("amount", captureRequest.amount);
                    jsonParam.put("tip", captureRequest.tip);
                    jsonParam.put("tax", captureRequest.tax);
                    break;
                case "purchase":
                    PurchaseRequest purchaseRequest = (PurchaseRequest) request.request;
                    jsonParam.put("action", "purchase");
                    jsonParam.put("orderId", purchaseRequest.orderId);
                    // Only the exact strings credit and debit are forwarded; any other value,
                    // including null, sends no paymentType key at all.
                    if ("credit".equals(purchaseRequest.paymentType)) {
                        jsonParam.put("paymentType", "credit");
                    } else if ("debit".equals(purchaseRequest.paymentType)) {
                        jsonParam.put("paymentType", "debit");
                    }
                    jsonParam.put("amount", purchaseRequest.amount);
                    jsonParam.put("tip", purchaseRequest.tip);
                    jsonParam.put("tax", purchaseRequest.tax);
                    break;
                case "read_card":
                    ReadCardRequest readCardRequest = (ReadCardRequest) request.request;
                    // A card read sends only the action and its timeout.
                    jsonParam.put("action", "readCard");
                    jsonParam.put("timeout", readCardRequest.timeout);
                    break;
                case "tip_adjustment":
                    TipAdjustmentRequest tipAdjustmentRequest = (TipAdjustmentRequest) request.request;
                    jsonParam.put("action", "tipAdjustment");
                    jsonParam.put("orderId", tipAdjustmentRequest.orderId);
                    jsonParam.put("originTransactionId", tipAdjustmentRequest.oriTransactionID);
                    // The request's amount field is what the router receives as tip.
                    jsonParam.put("tip", tipAdjustmentRequest.amount);
                    break;
                case "transaction_history":
                    TransactionHistoryInquiryRequest transactionHistoryInquiryRequest = (TransactionHistoryInquiryRequest) request.request;
                    jsonParam.put("action", "transactionListInquiry");
                    jsonParam.put("fromDate", transactionHistoryInquiryRequest.fromDate);
                    // endDate is sent under the router's key toDate.
                    jsonParam.put("toDate", transactionHistoryInquiryRequest.endDate);
                    jsonParam.put("originTransactionId", transactionHistoryInquiryRequest.oriTransactionID);
                    jsonParam.put("originOrderId", transactionHistoryInquiryRequest.oriOrderId);
                    break;
                case "void":
                    VoidRequest voidRequest = (VoidRequest) request.request;
                    jsonParam.put("action", "void");
                    jsonParam.put("orderId", voidRequest.orderId);
                    jsonParam.put("originTransactionId", voidRequest.oriTransactionID);
                    jsonParam.put("originOrderId", voidRequest.oriOrderId);
                    // A full void sends only voidType. A partial void also sends amount, tip and
                    // tax. Any other voidType sends none of these keys.
                    if ("full".equals(voidRequest.voidType)) {
                        jsonParam.put("voidType", "full");
                    } else if ("partial".equals(voidRequest.voidType)) {
                        jsonParam.put("voidType", "partial");
                        jsonParam.put("amount", voidRequest.amount);
                        jsonParam.put("tip", voidRequest.tip);
                        jsonParam.put("tax", voidRequest.tax);
                    }
                    break;
                case "refund":
                    RefundRequest refundRequest = (RefundRequest) request.request;
                    jsonParam.put("action", "refund");
                    jsonParam.put("orderId", refundRequest.orderId);
                    jsonParam.put("originTransactionId", refundRequest.oriTransactionID);
                    jsonParam.put("amount", refundRequest.amount);
                    break;
                case "independent_refund":
                    IndependentRefundRequest independentRefundRequest = (IndependentRefundRequest) request.request;
                    // An independent refund has no original transaction, so only orderId and
                    // amount are sent.
                    jsonParam.put("action", "refundWithoutReference");
                    jsonParam.put("orderId", independentRefundRequest.orderId);
                    jsonParam.put("amount", independentRefundRequest.amount);
                    break;
                case "batch_transactions":
                    BatchRequest batchRequest = (BatchRequest) request.request;
                    jsonParam.put("action", "settlement");
                    jsonParam.put("orderId", batchRequest.orderId);
                    break;
                case "cancel_transaction":
                    // cancel_transaction never reads the typed payload, but the null check above
                    // still requires request.request to be present.
                    jsonParam.put("action", "cancelTrans");
                    break;
                default:
                    // Unsupported action: no request is built
                    jsonParam = null;
                    break;
            }
            // Only a built object is serialized; a null jsonParam leaves requestJson null.
            if (jsonParam != null) {
                requestJson = jsonParam.toString();
            }
        } catch (Exception e) {
            // The exception is only printed, and requestJson stays null, so the request is
            // reported as unsupported below.
            e.printStackTrace();
        }
        Log.i("AbsTransHandleForPosRouter", "param json: " + requestJson);
        if (requestJson != null) {
            // send is the subclass's transport; the result comes back through handleResult
            // whenever that transport delivers it.
            send(requestJson);
        } else {
            // Reached both for an unknown action and for any exception raised while building the
            // JSON.
            notifyCallback(buildResponse(ErrorCode.NOT_SUPPORT_TRANSACTION.code + "", SunmiPaymentSDKKernel.context.getString(ErrorCode.NOT_SUPPORT_TRANSACTION.resId)));
        }
    }
}
