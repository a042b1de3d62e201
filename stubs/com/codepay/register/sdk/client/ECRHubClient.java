// Stand-in for the Codepay register SDK com.codepay.register.sdk (not served): called members only. The client
// talks JSON to the terminal's hub over a WebSocket (Java-WebSocket); each request carries a request_id and the
// hub's reply with that id goes to the request's callback.
package com.codepay.register.sdk.client;

import android.content.Context;

import com.codepay.register.sdk.client.payment.Payment;
import com.codepay.register.sdk.client.payment.PaymentRequestParams;
import com.codepay.register.sdk.client.payment.PaymentResponseParams;
import com.codepay.register.sdk.listener.ECRHubConnectListener;
import com.codepay.register.sdk.listener.ECRHubResponseCallBack;
import com.codepay.register.sdk.util.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A single shared client that sends each sale or refund as one JSON message over a Java-WebSocket
 * connection and hands the reply, matched by its request_id, to that request's callback; a request
 * made with no open connection fails at once with NOT_CONNECTED, and a closing socket fails each
 * reply still pending with CONNECTION_CLOSED.
 */
public class ECRHubClient {
    public static final String CONNECT_FAILED = "1001";
    public static final String NOT_CONNECTED = "1002";
    public static final String CONNECTION_CLOSED = "1003";

    private static final ECRHubClient INSTANCE = new ECRHubClient();
    private final Payment payment = new Payment(this);
    private final Gson gson = new Gson();
    private final AtomicLong requestSeq = new AtomicLong();
    private ECRHubConnectListener listener;
    private Connection connection;

    public static ECRHubClient getInstance() {
        return INSTANCE;
    }

    /**
     * In this stub init keeps only the listener and ignores the config, context and hub type, so
     * the hub's address reaches the client only through connect.
     */
    public void init(ECRHubConfig config, ECRHubConnectListener listener, Context context,
            Constants.ECRHubType type) {
        this.listener = listener;
    }

    /** Opens the socket to the hub; the listener hears onConnect, or onError when it cannot connect. */
    public synchronized void connect(String url) {
        if (connection != null) {
            connection.close();
        }
        connection = new Connection(URI.create(url), listener);
        connection.connect();
    }

    public Payment getPayment() {
        return payment;
    }

    /** Sends a payment request of the given trans_type to the hub. */
    public void request(String transType, PaymentRequestParams params, ECRHubResponseCallBack callBack) {
        Connection current;
        synchronized (this) {
            current = connection;
        }
        if (current == null || !current.isOpen()) {
            callBack.onError(NOT_CONNECTED, "not connected to the hub");
            return;
        }
        String requestId = String.valueOf(requestSeq.incrementAndGet());
        JsonObject bizData = gson.toJsonTree(params).getAsJsonObject();
        bizData.addProperty("trans_type", transType);
        JsonObject request = new JsonObject();
        request.addProperty("request_id", requestId);
        request.addProperty("topic", "ecrhub.pay.order");
        request.addProperty("app_id", params.app_id);
        request.add("biz_data", bizData);
        current.pending.put(requestId, callBack);
        try {
            current.send(request.toString());
        } catch (RuntimeException e) {
            current.pending.remove(requestId);
            callBack.onError(NOT_CONNECTED, e.getMessage());
        }
    }

    private final class Connection extends WebSocketClient {
        final Map<String, ECRHubResponseCallBack> pending = new ConcurrentHashMap<>();
        private final ECRHubConnectListener listener;
        private volatile boolean opened;
        private volatile boolean reported;

        Connection(URI uri, ECRHubConnectListener listener) {
            super(uri);
            this.listener = listener;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            opened = true;
            listener.onConnect();
        }

        @Override
        public void onMessage(String message) {
            JsonObject reply = JsonParser.parseString(message).getAsJsonObject();
            String requestId = reply.has("request_id") ? reply.get("request_id").getAsString() : null;
            ECRHubResponseCallBack callBack = requestId == null ? null : pending.remove(requestId);
            if (callBack != null) {
                callBack.onSuccess(gson.fromJson(reply, PaymentResponseParams.class));
            }
        }

        @Override
        public void onError(Exception ex) {
            if (!opened && !reported) {
                reported = true;
                listener.onError(CONNECT_FAILED, "cannot connect to " + getURI() + ": " + ex.getMessage());
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            for (String requestId : pending.keySet()) {
                ECRHubResponseCallBack callBack = pending.remove(requestId);
                if (callBack != null) {
                    callBack.onError(CONNECTION_CLOSED, "connection closed before the reply");
                }
            }
            if (opened) {
                listener.onDisconnect();
            } else if (!reported) {
                reported = true;
                listener.onError(CONNECT_FAILED, "cannot connect to " + getURI() + ": " + code + " " + reason);
            }
        }
    }
}
