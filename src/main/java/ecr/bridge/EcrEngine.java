/*
 * Binder interface type with no methods, shared by EcrEngineBase and EcrEngineProxy.
 */
package ecr.bridge;

import android.os.IInterface;

public interface EcrEngine extends IInterface
{
}
