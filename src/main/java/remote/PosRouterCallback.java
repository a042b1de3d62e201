/*
 * Adapts a ResultCallback to PosRouterLocalTransactionHandler: each onResult string is forwarded
 * to handleResult as completed data with an empty message.
 */
package remote;

import com.sunmi.protocol.sdk.constant.StateCode;

import payment.callback.ResultCallback;

public final class PosRouterCallback extends ResultCallback {

    public final PosRouterLocalTransactionHandler handler;

    public PosRouterCallback(PosRouterLocalTransactionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onResult(String data) {
        handler.handleResult(StateCode.DATA_COMPLETE.stateCode, "", data);
    }

}
