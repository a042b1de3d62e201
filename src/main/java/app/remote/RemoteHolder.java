/*
 * Keeps the RemoteManager instance, obtained once on class load, for shared use.
 */
package app.remote;

import com.sunmi.payment.remoteimpl.RemoteManager;

public abstract class RemoteHolder {

    public final static RemoteManager remoteManager = RemoteManager.getInstance();

}
