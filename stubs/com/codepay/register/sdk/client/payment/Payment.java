// Stand-in for the Codepay register SDK com.codepay.register.sdk (not served): called members only.
package com.codepay.register.sdk.client.payment;

import com.codepay.register.sdk.listener.ECRHubResponseCallBack;

public class Payment {
    public void sale(PaymentRequestParams params, ECRHubResponseCallBack callBack) {
        callBack.onError("-1", "not connected");
    }

    public void refund(PaymentRequestParams params, ECRHubResponseCallBack callBack) {
        callBack.onError("-1", "not connected");
    }
}
