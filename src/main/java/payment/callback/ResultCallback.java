/*
 * Callback type that subclasses implement to receive results as JSON strings.
 */
package payment.callback;

public abstract class ResultCallback {
    public abstract void onResult(String resultJson);
}
