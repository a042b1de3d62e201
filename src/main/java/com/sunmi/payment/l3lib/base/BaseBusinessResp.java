package com.sunmi.payment.l3lib.base;

import java.io.Serializable;

/**
 * Transaction Class Return Encapsulation
 */
public class BaseBusinessResp implements Serializable {

    /** Unique identifier for the order. */
    public String orderId;
    /** Result Code */
    public String resultCode;
    /** Result Message */
    public String resultMsg;

}
