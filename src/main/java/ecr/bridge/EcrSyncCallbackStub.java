/*
 * Receives binder calls and hands the string from code 1 to the abstract dispatch after an
 * interface token check. Unlike the other stubs here, it then writes a no-exception header to the
 * reply, so a caller can read it with readException.
 */
package ecr.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class EcrSyncCallbackStub extends Binder
    implements IInterface
{

    public abstract void dispatch(String msg);

    @Override
    public final IBinder asBinder()
    {
        return this;
    }

    public EcrSyncCallbackStub()
    {
        attachInterface(this, "com.pos.connection.bridge.EcrSyncCallback");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        default:
            return super.onTransact(code, data, reply, flags);

        // interface descriptor query
        case IBinder.INTERFACE_TRANSACTION:
            reply.writeString("com.pos.connection.bridge.EcrSyncCallback");
            return true;

        case 1:
            data.enforceInterface("com.pos.connection.bridge.EcrSyncCallback");
            String msg = data.readString();
            dispatch(msg);
            // The break leads to writeNoException below; the default case returns before it.
            break;
        }
        reply.writeNoException();
        return true;
    }
}
