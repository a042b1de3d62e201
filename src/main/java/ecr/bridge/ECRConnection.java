package ecr.bridge;

import android.os.IInterface;

/**
 * Callbacks dispatched by ECRConnectionStub: code 1 cancel, 2 notifyEvent, 3 onWaitingConnect.
 */
public interface ECRConnection extends IInterface
{

    public abstract void cancel();

    public abstract void notifyEvent(int eventCode, String s);

    public abstract void onWaitingConnect();
}
