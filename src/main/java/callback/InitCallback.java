/*
 * Receives the initialization outcome; InitHelper passes its code and message joined into one
 * string.
 */
package callback;

public interface InitCallback {

    void onInitResult(boolean success, String message);

}
