/*
 * Base for one payment request's lifecycle: execute validates and serializes the request and hands
 * the JSON to a subclass's send. Replies come back through handleResult, which parses or builds a
 * typed response, decides whether the transaction is over, and delivers the response to the
 * callback. onComplete is the end hook. On a parameter error it runs after the error reaches the
 * callback; on a final reply it runs before.
 */
package remote;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.sunmi.payment.l3andappcommon.constant.TransactionEventCode;
import com.sunmi.payment.l3andremoteroutersdk.SunmiPaymentSDKKernel;
import com.sunmi.payment.l3andremoteroutersdk.callback.Callback;
import com.sunmi.payment.l3andremoteroutersdk.utils.GsonUtils;
import com.sunmi.payment.l3lib.base.BaseBusinessResp;
import com.sunmi.payment.l3lib.base.BaseReq;
import com.sunmi.payment.l3lib.base.BaseResp;
import com.sunmi.payment.l3lib.constant.ErrorCode;
import com.sunmi.protocol.sdk.constant.StateCode;
import com.sunmi.protocol.sdk.utils.LogUtil;

import java.lang.reflect.Type;

public abstract class TransactionHandle {
    public final BaseReq request;
    public final Callback callback;
    /**
     * Business response class, used both as the generic argument when parsing and, through its
     * no-argument constructor, for built error responses.
     */
    public final Class responseType;

    public TransactionHandle(Class responseType, BaseReq request, Callback callback) {
        this.responseType = responseType;
        this.request = request;
        this.callback = callback;
    }

    /**
     * Empty end hook here; it is called once the transaction is treated as finished.
     */
    public void onComplete() {
    }

    public void execute() {
        if (callback == null) {
            Log.e("AbsTransHandle", "callback cannot be null!!!");
            return;
        }

        // A missing outer or inner request is rejected before serialization and reported as a
        // parameter error, and send is never called.
        if (request == null || request.request == null) {
            ErrorCode paramsError = ErrorCode.PARAM_ERROR;
            // The error code is sent as a decimal string, with the message text taken from the
            // kernel's context resources.
            notifyCallback(buildResponse(paramsError.code + "",
                    SunmiPaymentSDKKernel.context.getString(paramsError.resId)));
            onComplete();
            return;
        }

        String params = GsonUtils.GSON.toJson(request);
        // The request may carry card data, so only its length is logged.
        Log.i("AbsTransHandle", "param json length: " + params.length());

        send(params);
    }

    public abstract void send(String params);

    public void handleResult(int code, String msg, String data) {
        LogUtil.i("AbsTransHandle", "code: " + code + ", msg: " + msg + ", data: " + data);
        BaseResp resp = null;

        // Only the completed-data code carries a JSON body; any other code becomes a response
        // holding that code and message as they are.
        if (code == StateCode.DATA_COMPLETE.stateCode) {
            try {
                // type of generic BaseResp<T>
                Type type = TypeToken.getParameterized(BaseResp.class, responseType).getType();
                // parse json to BaseResp<T>
                resp = GsonUtils.GSON.fromJson(data, type);
            } catch (Exception e) {
                LogUtil.e("AbsTransHandle", Log.getStackTraceString(e));
                // A parse failure becomes UNKNOWN with the exception's message, so the callback
                // still gets a response.
                resp = buildResponse(ErrorCode.UNKNOWN.code + "", e.getMessage());
            }
            // Null or empty data parses to null, and is reported as UNKNOWN with msg.
            if (resp == null) {
                resp = buildResponse(ErrorCode.UNKNOWN.code + "", msg);
            }
        } else {
            resp = buildResponse(code + "", msg);
        }

        // here is quit criteria for trans handler
        // if response event code matches any following items
        // finish this transaction handler
        if (TransactionEventCode.CANCEL_TRANSACTION.eventCode == resp.eventCode
                || TransactionEventCode.TRANSACTION_FINISHED.eventCode == resp.eventCode
                || TransactionEventCode.CANCEL_TRANSACTION_BY_CUSTOMER.eventCode == resp.eventCode
                || TransactionEventCode.OPERATION_TIMEOUT.eventCode == resp.eventCode) {
            // The end hook runs before the callback receives this final response.
            onComplete();
        } else if (resp.response != null && TextUtils.equals(resp.response.resultCode, ErrorCode.OUT_OF_LIMIT_REQUEST_REMOVAL.code + "")) {
            onComplete();
        }

        notifyCallback(resp);
    }

    /**
     * Fills a new response by instantiating the response type and copying in the code, message,
     * order id and action. All steps share one try, so the first failure stops the rest. For
     * example, with a null request, reading the order id throws after code and message are set,
     * which leaves order id and action unset. If instantiation fails, the response body stays
     * null.
     */
    public final BaseResp buildResponse(String code, String msg) {
        BaseResp resp = new BaseResp();

        try {
            if (resp.response == null) {
                // create instance for type param of BaseResp<T>
                resp.response = (BaseBusinessResp) responseType.newInstance();
            }
            resp.response.resultCode = String.valueOf(code);
            resp.response.resultMsg = msg;
            resp.response.orderId = request.request.orderId;
            resp.action = request.action;
        } catch (Exception e) {
            LogUtil.e("AbsTransHandle", Log.getStackTraceString(e));
        }

        return resp;
    }

    /**
     * Logs the whole response before delivering it; with a null callback the response is only
     * logged.
     */
    public final void notifyCallback(BaseResp resp) {
        if (callback != null) {
            LogUtil.i("AbsTransHandle", "onResponse: " + resp);
            callback.onResponse(resp);
        } else {
            LogUtil.e("AbsTransHandle", "callback is null: " + resp);
        }
    }
}
