/*
 * Receives bind results for the router service, stores the resulting channel in the connector,
 * then reports the change to the connector's pending request by setting that handler's state and
 * calling its callback. The pending request is read at each event, so after a later connect call,
 * the newer request is the one updated.
 */
package connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import aidl.ChannelHolder;
import aidl.RemoteAidlProxy;

public final class RouterServiceConnection implements ServiceConnection {
    public final RouterServiceConnector connector;

    public RouterServiceConnection(RouterServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        ChannelHolder channel;
        if (binder == null) {
            channel = null;
        } else {
            // Use the local interface when in-process, otherwise wrap the remote binder
            IInterface localInterface = binder.queryLocalInterface("com.sunmi.payment.l3aidl.IL3Aidl");
            channel = localInterface instanceof ChannelHolder
                    ? (ChannelHolder) localInterface
                    : new RemoteAidlProxy(binder);
        }
        // Set before the callback runs, so the stored channel and the handler state agree when the
        // caller is notified.
        connector.aidl = channel;

        ConnectRequest request = connector.pending;
        if (request != null) { // Deliver immediately if there is demand
            // The callback is optional; the handler state is updated even when no callback was
            // given.
            request.handler.state = 3002;
            if (request.callback != null) {
                request.callback.onConnect();
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        connector.aidl = null;

        ConnectRequest request = connector.pending;
        if (request != null) { // Deliver immediately if there is demand
            request.handler.state = 2000;
            if (request.callback != null) {
                // The disconnect code is fixed at -1 with an empty message, since
                // onServiceDisconnected receives no reason.
                request.callback.onDisconnect(-1, "");
            }
        }
    }
}
