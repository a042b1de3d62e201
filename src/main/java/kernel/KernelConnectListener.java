/*
 * Links the router's connection events to the kernel. A connection starts router init. A
 * disconnect clears the channel connection and forwards the error through the kernel's posting
 * callback.
 */
package kernel;

import android.util.Log;

import callback.ConnectListener;
import payment.util.Logger;

public final class KernelConnectListener implements ConnectListener {

    public final PosRouterKernel kernel;

    public KernelConnectListener(PosRouterKernel kernel) {
        this.kernel = kernel;
    }

    @Override
    public final void onConnect() {
        Logger.log(Log.ERROR, "PosRouterSDK", "onConnect");
        this.kernel.initRouter();
    }

    @Override
    public final void onDisconnect(int code, String msg) {
        // Clearing this makes the heartbeat handler's next reconnect message call connect again.
        this.kernel.channelConnection = null;
        Logger.log(Log.DEBUG, "PosRouterPaymentKernel", "onDisconnect(" + code + "; " + msg + ")");
        this.kernel.kernelCallback.onDisconnect(code, msg);
    }

    @Override
    public final void onWaitingConnect() {
        Logger.log(Log.ERROR, "PosRouterSDK", "onWaitingConnect");
    }
}
