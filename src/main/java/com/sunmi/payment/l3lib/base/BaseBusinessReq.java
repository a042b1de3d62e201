package com.sunmi.payment.l3lib.base;

import java.io.Serializable;

/**
 * Transaction Class Request Encapsulation
 */
public class BaseBusinessReq implements Serializable {

    /** Unique identifier for the order. */
    public String orderId;

    /**
     * Prints only orderId; subclass fields appear only if the subclass overrides this.
     */
    @Override
    public String toString() {
        return "BaseBusinessReq{" +
                "orderId='" + orderId + '\'' +
                '}';
    }
}
