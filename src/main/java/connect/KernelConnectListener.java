/*
 * Kernel callback that records the connection result on the router handler before passing it on,
 * 3002 on connect and 2000 on disconnect, so state is already current when the caller is notified.
 */
package connect;

import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;

import kernel.KernelCallback;

public final class KernelConnectListener implements KernelCallback {
    public final PosRouterChannelHandler handler;
    public final ConnectCallback callback;

    public KernelConnectListener(PosRouterChannelHandler handler, ConnectCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void onConnect() {
        handler.state = 3002;
        callback.onConnect();
    }

    @Override
    public final void onDisconnect(int code, String msg) {
        handler.state = 2000;
        callback.onDisconnect(code, msg);
    }
}
