/*
 * Channel handler for the router kernel in non-ECR mode. Connect passes the bundle with the flag
 * cleared, along with a listener that keeps this handler's state. Disconnect closes the kernel's
 * router client when present. Send runs each request through a new local transaction handler.
 */
package connect;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import kernel.PosRouterKernel;
import payment.util.Logger;
import remote.PosRouterLocalTransactionHandler;
import router.RouterClient;

import com.sunmi.payment.l3andremoteroutersdk.callback.Callback;
import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;
import com.sunmi.payment.l3lib.base.BaseReq;

public final class PosRouterChannelHandler extends ChannelHandler {
    @Override
    public final void connect(Context context, Bundle args, ConnectCallback callback) {
        args.putBoolean("ecrMode", false);
        // The listener sets state before the caller's callback runs, so the callback can already
        // read the new value.
        PosRouterKernel.INSTANCE.connect(context, args, new KernelConnectListener(this, callback));
    }

    @Override
    public final void disconnect() {
        PosRouterKernel kernel = PosRouterKernel.INSTANCE;
        Logger.log(Log.DEBUG, "PosRouterPaymentKernel", "disconnect");
        RouterClient client = kernel.client;
        if (client != null) {
            client.disconnect();
        }
    }

    @Override
    public final void send(Class responseType, BaseReq request, Callback callback) {
        new PosRouterLocalTransactionHandler(responseType, request, callback).execute();
    }
}
