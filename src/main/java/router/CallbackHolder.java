/*
 * Keeps one ResultCallback in a volatile field, so a value set on one thread is seen by the
 * failure handler on another.
 */
package router;

import payment.callback.ResultCallback;

public final class CallbackHolder {
    public volatile ResultCallback callback;
}
