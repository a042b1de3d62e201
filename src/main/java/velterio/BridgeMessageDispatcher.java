package velterio;

import android.os.Handler;

import ecr.bridge.EcrSyncCallbackStub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives messages from the remote ECR engine and dispatches them to the
 * respective handlers of {@link EcrConnection}.
 *
 * <p>All message handlers are posted to the main thread.
 *
 * @see EcrConnection
 */
public final class BridgeMessageDispatcher extends EcrSyncCallbackStub {

    /**
     * Connection instance that handles the dispatched messages.
     */
    public final EcrConnection connection;

    /**
     * Constructs a dispatcher for the given {@link EcrConnection}.
     *
     * @param client Target connection that will process dispatched events.
     */
    public BridgeMessageDispatcher(final EcrConnection client) {
        this.connection = client;
    }

    /**
     * Dispatches incoming JSON message to appropriate handler based on action type.
     *
     * <p>Supported actions are:
     * <ul>
     *     <li>{@code "connect"}  - Connection lifecycle events</li>
     *     <li>{@code "send"}     - Transmission status updates</li>
     *     <li>{@code "receiver"} - Incoming data notifications</li>
     * </ul>
     *
     * <p>Handlers are posted to the main thread via {@link EcrConnection#mainHandler}.
     * Messages that are not valid JSON or lack an action are logged and ignored.
     *
     * @param msg JSON message string, format: {@code {"action":"connect|send|receiver", ...}}.
     * @see JSONObject
     */
    @Override
    public final void dispatch(final String msg) {
        try {
            // Parsing runs on the calling binder thread. Malformed JSON or a missing "action"
            // lands in the outer catch, and the message is dropped.
            final JSONObject msgobj = new JSONObject(msg);
            final String action = msgobj.getString("action");
            final Handler handler;

            switch (action) {
                case "connect":
                    // Callbacks are read from the connection when the runnable runs, not now. A
                    // reset() in between leaves them null, and the handle methods then skip them.
                    handler = this.connection.mainHandler;
                    // The handler's JSONException must be caught inside the runnable. It is thrown
                    // later on the main thread, outside the outer try.
                    handler.post(() -> {
                        try {
                            EcrConnection.handleConnectionMessage(this.connection, msgobj);
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    break;

                case "send":
                    handler = this.connection.mainHandler;
                    handler.post(() -> {
                        try {
                            EcrConnection.handleSendMessage(this.connection, msgobj);
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    break;

                case "receiver":
                    handler = this.connection.mainHandler;
                    handler.post(() -> {
                        try {
                            EcrConnection.handleReceiverMessage(this.connection, msgobj);
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    break;

                // Any other action is ignored without logging.
                default:
                    break;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
}
