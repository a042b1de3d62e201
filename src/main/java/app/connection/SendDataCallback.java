/*
 * Turns the ECR connection's result for one packet into a RemoteSendCallbackListener result. Ready
 * gives 0 with "Success". An error gives -1 with the message alone, without the code that
 * DockSendCallback appends. A null listener means the result is only logged.
 */
package app.connection;

import android.os.IBinder;

import com.sunmi.payment.l3andremote.common.abs.AbsL3AndRemoteHelper;
import com.sunmi.protocol.sdk.utils.LogUtil;
import ecr.bridge.EcrNotifier;

public final class SendDataCallback implements EcrNotifier {

    public final AbsL3AndRemoteHelper.RemoteSendCallbackListener listener;

    public SendDataCallback(AbsL3AndRemoteHelper.RemoteSendCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReady() {
        LogUtil.e("sendData success");
        if (listener != null) {
            listener.onResult(0, "Success");
        }
    }

    @Override
    public void onError(int code, String message) {
        LogUtil.e("sendData failure:(" + code + ",message:" + message + ")");
        if (listener != null) {
            listener.onResult(-1, message);
        }
    }

    @Override
    public IBinder asBinder() {
        // Returns null, so this callback supplies no binder of its own.
        return null;
    }
}
