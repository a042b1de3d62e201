package com.sunmi.payment.l3andappcommon.constant;

/**
 * Event codes a payment reply carries in BaseResp.eventCode. Cancel, customer cancel and timeout
 * end a transaction without a result; TRANSACTION_FINISHED ends it with one.
 */
public enum TransactionEventCode {

    CANCEL_TRANSACTION(4000),

    CANCEL_TRANSACTION_BY_CUSTOMER(4001),

    TRANSACTION_FINISHED(4002),

    OPERATION_TIMEOUT(4003);

    public final int eventCode;

    TransactionEventCode(int eventCode) {
        this.eventCode = eventCode;
    }
}
