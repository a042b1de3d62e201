package connect;

/**
 * The one connector to the payment service, shared by ServiceChannelHandler and
 * LocalTransactionHandler.
 */
public final class ConnectionHolder {
    public static final RouterServiceConnector connector = new RouterServiceConnector();

    private ConnectionHolder() {
    }
}
