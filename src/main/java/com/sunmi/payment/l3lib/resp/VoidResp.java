package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Response of Void Transaction
 * 撤销交易结果应答参数类
 *
 */
public class VoidResp extends BaseBusinessResp {

    /**
     * Currency Code
     * 货币代码
     */
    public String currency;

    /**
     * Transaction Amount
     * 交易金额
     */
    public long approvedAmount;

    /**
     * Tip amount
     * 小费金额
     */
    public long approvedTip;

    /**
     * TAX amount
     * TAX金额
     */
    public long approvedTax;

    /**
     * Surcharge amount
     * 附加费金额
     */
    public long approvedSurcharge;

    /**
     * Merchant Fee
     * 商家服务费金额
     */
    public long approvedMerchantFee;

    /**
     * Transaction Serial number
     * 交易流水号
     */
    public String transactionId;

    /**
     * Transaction Approval Code
     * 交易授权码
     */
    public String approvalCode;

    /**
     * Transaction retrieval reference number
     * 交易检索参考号
     */
    public String retrievalReferenceNum;

    /**
     * Masked PAN
     * 隐藏PAN
     */
    public String maskedPan;

    /**
     * The serial number of original transaction
     * 原始交易流水号
     */
    public String oriTransactionId;

    /**
     * Original Transaction approval code
     * 原始交易授权码
     */
    public String oriApprovalCode;

    /**
     * Original Transaction retrieval reference number
     * 原检索参考号
     */
    public String oriRetrievalReferenceNum;

    /**
     * Has no doc comment of its own. It starts null and is printed last in toString, after the
     * inherited fields.
     */
    public String voidReason;


    /**
     * The five amounts start at 0 and all strings start null. The constructor only runs the base
     * constructor. Nothing here sums the amounts or checks that they agree.
     */
    public VoidResp() {
        super();
    }



    @Override
    public String toString() {
        // Labelled VoidResponse. Lists every field of this class plus the inherited orderId,
        // resultCode and resultMsg, then appends super.toString(). A field added to the class must
        // be added to this string by hand.
        return "VoidResponse{" +
                "currency='" + currency + '\'' +
                ", approvedAmount=" + approvedAmount +
                ", approvedTip=" + approvedTip +
                ", approvedTax=" + approvedTax +
                ", approvedSurcharge=" + approvedSurcharge +
                ", approvedMerchantFee=" + approvedMerchantFee +
                ", transactionId='" + transactionId + '\'' +
                ", approvalCode='" + approvalCode + '\'' +
                ", retrievalReferenceNum='" + retrievalReferenceNum + '\'' +
                ", maskedPan='" + maskedPan + '\'' +
                ", oriTransactionId='" + oriTransactionId + '\'' +
                ", oriApprovalCode='" + oriApprovalCode + '\'' +
                ", oriRetrievalReferenceNum='" + oriRetrievalReferenceNum + '\'' +
                ", orderId='" + orderId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", voidReason='" + voidReason + '\'' +
                "} " + super.toString();
    }
}
