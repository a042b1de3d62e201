// Stand-in for the Codepay register SDK com.codepay.register.sdk (not served): called members only.
package com.codepay.register.sdk.client;

import android.content.Context;

import com.codepay.register.sdk.client.payment.Payment;
import com.codepay.register.sdk.listener.ECRHubConnectListener;
import com.codepay.register.sdk.util.Constants;

public class ECRHubClient {
    private static final ECRHubClient INSTANCE = new ECRHubClient();
    private final Payment payment = new Payment();
    private ECRHubConnectListener listener;

    public static ECRHubClient getInstance() {
        return INSTANCE;
    }

    public void init(ECRHubConfig config, ECRHubConnectListener listener, Context context,
            Constants.ECRHubType type) {
        this.listener = listener;
    }

    public void connect(String url) {
        listener.onError("-1", "cannot connect to " + url);
    }

    public Payment getPayment() {
        return payment;
    }
}
