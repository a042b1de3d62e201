package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Transaction outgoing response parameters for independent refund
 */
public class IndependentRefundResp extends BaseBusinessResp {

    //Mandatory
    //Amount to be paid
    public long approvedAmount;

    //Mandatory
    public String currency;

    //Mandatory
    //支付组件内部的唯一交易ID，和oriTransactionID对应，一一对应关系
    public String transactionId;

    //Mandatory
    //T1 device返回的授权码，实际授权码，和oriApprovalCode对应，一一对应关系
    public String approvalCode;

    //Mandatory
    //T1 device返回本交易笔的唯一ID，和oriRetrievalReferenceNum对应，一一对应关系
    public String retrievalReferenceNum;

    //Cvm result obtained during refund
    public String cvmResult;

    /**
     * currency prints first, though it is declared second. cvmResult may be left unset and then
     * prints as 'null'. The inherited orderId, resultCode and resultMsg come before the base
     * toString.
     */
    @Override
    public String toString() {
        return "IndependentRefundResp{" +
                "currency='" + currency + '\'' +
                ", approvedAmount=" + approvedAmount +
                ", transactionId='" + transactionId + '\'' +
                ", approvalCode='" + approvalCode + '\'' +
                ", retrievalReferenceNum='" + retrievalReferenceNum + '\'' +
                ", cvmResult='" + cvmResult + '\'' +
                ", orderId='" + orderId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                '}' +
                " " + super.toString();
    }
}
