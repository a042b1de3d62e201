/*
 * Receives binder calls for ECRListener: code 1, after the interface token check, reads a byte
 * array and passes it to onDataReceived without writing reply data. The descriptor query returns
 * the interface name, and other codes go to Binder's default handling.
 */
package ecr.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ECRListenerStub extends Binder
    implements ECRListener
{

    public ECRListenerStub()
    {
        attachInterface(this, "com.pos.connection.bridge.ECRListener");
    }

    @Override
    public final IBinder asBinder()
    {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        // interface descriptor query
        case IBinder.INTERFACE_TRANSACTION:
            reply.writeString("com.pos.connection.bridge.ECRListener");
            return true;

        case 1:
            data.enforceInterface("com.pos.connection.bridge.ECRListener");
            // createByteArray returns null when the sender wrote a null array.
            byte[] payload = data.createByteArray();
            onDataReceived(payload);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
