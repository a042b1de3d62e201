package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Transaction outgoing response parameters for batch
 */
public class BatchResp extends BaseBusinessResp {

    /**
     * Batch number
     */
    public String batchNumber;

    /**
     * Record count
     */
    public String batchRecordCount;

    /**
     * Net deposit
     */
    public String batchNetDeposit;

    /**
     * Acquirer response code (00/000 means Success)
     * <p>When acquirer response code has other values, no print result is returned
     */
    public String batchResponseCode;

}
