/*
 * Response for a transaction cancel with no fields of its own; toString prints only the inherited
 * order id, result code and message and leaves out the superclass text.
 */
package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Response of Transaction Cancel
 * 终止交易应答参数类
 *
 */
public class TransactionCancelResp extends BaseBusinessResp {

    public TransactionCancelResp() {
        super();
    }

    @Override
    public String toString() {
        return "TransactionCancelResp{" +
                "orderId='" + orderId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                '}';
    }
}
