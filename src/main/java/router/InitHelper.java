/*
 * Delivers one initialization result to the registered InitCallback and then clears it, so a
 * listener hears at most one result unless it is set again.
 */
package router;

import com.sunmi.protocol.sdk.utils.LogUtil;

import callback.InitCallback;

public final class InitHelper {
    public InitCallback listener;

    public final void notifyResult(boolean isSuccess, int code, String message) {
        LogUtil.d("InitHelper", "isSuccess: " + isSuccess + ", code: " + code + ", message: " + message);
        if (null != listener) {
            LogUtil.d("InitHelper", "isSuccess: " + isSuccess + ", code: " + code + ", message: " + message);
            // The code and message are joined without a separator; for example, code 12 and
            // "timeout" give "12timeout".
            listener.onInitResult(isSuccess, code + message);
        }
        this.listener = null;
    }
}
