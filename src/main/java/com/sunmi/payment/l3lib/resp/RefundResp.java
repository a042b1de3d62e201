/*
 * Carries a refund's outcome: the currency, the approved amount as a long, and the transaction id,
 * approval code and retrieval reference number. The inherited order and result fields ride
 * alongside, and toString prints them all before the superclass text.
 */
package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Response of Refund Transaction
 * 退货交易结果应答参数类
 *
 */
public class RefundResp extends BaseBusinessResp {

    public String currency;
    /**
     * A primitive long, so an unfilled response reads 0; nothing in this class fixes its unit.
     */
    public long approvedAmount;
    public String transactionId;
    public String approvalCode;
    public String retrievalReferenceNum;

    public RefundResp() {
        super();
    }



    @Override
    public String toString() {
        return "RefundResponse{" +
                "currency='" + currency + '\'' +
                ", approvedAmount=" + approvedAmount +
                ", transactionId='" + transactionId + '\'' +
                ", approvalCode='" + approvalCode + '\'' +
                ", retrievalReferenceNum='" + retrievalReferenceNum + '\'' +
                ", orderId='" + orderId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                "} " + super.toString();
    }
}
