/*
 * Channel handler that reaches the router kernel in ECR mode. Connect marks the bundle and hands
 * it to the shared kernel singleton. Disconnect closes the kernel's router client if one exists.
 * Send runs each request through a new router handle.
 */
package connect;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import kernel.PosRouterKernel;
import payment.util.Logger;
import remote.PosRouterHandle;
import router.RouterClient;

import com.sunmi.payment.l3andremoteroutersdk.callback.Callback;
import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;
import com.sunmi.payment.l3lib.base.BaseReq;

public final class EcrChannelHandler extends ChannelHandler {
    @Override
    public final void connect(Context context, Bundle args, ConnectCallback callback) {
        // The caller's bundle is changed in place; the non-ECR router handler writes false here
        // instead.
        args.putBoolean("ecrMode", true);
        PosRouterKernel.INSTANCE.connect(context, args, new ConnectListenerAdapter(callback));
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
        new PosRouterHandle(responseType, request, callback).execute();
    }
}
