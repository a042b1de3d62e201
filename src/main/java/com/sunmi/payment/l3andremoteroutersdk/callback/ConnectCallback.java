package com.sunmi.payment.l3andremoteroutersdk.callback;

/**
 * API service connection status callback interface
 */
public interface ConnectCallback {

    /**
     * Connected successfully
     */
    void onConnect();

    /**
     * In the process of connecting
     */
    void onWaitingConnect();

    /**
     * Disconnected
     */
    void onDisconnect(int code, String reason);
    
}
