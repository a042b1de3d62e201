package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for independent refund
 */
public class IndependentRefundRequest extends BaseBusinessReq {

    //Mandatory
    public String currency;

    //Mandatory
    public long amount;

    //Optional
    //If Refund Type is "CARD_NUM", will start to read card;
    //If Refund Type is "PHONE_NUM", will not read card;
    //When refundType is empty, default value is "CARD_NUM"
    public String refundType;
}
