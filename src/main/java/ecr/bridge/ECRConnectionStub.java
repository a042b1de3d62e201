/*
 * Receives binder calls for the ECRConnection callbacks: each known code checks the interface
 * token and calls the matching abstract method, with code 2 first reading an int code and then a
 * string message, in that order. No reply data is written for codes 1 to 3, and unknown codes go
 * to Binder's default handling.
 */
package ecr.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ECRConnectionStub extends Binder
    implements ECRConnection
{

    @Override
    public final IBinder asBinder()
    {
        return this;
    }

    public ECRConnectionStub()
    {
        attachInterface(this, "com.pos.connection.bridge.ECRConnection");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        // interface descriptor query
        case IBinder.INTERFACE_TRANSACTION:
            reply.writeString("com.pos.connection.bridge.ECRConnection");
            return true;

        case 3:
            // enforceInterface throws SecurityException when the caller's token differs.
            data.enforceInterface("com.pos.connection.bridge.ECRConnection");
            onWaitingConnect();
            return true;

        case 2:
            data.enforceInterface("com.pos.connection.bridge.ECRConnection");
            // Falls out of the switch to read the disconnect arguments below.
            break;

        case 1:
            data.enforceInterface("com.pos.connection.bridge.ECRConnection");
            onConnected();
            return true;

        default:
            return super.onTransact(code, data, reply, flags);
        }
        int errorCode = data.readInt();
        String message = data.readString();
        onDisconnected(errorCode, message);
        return true;
    }
}
