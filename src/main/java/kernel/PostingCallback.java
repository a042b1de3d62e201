/*
 * Wraps the caller's KernelCallback. Each outcome first removes the pending connect-timeout
 * message, then posts the call to the kernel's main-looper handler, so the timeout does not also
 * report after a delivered result.
 */
package kernel;

// 回调类，用于在主线程上发布回调结果
@SuppressWarnings("NullableProblems")
public final class PostingCallback implements KernelCallback {

    public final PosRouterKernel kernel;
    public final KernelCallback callback;

    public PostingCallback(PosRouterKernel kernel, KernelCallback callback) {
        this.kernel = kernel;
        this.callback = callback;
    }

    @Override
    public final void onConnect() {
        this.kernel.heartbeat.removeMessages(1);
        this.kernel.heartbeat.post(() -> callback.onConnect());
    }

    @Override
    public final void onDisconnect(int code, String msg) {
        this.kernel.heartbeat.removeMessages(1);
        this.kernel.heartbeat.post(() -> callback.onDisconnect(code, msg));
    }
}
