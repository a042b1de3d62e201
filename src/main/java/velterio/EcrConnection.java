package velterio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import ecr.bridge.ECRConnection;
import ecr.bridge.ECRConnectionStub;
import ecr.bridge.ECRListener;
import ecr.bridge.EcrEngine;
import ecr.bridge.EcrEngineProxy;
import ecr.bridge.EcrNotifier;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages connection lifecycle and data exchange with the remote ECR engine service.
 *
 * <p>Translates connection, send and disconnect operations into JSON messages sent
 * over Binder IPC, and routes the engine's JSON replies to the registered callbacks.
 *
 * <p><b>Threading:</b> Message handlers are run on the main thread.
 *
 * <p><b>Lifecycle:</b> Instances are created by {@link EcrServiceConnection} when the
 * service is bound.
 *
 * @see EcrEngine
 * @see BridgeMessageDispatcher
 * @see EcrListener
 * @see ECRConnection
 */
public final class EcrConnection {

    /**
     * Receives messages from the remote engine and passes them to this connection.
     *
     * @see BridgeMessageDispatcher#dispatch(String)
     */
    public BridgeMessageDispatcher dispatcher = new BridgeMessageDispatcher(this);

    /**
     * Handler associated with the main thread for callback dispatch.
     *
     * @see Handler#post(Runnable)
     * @see Looper#getMainLooper()
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reference to the remote engine interface.
     *
     * <p>Null when no service is bound.
     *
     * @see EcrEngine
     */
    public EcrEngine engine;

    /**
     * Listener for data transmission callbacks.
     *
     * <p><b>Lifecycle:</b> Set by {@link #send(byte[],EcrNotifier)}
     *
     * @see EcrNotifier
     */
    public EcrNotifier sendCallback;

    /**
     * Listener for data reception callbacks.
     *
     * @see ECRListener
     */
    public ECRListener receiverCallback;

    /**
     * Listener for connection status callbacks.
     *
     * <p><b>Lifecycle:</b> Set by {@link #connect(Bundle, ECRConnectionStub)} and
     * cleared on reset.
     *
     * @see ECRConnection
     */
    public ECRConnection connectCallback;

    /**
     * External listener for lifecycle events (ready/unbound).
     *
     * @see VelteRioClient
     */
    public EcrListener listener;

