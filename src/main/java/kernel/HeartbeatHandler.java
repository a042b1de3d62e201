package kernel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// 处理消息队列，在通道未连接时每 5 秒重新连接一次
public final class HeartbeatHandler extends Handler {

    public final PosRouterKernel kernel;

    public HeartbeatHandler(PosRouterKernel kernel, Looper looper) {
        super(looper);
        this.kernel = kernel;
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        // The timeout message 1 queued by connect is still pending only when neither connect nor
        // disconnect was reported in time, and then reports the disconnect.
        if (what == 1) {
            this.kernel.kernelCallback.onDisconnect(-103, "init payment router failed,connect timeout");
            return;
        }
        // Only message 0 drives reconnection; any other code is ignored here.
        if (what != 0) {
            return;
        }
        // While no channel is set, reconnect and retry every 5000 ms. Once one is set, pending
        // retries are dropped so the loop stops.
        if (this.kernel.channelConnection == null) {
            this.kernel.connect(this.kernel.context, this.kernel.config, this.kernel.kernelCallback);
            this.kernel.heartbeat.sendEmptyMessageDelayed(0, 5000);
        } else {
            this.kernel.heartbeat.removeMessages(0);
        }
    }
}
