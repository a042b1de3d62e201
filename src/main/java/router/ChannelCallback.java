/*
 * Forwards channel failures to the shared ChannelFailureHandler after the base FailureCallback
 * handling, and only logs on success. The handler is captured once, when this callback is
 * constructed.
 */
package router;

import com.sunmi.protocol.sdk.utils.LogUtil;

import data.service.FailureCallback;

public final class ChannelCallback extends FailureCallback {
    public final ChannelFailureHandler failureHandler;

    public ChannelCallback() {
        failureHandler = ChannelHandlerHolder.handler;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        super.onFailure(errorCode, errorMessage);
        failureHandler.onFail(errorCode, errorMessage);
    }

    @Override
    public void onSuccess() {
        LogUtil.d("onSuccess");
    }
}
