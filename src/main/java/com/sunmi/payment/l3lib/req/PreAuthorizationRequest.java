package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for pre authorization
 */
public class PreAuthorizationRequest extends BaseBusinessReq {

    //Mandatory
    public String currency;

    //Mandatory
    public long amount;

    //Optional
    public long tax;
}
