/*
 * Forwards kernel connect and disconnect events unchanged to a connect callback, without touching
 * any handler state, unlike the listener that also records it.
 */
package connect;

import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;

import kernel.KernelCallback;

public final class ConnectListenerAdapter implements KernelCallback {
    public final ConnectCallback callback;

    public ConnectListenerAdapter(ConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onConnect() {
        callback.onConnect();
    }

    @Override
    public final void onDisconnect(int errorCode, String errorMsg) {
        callback.onDisconnect(errorCode, errorMsg);
    }
}
