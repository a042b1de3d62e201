package ecr.bridge;

import android.os.IInterface;

/**
 * Callbacks dispatched by ECRConnectionStub: code 1 onConnected, 2 onDisconnected, 3 onWaitingConnect.
 */
public interface ECRConnection extends IInterface
{

    public abstract void onConnected();

    public abstract void onDisconnected(int code, String message);

    public abstract void onWaitingConnect();
}