    /**
     * Initiates engine connection with specified parameters.
     *
     * <p>Sends a {@code "connect"} JSON request together with the message dispatcher
     * to the remote engine and registers the connection callback for status updates.
     * Resets this connection if no engine is bound.
     *
     * @param extras   Bundle containing connection parameters as key-value pairs. Keys
     *                 are transferred directly to the JSON action payload.
     * @param callback Connection state handler that will receive:
     *                     <ul>
     *                         <li>{@code onWaitingConnect()} - Waiting for the connection</li>
     *                         <li>{@code onConnected()} - Connected</li>
     *                         <li>{@code onDisconnected(code, message)} - Disconnected</li>
     *                     </ul>
     * @throws RemoteException If the Binder transaction fails
     */
    public final void connect(final Bundle extras, final ECRConnectionStub callback) throws RemoteException {
        // The callback is stored before the engine check. With no engine it is set and then
        // cleared at once by reset() below.
        this.connectCallback = callback;
        final EcrEngine service = this.engine;

        if (service != null) {
            final JSONObject msgobj = new JSONObject();

            try {
                msgobj.put("action", "connect");
                // Bundle values are put as they are. If put throws, the remaining keys are
                // skipped, but the partial message is still sent below.
                final Set<String> keys = extras.keySet();

                for (final String key : keys) {
                    msgobj.put(key, extras.get(key));
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }

            final String msg = msgobj.toString();
            final BridgeMessageDispatcher callbackStub = this.dispatcher;
            final EcrEngineProxy proxy = (EcrEngineProxy) service;
            // Pooled parcels must be recycled in the finally block even when transact or
            // readException throws.
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();

            try {
                // This token string must match the one used for registration and
                // queryLocalInterface in EcrServiceConnection.
                data.writeInterfaceToken("com.pos.connection.bridge.EcrEngine");
                data.writeString(msg);
                // The dispatcher binder travels with the request so the engine can send back
                // connect, send and receiver messages.
                data.writeStrongBinder(callbackStub);
                // Transaction code 2 carries the connect request; code 1 is used for registration
                // in EcrServiceConnection. Flags 0 make this a blocking call that waits for the
                // reply. A failed transaction has no fallback.
                proxy.remote.transact(2, data, reply, 0);
                // If the service wrote an exception into the reply, it is rethrown here as a local
                // exception.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } else {
            this.reset();
        }
    }

    /**
     * Transmits binary data through the connection.
     *
     * <p>Converts binary data to an upper-case hexadecimal string and wraps it in
     * a JSON message for transmission over Binder IPC. Resets this connection if no
     * engine is bound.
     *
     * @param data     Binary data to transmit. Null or empty arrays result in empty
     *                 data payload.
     * @param callback Listener for transmission status:
     *                     <ul>
     *                         <li>{@code onReady()} - Transmission completed</li>
     *                         <li>{@code onError(code, message)} - Transmission failed</li>
     *                     </ul>
     * @throws RemoteException If underlying Binder operation fails
     * @see EcrEngineProxy#request(String)
     */
    public final void send(final byte[] data, final EcrNotifier callback) throws RemoteException {
        // Each call replaces the stored callback. With overlapping sends, only the latest callback
        // receives send_success and send_fail.
        this.sendCallback = callback;
        final EcrEngine service = this.engine;

        if (service != null) {
            final JSONObject msgobj = new JSONObject();

            try {
                msgobj.put("action", "send");
                final StringBuilder hextext = new StringBuilder();
                final String hexData;

                if (data != null && data.length > 0) {
                    for (final byte b : data) {
                        // Masking keeps negative bytes from sign-extending, and values below 16
                        // get a leading zero. For example, {0x05, (byte) 0xFA} becomes "05" +
                        // "fa", which is upper-cased to "05FA".
                        final int temp = b & 255;
                        final String szhex = Integer.toHexString(temp);
                        if (szhex.length() < 2) {
                            hextext.append(0);
                        }

                        hextext.append(szhex);
                    }

                    hexData = hextext.toString().toUpperCase();
                } else {
                    hexData = "";
                }

                msgobj.put("data", hexData);
            } catch (final JSONException e) {
                e.printStackTrace();
            }

            final String msg = msgobj.toString();
            ((EcrEngineProxy) service).request(msg);
        } else {
            this.reset();
        }
    }

    /**
     * Terminates engine connection.
     *
     * <p>Posts {@link EcrListener#onUnbound()} to the main thread and clears all
     * callbacks and the engine reference.
     */
    public final void reset() {
        // The listener is captured before the fields are cleared, so the posted onUnbound still
        // reaches it. The clearing below happens at once, before that runnable runs.
        final EcrListener unboundListener = this.listener;
        // This handler posts to the same main looper as mainHandler.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (unboundListener != null) {
                unboundListener.onUnbound();
            }
        });
        this.listener = null;
        this.sendCallback = null;
        this.receiverCallback = null;
        this.connectCallback = null;
        // Because clearing is synchronous, runnables already queued find null callbacks and do
        // nothing.
        this.dispatcher = null;
        // With no engine, later connect() and send() call reset() again, and disconnect() does
        // nothing.
        this.engine = null;
    }

    /**
     * Sends a {@code "disconnect"} request to the remote engine if one is bound.
     *
     * @throws RemoteException If underlying Binder operation fails
     * @see EcrEngineProxy#request(String)
     */
    public final void disconnect() throws RemoteException {
        // With no engine this is a no-op, unlike connect and send. Callbacks are kept, so a
        // following connect reply still reaches connectCallback.
        final EcrEngine service = this.engine;

        if (service != null) {
            final JSONObject msgobj = new JSONObject();

            try {
                msgobj.put("action", "disconnect");
            } catch (final JSONException e) {
                e.printStackTrace();
            }

            final String msg = msgobj.toString();
            ((EcrEngineProxy) service).request(msg);
        }
    }

    /**
     * Notifies the listener that the engine can be used for communication.
     *
     * <p>Called after the callback binder was registered with the engine.
     */
    public final void notifyReady() {
        // The listener is read when the runnable runs. A reset() between posting and running
        // clears it, so onReady is skipped.
        this.mainHandler.post(() -> {
            if (this.listener != null) {
                this.listener.onReady();
            }
        });
    }

    /**
     * Handles incoming data messages from the remote engine.
     *
     * <p>Processes {@code "receiver"} type messages by:
     * <ol>
     *     <li>Extracting hex-encoded data from JSON payload</li>
     *     <li>Converting data to raw bytes</li>
     *     <li>Notifying the registered receiver listener</li>
     * </ol>
     *
     * @param ecrConnection connection whose receiver listener is notified
     * @param msgObj JSON message from the remote engine
     * @throws JSONException If a required field is missing or malformed
     * @see #receiverCallback
     */
    public static void handleReceiverMessage(final EcrConnection ecrConnection, final JSONObject msgObj) throws JSONException {
        // "type" is required even though only "receiver" is acted on. A missing key throws, and
        // the dispatcher prints the exception.
        final String dataType = msgObj.getString("type");

        switch (dataType) {
            case "receiver":
                // "data" is read before the listener check, so a missing field throws even when no
                // listener is registered.
                final String recvData = msgObj.getString("data");
                if (ecrConnection.receiverCallback != null) {
                    final byte[] data;

                    if (recvData != null && recvData.length() != 0) {
                        final String hexString = recvData.toUpperCase();
                        // Integer division drops a trailing odd character: "ABC" yields one byte,
                        // 0xAB.
                        final int byteCount = hexString.length() / 2;
                        final char[] hexChars = hexString.toCharArray();
                        data = new byte[byteCount];

                        for (int i = 0; i < byteCount; ++i) {
                            final int pos = i * 2;
                            // Letters map to 10-15; only the low four bits of each value are kept.
                            int high = hexChars[pos];
                            if (high >= 'a') {
                                high -= 'a' - 10;
                            } else if (high >= 'A') {
                                high -= 'A' - 10;
                            } else {
                                high -= '0';
                            }
                            int low = hexChars[pos + 1];
                            if (low >= 'a') {
                                low -= 'a' - 10;
                            } else if (low >= 'A') {
                                low -= 'A' - 10;
                            } else {
                                low -= '0';
                            }
                            // For "7F", high is 7 and low is 15, which gives 0x7F.
                            data[i] = (byte) (low & 0xf | (high & 0xf) << 4);
                        }
                    } else {
                        // Empty data is delivered as a zero-length array, never as null.
                        data = "".getBytes();
                    }

                    // This runs on the main thread, because the dispatcher posted it there.
                    ecrConnection.receiverCallback.onDataReceived(data);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles data transmission completion events.
     *
     * <p>Processes {@code "send"} action messages and notifies the registered send
     * listener:
     * <ul>
     *     <li>{@code "send_success"} Calls {@link EcrNotifier#onReady()}</li>
     *     <li>{@code "send_fail"} Calls {@link EcrNotifier#onError(int,String)}</li>
     * </ul>
     *
     * @param ecrConnection connection whose send listener is notified
     * @param msgObj JSON message with transmission status
     * @throws JSONException If a required field is missing
     * @see #sendCallback
     */
    public static void handleSendMessage(final EcrConnection ecrConnection, final JSONObject msgObj) throws JSONException {
        final String statusType = msgObj.getString("type");

        switch (statusType) {
            case "send_fail":
                // code and message are read before the listener check, so missing fields throw
                // either way. code must be a decimal integer string for Integer.parseInt.
                final String ecode = msgObj.getString("code");
                final String message = msgObj.getString("message");

                if ((ecrConnection).sendCallback != null) {
                    (ecrConnection).sendCallback.onError(Integer.parseInt(ecode), message);
                }
                break;
            case "send_success":
                if ((ecrConnection).sendCallback != null) {
                    (ecrConnection).sendCallback.onReady();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles connection lifecycle state changes.
     *
     * <p>Processes {@code "connect"} action messages:
     * <ul>
     *     <li>{@code "waiting"} Calls {@link ECRConnection#onWaitingConnect()}</li>
     *     <li>{@code "disconnect"} Calls {@link ECRConnection#onDisconnected(int, String)}</li>
     *     <li>{@code "connect"} Calls {@link ECRConnection#onConnected()}</li>
     * </ul>
     *
     * @param ecrConnection connection whose connection listener is notified
     * @param msgObj JSON message with connection event information
     * @throws JSONException If a required field is missing
     * @see #connectCallback
     */
    public static void handleConnectionMessage(final EcrConnection ecrConnection, final JSONObject msgObj) throws JSONException {
        // A "connect" type maps to onConnected(), which signals that the connection is established.
        final String type = msgObj.getString("type");

        switch (type) {
            case "disconnect":
                // code and message are read only when a callback exists, so a missing field is
                // tolerated when there is none.
                if (ecrConnection.connectCallback != null) {
                    final String code = msgObj.getString("code");
                    final String message = msgObj.getString("message");
                    ecrConnection.connectCallback.onDisconnected(Integer.parseInt(code), message);
                }
                break;
            case "connect":
                if (ecrConnection.connectCallback != null) {
                    ecrConnection.connectCallback.onConnected();
                }
                break;
            case "waiting":
                if (ecrConnection.connectCallback != null) {
                    ecrConnection.connectCallback.onWaitingConnect();
                }
                break;
            default:
                break;
        }
    }
}
