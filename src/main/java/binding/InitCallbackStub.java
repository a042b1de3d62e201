/*
 * Receives the router service's init result over Binder and passes it to an InitCallback. Every
 * incoming call goes through onTransact to dispatchTransact, which checks the interface token and
 * then unpacks the result.
 */
package binding;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import callback.InitCallback;

public final class InitCallbackStub extends Binder implements IInterface {

    public final InitCallback callback;

    public InitCallbackStub(InitCallback callback) {
        this.callback = callback;
        // Registering the descriptor lets queryLocalInterface return this object when the caller
        // and the stub share a process.
        attachInterface(this, "com.sunmi.posrouter.InitCallback");
    }

    public final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.sunmi.posrouter.InitCallback");
        }
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("com.sunmi.posrouter.InitCallback");
            return true;
        } else if (code == 1) {
            // Transaction 1 carries the success flag as an int, where any non-zero value means
            // true, followed by the message. The read order must match the sender's write order.
            boolean isSuccess = data.readInt() != 0;
            String msg = data.readString();
            this.callback.onInitResult(isSuccess, msg);
            reply.writeNoException();
            return true;
        } else {
            return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // dispatchTransact falls back to Binder's own onTransact, not this override, so unknown
        // codes do not loop back here.
        return dispatchTransact(code, data, reply, flags);
    }
}
