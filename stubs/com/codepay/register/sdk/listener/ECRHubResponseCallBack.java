// Stand-in for the Codepay register SDK com.codepay.register.sdk (not served): called members only.
package com.codepay.register.sdk.listener;

import com.codepay.register.sdk.client.payment.PaymentResponseParams;

public interface ECRHubResponseCallBack {
    void onSuccess(PaymentResponseParams data);

    void onError(String errorCode, String errorMsg);
}
