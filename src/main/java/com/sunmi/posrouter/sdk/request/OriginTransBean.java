package com.sunmi.posrouter.sdk.request;

import com.sunmi.posrouter.sdk.bean.TransactionInfo;

/**
 * A transaction on an earlier one (void, capture, refund): its amounts, and the origin ids in the
 * transaction info's extend field.
 */
public class OriginTransBean extends TransactionBean {

    private TransactionInfo transactionInfo;

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }

    public void setTransactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
    }
}
