/*
 * Runs a transaction through an in-process PaymentRequestHandler rather than a remote service.
 * send fails fast with SERVICE_NO_CONNECT when the kernel has no channel connection. Otherwise the
 * data goes to a new PaymentRequestHandler, and its result comes back through RouterResultHandle
 * into this handle's handleResult.
 */
package remote;

import android.util.Log;

import com.sunmi.payment.l3andremoteroutersdk.SunmiPaymentSDKKernel;
import com.sunmi.payment.l3andremoteroutersdk.callback.Callback;
import com.sunmi.payment.l3lib.base.BaseReq;
import com.sunmi.payment.l3lib.constant.ErrorCode;

import app.json.JsonHelper;
import app.payment.PaymentRequestHandler;
import kernel.PosRouterKernel;
import payment.util.Logger;

public final class PosRouterHandle extends PosRouterTransactionHandler {
    public PosRouterHandle(Class responseType, BaseReq request, Callback callback) {
        super(responseType, request, callback);
    }

    @Override
    public void send(String data) {
        Log.i("RemoteHandleForPosRouter", "doTransaction： " + data);
        JsonHelper channelConnection = PosRouterKernel.INSTANCE.channelConnection;
        if (null == channelConnection) {
            ErrorCode errorCode = ErrorCode.SERVICE_NO_CONNECT;
            // The error code is turned into a string, and its message is read from the SDK
            // context's resources.
            notifyCallback(buildResponse(errorCode.code + "", SunmiPaymentSDKKernel.context.getString(errorCode.resId)));
            return;
        }
        RouterResultHandle resultHandle = new RouterResultHandle(this);
        Logger.log(Log.DEBUG, "PosRouterSDK", "doTransaction requestData: " + data);
        PaymentRequestHandler dispatcher = new PaymentRequestHandler();
        dispatcher.handleRequest(data, resultHandle);
    }
}
