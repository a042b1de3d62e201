// Stand-in for the ECR bridge app com.pos.ecr.service: its bridge service (the engine), with the remote POS behind it.
package com.pos.ecr.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import util.HexUtil;

/**
 * Answers "com.pos.connection.bridge.EcrEngine": 1 registers a client, 2 connects the link named by
 * the JSON's "mode" and keeps the client's dispatcher, 3 takes "send" (hex data for the remote POS)
 * and "disconnect". Events go to the dispatcher (EcrSyncCallback transaction 1) as JSON: connect
 * (connect/disconnect), send (send_success/send_fail) and receiver (the remote's frames in hex).
 */
public class EcrBridgeService extends Service {
    static final String ENGINE = "com.pos.connection.bridge.EcrEngine";
    static final String SYNC_CALLBACK = "com.pos.connection.bridge.EcrSyncCallback";

    /** The POS at the other end of the link; none means nothing answers there. */
    public RemotePos remote;
    private IBinder dispatcher;
    private boolean linked;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 3) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(ENGINE);
            try {
                if (code == 1) {
                    // The client's binder is read and dropped in this stub, and registration
                    // answers 0 whatever was sent.
                    data.readStrongBinder();
                    reply.writeNoException();
                    reply.writeInt(0);
                } else if (code == 2) {
                    JSONObject request = new JSONObject(data.readString());
                    dispatcher = data.readStrongBinder();
                    reply.writeNoException();
                    connect(request.optString("mode"));
                } else {
                    JSONObject request = new JSONObject(data.readString());
                    reply.writeNoException();
                    reply.writeString(request(request));
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void connect(String mode) throws JSONException {
        if (remote == null || mode.isEmpty()) {
            linked = false;
            event(new JSONObject().put("action", "connect").put("type", "disconnect").put("code", "-1")
                    .put("message", "no POS answers on link '" + mode + "'"));
            return;
        }
        // No link is opened here: any non-empty mode counts as connected whenever a remote POS is
        // set.
        linked = true;
        event(new JSONObject().put("action", "connect").put("type", "connect"));
    }

    private String request(JSONObject request) throws JSONException {
        switch (request.getString("action")) {
            case "send":
                if (!linked) {
                    event(new JSONObject().put("action", "send").put("type", "send_fail").put("code", "-2")
                            .put("message", "link not connected"));
                    return "fail";
                }
                event(new JSONObject().put("action", "send").put("type", "send_success"));
                // Instead of going out over a link, the decoded bytes go to the in-process
                // RemotePos, whose answer frames come back as receiver events in hex.
                remote.receive(fromHex(request.getString("data")), frame -> {
                    try {
                        event(new JSONObject().put("action", "receiver").put("type", "receiver")
                                .put("data", HexUtil.toHex(frame)));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                });
                return "ok";
            case "disconnect":
                linked = false;
                return "ok";
            default:
                return "unknown action";
        }
    }

    private void event(JSONObject event) {
        if (dispatcher == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SYNC_CALLBACK);
            data.writeString(event.toString());
            dispatcher.transact(1, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            Log.e("EcrBridgeService", "dispatch failed", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
