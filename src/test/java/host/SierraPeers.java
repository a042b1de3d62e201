package host;

import android.content.Intent;

import com.sunmi.tsys.sierra.L3Service;

import org.robolectric.Robolectric;

/** Installs the payment app com.sunmi.tsys.sierra: its L3 service answers the SDK's bind. */
public final class SierraPeers {
    public static final String PACKAGE = "com.sunmi.tsys.sierra";

    private SierraPeers() {
    }

    public static void install() {
        // The intent RouterServiceConnector builds for the LOCAL mode.
        Intent intent = new Intent().setPackage(PACKAGE).setAction("com.sunmi.posrouter.action");
        RemotePeers.resolve(intent, L3Service.class.getName());
        RemotePeers.bind(intent, L3Service.class.getName(), Robolectric.setupService(L3Service.class).onBind(intent));
    }
}
