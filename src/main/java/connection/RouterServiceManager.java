/*
 * Binds the app to the router service and holds the state the connection callbacks share: the
 * application context, the ConnectCallbackBridge and the BinderBridge that RouterServiceConnection
 * fills in. binder stays null until the service connects, so bind must run before any call that
 * needs it.
 */
package connection;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import binder.BinderBridge;
import binding.ConnectCallbackBridge;

public final class RouterServiceManager {
    public BinderBridge binder;
    public ConnectCallbackBridge callback;
    public Context context;
    public final RouterServiceConnection connection;

    public RouterServiceManager() {
        connection = new RouterServiceConnection(this);
    }

    public final void bind(Context context, ConnectCallbackBridge callback) {
        // The application context lives as long as the process, so the binding is not tied to the
        // caller's activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
        //The PackageName value of the intent is "com.sunmi.posrouter".
        Intent intent = new Intent();
        intent.setPackage("com.sunmi.posrouter");
        //The Action value of the intent is "com.sunmi.posrouter.action".
        intent.setAction("com.sunmi.posrouter.action");
        // Looks for a matching service first. When none is installed, it only logs and shows a
        // toast, so binder stays null and no listener is called.
        if (!this.context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            this.context.startForegroundService(intent);
            //Bind data service.
            this.context.bindService(intent, this.connection, Context.BIND_NOT_FOREGROUND);
        } else {
            Log.e("jdoe", "bind Service failed: service not found");
            Toast.makeText(context, "bind Service failed: service not found", Toast.LENGTH_SHORT).show();
        }
    }
}
