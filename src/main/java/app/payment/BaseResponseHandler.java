package app.payment;

import callback.ResponseListener;
import payment.callback.ResultCallback;

/**
 * Common base for response listeners; it keeps no state of its own.
 */
public abstract class BaseResponseHandler implements ResponseListener {

    public BaseResponseHandler(ResultCallback callback) {
    }

    public BaseResponseHandler() {
    }
}
