/*
 * Keeps one process-wide manager that forwards connect, listener and send calls to whichever
 * remote helper is current: the Dock helper or the ECR helper singleton. connectRemote picks the
 * helper from the bundle's mode and disconnects the other kind first, while disconnectRemote shuts
 * both down and clears the choice. With no helper, sends, receive listeners and protocol binding
 * are dropped, but status listeners are held in the base class's shared static list.
 */
package com.sunmi.payment.remoteimpl;

import app.connection.DockHelper;
import app.connection.DockHelperHolder;
import app.connection.EcrHelper;
import app.connection.EcrHelperHolder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sunmi.payment.l3andremote.common.L3AndRemoteConstant;
import com.sunmi.payment.l3andremote.common.abs.AbsL3AndRemoteHelper;
import com.sunmi.protocol.sdk.ProtocolDataHandlerSDK;
import com.sunmi.protocol.sdk.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

import packet.PacketBase;

/**
 * Remote.
 * 远程(ECR与Dock)通信管理
 *
 */
public class RemoteManager {

    private static final String TAG = "RemoteManager";
    /**
     * Null before the first connectRemote with a valid mode and after disconnectRemote; each
     * method that calls through it checks for null first.
     */
    private AbsL3AndRemoteHelper helper;

    private RemoteManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization ensures it is created only once.
     */
    private static class RemoteHolder {
        static final RemoteManager remoteManager = new RemoteManager();
    }

    public static RemoteManager getInstance() {
        return RemoteHolder.remoteManager;
    }

    /**
     * 绑定协议库处理结果回调到当前远程通信模块
     */
    public void bindProtocolSDK() {
        // Does nothing until connectRemote has chosen a helper, so call it afterwards.
        if (helper != null) {
            helper.bindProtocolSDKCallback();
        }
    }


    /**
     * 添加状态监听
     * ECR/Dock通信状态监听器；尚无通信模块时先保存在共享监听列表中
     */
    public void addStatusListener(AbsL3AndRemoteHelper.ECRStatusListener l) {
        LogUtil.i("invoked addStatusListener:" + helper);
        if (null != helper) {
            helper.addStatusListener(l);
        } else {
            List<AbsL3AndRemoteHelper.ECRStatusListener> ecrStatusListeners = AbsL3AndRemoteHelper.ecrStatusListeners;
            // contains compares with equals, so adding the same listener twice before a connection
            // stores it once.
            if (!ecrStatusListeners.contains(l)) {
                ecrStatusListeners.add(l);
            }
        }
    }

    /**
     * Remote Connection(ECR module or Dock module)
     * 连接远程通信模块(ECR或Dock)
     *
     * @param bundle 连接参数，其中"mode"指定ECR模式；mode无效时断开所有模块
     */
    public void connectRemote(Context context, Bundle bundle) {
        // With a null bundle the current helper is kept and simply reconnected below.
        if (bundle != null) {
            String mode = bundle.getString("mode");
            // Case-sensitive match against the ECRMode constant names; a missing "mode" key yields
            // null, which matches none of them.
            boolean enabled = Arrays.stream(L3AndRemoteConstant.ECRMode.values()).anyMatch(
                    it -> TextUtils.equals(it.name(), mode));
            if (enabled) {
                if (L3AndRemoteConstant.ECRMode.DOCK.name()
                        .equals(mode)) {
                    //dock Mode.
                    if (helper instanceof EcrHelper) {
                        // Moving from ECR to Dock disconnects the ECR module first; choosing DOCK
                        // again while Dock is current skips this.
                        EcrHelperHolder.INSTANCE.onDisconnect();
                    }
                    helper = DockHelperHolder.INSTANCE;
                } else {
                    if (helper instanceof DockHelper) {
                        DockHelperHolder.INSTANCE.onDisconnect();
                    }
                    helper = EcrHelperHolder.INSTANCE;
                }
            } else {
                disconnectRemote();
            }
        }
        // Connects the chosen helper, or the kept one when the bundle is null; after an invalid
        // mode helper is null, so nothing connects. Example: passing mode "DOCK" twice connects
        // Dock twice with no disconnect in between.
        if (helper != null) {
            helper.onConnect(context, bundle);
        }
    }

    /**
     * 终止远程通信模块
     */
    public void disconnectRemote() {
        // Should disconnect all helper.
        // Disconnects both modules whatever is current, then clears helper.
        DockHelperHolder.INSTANCE.onDisconnect();
        EcrHelperHolder.INSTANCE.onDisconnect();
        helper = null;
    }

    public AbsL3AndRemoteHelper getHelper() {
        return helper;
    }

    /**
     * 移除状态监听
     */
    public void removeStatusListener(AbsL3AndRemoteHelper.ECRStatusListener l) {
        LogUtil.i("invoked removeStatusListener:" + helper);
        if (null != helper) {
            // While a helper is set only the helper's own list changes; the shared static list is
            // edited only when no helper exists.
            helper.removeStatusListener(l);
        } else {
            AbsL3AndRemoteHelper.ecrStatusListeners.remove(l);
        }
    }

    /**
     * 发送数据到远程通信模块，仅在状态为3002时发送。
     *
     * @param packetType       发送数据指令类型.
     * @param data      发送数据.
     * @param sendCallbackListener 发送结果监听器.
     */
    public void sendData(int packetType, String data, AbsL3AndRemoteHelper.RemoteSendCallbackListener sendCallbackListener) {
        // The data may carry card numbers and tracks, so only its length is logged.
        LogUtil.i(TAG, "protocolPackageId: " + packetType + ", data length: " + (data == null ? 0 : data.length()));
        // On the else path the callback is not invoked, so the caller gets no result for data that
        // was not sent.
        if (helper != null && helper.getStatus() == 3002) {
            // The protocol library builds a packet list from packetType, the fixed command id and
            // type constants and the data, and the whole list goes to the helper with one
            // callback.
            List<PacketBase> messageSenderList = ProtocolDataHandlerSDK.getInstance()
                    .assembleCommandList(packetType, L3AndRemoteConstant.COMMAND_ID, L3AndRemoteConstant.COMMAND_TYPE,
                            data);
            helper.sendData(messageSenderList, sendCallbackListener);
        } else {
            LogUtil.d("RemoteManager", "invoked send Data.....");
        }
    }

    public void setReadDataListener(AbsL3AndRemoteHelper.ReceiveRemoteDataListener readDataListener) {
        // Registered on the current helper only; with no helper the call does nothing and the
        // listener is not kept anywhere.
        if (helper != null) {
            helper.addReceiveRemoteDataListener(readDataListener);
        }
    }
}
