package com.ralrevan.sunmi.aidl.server;

// What the card-reader service reports to a registered client.
interface IServerCallback {
    void onDeviceConnected();
    void onDeviceDisconnect();
    void onDeviceConnectionFailed(String errMsg);
    void onMessageReceived(String msg);
    void onReturnMsg(String msg);
    void onResult(String result);
    void showLoadingDialog();
    void showLoadingDialogMessage(String msg);
    void dismissLoadingDialog();
}
