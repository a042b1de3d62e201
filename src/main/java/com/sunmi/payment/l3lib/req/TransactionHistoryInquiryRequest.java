package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for transaction history inquiry
 */
public class TransactionHistoryInquiryRequest extends BaseBusinessReq {
    //Optional, use oriRetrievalReferenceNum to inquiry one original transaction information
    public String oriOrderId;

    //Optional, use oriRetrievalReferenceNum to inquiry one original transaction information
    public String oriTransactionID;

    //Optional, use oriRetrievalReferenceNum to inquiry one original transaction information
    public String oriApprovalCode;

    //Optional, use original RetrievalReferenceNum to inquiry one original transaction information; optional but must provide one of them
    public String oriRetrievalReferenceNum;

    //Optional, page number starts from 0
    public int page;

    //Optional, range from 10-100
    public int pageSize;

    //Optional, query start date in "yyyy-MM-dd" format
    public String fromDate;

    //Optional, query end date in "yyyy-MM-dd" format
    public String endDate;
}
