/*
 * Starts and binds the router service named in the argument bundle. It keeps the application
 * context, the bind callback object and the latest connect request for the connection to read. The
 * channel field is set by the connection's callbacks and cleared by them or by the handler's
 * disconnect.
 */
package connect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import aidl.ChannelHolder;

public final class RouterServiceConnector {
    public final RouterServiceConnection connection = new RouterServiceConnection(this);
    public ChannelHolder aidl;
    public Context context;

    public Intent serviceIntent;
    public ConnectRequest pending;

    public final void connect(Context context, Bundle args, ConnectRequest request) {
        // The application context is kept because it outlives the caller and is later used to
        // unbind.
        this.context = context.getApplicationContext();
        pending = request;
        // 如果重复绑定服务，先停止服务
        if (serviceIntent != null) {
            this.context.stopService(serviceIntent);
        }

        // 绑定到配置环境的服务上
        serviceIntent = new Intent();
        // An absent packageName entry falls back to the built-in default package.
        serviceIntent.setPackage(args.getString("packageName", "com.sunmi.tsys.sierra"));
        serviceIntent.setAction("com.sunmi.posrouter.action");
        List<ResolveInfo> resolveInfos = this.context.getPackageManager().queryIntentServices(serviceIntent, 0);
        // Starts and binds only when some service answers the action in that package; otherwise
        // nothing is bound and the pending callback is not called here.
        if (!resolveInfos.isEmpty()) {
            this.context.startForegroundService(serviceIntent);
            this.context.bindService(serviceIntent, connection, Context.BIND_NOT_FOREGROUND);
        } else {
            Log.e("ConnectService", "bind Service failed: service not found");
            Toast.makeText(context, "bind Service failed: service not found", Toast.LENGTH_SHORT).show();
        }
    }
}
