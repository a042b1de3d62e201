/*
 * Adapts a ResultCallback to a PosRouterHandle: each result string goes to handleResult with the
 * DATA_COMPLETE state code and an empty message.
 */
package remote;

import payment.callback.ResultCallback;

import com.sunmi.protocol.sdk.constant.StateCode;

public final class RouterResultHandle extends ResultCallback {
    public final PosRouterHandle handle;

    public RouterResultHandle(PosRouterHandle handle) {
        this.handle = handle;
    }

    @Override
    public void onResult(String result) {
        handle.handleResult(StateCode.DATA_COMPLETE.stateCode, "", result);
    }
}
