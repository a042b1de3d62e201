/*
 * Relays connection events from the remote ECR link into the shared DataService and on to its
 * listener, keeping the service's connected flag in step. On connect it wires incoming data
 * through the service's handlers, so received bytes go from DataCallback to the protocol SDK
 * parser and then to DataService.readCallback.
 */
package data.service;

import com.sunmi.protocol.sdk.ProtocolDataHandlerSDK;
import com.sunmi.protocol.sdk.utils.LogUtil;

import callback.ConnectListener;
import ecr.bridge.ECRConnectionStub;

/**
 * Passed to remoteService.connect. onDisconnected reports a disconnect and
 * onConnected a successful connect.
 */
public final class BridgeConnectCallback extends ECRConnectionStub {
    public final DataService service;

    public BridgeConnectCallback(DataService service) {
        this.service = service;
    }

    @Override
    public final void onDisconnected(int code, String msg) {
        LogUtil.d(DataService.DEBUG_TAG, "onConnected-> code: " + code + ", message: " + msg);
        // Cleared before the listener is told, so send() already refuses new work when
        // onDisconnect runs.
        this.service.isConnected = false;
        ConnectListener connectListener = this.service.listener;
        if (connectListener != null) {
            connectListener.onDisconnect(code, msg);
        }
    }

    @Override
    public final void onConnected() {
        LogUtil.d(DataService.DEBUG_TAG, "onConnected");
        this.service.isConnected = true;
        // Both callbacks are installed before the listener's onConnect, so data arriving just
        // after connecting already reaches the parser and dispatchResult.
        ProtocolDataHandlerSDK.getInstance().setReadPacketCallback(this.service.readCallback);
        this.service.remoteService.receiverCallback = this.service.dataCallback;
        ConnectListener connectListener = this.service.listener;
        if (connectListener != null) {
            connectListener.onConnect();
        }
    }

    @Override
    public final void onWaitingConnect() {
        LogUtil.d(DataService.DEBUG_TAG, "onWaitingConnect");
        ConnectListener connectListener = this.service.listener;
        if (connectListener != null) {
            connectListener.onWaitingConnect();
        }
    }
}
