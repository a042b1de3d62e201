package router;

import kernel.PosRouterKernel;

/**
 * The kernel's hold on the router it connected; disconnect lets it go.
 */
public final class RouterClient {
    public final PosRouterKernel kernel;

    public RouterClient(PosRouterKernel kernel) {
        this.kernel = kernel;
    }

    /**
     * Stops the reconnect and timeout messages, drops the channel and unbinds the router.
     */
    public final void disconnect() {
        kernel.heartbeat.removeMessages(0);
        kernel.heartbeat.removeMessages(1);
        kernel.channelConnection = null;
        if (kernel.routerService != null) {
            kernel.routerService.unbind();
        }
        kernel.client = null;
    }
}
