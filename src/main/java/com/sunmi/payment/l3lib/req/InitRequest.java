/*
 * Initialization request with no fields beyond the base request; only toString is overridden.
 */
package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for initialization
 */
public class InitRequest extends BaseBusinessReq {

    @Override
    public String toString() {
        // Appends super.toString() after a space.
        return "InitRequest{" +
                "orderId='" + orderId + '\'' +
                '}' +
                " " + super.toString();
    }
}
