package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for capture
 */
public class CaptureRequest extends BaseBusinessReq {
    //Mandatory
    //T1 device uses oriRetrievalReferenceNum to get original transaction information
    public String oriOrderId;

    //Mandatory
    //T1 device uses oriRetrievalReferenceNum to get original transaction information
    public String oriTransactionID;

    //Mandatory
    //T1 device uses oriRetrievalReferenceNum to get original transaction information
    public String oriApprovalCode;

    //T1 device uses original RetrievalReferenceNum to get original transaction information; optional but must provide one of them
    public String oriRetrievalReferenceNum;

    //Mandatory
    public String currency;

    //Mandatory (must be same as Pre-Authorization amount)
    public long amount;

    //Optional
    public long tip;

    //Optional
    public long surcharge;

    //Optional
    public long tax;

    /**
     * Lists all nine capture fields in declaration order, but not orderId or the base class's
     * toString. Strings are wrapped in quotes, so a null prints as 'null'. The long amounts print
     * bare, and an unset tip, surcharge or tax shows as 0.
     */
    @Override
    public String toString() {
        return "CaptureRequest{" +
                "oriOrderId='" + oriOrderId + '\'' +
                ", oriTransactionID='" + oriTransactionID + '\'' +
                ", oriApprovalCode='" + oriApprovalCode + '\'' +
                ", oriRetrievalReferenceNum='" + oriRetrievalReferenceNum + '\'' +
                ", currency='" + currency + '\'' +
                ", amount=" + amount +
                ", tip=" + tip +
                ", surcharge=" + surcharge +
                ", tax=" + tax +
                '}';
    }
}
