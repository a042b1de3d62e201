/*
 * Passes bytes to a protocol SDK and delivers its parsed packets and connection status to
 * listeners on the main thread. Raw bytes enter through receivedData. Once bindProtocolSDKCallback
 * has registered readDataCallback, each complete packet with a payload is posted to the
 * main-looper handler, which hands it to the single data listener. Status updates go through
 * notifyStatusChanged, which stores the value and posts one message that the handler sends to
 * every listener in the static list. onDisconnect resets the status and unregisters the SDK
 * callback.
 */
package com.sunmi.payment.l3andremote.common.abs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sunmi.protocol.sdk.ProtocolDataHandlerSDK;
import com.sunmi.protocol.sdk.constant.StateCode;
import com.sunmi.protocol.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import packet.PacketBase;

import callback.PacketCallback;

public abstract class AbsL3AndRemoteHelper {
    /**
     * Static, so every helper instance shares this list and a status posted by any instance
     * reaches all registered listeners.
     */
    public static final List<ECRStatusListener> ecrStatusListeners = new ArrayList<>();
    private static final String TAG = "AbsL3AndRemoteHelper";
    protected Context context;
    /**
     * Starting value, restored by onDisconnect.
     */
    protected int status = 1000;
    protected PacketCallback readDataCallback;
    protected String statusMsg;
    private String dataReceiveMsg;
    private ReceiveRemoteDataListener mReceiveRemoteDataListener;

    private final int DATA_RECEIVED = 1;

    private final int UPDATE_STATUS = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DATA_RECEIVED) {
                if (mReceiveRemoteDataListener != null)
                    mReceiveRemoteDataListener.onReceivedData(msg.arg1, msg.arg2, dataReceiveMsg, (String) msg.obj);
            } else if (msg.what == UPDATE_STATUS) {
                // Iterating a copy lets a listener add or remove listeners inside its callback
                // without breaking the loop.
                List<ECRStatusListener> list = new ArrayList<>(ecrStatusListeners);
                for (ECRStatusListener listener : list) {
                    LogUtil.i("notifyStatusChanged.....");
                    // Reads the fields at delivery time rather than the message arguments, so the
                    // latest stored status is what listeners get.
                    listener.onStatusChanged(status, statusMsg);
                }
            }
        }
    };

    public AbsL3AndRemoteHelper() {
        this.readDataCallback = ((code, msg, dataPacket) -> {
            LogUtil.d("AbsL3AndRemoteHelper::readDataCallback:(code:" + code + ",msg:" + msg + ",dataPacke:" + dataPacket + ")");
            // Stored for every callback, so the handler delivers the msg from the latest callback,
            // which may be newer than the payload it sends.
            dataReceiveMsg = msg;
            // Only a DATA_COMPLETE packet with a non-empty payload reaches the data listener.
            if (code == StateCode.DATA_COMPLETE.stateCode && dataPacket != null && !TextUtils.isEmpty(dataPacket.getPayload())) {
                mHandler.removeCallbacksAndMessages(DATA_RECEIVED);
                Message message = mHandler.obtainMessage();
                message.what = DATA_RECEIVED;
                message.arg1 = dataPacket.packageId;
                message.arg2 = code;
                message.obj = dataPacket.getPayload();
                mHandler.sendMessage(message);
            }
        });
    }

    public void addReceiveRemoteDataListener(ReceiveRemoteDataListener listener) {
        this.mReceiveRemoteDataListener = listener;
    }

    public void addStatusListener(ECRStatusListener listener) {
        // A duplicate is not added again, but it still gets the immediate status call below.
        if (!ecrStatusListeners.contains(listener)) {
            ecrStatusListeners.add(listener);
        }
        // 在注册时先同步一次状态到注册方
        listener.onStatusChanged(status, statusMsg);
    }

    public void bindProtocolSDKCallback() {
        ProtocolDataHandlerSDK.getInstance().setReadPacketCallback(readDataCallback);
    }

    public int getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void notifyStatusChanged(int ecrStatus, String msg) {
        LogUtil.d(TAG, "ecrStatus: " + ecrStatus + ", msg: " + msg);
        LogUtil.d(TAG, "this.status: " + this.status);
        // An update with an unchanged code is dropped even if its message text differs.
        if (ecrStatus == this.status) {
            return;
        }
        this.status = ecrStatus;
        this.statusMsg = msg;
        // Discards an update that has not been delivered yet, so a burst of changes produces one
        // notification.
        mHandler.removeMessages(UPDATE_STATUS);
        Message message = mHandler.obtainMessage();
        message.what = UPDATE_STATUS;
        message.arg1 = this.status;
        message.obj = this.statusMsg;
        mHandler.sendMessage(message);
    }

    public void onConnect(Context context, Bundle bundle) {
        this.context = context;
    }

    public void onDisconnect() {
        // Resets silently: listeners are not notified of this value.
        status = 1000;
        ProtocolDataHandlerSDK.getInstance().setReadPacketCallback(null);
    }

    public void receivedData(byte[] bytes) {
        ProtocolDataHandlerSDK.getInstance().dealDataSteam(bytes);
    }

    public void removeStatusListener(ECRStatusListener listener) {
        ecrStatusListeners.remove(listener);
    }

    /**
     * Does nothing in this base class and never calls the listener.
     */
    public void sendData(List<? extends PacketBase> data, RemoteSendCallbackListener listener) {
    }

    public interface ECRStatusListener {
        void onStatusChanged(int status, String msg);
    }

    public interface ReceiveRemoteDataListener {
        void onReceivedData(int packageId, int code, String msg, String base64);
    }

    public interface RemoteSendCallbackListener {
        void onResult(int code, String msg);
    }
}
