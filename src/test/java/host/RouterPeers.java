package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.sunmi.posrouter.PosRouterService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Installs the payment router com.sunmi.posrouter: its router service answers the kernel's bind. */
public final class RouterPeers {
    public static final String PACKAGE = "com.sunmi.posrouter";

    /** The installed router, so a test can change the channel apps behind it. */
    public static PosRouterService router;

    private RouterPeers() {
    }

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent PosRouterKernel looks up and RouterServiceManager binds.
        Intent intent = new Intent().setPackage(PACKAGE).setAction("com.sunmi.posrouter.action");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = PACKAGE;
        info.serviceInfo.name = PosRouterService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        router = Robolectric.setupService(PosRouterService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PACKAGE, info.serviceInfo.name), router.onBind(intent));
    }
}
