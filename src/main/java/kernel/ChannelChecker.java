/*
 * Receives the router's channel list and settles the connection. If an entry's package matches the
 * payment channel, it sets the kernel's channel connection and reports onConnect; otherwise it
 * reports disconnect -101. Both go through the kernel's PostingCallback, which cancels the pending
 * connect timeout.
 */
package kernel;

import android.util.Log;

import app.json.JsonHelper;
import com.sunmi.posrouter.sdk.bean.ChannelBean;
import payment.util.Logger;

import java.util.List;

public final class ChannelChecker {

    public final PosRouterKernel kernel;

    public ChannelChecker(PosRouterKernel kernel) {
        this.kernel = kernel;
    }

    public final void onChannelsLoaded(List<ChannelBean> channels) {
        Logger.log(Log.DEBUG, "PosRouterPaymentKernel", "getChannels onSuccess.");
        checkChannels(channels);
    }

    private void checkChannels(List<ChannelBean> channels) {
        boolean hasChannel = false;
        // Stops at the first match. An empty list finds no channel and so takes the -101 path.
        for (ChannelBean channelBean : channels) {
            String pkg = "com.sunmi.pos.channel.tsys_pay";
            if (channelBean.channelPkg.equals(pkg)) {
                hasChannel = true;
                break;
            }
        }
        Logger.log(Log.DEBUG, "PosRouterPaymentKernel", "checkChannels hasChannel:" + hasChannel);
        if (hasChannel) {
            this.kernel.channelConnection = new JsonHelper();
            Logger.log(Log.DEBUG, "PosRouterPaymentKernel", "onConnect()");
            this.kernel.kernelCallback.onConnect();
        } else {
            this.kernel.kernelCallback.onDisconnect(-101, "get payment channel failed,payment channel not installed.");
        }
    }
}
