/*
 * Bridges a Flutter method channel named "sunmi_sierra" to a payment app through
 * SunmiPaymentSDKKernel. On attach it takes the kernel singleton, stores it in a static field and
 * connects in LOCAL mode to the app named by package "com.sunmi.tsys.sierra"; the connection
 * outcome is only logged. Each Dart method (purchase, voidTransaction, tipAdjustment, batchClose,
 * preAuthorization) reads its arguments, and a private method builds a BaseReq with an action
 * name, apiVersion "1", a timestamp and a typed request, then sends it through the kernel. Each
 * response is turned into a JSON string with a "responseCode" plus "data" and/or "msg", handed to
 * OnFinishedCallback and returned to Dart with result.success.
 */
package com.cyteno.sunmi.sierra.sunmi_sierra;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cyteno.sunmi.sierra.sunmi_sierra.callback.OnFinishedCallback;
import com.google.gson.Gson;
import com.sunmi.payment.l3andappcommon.constant.TransactionEventCode;
import com.sunmi.payment.l3andremoteroutersdk.SunmiPaymentSDKKernel;
import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;
import com.sunmi.payment.l3lib.base.BaseReq;
import com.sunmi.payment.l3lib.req.BatchRequest;
import com.sunmi.payment.l3lib.req.PreAuthorizationRequest;
import com.sunmi.payment.l3lib.req.PurchaseRequest;
import com.sunmi.payment.l3lib.req.TipAdjustmentRequest;
import com.sunmi.payment.l3lib.req.VoidRequest;
import com.sunmi.payment.l3lib.resp.BatchResp;
import com.sunmi.payment.l3lib.resp.PreAuthorizationResp;
import com.sunmi.payment.l3lib.resp.PurchaseResp;
import com.sunmi.payment.l3lib.resp.TipAdjustmentResp;
import com.sunmi.payment.l3lib.resp.VoidResp;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SunmiSierraPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Static, so it is shared by every plugin instance and replaced each time an engine attaches.
     */
    public static SunmiPaymentSDKKernel sunmiPaymentSDKKernel;
    private MethodChannel channel;

    private Context mContext;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the one the Dart side uses.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "sunmi_sierra");
        channel.setMethodCallHandler(this);
        this.mContext = flutterPluginBinding.getApplicationContext();
        sunmiPaymentSDKKernel = SunmiPaymentSDKKernel.getInstance(mContext);

        Bundle bundle = new Bundle();
        // "mode" and "packageName" tell the kernel to bind locally to that payment app.
        bundle.putString("mode", "LOCAL");
        bundle.putString("packageName", "com.sunmi.tsys.sierra");
        // Connection changes are only logged; no request waits for onConnect or retries after
        // onDisconnect.
        sunmiPaymentSDKKernel.connect(bundle, new ConnectCallback() {     // Connect the Payment APP
            @Override
            public void onConnect() {
                // TAG is the constant statically imported from ContentValues, so these logs appear
                // under that tag.
                Log.i(TAG, "Connected");
            }

            @Override
            public void onDisconnect(int code, String reason) {
                // The disconnect code becomes the log tag and the reason becomes the message.
                Log.e(String.valueOf(code), reason, null);
            }

            @Override
            public void onWaitingConnect() {
            }
        });

        // Logs the state right after connect returns; onConnect logs separately when the
        // connection is made.
        Log.i(TAG, "Sunmi Payment SDK isConnected: "+sunmiPaymentSDKKernel.isConnected());
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("purchase")) {
            final String uuid = call.argument("uuid");
            // Amounts arrive as Integer values and are copied into the request unchanged; their
            // unit is set by the Dart caller.
            final Integer paidAmount = call.argument("paidAmount");
            final Integer tips = call.argument("tips");

            // The Flutter reply is sent only when purchase invokes the callback.
            purchase(uuid, paidAmount, tips, new OnFinishedCallback() {
                @Override
                public void onFinish(String results) {
                    result.success(results);
                }
            });
        } else if (call.method.equals("voidTransaction")) {
            final String uuid = call.argument("uuid");
            // The Dart argument "transactionOrderId" names the original transaction to be voided.
            final String transactionId = call.argument("transactionOrderId");

            voidTransaction(uuid, transactionId, new OnFinishedCallback() {
                @Override
                public void onFinish(String results) {
                    result.success(results);
                }
            });
        } else if (call.method.equals("tipAdjustment")) {
            final String uuid = call.argument("uuid");
            final String transactionOrderId = call.argument("transactionOrderId");
            // tips is sent as the adjustment amount against the original order.
            final Integer tips = call.argument("tips");

            tipAdjustment(uuid, transactionOrderId, tips, new OnFinishedCallback() {
                @Override
                public void onFinish(String results) {
                    result.success(results);
                }
            });
        } else if (call.method.equals("batchClose")) {
            // Only the order id is needed to close a batch.
            final String uuid = call.argument("uuid");

            batchClose(uuid, new OnFinishedCallback() {
                @Override
                public void onFinish(String results) {
                    result.success(results);
                }
            });
        } else if (call.method.equals("preAuthorization")) {
            final String uuid = call.argument("uuid");
            final Integer amount = call.argument("amount");

            preAuthorization(uuid, amount, new OnFinishedCallback() {
                @Override
                public void onFinish(String results) {
                    result.success(results);
                }
            });
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Only the channel handler is removed; the kernel connection made on attach is left open.
        channel.setMethodCallHandler(null);
    }

    /**
     * Sends a USD credit sale for paidAmount with tips included directly; the response is mapped
     * in three steps: success, cancel-like events, then any other non-empty result code.
     */
    private void purchase(String uuid, Integer paidAmount, Integer tips, OnFinishedCallback callback) {
        BaseReq<PurchaseRequest> baseReq = new BaseReq<>();
        baseReq.action = "purchase";
        baseReq.apiVersion = "1";

//        Get date time in format "yyyy-MM-dd HH:mm:ss"
        Date now = new Date();
        // A new formatter is built on each call and uses the device's default time zone and
        // locale, with 24-hour hours from HH.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        baseReq.dataTimestamp = sdf.format(now);

        PurchaseRequest purchaseRequest = new PurchaseRequest();
        purchaseRequest.orderId = uuid;             // Data transmission ID
        purchaseRequest.currency = "USD";           // USD
        purchaseRequest.paymentType = "credit";
        purchaseRequest.amount = paidAmount;        // Transaction Amount

        purchaseRequest.tip = tips;
        // tipSelection is false and the tip comes from the caller rather than being chosen on the
        // payment app.
        purchaseRequest.tipSelection = false;

        baseReq.request = purchaseRequest;

        try {
            sunmiPaymentSDKKernel.purchase(baseReq, baseResp -> {
                // Success is tested first, so a "00" result wins even if eventCode is a cancel
                // event; for example the reply is {"responseCode": "00", "data": {...}} with the
                // whole response serialized by Gson.
                if(baseResp.response.resultCode.equals("00")) {
                    callback.onFinish("{\"responseCode\": \"" + baseResp.response.resultCode + "\", " +
                            "\"data\": " + new Gson().toJson(baseResp) + "}");
                } else if (baseResp.eventCode == TransactionEventCode.CANCEL_TRANSACTION.eventCode
                        || baseResp.eventCode == TransactionEventCode.CANCEL_TRANSACTION_BY_CUSTOMER.eventCode
                        || baseResp.eventCode == TransactionEventCode.OPERATION_TIMEOUT.eventCode) {
                    String msg;
                    // An empty resultMsg is replaced by "Transaction Canceled" so Dart always gets
                    // a readable cancel message in this branch.
                    if(baseResp.response.resultMsg.isEmpty()) {
                        msg = "Transaction Canceled";
                    } else {
                        msg = baseResp.response.resultMsg;
                    }

                    // Here responseCode holds the numeric eventCode written as a string, not the
                    // SDK result code; Gson quotes and escapes msg so embedded quotes stay valid
                    // JSON.
                    callback.onFinish("{\"responseCode\": \"" + baseResp.eventCode + "\", " +
                            "\"msg\": " + new Gson().toJson(msg) + "}");
                } else {
                    // Other outcomes reach Dart only when resultCode is non-empty; for purchase
                    // this reply carries both the full response and its resultMsg.
                    if(!baseResp.response.resultCode.isEmpty()) {
                        String msg = baseResp.response.resultMsg;
                        callback.onFinish("{\"responseCode\": \"" + baseResp.response.resultCode + "\", " +
                                "\"data\": " + new Gson().toJson(baseResp) + ", \"msg\": " + new Gson().toJson(msg) + "}");
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown by the purchase call itself is reported as {"responseCode":
            // "500"} with no data or message.
            callback.onFinish("{\"responseCode\": \"500\"" + "}");
        }
    }

    /**
     * Requests a full void of the transaction whose order id is oriOrderId, using uuid as the new
     * request's order id; responses are mapped like purchase.
     */
    private void voidTransaction(String uuid, String transactionOrderId, OnFinishedCallback callback) {
        BaseReq<VoidRequest> baseReq = new BaseReq<>();
        baseReq.action = "void";
        baseReq.apiVersion = "1";
//        Get date time in format "yyyy-MM-dd HH:mm:ss"
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        baseReq.dataTimestamp = sdf.format(now);

        VoidRequest voidRequest = new VoidRequest();
        voidRequest.orderId = uuid;         // Data transmission ID
        voidRequest.oriOrderId = transactionOrderId;       // Original Trade ID
        voidRequest.voidType = "full";

        baseReq.request = voidRequest;

        try {
            sunmiPaymentSDKKernel.void_(baseReq, baseResp -> {
                if(baseResp.response.resultCode.equals("00")) {
                    callback.onFinish("{\"responseCode\": \"" + baseResp.response.resultCode + "\", " +
                            "\"data\": " + new Gson().toJson(baseResp) + "}");
                } else if (baseResp.eventCode == TransactionEventCode.CANCEL_TRANSACTION.eventCode
                        || baseResp.eventCode == TransactionEventCode.CANCEL_TRANSACTION_BY_CUSTOMER.eventCode
                        || baseResp.eventCode == TransactionEventCode.OPERATION_TIMEOUT.eventCode) {
                    String msg;
                    if(baseResp.response.resultMsg.isEmpty()) {
                        msg = "Transaction Canceled";
                    } else {
                        msg = baseResp.response.resultMsg;
                    }

                    // Cancel, customer cancel and timeout events report the eventCode as
                    // responseCode, with "Transaction Canceled" substituted for an empty message.
                    callback.onFinish("{\"responseCode\": \"" + baseResp.eventCode + "\", " +
                            "\"msg\": " + new Gson().toJson(msg) + "}");
                } else {
                    // Unlike purchase, this failure reply carries only the serialized response,
                    // without a separate "msg" field.
                    if(!baseResp.response.resultCode.isEmpty()) {
                        callback.onFinish("{\"responseCode\": \"" + baseResp.response.resultCode + "\", " +
                                "\"data\": " + new Gson().toJson(baseResp) + "}");
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown by void_ itself is reported as responseCode "500".
            callback.onFinish("{\"responseCode\": \"500\"" + "}");
        }
    }

    /**
     * Places a USD pre-authorization hold for amount; no payment type or tip is set, and the reply
     * follows the same three-branch mapping.
     */
    private void preAuthorization(String uuid, Integer amount, OnFinishedCallback callback) {
        BaseReq<PreAuthorizationRequest> baseReq = new BaseReq<>();
        baseReq.action = "pre_authorization";
        baseReq.apiVersion = "1";
//        Get date time in format "yyyy-MM-dd HH:mm:ss"
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        baseReq.dataTimestamp = sdf.format(now);

        PreAuthorizationRequest preAuthorizationRequest = new PreAuthorizationRequest();
        preAuthorizationRequest.orderId = uuid;         // Data transmission ID
        preAuthorizationRequest.currency = "USD";       // Currency setting
        preAuthorizationRequest.amount = amount;       // Amount

        baseReq.request = preAuthorizationRequest;

        try {
            sunmiPaymentSDKKernel.preAuthorization(baseReq, baseResp -> {
                // "00" is checked before the cancel events, so success takes precedence.
                if(baseResp.response.resultCode.equals("00")) {
                    callback.onFinish("{\"responseCode\": \"" + baseResp.response.resultCode + "\", " +
                            "\"data\": " + new Gson().toJson(baseResp) + "}");
                } else if (baseResp.eventCode == TransactionEventCode.CANCEL_TRANSACTION.eventCode
                        || baseResp.eventCode == TransactionEventCode.CANCEL_TRANSACTION_BY_CUSTOMER.eventCode
                        || baseResp.eventCode == TransactionEventCode.OPERATION_TIMEOUT.eventCode) {
                    String msg;
                    if(baseResp.response.resultMsg.isEmpty()) {
                        msg = "Transaction Canceled";
                    } else {
                        msg = baseResp.response.resultMsg;
                    }

                    callback.onFinish("{\"responseCode\": \"" + baseResp.eventCode + "\", " +
                            "\"msg\": " + new Gson().toJson(msg) + "}");
                } else {
                    // Other failures return the serialized response with its non-empty resultCode
                    // and no "msg" field.
                    if(!baseResp.response.resultCode.isEmpty()) {
                        callback.onFinish("{\"responseCode\": \"" + baseResp.response.resultCode + "\", " +
                                "\"data\": " + new Gson().toJson(baseResp) + "}");
                    }
                }
            });
        } catch (Exception e) {
            callback.onFinish("{\"responseCode\": \"500\"" + "}");
        }
    }

    /**
     * Adjusts the tip on the earlier transaction oriOrderId, sending the caller's tips value as
     * the adjustment amount in USD.
     */
    private void tipAdjustment(String uuid, String transactionOrderId, Integer tips, OnFinishedCallback callback) {
        BaseReq<TipAdjustmentRequest> baseReq = new BaseReq<>();
        baseReq.action = "tip_adjustment";
        baseReq.apiVersion = "1";
//        Get date time in format "yyyy-MM-dd HH:mm:ss"
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        baseReq.dataTimestamp = sdf.format(now);

        TipAdjustmentRequest tipAdjustmentRequest = new TipAdjustmentRequest();
        tipAdjustmentRequest.orderId = uuid;          // Data transmission ID
        tipAdjustmentRequest.currency = "USD";        // Currency setting
        tipAdjustmentRequest.oriOrderId = transactionOrderId;  // Original Trade ID
        tipAdjustmentRequest.amount = tips;          // Adjust amount

        baseReq.request = tipAdjustmentRequest;

        try {
            sunmiPaymentSDKKernel.tipAdjustment(baseReq, baseResp -> {
                // The reply format matches voidTransaction: "00" with data, cancel events with
                // msg, otherwise a non-empty resultCode with data.
                if(baseResp.response.resultCode.equals("00")) {
                    callback.onFinish("{\"responseCode\": \"" + baseResp.response.resultCode + "\", " +
                            "\"data\": " + new Gson().toJson(baseResp) + "}");
                } else if (baseResp.eventCode == TransactionEventCode.CANCEL_TRANSACTION.eventCode
                        || baseResp.eventCode == TransactionEventCode.CANCEL_TRANSACTION_BY_CUSTOMER.eventCode
                        || baseResp.eventCode == TransactionEventCode.OPERATION_TIMEOUT.eventCode) {
                    String msg;
                    if(baseResp.response.resultMsg.isEmpty()) {
                        msg = "Transaction Canceled";
                    } else {
                        msg = baseResp.response.resultMsg;
                    }

                    callback.onFinish("{\"responseCode\": \"" + baseResp.eventCode + "\", " +
                            "\"msg\": " + new Gson().toJson(msg) + "}");
                } else {
                    if(!baseResp.response.resultCode.isEmpty()) {
                        callback.onFinish("{\"responseCode\": \"" + baseResp.response.resultCode + "\", " +
                                "\"data\": " + new Gson().toJson(baseResp) + "}");
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown by tipAdjustment itself is reported as responseCode "500".
            callback.onFinish("{\"responseCode\": \"500\"" + "}");
        }
    }

    /**
     * Closes the current batch with action "batch_transactions"; only the order id and timestamp
     * are sent, and the reply uses the same mapping as the other requests.
     */
    private void batchClose(String uuid, OnFinishedCallback callback) {
        BaseReq<BatchRequest> baseReq = new BaseReq<>();
        baseReq.action = "batch_transactions";
        baseReq.apiVersion = "1";

//        Get date time in format "yyyy-MM-dd HH:mm:ss"
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        baseReq.dataTimestamp = sdf.format(now);

        BatchRequest batchRequest = new BatchRequest();
        batchRequest.orderId = uuid;

        baseReq.request = batchRequest;

        try {
            sunmiPaymentSDKKernel.batch(baseReq, baseResp -> {
                // A successful batch returns "00" and the whole serialized response, which carries
                // whatever batch details the kernel filled in.
                if(baseResp.response.resultCode.equals("00")) {
                    callback.onFinish("{\"responseCode\": \"" + baseResp.response.resultCode + "\", " +
                            "\"data\": " + new Gson().toJson(baseResp) + "}");
                } else if (baseResp.eventCode == TransactionEventCode.CANCEL_TRANSACTION.eventCode
                        || baseResp.eventCode == TransactionEventCode.CANCEL_TRANSACTION_BY_CUSTOMER.eventCode
                        || baseResp.eventCode == TransactionEventCode.OPERATION_TIMEOUT.eventCode) {
                    String msg;
                    if(baseResp.response.resultMsg.isEmpty()) {
                        msg = "Transaction Canceled";
                    } else {
                        msg = baseResp.response.resultMsg;
                    }

                    callback.onFinish("{\"responseCode\": \"" + baseResp.eventCode + "\", " +
                            "\"msg\": " + new Gson().toJson(msg) + "}");
                } else {
                    // Non-success, non-cancel outcomes with an empty resultCode never invoke the
                    // callback.
                    if(!baseResp.response.resultCode.isEmpty()) {
                        callback.onFinish("{\"responseCode\": \"" + baseResp.response.resultCode + "\", " +
                                "\"data\": " + new Gson().toJson(baseResp) + "}");
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown by the batch call itself is reported as responseCode "500".
            callback.onFinish("{\"responseCode\": \"500\"" + "}");
        }
    }
}
