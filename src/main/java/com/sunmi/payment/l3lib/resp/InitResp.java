/*
 * Initialization response that declares no fields of its own, so only the inherited result fields
 * are logged.
 */
package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Transaction outgoing response parameters for initialization
 */
public class InitResp extends BaseBusinessResp {

    @Override
    public String toString() {
        // super.toString() is not appended, and the string ends with a single space.
        return "InitResp{" +
                ", orderId='" + orderId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                '}' +
                " ";
    }
}
