// Stand-in for the Codepay register SDK com.codepay.register.sdk (not served): called members only.
package com.codepay.register.sdk.listener;

public interface ECRHubConnectListener {
    void onConnect();

    void onError(String errorCode, String errorMsg);

    void onDisconnect();
}
