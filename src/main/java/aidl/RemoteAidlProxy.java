/*
 * Wraps a cross-process binder as a channel holder whose asBinder returns that same binder.
 */
package aidl;

import android.os.IBinder;

public final class RemoteAidlProxy implements ChannelHolder {
    public final IBinder binder;

    public RemoteAidlProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
