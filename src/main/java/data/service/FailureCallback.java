/*
 * Logs any send failure and resets the shared run method to NONE; a subclass that overrides
 * onFailure must call super to keep that reset.
 */
package data.service;

import com.sunmi.posrouter.sdk.helper.remote.RunMethod;
import com.sunmi.protocol.sdk.utils.LogUtil;

import ecr.bridge.BaseFailureCallback;

public abstract class FailureCallback extends BaseFailureCallback {
    @Override
    public void onFailure(int code, String message) {
        LogUtil.d("onFailure, code: " + code + ", message: " + message);
        RunState.getInstance().runMethod = RunMethod.NONE;
    }
}
