/*
 * Base for transport handlers that connect, disconnect and send typed requests; the public numeric
 * state is written by subclasses and their listeners.
 */
package connect;

import android.content.Context;
import android.os.Bundle;

import com.sunmi.payment.l3andremoteroutersdk.callback.Callback;
import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;
import com.sunmi.payment.l3lib.base.BaseReq;

public abstract class ChannelHandler {
    public int state;

    public abstract void connect(Context context, Bundle args, ConnectCallback callback);

    public abstract void disconnect();

    public abstract void send(Class responseType, BaseReq request, Callback callback);
}
