/*
 * Holds the single CallbackHolder that PaymentResultHandler instances read and clear.
 */
package router;

public abstract class ResultHolder {
    public static final CallbackHolder holder = new CallbackHolder();
}
