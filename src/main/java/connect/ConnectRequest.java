/*
 * Pairs a service handler with its callback, so binding events can set that handler's state and
 * notify the caller.
 */
package connect;

import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;

public final class ConnectRequest {
    public final ServiceChannelHandler handler;
    public final ConnectCallback callback;

    public ConnectRequest(ServiceChannelHandler handler, ConnectCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
