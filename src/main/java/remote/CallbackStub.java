/*
 * Binder callback that a remote payment service can call: transaction 1 carries one result string,
 * which is forwarded to the owning LocalTransactionHandler as completed data with an empty
 * message. onTransact routes every call through handleTransact, and codes it does not recognise
 * fall back to Binder's default handling.
 */
package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.sunmi.protocol.sdk.constant.StateCode;

public final class CallbackStub extends Binder implements IInterface {

    public final LocalTransactionHandler handler;

    public CallbackStub(LocalTransactionHandler handler) {
        this.handler = handler;
        // Registering the descriptor lets queryLocalInterface return this object to callers in the
        // same process.
        this.attachInterface(this, "com.sunmi.payment.l3aidl.IL3CallbackAidl");
    }

    public final boolean handleTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only the user call range is checked for the interface token, so INTERFACE_TRANSACTION,
        // which lies outside that range, is answered without one.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.sunmi.payment.l3aidl.IL3CallbackAidl");
        }

        // 1598968902 is the binder interface transaction: answer with the descriptor
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("com.sunmi.payment.l3aidl.IL3CallbackAidl");
            return true;
        } else {
            if (code == 1) {
                String result = data.readString();
                handler.handleResult(StateCode.DATA_COMPLETE.stateCode, "", result);
                reply.writeNoException();
                return true;
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return this.handleTransact(code, data, reply, flags);
    }

}
