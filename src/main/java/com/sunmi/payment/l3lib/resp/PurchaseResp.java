package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Transaction outgoing response parameters for purchase
 */
public class PurchaseResp extends BaseBusinessResp {

    //Mandatory
    //Cvm result obtained during purchase
    public String cvmResult;

    //Mandatory
    public String currency;

    //Mandatory
    //Amount to be paid
    public long approvedAmount;

    //Optional
    public long approvedTip;

    //Optional
    public long approvedSurcharge;

    //Optional
    public long approvedTax;

    //Optional
    public long approvedMerchantFee;

    //for sgQR
    public long approvedCashback;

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
    //Card type
    public String cardType;

    //Mandatory
    //Card name
    public String cardName;

    //Mandatory
    //Card number as seen below
    public String maskedPan;

    /**
     * orderId prints second, right after cvmResult, rather than after this class's own fields as
     * in the other responses. resultCode and resultMsg still come last, before the base toString.
     * approvedCashback, which its field comment ties to sgQR, prints as 0 when not set.
     */
    @Override
    public String toString() {
        return "PurchaseResp{" +
                "cvmResult='" + cvmResult + '\'' +
                ", orderId='" + orderId + '\'' +
                ", currency='" + currency + '\'' +
                ", approvedAmount=" + approvedAmount +
                ", approvedTip=" + approvedTip +
                ", approvedSurcharge=" + approvedSurcharge +
                ", approvedTax=" + approvedTax +
                ", approvedMerchantFee=" + approvedMerchantFee +
                ", approvedCashback=" + approvedCashback +
                ", transactionId='" + transactionId + '\'' +
                ", approvalCode='" + approvalCode + '\'' +
                ", retrievalReferenceNum='" + retrievalReferenceNum + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardName='" + cardName + '\'' +
                ", maskedPan='" + maskedPan + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                '}' +
                " " + super.toString();
    }
}
