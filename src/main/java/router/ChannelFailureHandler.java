/*
 * Reports a channel failure once to the registered ChannelChecker's kernel callback as
 * onDisconnect with reason -104. It then clears the checker, so later failures are ignored until a
 * new one is set.
 */
package router;

import android.util.Log;

import kernel.ChannelChecker;
import payment.util.Logger;

public final class ChannelFailureHandler {
    public ChannelChecker callback;

    public final void onFail(int code, String message) {
        ChannelChecker checker = this.callback;
        if (null != checker) {
            Logger.log(Log.ERROR, "PosRouterPaymentKernel", "getChannels onFail(" + code + "," + message + ")");
            checker.kernel.kernelCallback.onDisconnect(-104, "init payment channel failed," + message);
        }
        this.callback = null;
    }
}
