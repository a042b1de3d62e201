// Stand-in for the protocol library's state codes (com.sunmi.protocol.sdk), which no registry serves.
package com.sunmi.protocol.sdk.constant;

/**
 * How a received packet ended: complete, or with data missing.
 */
public enum StateCode {

    DATA_COMPLETE(0),

    DATA_MISSING(1);

    public final int stateCode;

    StateCode(int stateCode) {
        this.stateCode = stateCode;
    }
}
