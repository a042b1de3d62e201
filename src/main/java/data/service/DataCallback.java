/*
 * Logs each byte chunk received from the remote link as hex, then feeds it to the protocol SDK's
 * stream parser, which assembles packets for DataService.
 */
package data.service;

import com.sunmi.protocol.sdk.ProtocolDataHandlerSDK;
import com.sunmi.protocol.sdk.utils.LogUtil;

import ecr.bridge.ECRListenerStub;
import util.HexUtil;

public final class DataCallback extends ECRListenerStub {
    @Override
    public final void onDataReceived(byte[] dataBytes) {
        LogUtil.d(HexUtil.toHex(dataBytes));
        ProtocolDataHandlerSDK.getInstance().dealDataSteam(dataBytes);
    }
}
