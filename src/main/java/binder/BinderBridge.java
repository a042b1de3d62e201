package binder;

import android.os.IInterface;

/**
 * The router service's "com.sunmi.posrouter.IRouterBinder" interface, as the client holds it.
 */
public interface BinderBridge extends IInterface {
}
