// Stand-in for the Codepay terminal's socket hub: a WebSocket server that takes JSON requests
// {request_id, topic, app_id, biz_data} and answers {request_id, response_code, response_msg, biz_data}
// by the terminal app's rules (CodepayTerminal); success is "0" on the socket.
package com.codepay.terminal;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class CodepayHub extends WebSocketServer {
    public static final int PORT = 35779;
    private static CodepayHub running;

    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    private CodepayHub(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
    }

    /** Starts the hub on host:PORT unless it runs; returns once it listens. */
    public static synchronized void start(String host) throws Exception {
        if (running != null) {
            return;
        }
        CodepayHub hub = new CodepayHub(new InetSocketAddress(host, PORT));
        hub.start();
        boolean up = hub.started.await(5, TimeUnit.SECONDS);
        if (hub.failure instanceof BindException) {
            // Another Robolectric sandbox of this JVM has its own hub listening there already.
            return;
        }
        if (!up || hub.failure != null) {
            hub.stop();
            throw new IllegalStateException("hub did not start on " + host + ":" + PORT, hub.failure);
        }
        running = hub;
    }

    public static synchronized void stopHub() throws InterruptedException {
        if (running != null) {
            running.stop(1000);
            running = null;
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JSONObject reply;
        try {
            JSONObject request = new JSONObject(message);
            reply = CodepayTerminal.process(request.optJSONObject("biz_data"), "0");
            reply.put("request_id", request.optString("request_id"));
        } catch (JSONException e) {
            reply = CodepayTerminal.refusal(CodepayTerminal.BAD_REQUEST, "request is not JSON: " + e.getMessage());
        }
        conn.send(reply.toString());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }
}
