package com.sunmi.payment.l3lib.base;

/**
 * Base response parameters
 */
public class BaseRespCommon extends BaseCommon {

    /** Event code */
    public int eventCode;
    /** Event data */
    public String eventData;

}
