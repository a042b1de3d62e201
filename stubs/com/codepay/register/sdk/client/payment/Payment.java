// Stand-in for the Codepay register SDK com.codepay.register.sdk (not served): called members only.
package com.codepay.register.sdk.client.payment;

import com.codepay.register.sdk.client.ECRHubClient;
import com.codepay.register.sdk.listener.ECRHubResponseCallBack;

/** Payment requests through the client's hub connection: trans_type 1 is a sale, 3 a refund. */
public class Payment {
    private final ECRHubClient client;

    public Payment(ECRHubClient client) {
        this.client = client;
    }

    public void sale(PaymentRequestParams params, ECRHubResponseCallBack callBack) {
        client.request("1", params, callBack);
    }

    public void refund(PaymentRequestParams params, ECRHubResponseCallBack callBack) {
        client.request("3", params, callBack);
    }
}
