package com.sunmi.payment.l3andremote.common;

/**
 * Constants of the REMOTE mode: the link modes a connect bundle names, and the protocol command
 * that carries the L3 requests and replies.
 */
public final class L3AndRemoteConstant {
    /** Command id of the L3 request and reply packets (the router commands use 1 to 16). */
    public static final int COMMAND_ID = 0x20;
    public static final int COMMAND_TYPE = 1;

    private L3AndRemoteConstant() {
    }

    /**
     * The bundle's "mode": the ECR bridge's links (USB makes this side the master), or DOCK for the
     * dock's serial port.
     */
    public enum ECRMode {
        USB,
        SERIAL,
        WIFI,
        BLUETOOTH,
        DOCK
    }
}
