package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for batch
 */
public class BatchRequest extends BaseBusinessReq {
}
