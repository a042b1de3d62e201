/*
 * Drives the router over the ECR data link. Each request first claims the shared RunState and a
 * per-operation callback slot. The protocol SDK then splits a command into packets, and every
 * packet is sent through the DataService singleton. Results arrive later through the registered
 * handlers, not as return values. bind and unbind manage the DataService connection state and its
 * remote link.
 */
package binding;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import app.payment.BaseResponseHandler;
import callback.InitCallback;
import com.sunmi.posrouter.sdk.bean.ECRTransReqBean;
import com.sunmi.posrouter.sdk.exception.RepeatedException;
import com.sunmi.posrouter.sdk.helper.remote.RunMethod;
import com.sunmi.protocol.sdk.ProtocolDataHandlerSDK;
import com.sunmi.protocol.sdk.utils.LogUtil;
import data.service.DataService;
import data.service.ServiceHolder;
import data.service.RouterKernelListener;
import data.service.RunState;
import data.service.ServiceCallbackImpl;
import kernel.ChannelChecker;
import kernel.KernelConnectListener;
import packet.PacketBase;
import payment.util.JsonUtils;
import router.CallbackHolder;
import router.ChannelCallback;
import router.ChannelFailureHandler;
import router.ChannelHandlerHolder;
import router.InitFailAdapter;
import router.InitHelper;
import router.InitHelperHolder;
import router.PaymentResultHandler;
import router.ResultHolder;

import java.util.List;

// 远程路由器
public final class RemoteRouter implements RouterService {

    /**
     * A runMethod other than NONE means an operation is in progress, so the three request methods
     * refuse new work with RepeatedException.
     */
    public final RunState runState = RunState.getInstance();

    @Override
    public final void transact(String businessType, BaseResponseHandler callback) throws RepeatedException {
        if (this.runState.runMethod != RunMethod.NONE) {
            throw new RepeatedException();
        }
        this.runState.runMethod = RunMethod.TRANSACTION;
        // 获取交易结果回调，避免上一个进行时，又开启下一个
        CallbackHolder resultHolder = ResultHolder.holder;
        if (resultHolder.callback != null) {
            throw new RepeatedException();
        }
        String channelPkg = "com.sunmi.pos.channel.tsys_pay";
        // The command numbers here (6 for a transaction, 2 for channels, 1 for init) match the
        // Binder transaction codes RemoteServiceProxy uses for the same operations. The payload is
        // the JSON of the channel package and the business type.
        List<PacketBase> packets = ProtocolDataHandlerSDK.getInstance().assembleCommandList(
                0, 6, 1, JsonUtils.gson.toJson(new ECRTransReqBean(channelPkg, businessType)));
        // Registered before the send loop, so the result slot is filled before any packet goes
        // out.
        resultHolder.callback = callback;
        // 循环发送数据
        for (PacketBase packet : packets) {
            DataService dataService = ServiceHolder.service;
            // A fresh PaymentResultHandler is created for each packet. The caller's callback is
            // kept only in the ResultHolder slot set above.
            dataService.send(packet.rawBytes, new PaymentResultHandler());
        }
    }

    @Override
    public final void unbind() {
        DataService dataService = ServiceHolder.service;
        try {
            // If disconnect throws, the exception is only printed, and receiverCallback stays set
            // because the clear comes after it in the same try.
            dataService.remoteService.disconnect();
            dataService.remoteService.receiverCallback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void bind(Context context, Bundle bundle, KernelConnectListener listener) {
        DataService dataService = ServiceHolder.service;
        // The listener is replaced on every bind, so connection events go to the latest caller's
        // listener.
        dataService.listener = new RouterKernelListener(listener);
        LogUtil.d("DataService", "bindECR, isBindECR: " + dataService.isBound + ", isConnectECR:" + dataService.isConnected);
        // There are three cases. Bound and connected reports onConnect at once. Bound but not
        // connected rebinds the ECR link with the bundle. Not bound starts a service bind whose
        // ServiceCallbackImpl carries the DataService and the bundle.
        if (dataService.isBound) {
            if (!dataService.isConnected) {
                dataService.bindEcr(bundle);
            } else {
                dataService.listener.onConnect();
            }
        } else {
            dataService.dataManager.bind(context, new ServiceCallbackImpl(dataService, bundle));
        }
    }

    @Override
    public final void fetchChannels(ChannelChecker callback) throws RepeatedException {
        // 检查当前的运行方法是否处于空闲状态 (RunMethod.NONE)，
        // 如果不是，则抛出 RepeatedException 异常。这样做是为了防止在一个操作尚未完成时开始另一个操作。
        if (this.runState.runMethod != RunMethod.NONE) {
            throw new RepeatedException();
        }
        // 获取通道回调并检查回调是否已经设置
        this.runState.runMethod = RunMethod.GET_CHANNEL;
        ChannelFailureHandler failureHandler = ChannelHandlerHolder.handler;
        // 检查回调是否已经设置
        if (failureHandler.callback != null) {
            throw new RepeatedException();
        }
        failureHandler.callback = callback;
        // The channel query payload is the fixed string "00". The ChannelChecker waits in the
        // ChannelFailureHandler slot set just above.
        List<PacketBase> packets = ProtocolDataHandlerSDK.getInstance().assembleCommandList(
                0, 2, 1, "00");
        for (PacketBase packet : packets) {
            DataService dataService = ServiceHolder.service;
            dataService.send(packet.rawBytes, new ChannelCallback());
        }
    }

    @Override
    public final void initRouter(InitCallback callback) throws RepeatedException {
        if (this.runState.runMethod != RunMethod.NONE) {
            throw new RepeatedException();
        }
        this.runState.runMethod = RunMethod.INIT;
        // 获取初始化回调并检查回调是否已经设置
        InitHelper initHelper = InitHelperHolder.helper;
        LogUtil.d("InitHelper", "callback==null: " + (callback == null));
        if (initHelper.listener != null) {
            throw new RepeatedException();
        }
        initHelper.listener = callback;
        List<PacketBase> packets = ProtocolDataHandlerSDK.getInstance().assembleCommandList(
                0, 1, 1, "00");
        for (PacketBase packet : packets) {
            // Logs each packet's text form, then sends its raw bytes with a new InitFailAdapter of
            // its own.
            LogUtil.d(packet.text);
            DataService dataService = ServiceHolder.service;
            dataService.send(packet.rawBytes, new InitFailAdapter());
        }
    }
}
