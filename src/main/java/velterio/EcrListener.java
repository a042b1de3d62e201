package velterio;

/**
 * Callback interface for service lifecycle events.
 *
 * <p>Implemented by client applications to handle:
 * <ul>
 *     <li>Service connection establishment ({@link #onReady()})</li>
 *     <li>Service disconnection ({@link #onUnbound()})</li>
 *     <li>Binding errors ({@link #onError(int, String)})</li>
 * </ul>
 *
 * <p><b>Threading:</b> All callbacks are posted to the main thread.
 *
 * @see VelteRioClient
 */
public interface EcrListener {

    /**
     * Called when the engine is bound and ready for communication.
     */
    void onReady();

    /**
     * Called when the connection is reset.
     */
    void onUnbound();

    /**
     * Called when binding to the service fails.
     *
     * @param code Error code indicating failure reason
     * @param msg  Error description
     */
    void onError(int code, String msg);
}
