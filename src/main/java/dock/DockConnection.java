/*
 * Client side of the dock service. bind() resolves and binds the service by its action and
 * package. The ServiceConnection stores the IDockService it gets, and each later call is forwarded
 * to it. Every forwarding call goes through service(), so calls made before the bind connects, or
 * after the service disconnects, throw RemoteException instead of reaching a null.
 */
package dock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import base.BaseCallback;
import base.BaseStatusCallback;
import base.BaseStatusListener;

/**
 * The client side of the dock service: binds it, then passes each call on. Calls made while the
 * service is not bound throw RemoteException.
 */
public final class DockConnection {
    public static final String PACKAGE = "com.pos.dock.service";
    public static final String ACTION = "com.pos.dock.service.ACTION_DOCK";

    public interface BindCallback {
        void onResult(boolean isSuccess, String msg);
    }

    public IDockService service;

    public final void bind(Context context, BindCallback callback) {
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        // Checks first that a service in the dock package answers the action. A missing install
        // then fails at once with a message, instead of waiting on a bind that never connects.
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            callback.onResult(false, "dock service not installed");
            return;
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // This is the only place service is set, so forwarded calls work only after this
                // callback. The callback gets the bound package name as its message.
                service = IDockService.Stub.asInterface(binder);
                callback.onResult(true, name.getPackageName());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing service makes later calls throw RemoteException until a new bind
                // connects.
                service = null;
            }
        };
        // Binds through the application context. A false return means no connection will ever
        // arrive, so the failure is reported here.
        if (!context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            callback.onResult(false, "dock service bind refused");
        }
    }

    public final void connect(Bundle params, BaseCallback callback) throws RemoteException {
        // The bundle's four integers go to the service as the port settings. A key missing from
        // the bundle reads as 0.
        service().connect(params.getInt("baudRate"), params.getInt("dataBit"), params.getInt("parity"),
                params.getInt("stopBit"), callback);
    }

    public final void addListener(BaseStatusListener listener) throws RemoteException {
        service().addListener(listener);
    }

    public final void setStatusCallback(BaseStatusCallback callback) throws RemoteException {
        service().setStatusCallback(callback);
    }

    public final void disconnect() throws RemoteException {
        service().disconnect();
    }

    public final void send(byte[] data, BaseCallback callback) throws RemoteException {
        service().send(data, callback);
    }

    private IDockService service() throws RemoteException {
        if (service == null) {
            throw new RemoteException("dock service not bound");
        }
        return service;
    }
}
