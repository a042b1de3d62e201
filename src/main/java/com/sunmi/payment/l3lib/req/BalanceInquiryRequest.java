package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for balance inquiry
 */
public class BalanceInquiryRequest extends BaseBusinessReq {

    //Mandatory
    //Balance category: "G" - gift card, "P" - prepaid card
    public String balanceCardType;

    /**
     * Log text holds balanceCardType and the inherited orderId only; the base class's toString is
     * not appended.
     */
    @Override
    public String toString() {
        return "BalanceInquiryRequest{" +
                "balanceCardType='" + balanceCardType + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
