/*
 * onResponse stores the result in slot 0 of the caller's array, then opens the caller's
 * ConditionVariable, so a thread waiting on it wakes with the value already written.
 */
package app.payment;

import android.os.ConditionVariable;

public final class BlockingResponseHandler extends BaseResponseHandler {

    public final String[] mResultHolder;
    public final ConditionVariable mCompletion;

    public BlockingResponseHandler(String[] resultHolder, ConditionVariable completion) {
        super();
        mResultHolder = resultHolder;
        mCompletion = completion;
    }

    @Override
    public final void onResponse(String output) {
        mResultHolder[0] = output;
        mCompletion.open();
    }
}
