package host;

import android.content.Intent;

import com.sunmi.posrouter.PosRouterService;

import org.robolectric.Robolectric;

/** Installs the payment router com.sunmi.posrouter: its router service answers the kernel's bind. */
public final class RouterPeers {
    public static final String PACKAGE = "com.sunmi.posrouter";

    /** The installed router, so a test can change the channel apps behind it. */
    public static PosRouterService router;

    private RouterPeers() {
    }

    public static void install() {
        // The intent PosRouterKernel looks up and RouterServiceManager binds.
        Intent intent = new Intent().setPackage(PACKAGE).setAction("com.sunmi.posrouter.action");
        RemotePeers.resolve(intent, PosRouterService.class.getName());
        router = Robolectric.setupService(PosRouterService.class);
        RemotePeers.bind(intent, PosRouterService.class.getName(), router.onBind(intent));
    }
}
