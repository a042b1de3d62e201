/*
 * Passes initialization failures to the shared InitHelper as a failed result with the error code
 * and message; success is only logged. The helper is read from InitHelperHolder once, at
 * construction.
 */
package router;

import com.sunmi.protocol.sdk.utils.LogUtil;

import data.service.FailureCallback;

public final class InitFailAdapter extends FailureCallback {
    public final InitHelper initHelper;

    public InitFailAdapter() {
        initHelper = InitHelperHolder.helper;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        super.onFailure(errorCode, errorMessage);
        initHelper.notifyResult(false, errorCode, errorMessage);
    }

    @Override
    public void onSuccess() {
        LogUtil.e("InitHelper", "onSuccess");
        LogUtil.d("onSuccess");
    }
}
