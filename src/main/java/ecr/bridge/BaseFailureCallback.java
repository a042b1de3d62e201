package ecr.bridge;

import android.os.IBinder;

/**
 * A send result from the bridge (EcrNotifier) told as onSuccess or onFailure(code, message).
 */
public abstract class BaseFailureCallback implements EcrNotifier {
    public abstract void onFailure(int code, String message);

    public abstract void onSuccess();

    @Override
    public final void onError(int code, String message) {
        onFailure(code, message);
    }

    @Override
    public final void onReady() {
        onSuccess();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
