/*
 * Logs each chunk of bytes from the ECR connection as hex and passes it unchanged to
 * EcrHelper.receivedData. EcrConnectionCallback installs it on the connection once connected.
 */
package app.connection;

import com.sunmi.protocol.sdk.utils.LogUtil;
import ecr.bridge.ECRListenerStub;
import util.HexUtil;

public final class EcrReceiveListener extends ECRListenerStub {

    public final EcrHelper ecrHelper;

    public EcrReceiveListener(EcrHelper ecrHelper) {
        this.ecrHelper = ecrHelper;
    }

    @Override
    public void onDataReceived(byte[] data) {
        LogUtil.e("ecrReceiveListener::onReceive:" + HexUtil.toHex(data));
        ecrHelper.receivedData(data);
    }

}
