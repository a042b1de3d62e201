package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.sunmi.tsys.sierra.L3Service;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Installs the payment app com.sunmi.tsys.sierra: its L3 service answers the SDK's bind. */
public final class SierraPeers {
    public static final String PACKAGE = "com.sunmi.tsys.sierra";

    private SierraPeers() {
    }

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent RouterServiceConnector builds for the LOCAL mode.
        Intent intent = new Intent().setPackage(PACKAGE).setAction("com.sunmi.posrouter.action");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = PACKAGE;
        info.serviceInfo.name = L3Service.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PACKAGE, info.serviceInfo.name),
                Robolectric.setupService(L3Service.class).onBind(intent));
    }
}
