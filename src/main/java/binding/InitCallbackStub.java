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
        // The descriptor must match the one the router service writes for this callback.
        attachInterface(this, "com.sunmi.posrouter.InitCallback");
    }

    public final boolean dispatchTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes 1 through 0xFFFFFF are user transactions and must carry the interface token. Other
        // codes skip the check.
        if (i >= 1 && i <= 16777215) {
            parcel.enforceInterface("com.sunmi.posrouter.InitCallback");
        }
        // INTERFACE_TRANSACTION: the reply is the descriptor.
        if (i == 1598968902) {
            parcel2.writeString("com.sunmi.posrouter.InitCallback");
            return true;
        } else if (i == 1) {
            // The payload is an int (non-zero means success) followed by a message string, read in
            // that order.
            boolean isSuccess = parcel.readInt() != 0;
            String msg = parcel.readString();
            // Runs on a Binder thread, not the main thread.
            this.callback.onInitResult(isSuccess, msg);
            parcel2.writeNoException();
            return true;
        } else {
            return super.onTransact(i, parcel, parcel2, i2);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return dispatchTransact(code, data, reply, flags);
    }
}
