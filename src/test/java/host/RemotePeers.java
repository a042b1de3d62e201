package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.pos.dock.service.DockService;
import com.pos.ecr.service.EcrBridgeService;
import com.pos.ecr.service.RemotePos;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Installs the remote POS, the ECR bridge app com.pos.ecr.service in front of it (versionCode 208;
 * -Decr.bridge=off leaves it out) and the dock service. -Dremote.router=on runs the payment router
 * on the remote POS, so the SDK goes to ECR mode.
 */
public final class RemotePeers {
    public static final String ECR_PACKAGE = "com.pos.ecr.service";
    public static final String ECR_ACTION = "com.pos.ecr.service.ACTION_ECR_BRIDGE";
    public static final String DOCK_PACKAGE = "com.pos.dock.service";
    public static final String DOCK_ACTION = "com.pos.dock.service.ACTION_DOCK";

    public static RemotePos remote;

    private RemotePeers() {
    }

    public static void install() {
        remote = new RemotePos();
        remote.router = "on".equals(System.getProperty("remote.router"));
        if (!"off".equals(System.getProperty("ecr.bridge"))) {
            installBridge(208);
        }
        EcrBridgeService bridge = Robolectric.setupService(EcrBridgeService.class);
        bridge.remote = remote;
        DockService dock = Robolectric.setupService(DockService.class);
        dock.remote = remote;
        bind(new Intent(ECR_ACTION).setPackage(ECR_PACKAGE), EcrBridgeService.class.getName(), bridge.onBind(null));
        bind(new Intent(DOCK_ACTION).setPackage(DOCK_PACKAGE), DockService.class.getName(), dock.onBind(null));
        resolve(new Intent(DOCK_ACTION).setPackage(DOCK_PACKAGE), DockService.class.getName());
    }

    /** The bridge app as installed at this version. */
    public static void installBridge(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = ECR_PACKAGE;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        resolve(new Intent(ECR_ACTION).setPackage(ECR_PACKAGE), EcrBridgeService.class.getName());
    }

    /** The bridge app uninstalled. */
    public static void removeBridge() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).removePackage(ECR_PACKAGE);
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(
                new Intent(ECR_ACTION).setPackage(ECR_PACKAGE), ECR_PACKAGE);
    }

    /** The package manager resolves the intent to the service (replacing an earlier answer). */
    static void resolve(Intent intent, String service) {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = intent.getPackage();
        info.serviceInfo.name = service;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(intent, intent.getPackage());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** bindService with the intent connects to the binder. */
    static void bind(Intent intent, String service, android.os.IBinder binder) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(intent.getPackage(), service), binder);
    }
}
