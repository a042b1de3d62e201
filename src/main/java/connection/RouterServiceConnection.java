/*
 * Receives the bind result for the router service and publishes it to the shared
 * RouterServiceManager. On connect it stores a BinderBridge in manager.binder and then calls the
 * ConnectListener's onConnect. On disconnect it clears manager.binder and reports onDisconnect(-1,
 * ""). The listener is read through manager.callback at each event, so whatever bridge the latest
 * bind stored is the one notified.
 */
package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import binder.BinderBridge;
import binder.RouterBinderProxy;
import binding.ConnectCallbackBridge;
import callback.ConnectListener;

public final class RouterServiceConnection implements ServiceConnection {
    public final RouterServiceManager manager;

    public RouterServiceConnection(RouterServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        IInterface localInterface;
        BinderBridge binderBridge = null;
        // queryLocalInterface returns an object only when one was attached to this binder in the
        // same process; otherwise, or when that object is not a BinderBridge, the binder is
        // wrapped in a RouterBinderProxy. A null binder leaves manager.binder null, and onConnect
        // is still called.
        if (binder != null
                && (localInterface = binder.queryLocalInterface("com.sunmi.posrouter.IRouterBinder")) != null
                && localInterface instanceof BinderBridge) {
            binderBridge = (BinderBridge) localInterface;
        } else if (binder != null) {
            binderBridge = new RouterBinderProxy(binder);
        }
        //Connect the client to the data service through the returned Binder object.
        manager.binder = binderBridge;
        ConnectCallbackBridge connectCallbackBridge = manager.callback;
        if (null != connectCallbackBridge) {
            ConnectListener listener = connectCallbackBridge.connectListener;
            if (null != listener)
                listener.onConnect();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        manager.binder = null;
        ConnectCallbackBridge connectCallbackBridge = manager.callback;
        if (null != connectCallbackBridge) {
            ConnectListener listener = connectCallbackBridge.connectListener;
            if (null != listener)
                listener.onDisconnect(-1, "");
        }
    }
}
