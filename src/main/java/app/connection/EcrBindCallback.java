/*
 * Handles the outcome of binding the ECR service for EcrHelper. When the service is ready it
 * reports 2002, keeps the client's connection in ecrService and continues with connectEcr using
 * the bundle from the original onConnect. A bind error or unbind clears ecrService and reports
 * 1000 or 2000, both statuses for which the next onConnect binds again.
 */
package app.connection;

import android.os.Bundle;

import com.pos.connection.bridge.binder.ECRErrorCode;
import com.sunmi.payment.l3andremoteroutersdk.R;
import com.sunmi.protocol.sdk.utils.LogUtil;
import velterio.VelteRioClient;
import velterio.EcrListener;

public final class EcrBindCallback implements EcrListener {

    public final EcrHelper ecrHelper;
    public final Bundle bundle;

    public EcrBindCallback(EcrHelper ecrHelper, Bundle bundle) {
        this.ecrHelper = ecrHelper;
        this.bundle = bundle;
    }

    @Override
    public void onReady() {
        LogUtil.i("bindService::onServiceConnected");
        ecrHelper.notifyStatusChanged(2002, EcrHelper.getEcrContext(ecrHelper).getString(R.string.unconnect));
        // ecrService must be assigned before connectEcr, which calls connect on it.
        ecrHelper.ecrService = VelteRioClient.INSTANCE.connection;
        ecrHelper.connectEcr(bundle);
    }

    @Override
    public void onError(int code, String message) {
        LogUtil.i("bindService::onError(code:" + code + ",message:" + message + ")");
        // Only the no-ECR-services code maps to 1000; every other code maps to 2000. The message
        // comes from ECRErrorCode for the code, not from the message argument.
        int state = code == ECRErrorCode.ERROR_NO_ECR_SERVICES.code ? 1000 : 2000;
        ecrHelper.notifyStatusChanged(state, EcrHelper.getBindContext(ecrHelper).getString(R.string.ecrServiceBindFailure) + ":" + ECRErrorCode.valueOf(code).getMessage());
        ecrHelper.ecrService = null;
    }

    @Override
    public void onUnbound() {
        LogUtil.i("bindService::onServiceDisconnected");
        ecrHelper.ecrService = null;
        ecrHelper.notifyStatusChanged(2000, EcrHelper.getCallbackContext(ecrHelper).getString(R.string.ecrServiceUnbinded));
    }

}
