package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for refund
 */
public class RefundRequest extends BaseBusinessReq {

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

    //Mandatory (must be same as Sale amount)
    public long amount;
}
