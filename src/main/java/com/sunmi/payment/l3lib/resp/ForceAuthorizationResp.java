/*
 * Response to a force authorization. It carries the approved amount, tax and surcharge in
 * currency, the card type, name and masked PAN, and the transactionId and approvalCode. Unlike the
 * purchase and pre-authorization responses, it has no retrievalReferenceNum or cvmResult field.
 */
package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Transaction outgoing response parameters for force authorization
 */
public class ForceAuthorizationResp extends BaseBusinessResp {

    //Mandatory
    public String currency;

    //Mandatory
    public long approvedAmount;

    //Mandatory
    public long approvedTax;

    //Mandatory
    public long approvedSurcharge;

    //Mandatory
    //Card type
    public String cardType;

    //Mandatory
    //Card name
    public String cardName;

    //Mandatory
    //Card number as seen below: 4444****6259
    public String maskedPan;

    //Mandatory
    public String transactionId;

    //Mandatory
    //T1 device返回的授权码，实际授权码，和oriApprovalCode对应，一一对应关系
    public String approvalCode;

    @Override
    public String toString() {
        // orderId, resultCode and resultMsg are inherited from the base response; they are printed
        // after the declared fields, and super.toString() is then appended after a space.
        return "ForceAuthorizationResponse{" +
                "currency='" + currency + '\'' +
                ", approvedAmount=" + approvedAmount +
                ", approvedTax=" + approvedTax +
                ", approvedSurcharge=" + approvedSurcharge +
                ", cardType='" + cardType + '\'' +
                ", cardName='" + cardName + '\'' +
                ", maskedPan='" + maskedPan + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", approvalCode='" + approvalCode + '\'' +
                ", orderId='" + orderId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                '}' +
                " " + super.toString();
    }
}
