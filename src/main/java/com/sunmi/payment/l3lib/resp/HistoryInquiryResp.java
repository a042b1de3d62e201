/*
 * Response to a transaction history inquiry, holding a list of TransactionDetail records, one per
 * transaction returned. Each record carries the transaction type, approved amounts, the card
 * details, the result code and a settlement flag. Its transactionId, approvalCode and
 * retrievalReferenceNum are the values that later requests send back as oriTransactionID,
 * oriApprovalCode and oriRetrievalReferenceNum. The outer toString prints the list through each
 * record's own toString.
 */
package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

import java.io.Serializable;
import java.util.List;

/**
 * Transaction outgoing response parameters for history inquiry
 */
public class HistoryInquiryResp extends BaseBusinessResp {
    //交易历史记录
    public List<TransactionDetail> transList;

    @Override
    public String toString() {
        // transList is printed through List.toString, which calls TransactionDetail.toString on
        // each element; a null list prints as null.
        return "HistoryInquiryResp{" +
                "transList=" + transList +
                ", orderId='" + orderId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                '}' +
                " " + super.toString();
    }

    /**
     * Static nested class, so records can be created without an outer HistoryInquiryResp instance;
     * implementing Serializable lets records be written by Java serialization together with the
     * list that holds them.
     */
    public static class TransactionDetail implements Serializable {
        //Mandatory
        //交易类型 PURCHASE:消费交易 REFUND:退款 VOID:撤销交易
        public String tranType;

        //Mandatory
        public String currency;

        //Mandatory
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
        public String transactionId;

        //Mandatory
        //T1 device返回的授权码，实际授权码，和oriApprovalCode对应，一一对应关系
        public String approvalCode;

        //Mandatory
        //T1 device返回本交易笔的唯一ID，和oriRetrievalReferenceNum对应，一一对应关系
        public String retrievalReferenceNum;

        //Mandatory
        //使用的卡cardType
        public String cardType;

        //Mandatory
        //使用的卡cardName
        public String cardName;

        //Mandatory
        //卡号
        public String maskedPan;

        //交易被撤销原因
        public String voidReason;

        //Mandatory
        //交易结果码（消费交易的唯一返回值）
        public String respCode;

        //Mandatory
        //交易结果message
        public String respMsg;

        //Mandatory
        //是否已经被settlemented
        public boolean isSettlemented;

        @Override
        public String toString() {
            // Amounts are printed as bare numbers, while isSettlemented is wrapped in quotes like
            // the string fields; super.toString() is not appended here.
            return "TransactionDetail{" +
                    "tranType='" + tranType + '\'' +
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
                    ", voidReason='" + voidReason + '\'' +
                    ", respCode='" + respCode + '\'' +
                    ", respMsg='" + respMsg + '\'' +
                    ", isSettlemented='" + isSettlemented + '\'' +
                    '}';
        }
    }

}
