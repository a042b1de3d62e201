/*
 * Client side of EcrEngine: request writes the interface token and message, sends transaction code
 * 3 to the held binder and returns the reply string.
 */
package ecr.bridge;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class EcrEngineProxy
    implements EcrEngine
{

    public final IBinder remote;

    @Override
    public final IBinder asBinder()
    {
        return remote;
    }

    public final String request(String message)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.pos.connection.bridge.EcrEngine");
            data.writeString(message);
            // a failed transaction is not handled
            remote.transact(3, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply before the string is
            // read.
            reply.readException();
            return reply.readString();
        }
        finally
        {
            // Both parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    public EcrEngineProxy(IBinder binder)
    {
        remote = binder;
    }
}
