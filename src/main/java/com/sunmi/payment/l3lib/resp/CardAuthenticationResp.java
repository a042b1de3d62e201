package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Transaction outgoing response parameters for card authentication
 */
public class CardAuthenticationResp extends BaseBusinessResp {

    //Mandatory
    //Card type
    public String cardType;

    //Mandatory
    //Card name
    public String cardName;

    //Mandatory
    //Card number as seen below: 4444****6259
    public String maskedPan;

    //Mandatory
    //支付组件内部的唯一交易ID，和oriTransactionID对应，一一对应关系
    public String transactionId;

    //Mandatory
    //T1 device返回的授权码，实际授权码，和oriApprovalCode对应，一一对应关系
    public String approvalCode;

    //Mandatory
    //T1 device返回本交易笔的唯一ID，和oriRetrievalReferenceNum对应，一一对应关系
    public String retrievalReferenceNum;
    
}
