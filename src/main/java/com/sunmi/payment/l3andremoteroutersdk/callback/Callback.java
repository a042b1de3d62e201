package com.sunmi.payment.l3andremoteroutersdk.callback;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;
import com.sunmi.payment.l3lib.base.BaseResp;

/**
 * Callback interface for response results
 */
public interface Callback<T extends BaseBusinessResp> {

    /**
     * Called with the response
     */
    void onResponse(BaseResp<T> resp);

}
