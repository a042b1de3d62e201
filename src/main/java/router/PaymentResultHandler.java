/*
 * Turns a failure into a JSON result and delivers it to the ResultCallback in the shared
 * CallbackHolder. It then clears that callback, so a later failure is dropped unless a new
 * callback is set. Success is only logged.
 */
package router;

import com.google.gson.JsonObject;
import com.sunmi.protocol.sdk.utils.LogUtil;

import data.service.FailureCallback;
import payment.callback.ResultCallback;
import payment.util.JsonUtils;

public final class PaymentResultHandler extends FailureCallback {
    public final CallbackHolder holder;

    public PaymentResultHandler() {
        holder = ResultHolder.holder;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        super.onFailure(errorCode, errorMessage);
        // For code 7 and message "busy" this builds {"resultCode":"7","resultMsg":"busy"}, with
        // the code sent as a string.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("resultCode", errorCode + "");
        jsonObject.addProperty("resultMsg", errorMessage);
        // Read once, so a failure on another thread that clears it in between can't null it here.
        ResultCallback callback = holder.callback;
        if (null != callback) {
            callback.onResult(JsonUtils.gson.toJson(jsonObject));
        }
        holder.callback = null;
    }

    @Override
    public void onSuccess() {
        LogUtil.d("onSuccess");
    }
}
