package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for void
 */
public class VoidRequest extends BaseBusinessReq {

    //Mandatory
    //T1 device uses oriRetrievalReferenceNum to get original transaction information
    public String oriOrderId;

    //Mandatory
    //T1 device uses oriRetrievalReferenceNum to get original transaction information
    public String oriTransactionID;

    //Mandatory
    //T1 device uses oriRetrievalReferenceNum to get original transaction information
    public String oriApprovalCode;

    //T1 device uses original RetrievalReferenceNum to get original transaction information; optional but must provide one of them
    public String oriRetrievalReferenceNum;

    //Mandatory
    public String currency;

    //Mandatory (must be same as Sale amount)
    public long amount;

    //If original transaction is DEBIT CARD transaction, original amount breakdown is mandatory for sgQR
    //Optional
    public long tip;

    //If original transaction is DEBIT CARD transaction, original amount breakdown is mandatory for sgQR
    //Optional
    public long tax;

    //If original transaction is DEBIT CARD transaction, original amount breakdown is mandatory for sgQR
    //Optional
    public long cashback;

    //If original transaction is DEBIT CARD transaction, original amount breakdown is mandatory for sgQR
    //Optional
    public long merchantFee;

    //If original transaction is DEBIT CARD transaction, original amount breakdown is mandatory for sgQR
    //Optional
    public long surcharge;

    //For sgQR
    //Mandatory
    //VOID_TRANS : void transaction, WITHDRAWA_REVERSAL : withdrawal reversal
    public String voidType;
}
