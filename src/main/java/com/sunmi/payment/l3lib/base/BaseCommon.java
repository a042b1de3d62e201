package com.sunmi.payment.l3lib.base;

import java.io.Serializable;

/**
 * Common request and response parameters
 */
public class BaseCommon implements Serializable {

    /** Operation Type */
    public String action;
    /** API Version Number */
    public String apiVersion;
    /** Transaction local time */
    public String dataTimestamp;

}
