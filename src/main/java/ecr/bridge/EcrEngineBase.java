/*
 * Abstract binder base for EcrEngine; it adds only RESULT_OK, fixed at 0.
 */
package ecr.bridge;

import android.os.Binder;

public abstract class EcrEngineBase extends Binder
    implements EcrEngine
{

    public static final int RESULT_OK;

    static
    {
        RESULT_OK = 0;
    }

    public EcrEngineBase()
    {
    }
}
