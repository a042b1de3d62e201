/*
 * Makes the card-reader service reachable by bindService under Robolectric: it creates the
 * service, wraps the binder it returns, and registers both the intent's resolution and that binder
 * for its component with the shadow application. install has to run before any code binds to that
 * package and action.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralrevan.sunmi.service.Server;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Installs the card-reader service app (stubs/com/ralrevan/sunmi/service) for bindService. */
public final class CardReaderPeers {
    static final String PACKAGE = "com.ralrevan.sunmi.service";
    static final String ACTION = "com.ralrevan.sunmi.service.Server.Action";

    private CardReaderPeers() {
    }

    public static void install() {
        ComponentName component = new ComponentName(PACKAGE, Server.class.getName());
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        // The service is created through Robolectric's lifecycle and bound with the same intent a
        // client uses.
        IBinder server = Robolectric.buildService(Server.class, intent).create().get().onBind(intent);
        // As another app's binder: it holds no local interface, so each call goes through Parcels.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwards each call unchanged, so the client reaches the service only through
                // transact.
                return server.transact(code, data, reply, flags);
            }
        };
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = PACKAGE;
        info.serviceInfo.name = component.getClassName();
        info.serviceInfo.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component, remote);
        // bindService then calls onServiceConnected at once instead of posting it to the main
        // looper.
        shadowOf(RuntimeEnvironment.getApplication()).setBindServiceCallsOnServiceConnectedDirectly(true);
    }
}
