/*
 * Runs a router transaction inside this process rather than across binder. send checks that the
 * router kernel has a channel connection, then gives the request JSON to a new
 * PaymentRequestHandler together with a PosRouterCallback. The reply comes back through that
 * callback into the handleResult inherited from PosRouterTransactionHandler, which parses it.
 * Failures before that point are reported directly through notifyCallback.
 */
package remote;

import android.util.Log;

import com.sunmi.payment.l3andremoteroutersdk.SunmiPaymentSDKKernel;
import com.sunmi.payment.l3andremoteroutersdk.callback.Callback;
import com.sunmi.payment.l3lib.base.BaseReq;
import com.sunmi.payment.l3lib.constant.ErrorCode;
import com.sunmi.protocol.sdk.utils.LogUtil;

import app.json.JsonHelper;
import kernel.PosRouterKernel;
import app.payment.PaymentRequestHandler;
import payment.util.Logger;

public final class PosRouterLocalTransactionHandler extends PosRouterTransactionHandler {

    public PosRouterLocalTransactionHandler(Class<?> responseType, BaseReq request, Callback callback) {
        super(responseType, request, callback);
    }

    @Override
    public final void send(String data) {
        Log.i("LocalHandleForPosRouter", "doByLocal PosRouter");

        JsonHelper channelConnection = PosRouterKernel.INSTANCE.channelConnection;
        // A null channelConnection is treated as the router not being ready, so nothing is sent.
        if (channelConnection == null) {
            notifyCallback(buildResponse(ErrorCode.SERVICE_NO_CONNECT.code + "",
                    SunmiPaymentSDKKernel.context.getString(ErrorCode.SERVICE_NO_CONNECT.resId)));
            return;
        }
        try {
            PosRouterCallback resultCallback = new PosRouterCallback(this);
            Logger.log(Log.DEBUG, "PosRouterSDK", "doTransaction requestData: " + data);
            PaymentRequestHandler appRequestHandler = new PaymentRequestHandler();
            // Only exceptions thrown during this call are caught here; they are reported as
            // UNKNOWN with the exception's message.
            appRequestHandler.handleRequest(data, resultCallback);
        } catch (Exception e) {
            LogUtil.e("LocalHandleForPosRouter", Log.getStackTraceString(e));
            notifyCallback(buildResponse("" + ErrorCode.UNKNOWN.code, e.getMessage()));
        }
    }

}
