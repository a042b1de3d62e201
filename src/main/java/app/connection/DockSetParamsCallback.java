/*
 * Receives the result of sending serial settings to the dock with connect. On success it reports
 * 4000 and then registers a DockStatusListener, so later status changes and received bytes reach
 * the helper. On failure it reports 4001 with the message and the code in parentheses, a status
 * for which DockHelper.onConnect tries connect again.
 */
package app.connection;

import android.os.RemoteException;
import android.util.Log;

import base.BaseCallback;
import com.sunmi.payment.l3andremoteroutersdk.R;
import com.sunmi.protocol.sdk.utils.LogUtil;
import dock.DockHolder;

public final class DockSetParamsCallback extends BaseCallback {

    public final DockHelper helper;

    public DockSetParamsCallback(DockHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess() {
        LogUtil.i("Dock setParams success");
        helper.notifyStatusChanged(4000, DockHelper.getDockContext(helper).getString(R.string.set_dock_params_success));
        try {
            // The listener is added only after 4000 has been reported, so status updates from the
            // port follow the success report.
            DockHolder.connection.addListener(new DockStatusListener(helper));
        } catch (RemoteException e) {
            LogUtil.e("DockHelper", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onError(int code, String message) {
        LogUtil.i("Dock setParams failure:(code:" + code + ",msg:" + message + ")");
        helper.notifyStatusChanged(4001, DockHelper.getCallbackContext(helper).getString(R.string.set_dock_params_failure) + ":" + message + "(" + code + ")");
    }
}
