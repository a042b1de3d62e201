package data.service;

import com.sunmi.posrouter.sdk.helper.remote.RunMethod;

// Remembers which remote call is currently waiting for a result.
public final class RunState {
    /**
     * NONE means no call is waiting. A result or a failure sets the marker back to NONE.
     */
    public RunMethod runMethod = RunMethod.NONE;

    public static RunState getInstance() {
        return ServiceStateHolder.state;
    }
}
