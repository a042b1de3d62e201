/*
 * One shared ProtocolDataHandlerSDK, created at class load with a null argument.
 */
package sdk;

import com.sunmi.protocol.sdk.ProtocolDataHandlerSDK;

public abstract class ProtocolSdkHolder {
    public static final ProtocolDataHandlerSDK sdk = new ProtocolDataHandlerSDK(null);
}
