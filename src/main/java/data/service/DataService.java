/*
 * Keeps the connection state for a remote ECR service and routes its packets to whichever request
 * is waiting. Binding runs from ServiceCallbackImpl.onReady to bindEcr to remoteService.connect,
 * and BridgeConnectCallback then installs readCallback and dataCallback. Parsed packets reach
 * readCallback, which hands them to dispatchResult so that handleResult runs on a pool thread.
 * handleResult picks a branch by command id and command type, completes the init, channel or
 * transaction callback kept in a static holder, and resets the RunState run method to NONE when a
 * request finishes. Failures from disconnects or missing data go through failPending, which routes
 * by that same run method.
 */
package data.service;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.sunmi.posrouter.sdk.bean.ChannelBean;
import com.sunmi.posrouter.sdk.bean.ResultBean;
import com.sunmi.posrouter.sdk.helper.remote.RunMethod;
import com.sunmi.posrouter.sdk.response.BaseResultBean;
import com.sunmi.protocol.sdk.constant.StateCode;
import com.sunmi.protocol.sdk.utils.LogUtil;

import callback.ConnectListener;
import payment.callback.ResultCallback;
import callback.PacketCallback;
import velterio.VelteRioClient;
import velterio.EcrConnection;
import packet.DataPacket;
import payment.util.JsonUtils;
import payment.util.Logger;
import router.CallbackHolder;
import router.ChannelFailureHandler;
import router.ChannelHandlerHolder;
import router.InitHelper;
import router.InitHelperHolder;
import router.ResultHolder;
import util.ExecutorHolder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DataService {
    static final String DEBUG_TAG = "DataService";
    /**
     * Outgoing sends are queued on this one thread, so remote send calls never overlap and run in
     * the order they were queued.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set by BridgeConnectCallback on connect and disconnect, and cleared by
     * ServiceCallbackImpl.onUnbound; send() fails at once while this is false.
     */
    public boolean isConnected = false;
    public boolean isBound = false;
    /**
     * Null until ServiceCallbackImpl.onReady copies the client's connection, and null again after
     * onUnbound; bindEcr uses it without a null check, so it must be set before bindEcr is called.
     */
    public EcrConnection remoteService;
    public ConnectListener listener;
    public final BridgeConnectCallback connectCallback = new BridgeConnectCallback(this);
    public final DataCallback dataCallback;
    public final PacketCallback readCallback;
    public final VelteRioClient dataManager;

    public DataService() {
        this.dataCallback = new DataCallback();
        // Registered with the protocol SDK on connect; each parsed packet is passed to
        // dispatchResult rather than handled on the thread that delivered it.
        this.readCallback = new PacketCallback() {
            @Override
            public final void onPacketReceived(int code, String message, DataPacket packet) {
                DataService.this.dispatchResult(code, message, packet);
            }
        };
        // The client singleton whose connection becomes remoteService once the remote service is
        // ready.
        this.dataManager = VelteRioClient.getInstance();
    }

    // Clears the pending remote call and reports the failure to its waiting handler.
    public static void failPending(int code, String message) {
        // The run method is read and reset to NONE before any handler is notified, so a handler
        // that starts a new request from inside its callback does not have that request cleared
        // afterwards; NONE and any other method simply return.
        RunState state = RunState.getInstance();
        RunMethod runMethod = state.runMethod;
        state.runMethod = RunMethod.NONE;
        switch (runMethod) {
            case INIT:
                InitHelperHolder.helper.notifyResult(false, code, message);
                return;
            case GET_CHANNEL:
                ChannelHandlerHolder.handler.onFail(code, message);
                return;
            case TRANSACTION: {
                CallbackHolder transactionResultHandler = ResultHolder.holder;
                // The code becomes a string by concatenation, so code -1 with message "x" becomes
                // BaseResultBean("-1", "x") in JSON.
                String json = JsonUtils.gson.toJson(new BaseResultBean(code + "", message));
                ResultCallback resultCallback = transactionResultHandler.callback;
                // The callback is taken and cleared before it is invoked, so each transaction gets
                // at most one result, even if a later packet also tries to complete it.
                transactionResultHandler.callback = null;
                if (resultCallback != null) {
                    resultCallback.onResult(json);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * The connect outcome arrives later through connectCallback; only a RemoteException thrown by
     * the connect call itself is reported right away, as a disconnect with code -1.
     */
    public final void bindEcr(Bundle bundle) {
        LogUtil.d(DEBUG_TAG, "bindECR, isBindECR: " + this.isBound + ", isConnectECR: " + this.isConnected);
        try {
            // TextUtils.equals accepts null, so a bundle without a mode is treated as not USB; in
            // USB mode the caller's bundle is changed to carry type Master.
            boolean usbMode = TextUtils.equals("USB", bundle.getString("mode"));
            if (usbMode) {
                bundle.putString("type", "Master");
            }
            this.remoteService.connect(bundle, this.connectCallback);
        } catch (RemoteException e) {
            ConnectListener connectListener = this.listener;
            String message = e.getMessage();
            if (connectListener != null) {
                connectListener.onDisconnect(-1, message);
            }
        }
    }

    /**
     * Moves packet handling off the SDK's callback thread onto ExecutorHolder's pool.
     */
    public final void dispatchResult(final int code, final String message, final DataPacket data) {
        Runnable task = () -> handleResult(code, message, data);
        ExecutorHolder.pool.singleThreadPool.execute(task);
    }

    public final void send(final byte[] bytes, final FailureCallback failCallback) {
        // With no connection, or one not yet connected, the failure callback runs at once on the
        // caller's thread with -1 and nothing is queued.
        if (this.remoteService == null || !this.isConnected) {
            failCallback.onFailure(-1, "Please connect to the remote service.");
        } else {
            executor.execute(() -> {
                try {
                    this.remoteService.send(bytes, failCallback);
                } catch (RemoteException e) {
                    // A RemoteException from a queued send fails the pending call with -1.
                    e.printStackTrace();
                    failCallback.onFailure(-1, e.getMessage());
                }
            });
        }
    }

    /**
     * Only DATA_COMPLETE packets are handled by command id, DATA_MISSING fails the pending
     * request, and any other code is ignored. Some ids are finished inside the first switch, while
     * the rest fall through to the channel section after it.
     */
    public final void handleResult(int code, String message, DataPacket data) {
        LogUtil.d(DEBUG_TAG, "code: " + code + ", msg: " + message);
        // The packet is dereferenced here, before the code is checked, so every call needs a
        // non-null packet.
        LogUtil.d(DEBUG_TAG, "CommandType:" + data.commandType);
        LogUtil.d(DEBUG_TAG, "CommandId:" + data.commandId);
        if (code == StateCode.DATA_COMPLETE.stateCode) {
            switch (data.commandId) {
                case 1: {
                    InitHelper initHelper = InitHelperHolder.helper;
                    // Id 1 completes init for any command type; the run method is reset even when
                    // the payload is empty, and in that case the init helper is never notified.
                    RunState.getInstance().runMethod = RunMethod.NONE;
                    String result = data.getPayload();
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    LogUtil.e("data: " + result);
                    ResultBean initResultBean = null;
                    try {
                        initResultBean = JsonUtils.gson.fromJson(result, ResultBean.class);
                    } catch (Exception e) {
                        // A payload Gson cannot parse becomes a failed ResultBean holding the
                        // exception message, so init is reported as failed instead of throwing.
                        initResultBean = new ResultBean(false, e.getMessage());
                    }
                    LogUtil.d("jdoe", "initResultBean: " + initResultBean.toString());
                    boolean isSuccess = initResultBean.isSuccess;
                    // Success is reported as code 0 and failure as -1, with the bean's message in
                    // both cases.
                    initHelper.notifyResult(isSuccess, isSuccess ? 0 : -1, initResultBean.msg);
                    return;
                }
                case 16: {
                    // Only type 2 clears the run method for id 16; other types leave the pending
                    // request as it is.
                    if (2 != data.commandType) {
                        return;
                    }
                    RunState.getInstance().runMethod = RunMethod.NONE;
                    String result = data.getPayload();
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    LogUtil.e("data: " + result);
                    ResultBean connectResultBean = null;
                    try {
                        connectResultBean = JsonUtils.gson.fromJson(result, ResultBean.class);
                    } catch (Exception e) {
                        connectResultBean = new ResultBean(false, e.getMessage());
                    }
                    boolean bindSuccess = connectResultBean.isSuccess;
                    return;
                }
                // Ids 2, 3, 4 and 7 continue to the channel section only for type 2.
                case 2:
                case 3:
                case 4:
                case 7:
                    if (2 != data.commandType) {
                        return;
                    }
                    break;
                // Ids 8 and 9 continue for any type except 2, but the channel section acts only on
                // ids 2 and 3, so for them it only reads the payload.
                case 8:
                case 9:
                    if (2 == data.commandType) {
                        return;
                    }
                    break;
                // For id 5, type 6 is ignored, type 7 resets the run method and logs a non-empty
                // payload, and every other type returns.
                case 5:
                    if (6 == data.commandType) {
                        return;
                    }
                    if (7 == data.commandType) {
                        RunState.getInstance().runMethod = RunMethod.NONE;
                        String result = data.getPayload();
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        LogUtil.e("data: " + result);
                        return;
                    }
                    return;
                case 6: {
                    if (2 == data.commandType) {
                        return;
                    }
                    CallbackHolder transactionResultHandler = ResultHolder.holder;
                    String payload = data.getPayload();
                    LogUtil.d("TransHelper", "commandType:" + data.commandType);
                    LogUtil.d("TransHelper", "dataSize:" + payload.length());
                    // Types 6, 4, 3, 8 and 5 are progress steps that are only logged, and only
                    // while a transaction callback is waiting; type 7 carries the final result.
                    if (6 == data.commandType) {
                        if (transactionResultHandler.callback != null) {
                            Logger.log(Log.DEBUG, "PosRouterSDK", "startRequest");
                        }
                        return;
                    } else if (7 == data.commandType) {
                        RunState.getInstance().runMethod = RunMethod.NONE;
                        ResultCallback resultCallback = transactionResultHandler.callback;
                        // The callback is cleared before it is called, so the raw payload is
                        // delivered once and passed on unchanged.
                        transactionResultHandler.callback = null;
                        if (resultCallback != null) {
                            resultCallback.onResult(payload);
                        }
                        return;
                    } else if (4 == data.commandType) {
                        LogUtil.d("TransHelper", "checkCardSuccess:" + data.getPayload());
                        if (transactionResultHandler.callback != null) {
                            // The payload must be a decimal integer here, or parseInt throws
                            // NumberFormatException out of handleResult.
                            int cardMode = Integer.parseInt(payload);
                            Logger.log(Log.DEBUG, "PosRouterSDK", "checkCardSuccess cardMode:" + cardMode);
                        }
                        return;
                    } else if (3 == data.commandType) {
                        LogUtil.d("TransHelper", "startCheckCard");
                        if (transactionResultHandler.callback != null) {
                            Logger.log(Log.DEBUG, "PosRouterSDK", "startCheckCard");
                        }
                        return;
                    } else if (8 == data.commandType) {
                        LogUtil.d("TransHelper", "FALLBACK");
                        if (transactionResultHandler.callback != null) {
                            Logger.log(Log.DEBUG, "PosRouterSDK", "onFallback");
                        }
                        return;
                    } else if (5 == data.commandType) {
                        LogUtil.d("TransHelper", "onStartPinPad");
                        if (transactionResultHandler.callback != null) {
                            Logger.log(Log.DEBUG, "PosRouterSDK", "onStartPinPad");
                        }
                        return;
                    } else {
                        return;
                    }
                }
                default:
                    return;
            }
            // Channel results
            ChannelFailureHandler channelFailureHandler = ChannelHandlerHolder.handler;
            // An empty payload returns without resetting the run method for any id that reaches
            // this point.
            String result = data.getPayload();
            if (!TextUtils.isEmpty(result)) {
                switch (data.commandId) {
                    case 2:
                        RunState.getInstance().runMethod = RunMethod.NONE;
                        // The payload is a JSON array of ChannelBean; getParameterized builds the
                        // List<ChannelBean> type so Gson can fill the generic list.
                        Type type = TypeToken.getParameterized(List.class, ChannelBean.class).getType();
                        List<ChannelBean> channels = JsonUtils.gson.fromJson(result, type);
                        if (channelFailureHandler.callback != null) {
                            channelFailureHandler.callback.onChannelsLoaded(channels);
                        }
                        // The channel callback is cleared after delivery, even when it was already
                        // null, so a list is delivered to it only once.
                        channelFailureHandler.callback = null;
                        return;
                    case 3:
                        RunState.getInstance().runMethod = RunMethod.NONE;
                        // Unlike the init branch, a malformed payload here is not caught, and
                        // Gson's JsonSyntaxException leaves handleResult.
                        ResultBean payRouteResultBean = JsonUtils.gson.fromJson(result, ResultBean.class);
                        boolean payRoutePrepared = payRouteResultBean.isSuccess;
                        return;
                    default:
                        return;
                }
            }
        } else if (code == StateCode.DATA_MISSING.stateCode) {
            // Missing data fails the pending request with the SDK's own code and message.
            failPending(code, message);
        }
    }
}
