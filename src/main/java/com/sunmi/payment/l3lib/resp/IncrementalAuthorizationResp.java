/*
 * Response to an incremental authorization. It pairs the identifiers of this new transaction
 * (transactionId, approvalCode, retrievalReferenceNum) with the ori* identifiers of the
 * authorization it increments, which match the oriTransactionID, oriApprovalCode and
 * oriRetrievalReferenceNum sent in the request. The response spells oriTransactionId with a
 * lower-case d, while the request uses oriTransactionID.
 */
package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Transaction outgoing response parameters for incremental authorization
 */
public class IncrementalAuthorizationResp extends BaseBusinessResp {

    //Mandatory
    public String currency;

    //Mandatory
    public long approvedAmount;

    //Mandatory
    //支付组件内部的唯一交易ID，和oriTransactionID对应，一一对应关系
    public String transactionId;

    //Mandatory
    //T1 device返回的授权码，实际授权码，和oriApprovalCode对应，一一对应关系
    public String approvalCode;

    //Mandatory
    //T1 device返回本交易笔的唯一ID，和oriRetrievalReferenceNum对应，一一对应关系
    public String retrievalReferenceNum;

    //Mandatory
    //原交易返回的transactionId
    public String oriTransactionId;

    //Mandatory
    //原交易返回的approvalCode
    public String oriApprovalCode;

    //Mandatory
    //原交易返回的retrievalReferenceNum
    public String oriRetrievalReferenceNum;

    @Override
    public String toString() {
        // Prints the new identifiers before the original ones, then the inherited orderId,
        // resultCode and resultMsg, and appends super.toString() after a space.
        return "IncrementalAuthorizationResponse{" +
                "currency='" + currency + '\'' +
                ", approvedAmount=" + approvedAmount +
                ", transactionId='" + transactionId + '\'' +
                ", approvalCode='" + approvalCode + '\'' +
                ", retrievalReferenceNum='" + retrievalReferenceNum + '\'' +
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
