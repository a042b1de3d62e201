package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Transaction outgoing response parameters for pre authorization
 */
public class PreAuthorizationResp extends BaseBusinessResp {

    //Mandatory
    public String currency;

    //Mandatory
    public long approvedAmount;

    //Mandatory
    public long approvedTax;

    //Mandatory
    //Card type
    public String cardType;

    //Mandatory
    //Card name
    public String cardName;

    //Mandatory
    //Card number as seen below
    public String maskedPan;

    //Mandatory
    //Authorization code
    public String authCode;

    //Mandatory
    //支付组件内部的唯一交易ID，和oriTransactionID对应，一一对应关系
    public String transactionId;

    //Mandatory
    //T1 device返回的授权码，实际授权码，和oriApprovalCode对应，一一对应关系
    public String approvalCode;

    //Mandatory
    //T1 device返回本交易笔的唯一ID，和oriRetrievalReferenceNum对应，一一对应关系
    public String retrievalReferenceNum;

    //Cvm result obtained during authorization
    public String cvmResult;

    /**
     * Every field declared here prints in declaration order, so authCode and approvalCode appear
     * side by side as separate values. The inherited orderId, resultCode, resultMsg and the base
     * toString follow. approvedAmount and approvedTax print unquoted and show 0 when never set.
     */
    @Override
    public String toString() {
        return "PreAuthorizationResp{" +
                "currency='" + currency + '\'' +
                ", approvedAmount=" + approvedAmount +
                ", approvedTax=" + approvedTax +
                ", cardType='" + cardType + '\'' +
                ", cardName='" + cardName + '\'' +
                ", maskedPan='" + maskedPan + '\'' +
                ", authCode='" + authCode + '\'' +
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
