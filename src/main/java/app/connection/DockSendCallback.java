/*
 * Turns the dock service's result for one packet into a RemoteSendCallbackListener result. Success
 * gives 0 with "Success". Failure gives -1 with the message and code, so message "timeout" with
 * code 5 becomes "timeout(5)". A null listener means the result is only logged.
 */
package app.connection;

import com.sunmi.payment.l3andremote.common.abs.AbsL3AndRemoteHelper;
import com.sunmi.protocol.sdk.utils.LogUtil;
import base.BaseCallback;

public final class DockSendCallback extends BaseCallback {

    public final AbsL3AndRemoteHelper.RemoteSendCallbackListener listener;

    public DockSendCallback(AbsL3AndRemoteHelper.RemoteSendCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        LogUtil.e("DockSendData success");
        if (listener != null) {
            listener.onResult(0, "Success");
        }
    }

    @Override
    public void onError(int code, String message) {
        LogUtil.e("DockSendData failure:(" + code + ",message:" + message + ")");
        if (listener != null) {
            listener.onResult(-1, message + "(" + code + ")");
        }
    }
}
