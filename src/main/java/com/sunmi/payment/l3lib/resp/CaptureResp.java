package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Transaction outgoing response parameters for capture
 */
public class CaptureResp extends BaseBusinessResp {

    //Mandatory
    //原交易返回的交易流水号
    public String oriTransactionId;

    //Mandatory
    //原交易返回的授权码
    public String oriApprovalCode;

    //Mandatory
    //System track number obtained during payment
    public String oriRetrievalReferenceNum;

    //Mandatory
    //Amount to be paid
    public long approvedAmount;

    //Mandatory
    public String currency;

    //Optional
    public long approvedTip;

    //Optional
    public long approvedSurcharge;

    //Optional
    public long approvedTax;

    //Mandatory
    //Card type
    public String cardType;

    //Mandatory
    //Card name
    public String cardName;

    //Mandatory
    //Card number as seen below: 4444****6259
    public String maskedPan;

    /**
     * The label reads CaptureResponse. The amount fields come before the card details and the
     * three ori values. Long amounts print unquoted, e.g. approvedAmount=1000, and a field never
     * set prints as 0. The inherited orderId, resultCode and resultMsg come before the base
     * toString.
     */
    @Override
    public String toString() {
        return "CaptureResponse{" +
                "currency='" + currency + '\'' +
                ", approvedAmount=" + approvedAmount +
                ", approvedTip=" + approvedTip +
                ", approvedSurcharge=" + approvedSurcharge +
                ", approvedTax=" + approvedTax +
                ", cardType='" + cardType + '\'' +
                ", cardName='" + cardName + '\'' +
                ", maskedPan='" + maskedPan + '\'' +
                ", oriTransactionId='" + oriTransactionId + '\'' +
                ", oriApprovalCode='" + oriApprovalCode + '\'' +
                ", oriRetrievalReferenceNum='" + oriRetrievalReferenceNum + '\'' +
                ", orderId='" + orderId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                '}' +
                " " + super.toString();
    }
}
