/*
 * Binder interface with two callbacks: an error code with message, and readiness.
 */
package ecr.bridge;

import android.os.IInterface;

public interface EcrNotifier extends IInterface
{

    public abstract void onError(int code, String message);

    public abstract void onReady();
}
