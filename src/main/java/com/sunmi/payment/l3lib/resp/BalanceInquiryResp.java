package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Transaction outgoing response parameters for balance inquiry
 */
public class BalanceInquiryResp extends BaseBusinessResp {

    //Mandatory
    //Balance amount
    public long amount;

    //Mandatory
    public String currency;
    
    //Mandatory
    //Balance card types: "G" - gift card, "P" - prepaid card
    public String cardType;

    //Mandatory
    //Balance card name: "GIFT" - gift card, "PREPAID" - prepaid card
    public String cardName;

    //Mandatory
    //Card number as seen below: 4444****6259
    public String maskedPan;

    /**
     * The label reads BalanceInquiryResponse, not the class name. Only currency, amount and the
     * inherited orderId, resultCode and resultMsg are printed. cardType, cardName and maskedPan
     * are not.
     */
    @Override
    public String toString() {
        return "BalanceInquiryResponse{" +
                "currency='" + currency + '\'' +
                ", amount=" + amount +
                ", orderId='" + orderId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                '}' +
                " " + super.toString();
    }
}
