/*
 * Wraps a KernelConnectListener as a ConnectListener, logging each connection event and passing it
 * on. On a disconnect or a wait to connect, it first fails the pending request through
 * DataService.failPending, so anything waiting for an init, channel or transaction result hears of
 * the lost link before the kernel listener does.
 */
package data.service;

import android.util.Log;

import callback.ConnectListener;
import kernel.KernelConnectListener;
import payment.util.Logger;

public final class RouterKernelListener implements ConnectListener {
    public final ConnectListener listener;

    public RouterKernelListener(KernelConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConnect() {
        Logger.log(Log.DEBUG, "RouterRemoteSDKKernel", "onConnect");
        this.listener.onConnect();
    }

    @Override
    public final void onDisconnect(int code, String msg) {
        Logger.log(Log.DEBUG, "RouterRemoteSDKKernel", "code: " + code + ", msg: " + msg);
        DataService.failPending(code, msg);
        this.listener.onDisconnect(code, msg);
    }

    @Override
    public final void onWaitingConnect() {
        Logger.log(Log.DEBUG, "RouterRemoteSDKKernel", "onWaitingConnect");
        DataService.failPending(-1, "onWaitingConnect");
        this.listener.onWaitingConnect();
    }
}
