package com.sunmi.payment.l3andremoteroutersdk;

import android.content.Context;
import android.os.Bundle;

import com.sunmi.payment.l3andremote.common.L3AndRemoteConstant;
import com.sunmi.payment.l3andremoteroutersdk.callback.Callback;
import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;
import com.sunmi.payment.l3lib.base.BaseReq;
import com.sunmi.payment.l3lib.constant.ErrorCode;
import com.sunmi.payment.l3lib.req.BatchRequest;
import com.sunmi.payment.l3lib.req.CaptureRequest;
import com.sunmi.payment.l3lib.req.PreAuthorizationRequest;
import com.sunmi.payment.l3lib.req.PurchaseRequest;
import com.sunmi.payment.l3lib.req.RefundRequest;
import com.sunmi.payment.l3lib.req.TipAdjustmentRequest;
import com.sunmi.payment.l3lib.req.TransactionHistoryInquiryRequest;
import com.sunmi.payment.l3lib.req.VoidRequest;
import com.sunmi.payment.l3lib.resp.BatchResp;
import com.sunmi.payment.l3lib.resp.CaptureResp;
import com.sunmi.payment.l3lib.resp.HistoryInquiryResp;
import com.sunmi.payment.l3lib.resp.PreAuthorizationResp;
import com.sunmi.payment.l3lib.resp.PurchaseResp;
import com.sunmi.payment.l3lib.resp.RefundResp;
import com.sunmi.payment.l3lib.resp.TipAdjustmentResp;
import com.sunmi.payment.l3lib.resp.VoidResp;

import java.util.Arrays;

import connect.ChannelHandler;
import connect.PaymentKernelHolder;
import connect.PosRouterChannelHandler;
import connect.RemoteChannelHandler;
import connect.ServiceChannelHandler;

/**
 * The SDK's entry point: connect() picks the channel from the bundle, and each request goes
 * through that channel with its response class.
 */
public final class SunmiPaymentSDKKernel {
    /** Application context, for the messages the handlers read from resources. */
    public static Context context;

    /** Until connect() picks one, requests go to the payment app's service and answer SERVICE_NO_CONNECT. */
    private ChannelHandler channelHandler = new ServiceChannelHandler();

    public SunmiPaymentSDKKernel(Context context) {
        if (context != null) {
            SunmiPaymentSDKKernel.context = context.getApplicationContext();
        }
    }

    public static SunmiPaymentSDKKernel getInstance(Context context) {
        SunmiPaymentSDKKernel.context = context.getApplicationContext();
        return PaymentKernelHolder.kernel;
    }

    /**
     * Bundle "mode" LOCAL (the default) binds the payment app named by "packageName"; when that
     * package is the router's own, "com.sunmi.posrouter", requests go through the router service.
     * A mode naming one of the REMOTE links (L3AndRemoteConstant.ECRMode: the ECR bridge's links,
     * or DOCK) reaches a remote POS over that link. Any other mode is refused with PARAM_ERROR.
     */
    public void connect(Bundle bundle, ConnectCallback callback) {
        // A remote channel being replaced is disconnected, so its status listener no longer takes
        // the new connect's replies.
        ChannelHandler previous = channelHandler;
        if (Mode.LOCAL.name().equals(bundle.getString("mode", Mode.LOCAL.name()))
                && "com.sunmi.posrouter".equals(bundle.getString("packageName"))) {
            channelHandler = new PosRouterChannelHandler();
        } else if (Mode.LOCAL.name().equals(bundle.getString("mode", Mode.LOCAL.name()))) {
            channelHandler = new ServiceChannelHandler();
        } else if (Arrays.stream(L3AndRemoteConstant.ECRMode.values())
                .anyMatch(it -> it.name().equals(bundle.getString("mode")))) {
            channelHandler = new RemoteChannelHandler();
        } else {
            callback.onDisconnect(ErrorCode.PARAM_ERROR.code, context.getString(ErrorCode.PARAM_ERROR.resId));
            return;
        }
        if (previous instanceof RemoteChannelHandler) {
            previous.disconnect();
        }
        channelHandler.connect(context, bundle, callback);
    }

    public boolean isConnected() {
        return channelHandler.state == 3002;
    }

    public void purchase(BaseReq<PurchaseRequest> request, Callback<PurchaseResp> callback) {
        channelHandler.send(PurchaseResp.class, request, callback);
    }

    public void void_(BaseReq<VoidRequest> request, Callback<VoidResp> callback) {
        channelHandler.send(VoidResp.class, request, callback);
    }

    public void preAuthorization(BaseReq<PreAuthorizationRequest> request, Callback<PreAuthorizationResp> callback) {
        channelHandler.send(PreAuthorizationResp.class, request, callback);
    }

    public void tipAdjustment(BaseReq<TipAdjustmentRequest> request, Callback<TipAdjustmentResp> callback) {
        channelHandler.send(TipAdjustmentResp.class, request, callback);
    }

    public void batch(BaseReq<BatchRequest> request, Callback<BatchResp> callback) {
        channelHandler.send(BatchResp.class, request, callback);
    }

    public void capture(BaseReq<CaptureRequest> request, Callback<CaptureResp> callback) {
        channelHandler.send(CaptureResp.class, request, callback);
    }

    public void refund(BaseReq<RefundRequest> request, Callback<RefundResp> callback) {
        channelHandler.send(RefundResp.class, request, callback);
    }

    public void transactionHistory(BaseReq<TransactionHistoryInquiryRequest> request,
                                   Callback<HistoryInquiryResp> callback) {
        channelHandler.send(HistoryInquiryResp.class, request, callback);
    }
}
