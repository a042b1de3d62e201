package connect;

import android.content.Context;
import android.os.Bundle;

import remote.RemoteHandle;

import com.sunmi.payment.l3andremoteroutersdk.callback.Callback;
import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;
import com.sunmi.payment.l3lib.base.BaseReq;
import com.sunmi.payment.remoteimpl.RemoteManager;

/**
 * Remote channel that may hand all traffic to an EcrChannelHandler after connect.
 */
public final class RemoteChannelHandler extends ChannelHandler {
    public ChannelHandler delegate; // PosRouter protocol processing
    public Context context;
    public Bundle params;
    /** The status listener connect added; disconnect removes it. */
    public RemoteStatusListener statusListener;

    @Override
    public final void connect(Context context, Bundle args, ConnectCallback callback) {
        this.context = context;
        this.params = args;
        RemoteManager.getInstance().connectRemote(context, args);
        statusListener = new RemoteStatusListener(this, callback);
        RemoteManager.getInstance().addStatusListener(statusListener);
    }

    @Override
    public final void disconnect() {
        state = 2000;
        RemoteManager.getInstance().removeStatusListener(statusListener);

        // With a delegate, the router over the ECR link is closed first; the remote link is
        // closed either way.
        if (delegate != null) { // Delegate to EcrChannelHandler
            delegate.disconnect();
            // Cleared so later send() calls go back to RemoteHandle.
            delegate = null;
        }
        RemoteManager.getInstance().disconnectRemote();
    }

    @Override
    public final void send(Class responseType, BaseReq request, Callback callback) {
        if (delegate != null) { // Delegate to EcrChannelHandler
            delegate.send(responseType, request, callback);
        } else {
            new RemoteHandle(responseType, request, callback).execute();
        }
    }
}
