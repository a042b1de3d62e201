/*
 * Relays the ECR connection's progress to EcrHelper as statuses 3000, 3002 and 3003. On connect it
 * routes incoming data to the helper: the protocol SDK gets the helper's read-packet callback, and
 * the connection gets the helper's receive listener. On disconnect it reports the message with the
 * code in parentheses and removes the SDK read callback.
 */
package app.connection;

import com.sunmi.payment.l3andremoteroutersdk.R;
import com.sunmi.protocol.sdk.ProtocolDataHandlerSDK;
import com.sunmi.protocol.sdk.utils.LogUtil;
import ecr.bridge.ECRConnectionStub;
import velterio.VelteRioClient;

public final class EcrConnectionCallback extends ECRConnectionStub {

    public final EcrHelper ecrHelper;

    public EcrConnectionCallback(EcrHelper ecrHelper) {
        this.ecrHelper = ecrHelper;
    }

    @Override
    public void onWaitingConnect() {
        LogUtil.i("ecrConnection::onWaitingConnect");
        ecrHelper.notifyStatusChanged(3000, EcrHelper.getWaitContext(ecrHelper).getString(R.string.wait_connect));
    }

    @Override
    public void onConnected() {
        LogUtil.i("ecrConnection::onConnected");
        ecrHelper.notifyStatusChanged(3002, EcrHelper.getContext(ecrHelper).getString(R.string.connected));
        ProtocolDataHandlerSDK.getInstance().setReadPacketCallback(EcrHelper.getReadDataCallback(ecrHelper));
        // EcrHelper.onDisconnect clears this receiverCallback again.
        VelteRioClient.INSTANCE.connection.receiverCallback = ecrHelper.receiveListener;
    }

    @Override
    public void onDisconnected(int errCode, String errMsg) {
        LogUtil.i("ecrConnection::onDisconnected(code:" + errCode + ",message:" + errMsg + ")");
        ecrHelper.notifyStatusChanged(3003, EcrHelper.getStatusContext(ecrHelper).getString(R.string.connect_failure) + ":" + errMsg + "(" + errCode + ")");
        // Only the SDK read callback is cleared here; the connection's receiverCallback stays set.
        ProtocolDataHandlerSDK.getInstance().setReadPacketCallback(null);
    }
}
