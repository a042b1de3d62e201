// Stand-in for the payment app com.sunmi.tsys.sierra: its L3 service, which takes payment requests.
package com.sunmi.tsys.sierra;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sunmi.payment.l3andappcommon.constant.TransactionEventCode;
import com.sunmi.payment.l3lib.base.BaseBusinessResp;
import com.sunmi.payment.l3lib.base.BaseResp;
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

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers transaction 1 of IL3Aidl (request JSON, callback binder): it keeps the transactions it
 * approved by orderId and, once the call has returned, calls the callback's transaction 1 with the
 * BaseResp JSON it computed. Approvals answer "00"; refusals answer the l3lib error code.
 */
public class L3Service extends Service {
    static final String DESCRIPTOR = "com.sunmi.payment.l3aidl.IL3Aidl";
    static final String CALLBACK_DESCRIPTOR = "com.sunmi.payment.l3aidl.IL3CallbackAidl";

    private static final Gson GSON = new Gson();

    private static final class Transaction {
        String transactionId;
        String currency;
        long amount;
        long tip;
        boolean hold;
        boolean voided;
        boolean settled;
    }

    private final Map<String, Transaction> transactions = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int lastNumber;
    private int lastBatch;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String answer = answer(data.readString());
            IBinder callback = data.readStrongBinder();
            handler.post(() -> send(callback, answer));
            reply.writeNoException();
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static void send(IBinder callback, String answer) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
            data.writeString(answer);
            callback.transact(1, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            Log.e("L3Service", "callback failed", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public String answer(String json) {
        BaseResp<BaseBusinessResp> resp = new BaseResp<>();
        resp.eventCode = TransactionEventCode.TRANSACTION_FINISHED.eventCode;
        try {
            JsonObject base = JsonParser.parseString(json).getAsJsonObject();
            resp.action = base.get("action").getAsString();
            resp.apiVersion = base.has("apiVersion") ? base.get("apiVersion").getAsString() : null;
            resp.dataTimestamp = base.has("dataTimestamp") ? base.get("dataTimestamp").getAsString() : null;
            resp.response = handle(resp.action, base.get("request"));
        } catch (RuntimeException e) {
            resp.response = result(new BaseBusinessResp(), "4000", "Data format error");
        }
        return GSON.toJson(resp);
    }

    private BaseBusinessResp handle(String action, JsonElement request) {
        switch (action) {
            case "purchase":
                return purchase(GSON.fromJson(request, PurchaseRequest.class));
            case "pre_authorization":
                return preAuthorization(GSON.fromJson(request, PreAuthorizationRequest.class));
            case "void":
                return voidTransaction(GSON.fromJson(request, VoidRequest.class));
            case "tip_adjustment":
                return tipAdjustment(GSON.fromJson(request, TipAdjustmentRequest.class));
            case "batch_transactions":
                return batch(GSON.fromJson(request, BatchRequest.class));
            default:
                return result(new BaseBusinessResp(), "4002", "Unknown action: " + action);
        }
    }

    /**
     * Approves any new order that passes refusedNewOrder at once, with no card read and no host
     * authorization, unlike the payment app, where the cardholder presents a card and the outcome
     * comes back from the payment host.
     */
    private PurchaseResp purchase(PurchaseRequest request) {
        PurchaseResp resp = new PurchaseResp();
        resp.orderId = request.orderId;
        if (refusedNewOrder(resp, request.currency, request.amount)) {
            return resp;
        }
        Transaction transaction = approve(request.orderId, request.currency, request.amount, request.tip);
        resp.currency = transaction.currency;
        resp.approvedAmount = transaction.amount;
        resp.approvedTip = transaction.tip;
        resp.transactionId = transaction.transactionId;
        resp.approvalCode = approvalCode();
        return approval(resp);
    }

    private PreAuthorizationResp preAuthorization(PreAuthorizationRequest request) {
        PreAuthorizationResp resp = new PreAuthorizationResp();
        resp.orderId = request.orderId;
        if (refusedNewOrder(resp, request.currency, request.amount)) {
            return resp;
        }
        Transaction transaction = approve(request.orderId, request.currency, request.amount, 0);
        transaction.hold = true;
        resp.currency = transaction.currency;
        resp.approvedAmount = transaction.amount;
        resp.approvedTax = request.tax;
        resp.transactionId = transaction.transactionId;
        resp.authCode = approvalCode();
        resp.approvalCode = resp.authCode;
        return approval(resp);
    }

    private VoidResp voidTransaction(VoidRequest request) {
        VoidResp resp = new VoidResp();
        resp.orderId = request.orderId;
        Transaction original = transactions.get(request.oriOrderId);
        if (original == null) {
            return result(resp, "4019", "Original order not found: " + request.oriOrderId);
        } else if (original.voided) {
            return result(resp, "4031", "The transaction has already been voided");
        } else if (original.settled) {
            return result(resp, "4030", "A settled transaction cannot be voided");
        }
        original.voided = true;
        resp.currency = original.currency;
        resp.approvedAmount = original.amount;
        resp.approvedTip = original.tip;
        resp.transactionId = nextTransactionId();
        resp.approvalCode = approvalCode();
        resp.oriTransactionId = original.transactionId;
        return approval(resp);
    }

    private TipAdjustmentResp tipAdjustment(TipAdjustmentRequest request) {
        TipAdjustmentResp resp = new TipAdjustmentResp();
        resp.orderId = request.orderId;
        Transaction original = transactions.get(request.oriOrderId);
        if (original == null) {
            return result(resp, "4019", "Original order not found: " + request.oriOrderId);
        } else if (original.voided) {
            return result(resp, "4043", "A voided transaction cannot be tip adjusted");
        } else if (original.settled) {
            return result(resp, "4042", "A settled transaction cannot be tip adjusted");
        } else if (request.amount < 0) {
            return result(resp, "4007", "Tip error");
        }
        original.tip = request.amount;
        resp.currency = original.currency;
        resp.approvedTip = original.tip;
        resp.oriTransactionId = original.transactionId;
        return approval(resp);
    }

    private BatchResp batch(BatchRequest request) {
        BatchResp resp = new BatchResp();
        resp.orderId = request.orderId;
        int count = 0;
        long net = 0;
        for (Transaction transaction : transactions.values()) {
            // A pre-authorization holds the amount and stays open.
            if (!transaction.settled && !transaction.hold) {
                transaction.settled = true;
                if (!transaction.voided) {
                    count++;
                    net += transaction.amount + transaction.tip;
                }
            }
        }
        resp.batchNumber = String.valueOf(++lastBatch);
        resp.batchRecordCount = String.valueOf(count);
        resp.batchNetDeposit = String.valueOf(net);
        resp.batchResponseCode = "00";
        return approval(resp);
    }

    /** Refuses a new order without a fresh orderId, a currency or an amount; true when refused. */
    private boolean refusedNewOrder(BaseBusinessResp resp, String currency, long amount) {
        if (resp.orderId == null || resp.orderId.isEmpty() || transactions.containsKey(resp.orderId)) {
            result(resp, "4005", "Order ID missing or already used");
        } else if (currency == null || currency.isEmpty()) {
            result(resp, "4004", "Currency missing");
        } else if (amount <= 0) {
            result(resp, "4006", "Amount missing");
        } else {
            return false;
        }
        return true;
    }

    private Transaction approve(String orderId, String currency, long amount, long tip) {
        Transaction transaction = new Transaction();
        transaction.transactionId = nextTransactionId();
        transaction.currency = currency;
        transaction.amount = amount;
        transaction.tip = tip;
        transactions.put(orderId, transaction);
        return transaction;
    }

    private String nextTransactionId() {
        return String.format("%012d", ++lastNumber);
    }

    /**
     * The code is computed from the transaction counter; for example, when lastNumber is 3 it is 3
     * × 7919 = 23757, so "023757". In a live payment the approval code comes from the card issuer.
     */
    private String approvalCode() {
        return String.format("%06d", (lastNumber * 7919) % 1000000);
    }

    private static <T extends BaseBusinessResp> T approval(T resp) {
        return result(resp, "00", "Approved");
    }

    private static <T extends BaseBusinessResp> T result(T resp, String code, String msg) {
        resp.resultCode = code;
        resp.resultMsg = msg;
        return resp;
    }
}
