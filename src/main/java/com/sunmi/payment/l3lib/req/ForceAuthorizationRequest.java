package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for force authorization
 */
public class ForceAuthorizationRequest extends BaseBusinessReq {

    //Mandatory
    public String currency;

    //Mandatory
    public long amount;

    //Optional
    public long surcharge;

    //Optional
    public long tax;
}
