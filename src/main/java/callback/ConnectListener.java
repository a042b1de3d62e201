/*
 * Receives connection events; a disconnect carries a numeric reason and a message.
 */
package callback;

public interface ConnectListener {

    void onConnect();

    void onDisconnect(int reason, String message);

    void onWaitingConnect();

}
