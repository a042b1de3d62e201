/*
 * Wraps a raw IBinder as a BinderBridge; asBinder returns the same binder it was given.
 */
package binder;

import android.os.IBinder;

public final class RouterBinderProxy implements BinderBridge {
    public final IBinder binder;

    public RouterBinderProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

}
