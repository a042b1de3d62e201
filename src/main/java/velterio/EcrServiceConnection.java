package velterio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

import ecr.bridge.EcrEngine;
import ecr.bridge.EcrEngineProxy;

/**
 * Manages the lifecycle of the remote service connection for {@link VelteRioClient}.
 * Sets up the {@link EcrConnection} when the service is connected and resets it
 * when the service is disconnected.
 *
 * @see VelteRioClient
 * @see EcrListener
 * @see EcrConnection
 */
public final class EcrServiceConnection implements ServiceConnection {

    /**
     * Reference to the owning {@link VelteRioClient} instance.
     */
    public final VelteRioClient owner;

    /**
     * Initializes a new instance associated with the specified owning {@link VelteRioClient}.
     *
     * @param client The owning {@link VelteRioClient} instance.
     */
    public EcrServiceConnection(final VelteRioClient client) {
        this.owner = client;
    }

    /**
     * Called when the system establishes a connection to the service. Sets up the
     * engine interface and registers a binder with the engine.
     * <p>
     * If the registration fails or returns a negative result, the connection is reset;
     * otherwise the listener is notified that the connection is ready.
     *
     * @param serviceClass the {@link ComponentName} identifying which component connected
     * @param remote       the {@link IBinder} instance representing the service's IPC interface
     */
    @Override
    public final void onServiceConnected(final ComponentName serviceClass, final IBinder remote) {
        Log.e("ECR-Lib", "onServiceConnected name: " + serviceClass);

        // An existing connection is reused across reconnects. Its listener is copied from the
        // owner each time because reset() nulls it.
        if (this.owner.connection == null) {
            this.owner.connection = new EcrConnection();
        }

        this.owner.connection.listener = this.owner.listener;

        EcrEngine engine;
        if (remote == null) {
            engine = null;
        } else {
            String descriptor = "com.pos.connection.bridge.EcrEngine";
            IInterface localEngine = remote.queryLocalInterface(descriptor);
            // A service in the same process returns its local engine; otherwise the binder is
            // wrapped in a proxy.
            if (localEngine instanceof EcrEngine) {
                engine = (EcrEngine) localEngine;
            } else {
                engine = new EcrEngineProxy(remote);
            }
        }

        this.owner.connection.engine = engine;
        boolean registered;

        try {
            // A fresh empty Binder is registered with transaction code 1, and the reply carries an
            // int result.
            Binder localBinder = new Binder();
            // A null binder or a local engine makes this cast or the transact below fail. The
            // catch then treats it as a failed registration and resets.
            EcrEngineProxy remoteEcrEngine = (EcrEngineProxy) this.owner.connection.engine;

            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;

            try {
                data.writeInterfaceToken("com.pos.connection.bridge.EcrEngine");
                data.writeStrongBinder(localBinder);
                // The boolean from transact is not checked. readException sends service-side
                // errors into the catch.
                remoteEcrEngine.remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }

            // Zero counts as success; only a negative result means refusal.
            registered = result >= 0;
        } catch (Exception e) {
            e.printStackTrace();
            registered = false;
        }

        // The listener gets exactly one of onReady or onUnbound, both posted to the main thread.
        if (registered) {
            this.owner.connection.notifyReady();
        } else {
            this.owner.connection.reset();
        }
    }

    /**
     * Called when the system terminates the service connection. Resets the active
     * connection and clears it.
     *
     * @param className the {@link ComponentName} identifying the disconnected component
     */
    @Override
    public final void onServiceDisconnected(final ComponentName className) {
        Log.e("ECR-Lib", "onServiceDisconnected name: " + className);

        if (this.owner.connection != null) {
            this.owner.connection.reset();
        }

        // Clearing the reference makes the next onServiceConnected build a fresh EcrConnection
        // with a new dispatcher.
        this.owner.connection = null;
    }
}
