/*
 * Keeps the kernel's connect listener, typed as a ConnectListener, for the service manager's bind
 * call.
 */
package binding;

import callback.ConnectListener;
import kernel.KernelConnectListener;

// 包装连接监听器，供服务管理器绑定时回调
public final class ConnectCallbackBridge {

    public final ConnectListener connectListener;

    public ConnectCallbackBridge(KernelConnectListener listener) {
        this.connectListener = listener;
    }
}
