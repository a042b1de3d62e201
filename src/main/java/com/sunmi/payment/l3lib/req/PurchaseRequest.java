package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

import java.util.List;

/**
 * External request parameters for purchase
 */
public class PurchaseRequest extends BaseBusinessReq {
    //The range of payment type: 0xA0, 0xA6, 0xA7, 0x41, 0x52, 0xE0, 0x06, 0x09
    //The default value is 0xA0 when it is null
    public String paymentType;

    //Mandatory
    public String currency;

    //Mandatory
    public long amount;

    //Optional
    public long tip;

    //Optional
    public long cashback;

    //Optional
    public long surcharge;

    //Optional
    public long tax;

    //Optional
    public long merchantFee;

    //Optional
    public boolean tipSelection;

    //Optional, range of keys: 0x31-0x39, the default is 0x31, 0x32, 0x33
    public List<Integer> calculateTipKeys;

    /**
     * paymentType is printed as stored, so a null shows as 'null' rather than the 0xA0 default.
     * calculateTipKeys prints as decimal Integers, so keys 0x31 and 0x32 appear as [49, 50]. The
     * base toString follows after a space.
     */
    @Override
    public String toString() {
        return "PurchaseRequest{" +
                "paymentType='" + paymentType + '\'' +
                ", currency='" + currency + '\'' +
                ", amount=" + amount +
                ", tip=" + tip +
                ", cashback=" + cashback +
                ", surcharge=" + surcharge +
                ", tax=" + tax +
                ", merchantFee=" + merchantFee +
                ", tipSelection=" + tipSelection +
                ", calculateTipKeys=" + calculateTipKeys +
                ", orderId='" + orderId + '\'' +
                '}' +
                " " + super.toString();
    }
}
