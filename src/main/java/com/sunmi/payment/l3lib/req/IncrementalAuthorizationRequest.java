package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for incremental authorization
 */
public class IncrementalAuthorizationRequest extends BaseBusinessReq {

    //Mandatory
    public String currency;

    //Mandatory
    public String oriTransactionID;

    //Mandatory
    public String oriApprovalCode;

    //Mandatory
    public String oriRetrievalReferenceNum;

    //Mandatory
    public long amount;

    //Mandatory
    public String oriOrderId;
}
