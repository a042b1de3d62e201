// Stand-in for the card-reader service app (com.ralrevan.sunmi.service, another app): keeps orders and
// answers the registered clients' callbacks from a thread of its own, as the card reader would after the
// card is read.
package com.ralrevan.sunmi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralrevan.sunmi.aidl.server.IServer;
import com.ralrevan.sunmi.aidl.server.IServerCallback;
import com.ralrevan.sunmi.aidl.server.PosRouterBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Server extends Service {
    private static final String TAG = "CardReaderServer";

    static final class Order {
        String orderNumber;
        long amount;
        long tips;
        String paymentType;
        String transType;
    }

    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, IServerCallback> callbacks = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    private final IServer.Stub binder = new IServer.Stub() {
        @Override
        public boolean connectServer(String client) {
            Log.i(TAG, "client connected: " + client);
            return client != null;
        }

        @Override
        public void registerCallback(String id, IServerCallback callback) {
            synchronized (callbacks) {
                callbacks.put(id, callback);
            }
        }

        @Override
        public void unregisterCallback(String id, IServerCallback callback) {
            synchronized (callbacks) {
                IServerCallback registered = callbacks.get(id);
                if (registered != null && registered.asBinder() == callback.asBinder()) {
                    callbacks.remove(id);
                }
            }
        }

        @Override
        public void transactionProcess(PosRouterBean bean, int type) throws RemoteException {
            Order order = new Order();
            synchronized (orders) {
                order.orderNumber = String.format("%08d", orders.size() + 1);
                orders.put(order.orderNumber, order);
            }
            order.amount = bean.getAmount();
            order.tips = bean.getTips();
            order.paymentType = bean.getPaymentType();
            order.transType = "Authorization";
            answer(order);
        }

        @Override
        public String getPayDetailByOrderNo(String orderNo) throws RemoteException {
            return gson.toJson(find(orderNo));
        }

        @Override
        public void transactionProcess_Completion(String orderNo, String tipAdjust) throws RemoteException {
            Order order = find(orderNo);
            if (!"Authorization".equals(order.transType)) {
                refuse("Order " + orderNo + " is " + order.transType);
                return;
            }
            order.tips += new BigDecimal(tipAdjust).movePointRight(2).longValueExact();
            order.transType = "Completion";
            answer(order);
        }

        @Override
        public void transactionProcess_Void(String orderNo, String amount) throws RemoteException {
            Order order = find(orderNo);
            if (!"Authorization".equals(order.transType)) {
                refuse("Order " + orderNo + " is " + order.transType);
                return;
            }
            order.transType = "Void";
            answer(order);
        }

        @Override
        public void printReceipt(String orderNo, int type) throws RemoteException {
            Order order = find(orderNo);
            Log.i(TAG, "receipt " + order.orderNumber + " " + order.transType + " amount " + order.amount
                    + " tips " + order.tips);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private Order find(String orderNo) throws RemoteException {
        Order order;
        synchronized (orders) {
            order = orders.get(orderNo);
        }
        if (order == null) {
            throw new RemoteException("Unknown order " + orderNo);
        }
        return order;
    }

    private List<IServerCallback> registered() {
        synchronized (callbacks) {
            return new ArrayList<>(callbacks.values());
        }
    }

    /** The result of a transaction: responseCode "000" and the order as it now stands. */
    private void answer(Order order) {
        JsonObject result = new JsonObject();
        // Every transaction here is answered with responseCode "000", because no card is actually
        // read, so nothing is ever declined the way a real card reader can decline a card.
        result.addProperty("responseCode", "000");
        gson.toJsonTree(order).getAsJsonObject().entrySet().forEach(e -> result.add(e.getKey(), e.getValue()));
        String text = result.toString();
        callBack(callback -> callback.onResult(text));
    }

    private void refuse(String msg) {
        callBack(callback -> callback.onReturnMsg(msg));
    }

    private interface Call {
        void on(IServerCallback callback) throws RemoteException;
    }

    /** Calls the registered clients back from a thread of its own, as the app gets them on a binder thread. */
    private void callBack(Call call) {
        List<IServerCallback> clients = registered();
        new Thread(() -> {
            for (IServerCallback callback : clients) {
                try {
                    call.on(callback);
                } catch (RemoteException e) {
                    Log.e(TAG, "callback failed", e);
                }
            }
        }, "card reader callback").start();
    }
}
