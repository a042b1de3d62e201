/*
 * Returns a captured signature string together with the original transaction's id, approval code,
 * reference number and order id, and does not override toString.
 */
package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Response of Signature Transaction
 * 电子签名采集交易应答参数类
 *
 */
public class SignatureResp extends BaseBusinessResp {

    public String signature;
    public String oriTransactionID;
    public String oriApprovalCode;
    public String oriRetrievalReferenceNum;
    public String oriOrderId;

    public SignatureResp() {
        super();
    }
}
