package connect;

import com.sunmi.payment.l3andremote.common.abs.AbsL3AndRemoteHelper;
import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;
import com.sunmi.payment.remoteimpl.RemoteManager;
import com.sunmi.protocol.sdk.utils.LogUtil;

import kernel.PosRouterKernel;
import remote.RemoteTransHolder;
import remote.RemoteTransManager;
import remote.TransactionHandle;

/**
 * Maps remote-link status codes onto the caller's ConnectCallback and mirrors each one into
 * handler.state.
 */
public final class RemoteStatusListener implements AbsL3AndRemoteHelper.ECRStatusListener {
    public final RemoteChannelHandler handler;
    public final ConnectCallback callback;

    public RemoteStatusListener(RemoteChannelHandler handler, ConnectCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * Routes a reply to the transaction registered under its package id; replies with unknown ids
     * are only logged.
     */
    public static void onReceivedData(int protocolPackageId, int resultCode, String msg, String data) {
        RemoteTransManager manager = RemoteTransHolder.transManager;
        LogUtil.i("RemoteTransManager", "protocolPackageId: " + protocolPackageId + ", code: " + resultCode
                + ", msg: " + msg + ", data: " + data);
        String error;
        if (manager.handles.containsKey(protocolPackageId)) {
            TransactionHandle remoteTransaction = manager.handles.get(protocolPackageId);
            if (remoteTransaction != null) {
                remoteTransaction.handleResult(resultCode, msg, data);
                return;
            }
            // The key is present but maps to null.
            error = "The PackageId did not match handle.1";
        } else {
            error = "The PackageId did not match handle.2";
        }
        LogUtil.e("RemoteTransManager", error);
    }

    @Override
    public final void onStatusChanged(int status, String msg) {
        LogUtil.i("RemoteOutSDKImpl", "status: " + status + ", msg\uff1a" + msg);
        // State is updated even when callback is null.
        handler.state = status;
        if (callback != null) {
            switch (status) {
                case 3002:
                    // Waits for the kernel init result before reporting; in ECR mode the ECR
                    // handler's own connect reports to callback instead.
                    PosRouterKernel.INSTANCE.connectRemote((ecrMode, initMsg) -> {
                        // Switch protocol processing mode according to ecr mode
                        if (ecrMode) { // Delegate to EcrChannelHandler
                            handler.delegate = new EcrChannelHandler();
                            // Reuses the context and args saved in RemoteChannelHandler.connect;
                            // the ECR connect sets ecrMode to true in those args.
                            handler.delegate.connect(handler.context, handler.params, callback);
                        } else {
                            callback.onConnect();
                            RemoteManager.getInstance().bindProtocolSDK();
                            // The read listener is set only in non-ECR mode, so onReceivedData()
                            // receives replies only then.
                            RemoteManager.getInstance().setReadDataListener(RemoteStatusListener::onReceivedData);
                        }
                    });
                    break;
                case 3000:
                case 3001:
                    callback.onWaitingConnect();
                    break;
                case 1000:
                    // A bind failure that leaves the link unstarted (no ECR service) carries a
                    // message; the first status, before any attempt, carries none.
                    if (msg == null) {
                        break;
                    }
                case 2000:
                case 4001:
                case 3003:
                    // Bind, parameter and link failures end the attempt. Removed so later status
                    // changes don't reach a connection already reported as closed.
                    RemoteManager.getInstance().removeStatusListener(this);
                    callback.onDisconnect(status, msg);
                    break;
            }
        }
    }
}
