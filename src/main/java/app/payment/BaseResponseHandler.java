package app.payment;

import callback.ResponseListener;
import payment.callback.ResultCallback;

/**
 * Common base for response listeners; it keeps no state of its own. The router's result reaches
 * it as a ResultCallback and is handed on to onResponse.
 */
public abstract class BaseResponseHandler extends ResultCallback implements ResponseListener {

    public BaseResponseHandler(ResultCallback callback) {
    }

    public BaseResponseHandler() {
    }

    @Override
    public final void onResult(String resultJson) {
        onResponse(resultJson);
    }
}
