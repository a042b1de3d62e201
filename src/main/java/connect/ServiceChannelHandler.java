/*
 * Channel handler that talks to the router service through the shared connector. Connect forwards
 * a request pairing this handler with the callback. Disconnect unbinds only while a channel is
 * held. Send runs each request through a new local transaction handler.
 */
package connect;

import android.content.Context;
import android.os.Bundle;

import remote.LocalTransactionHandler;

import com.sunmi.payment.l3andremoteroutersdk.callback.Callback;
import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;
import com.sunmi.payment.l3lib.base.BaseReq;

public final class ServiceChannelHandler extends ChannelHandler {

    @Override
    public final void connect(Context context, Bundle args, ConnectCallback callback) {
        ConnectionHolder.connector.connect(context, args, new ConnectRequest(this, callback));
    }

    @Override
    public final void disconnect() {
        // Unbinding needs both a stored channel and a context; otherwise the call does nothing and
        // state stays unchanged.
        if (ConnectionHolder.connector.aidl != null) {
            Context context = ConnectionHolder.connector.context;
            if (context != null) {
                context.unbindService(ConnectionHolder.connector.connection);
                ConnectionHolder.connector.aidl = null;
            }
        }
    }

    @Override
    public final void send(Class responseType, BaseReq request, Callback callback) {
        new LocalTransactionHandler(responseType, request, callback).execute();
    }
}
