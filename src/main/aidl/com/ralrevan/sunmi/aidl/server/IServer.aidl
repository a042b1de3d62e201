package com.ralrevan.sunmi.aidl.server;

import com.ralrevan.sunmi.aidl.server.IServerCallback;
import com.ralrevan.sunmi.aidl.server.PosRouterBean;

// The card-reader service's interface (com.ralrevan.sunmi.service).
interface IServer {
    boolean connectServer(String client);
    void registerCallback(String id, IServerCallback callback);
    void unregisterCallback(String id, IServerCallback callback);
    void transactionProcess(in PosRouterBean bean, int type);
    String getPayDetailByOrderNo(String orderNo);
    void transactionProcess_Completion(String orderNo, String tipAdjust);
    void transactionProcess_Void(String orderNo, String amount);
    void printReceipt(String orderNo, int type);
}
