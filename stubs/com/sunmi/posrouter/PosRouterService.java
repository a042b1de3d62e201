// Stand-in for the payment router app com.sunmi.posrouter: its router service, which hands payments to the channel apps.
package com.sunmi.posrouter;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sunmi.posrouter.sdk.bean.ChannelBean;
import com.sunmi.posrouter.sdk.bean.TransactionInfo;
import com.sunmi.posrouter.sdk.request.OriginTransBean;
import com.sunmi.posrouter.sdk.request.QueryTransBean;
import com.sunmi.posrouter.sdk.response.BaseResultBean;
import com.sunmi.posrouter.sdk.response.QueryResultBean;
import com.sunmi.posrouter.sdk.response.SettlementResultBean;
import com.sunmi.posrouter.sdk.response.TransResultBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers "com.sunmi.posrouter.IRouterBinder": 1 init (the InitCallback's transaction 1), 2 the
 * channel list (JSON of ChannelBean), 6 a business JSON for a channel (the IRouterCallback's
 * transaction 5 with the result JSON). It keeps the transactions it approved; callbacks run on the
 * router's own threads once the call has returned, as the binder threads of another app would.
 */
public class PosRouterService extends Service {
    static final String DESCRIPTOR = "com.sunmi.posrouter.IRouterBinder";
    static final String INIT_CALLBACK = "com.sunmi.posrouter.InitCallback";
    static final String ROUTER_CALLBACK = "com.sunmi.posrouter.IRouterCallback";
    /**
     * The merchant and device IDs are fixed values here and appear in every result, whereas a real
     * router reports the identifiers configured for its own terminal.
     */
    static final String MERCHANT_ID = "887000003191";
    static final String DEVICE_ID = "ROUTER-0001";
    static final int PAGE_SIZE = 2;

    private static final Gson GSON = new Gson();

    /** Package names of the channel apps installed behind the router. */
    public final List<String> channels = new ArrayList<>(List.of("com.sunmi.pos.channel.tsys_pay"));

    private static final class Record {
        String transactionId;
        String orderId;
        String type;
        String status;
        String authCode;
        String date;
        String time;
        long amount;
        long tip;
        long tax;
        long returned;
        boolean settled;
    }

    private final Map<String, Record> records = new LinkedHashMap<>();
    private final Map<String, List<Record>> searches = new HashMap<>();
    private final ExecutorService callbacks = Executors.newCachedThreadPool();
    private int lastNumber;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder callback = data.readStrongBinder();
                    boolean ready = !channels.isEmpty();
                    callbacks.execute(() -> initResult(callback, ready, ready ? "" : "no payment channel installed"));
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    List<ChannelBean> list = new ArrayList<>();
                    for (String pkg : channels) {
                        ChannelBean bean = new ChannelBean();
                        bean.channelPkg = pkg;
                        bean.name = pkg.substring(pkg.lastIndexOf('.') + 1);
                        list.add(bean);
                    }
                    reply.writeNoException();
                    reply.writeString(GSON.toJson(list));
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    String channel = data.readString();
                    String business = data.readString();
                    IBinder callback = data.readStrongBinder();
                    callbacks.execute(() -> result(callback, answer(channel, business)));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static void initResult(IBinder callback, boolean success, String msg) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(INIT_CALLBACK);
        data.writeInt(success ? 1 : 0);
        data.writeString(msg);
        call(callback, 1, data);
    }

    private static void result(IBinder callback, String json) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(ROUTER_CALLBACK);
        data.writeString(json);
        call(callback, 5, data);
    }

    private static void call(IBinder callback, int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            callback.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            Log.e("PosRouterService", "callback failed", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public synchronized String answer(String channel, String business) {
        if (!channels.contains(channel)) {
            return refusal("58", "Channel not installed: " + channel);
        }
        try {
            JsonObject json = JsonParser.parseString(business).getAsJsonObject();
            String name = json.has("name") ? json.get("name").getAsString() : "";
            switch (name) {
                case "Credit":
                case "Debit":
                    return approve(GSON.fromJson(json, OriginTransBean.class), "Sale", "Approved");
                case "Auth":
                    return approve(GSON.fromJson(json, OriginTransBean.class), "Auth", "Authorized");
                case "Capture":
                    return capture(GSON.fromJson(json, OriginTransBean.class));
                case "Void Only":
                    return voidTransaction(GSON.fromJson(json, OriginTransBean.class));
                case "Refund With Reference":
                case "Refund Without Reference":
                    return refund(GSON.fromJson(json, OriginTransBean.class));
                case "Settlement":
                    return settle();
                case "Transaction List Inquiry":
                    return list(GSON.fromJson(json, QueryTransBean.class));
                default:
                    return refusal("12", "Invalid transaction: " + name);
            }
        } catch (RuntimeException e) {
            return refusal("30", "Format error");
        }
    }

    private String approve(OriginTransBean bean, String type, String status) {
        if (amount(bean.getAmounts(), "AMOUNT") <= 0) {
            return refusal("13", "Invalid amount");
        }
        Record record = keep(bean, type, status);
        return success(record, details(record));
    }

    private Record keep(OriginTransBean bean, String type, String status) {
        Record record = new Record();
        record.transactionId = String.format(Locale.US, "%012d", ++lastNumber);
        record.authCode = String.format(Locale.US, "%06d", (lastNumber * 7919L) % 1000000);
        record.orderId = bean.getOrderId();
        record.type = type;
        record.status = status;
        record.amount = amount(bean.getAmounts(), "AMOUNT");
        record.tip = amount(bean.getAmounts(), "TIP");
        record.tax = amount(bean.getAmounts(), "TAX");
        Date now = new Date();
        record.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        record.time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        records.put(record.transactionId, record);
        return record;
    }

    private String capture(OriginTransBean bean) {
        Record record = origin(bean);
        if (record == null || record.settled || "Voided".equals(record.status)) {
            return refusal("25", "Original transaction not found");
        }
        record.amount = amount(bean.getAmounts(), "AMOUNT");
        record.tip = amount(bean.getAmounts(), "TIP");
        record.tax = amount(bean.getAmounts(), "TAX");
        record.status = "Captured";
        return success(record, details(record));
    }

    private String voidTransaction(OriginTransBean bean) {
        Record record = origin(bean);
        if (record == null || record.settled || "Voided".equals(record.status)) {
            return refusal("25", "Original transaction not found");
        }
        long voided = record.amount + record.tip + record.tax;
        long amount = amount(bean.getAmounts(), "AMOUNT");
        long tip = amount(bean.getAmounts(), "TIP");
        long tax = amount(bean.getAmounts(), "TAX");
        if (amount > 0) {
            // A partial void: AMOUNT 0 is the full one.
            if (amount > record.amount || tip > record.tip || tax > record.tax) {
                return refusal("13", "Void amount exceeds the transaction");
            }
            voided = amount + tip + tax;
            record.amount -= amount;
            record.tip -= tip;
            record.tax -= tax;
            record.status = "Partially Voided";
        } else {
            record.status = "Voided";
        }
        Map<String, String> map = details(record);
        map.put("voidedAmount", money(voided));
        return success(record, map);
    }

    private String refund(OriginTransBean bean) {
        long amount = amount(bean.getAmounts(), "AMOUNT");
        if (amount <= 0) {
            return refusal("13", "Invalid amount");
        }
        Map<String, String> ids = bean.getTransactionInfo() == null ? null : bean.getTransactionInfo().getExtendField();
        if (ids != null && !ids.isEmpty()) {
            Record record = origin(bean);
            if (record == null || "Voided".equals(record.status)) {
                return refusal("25", "Original transaction not found");
            }
            if (record.returned + amount > record.amount + record.tip + record.tax) {
                return refusal("13", "Refund exceeds the original amount");
            }
            record.returned += amount;
        }
        Record record = keep(bean, "Refund", "Approved");
        Map<String, String> map = details(record);
        map.put("returnedAmount", money(amount));
        return success(record, map);
    }

    private String settle() {
        int saleCount = 0;
        int returnCount = 0;
        long saleAmount = 0;
        long returnAmount = 0;
        for (Record record : records.values()) {
            if (record.settled || "Voided".equals(record.status) || "Authorized".equals(record.status)) {
                continue;
            }
            record.settled = true;
            if ("Refund".equals(record.type)) {
                returnCount++;
                returnAmount += record.amount;
            } else {
                saleCount++;
                saleAmount += record.amount + record.tip + record.tax;
            }
        }
        Map<String, String> batch = new LinkedHashMap<>();
        batch.put("transactionMID", MERCHANT_ID);
        batch.put("deviceID", DEVICE_ID);
        batch.put("saleCount", String.valueOf(saleCount));
        batch.put("saleAmount", money(saleAmount));
        batch.put("returnCount", String.valueOf(returnCount));
        batch.put("returnAmount", money(returnAmount));
        SettlementResultBean result = new SettlementResultBean();
        result.setResultCode("00");
        result.setResultMsg("Batch closed");
        result.setBatchInfoArray(GSON.toJson(batch));
        return GSON.toJson(result);
    }

    /** The first page keeps the search under a new factor; later pages must name it. */
    private String list(QueryTransBean bean) {
        List<Record> found;
        String factor = bean.getPageEncryptionFactor();
        if (factor == null) {
            Map<String, String> range = bean.getSearchParameter();
            String from = range == null ? null : range.get("fromDate");
            String to = range == null ? null : range.get("toDate");
            if (from == null || to == null) {
                return refusal("30", "Date range missing");
            }
            found = new ArrayList<>();
            for (Record record : records.values()) {
                String at = record.date + " " + record.time;
                if (at.compareTo(from) >= 0 && at.compareTo(to) <= 0) {
                    found.add(record);
                }
            }
            factor = "S" + (searches.size() + 1) + "-" + Integer.toHexString(found.hashCode());
            searches.put(factor, found);
        } else {
            found = searches.get(factor);
            if (found == null) {
                return refusal("30", "Unknown page encryption factor");
            }
        }
        int pages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        if (bean.getPage() < 0 || bean.getPage() >= pages) {
            return refusal("30", "Page out of range");
        }
        List<TransactionInfo> infos = new ArrayList<>();
        for (Record record : found.subList(Math.min(found.size(), bean.getPage() * PAGE_SIZE),
                Math.min(found.size(), (bean.getPage() + 1) * PAGE_SIZE))) {
            Map<String, String> map = details(record);
            map.put("transactionDate", record.date);
            map.put("transactionTime", record.time);
            map.put("transactionType", record.type);
            map.put("transactionStatus", record.status);
            map.put("externalReferenceID", record.orderId);
            map.put("tipAmount", map.remove("tip"));
            TransactionInfo info = new TransactionInfo();
            info.setExtendField(map);
            infos.add(info);
        }
        QueryResultBean result = new QueryResultBean();
        result.setResultCode("00");
        result.setResultMsg("Success");
        result.setTransactionInfos(infos);
        result.setPage(bean.getPage());
        result.setTotalPage(pages);
        result.setPageEncryptionFactor(factor);
        return GSON.toJson(result);
    }

    private Record origin(OriginTransBean bean) {
        Map<String, String> ids = bean.getTransactionInfo() == null ? null : bean.getTransactionInfo().getExtendField();
        if (ids == null) {
            return null;
        }
        if (ids.get("originTransactionId") != null) {
            return records.get(ids.get("originTransactionId"));
        }
        for (Record record : records.values()) {
            if (record.orderId != null && record.orderId.equals(ids.get("originOrderId"))) {
                return record;
            }
        }
        return null;
    }

    private static Map<String, String> details(Record record) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("currency", "USD");
        map.put("transactionMID", MERCHANT_ID);
        map.put("deviceID", DEVICE_ID);
        map.put("transactionId", record.transactionId);
        map.put("authCode", record.authCode);
        map.put("hostReferenceNumber", "R" + record.transactionId);
        map.put("transactionTimestamp", record.date + "T" + record.time);
        // Every transaction here reports the same card type and masked card number, whatever card
        // was presented, whereas a real payment channel reports the card it actually read.
        map.put("cardType", "VISA");
        map.put("maskedCardNumber", "************1111");
        map.put("transactionAmount", money(record.amount));
        map.put("processedAmount", money(record.amount + record.tip + record.tax));
        map.put("totalAmount", money(record.amount + record.tip + record.tax));
        map.put("tip", money(record.tip));
        map.put("salesTax", money(record.tax));
        return map;
    }

    private static String success(Record record, Map<String, String> details) {
        TransactionInfo info = new TransactionInfo();
        info.setExtendField(details);
        TransResultBean result = new TransResultBean();
        result.setResultCode("00");
        result.setResultMsg(record.status);
        result.setTransactionInfo(info);
        return GSON.toJson(result);
    }

    private static String refusal(String code, String msg) {
        return GSON.toJson(new BaseResultBean(code, msg));
    }

    private static long amount(Map<String, Long> amounts, String key) {
        Long value = amounts == null ? null : amounts.get(key);
        return value == null ? 0 : value;
    }

    /** Minor units as the router writes amounts: "12.50". */
    private static String money(long cents) {
        return String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
    }
}
