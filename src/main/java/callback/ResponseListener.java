package callback;

/**
 * Receives the router's answer to one request as a JSON string.
 */
public interface ResponseListener {

    void onResponse(String response);

}
