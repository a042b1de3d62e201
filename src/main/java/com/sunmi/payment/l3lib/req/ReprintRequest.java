package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for reprint
 */
public class ReprintRequest extends BaseBusinessReq {

    //T1 device uses oriRetrievalReferenceNum to get original transaction information, which is useful for process the original transaction response, the only way to get transaction(not terminal based)
    public String oriOrderId;

    //T1 device uses oriRetrievalReferenceNum to get original transaction information, which is useful for process the original transaction response
    public String oriTransactionID;

    //T1 device uses oriRetrievalReferenceNum to get original transaction information, which is useful for process the original transaction response
    public String oriApprovalCode;

    //T1 device uses original RetrievalReferenceNum to get original transaction information, it will be the primary way to get transaction and generate receipt
    public String oriRetrievalReferenceNum;

    /**
     * oriRetrievalReferenceNum comes first, then the other three original-transaction keys and
     * orderId. None is checked here, so any of them left unset prints as 'null'. The base toString
     * is not appended.
     */
    @Override
    public String toString() {
        return "ReprintRequest{" +
                "oriRetrievalReferenceNum='" + oriRetrievalReferenceNum + '\'' +
                ", oriOrderId='" + oriOrderId + '\'' +
                ", oriTransactionID='" + oriTransactionID + '\'' +
                ", oriApprovalCode='" + oriApprovalCode + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
