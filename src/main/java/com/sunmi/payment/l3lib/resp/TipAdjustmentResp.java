/*
 * Reports a tip adjustment: the currency, the approved tip as a long and the original
 * transaction's identifiers, plus the inherited order and result fields.
 */
package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Response of TipAdjustment Transaction
 * 小费调整交易应答参数类
 *
 */
public class TipAdjustmentResp extends BaseBusinessResp {

    public String currency;
    /**
     * Kept as a primitive long, so a response that was never filled in reports a tip of 0 rather
     * than null.
     */
    public long approvedTip;
    public String oriTransactionId;
    public String oriApprovalCode;
    public String oriRetrievalReferenceNum;

    public TipAdjustmentResp() {
        super();
    }


    @Override
    public String toString() {
        return "TipAdjustmentResponse{" +
                "currency='" + currency + '\'' +
                ", approvedTip=" + approvedTip +
                ", orderId='" + orderId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                "} " + super.toString();
    }
}
