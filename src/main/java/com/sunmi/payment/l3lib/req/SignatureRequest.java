package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for signature
 */
public class SignatureRequest extends BaseBusinessReq {
     //用户系统的订单号（必传）
     public String oriOrderId;

     //T1 device uses oriRetrievalReferenceNum to get original transaction information
     public String oriTransactionID;

     //T1 device uses oriRetrievalReferenceNum to get original transaction information
     public String oriApprovalCode;

     //T1 device uses original RetrievalReferenceNum to get original transaction information; optional but must provide one of them
     public String oriRetrievalReferenceNum;

}
