/*
 * Binder interface with one callback carrying a received byte array.
 */
package ecr.bridge;

import android.os.IInterface;

public interface ECRListener extends IInterface
{

    public abstract void onDataReceived(byte[] payload);
}
