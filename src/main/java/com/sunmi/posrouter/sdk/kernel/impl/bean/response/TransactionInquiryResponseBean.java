/*
 * Wraps one TransactionDetailBean on top of ResponseBean; it stays null until set, so readers must
 * check before use.
 */
package com.sunmi.posrouter.sdk.kernel.impl.bean.response;

/*
Transaction inquiry respons bean
 */


public class TransactionInquiryResponseBean extends ResponseBean {

    private TransactionDetailBean transactionDetail;

    public TransactionDetailBean getTransactionDetail() {
        return transactionDetail;
    }

    public void setTransactionDetail(TransactionDetailBean transactionDetail) {
        this.transactionDetail = transactionDetail;
    }
}
