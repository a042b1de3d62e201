/*
 * Pairs one business request with the action, version and timestamp fields inherited from
 * BaseCommon.
 */
package com.sunmi.payment.l3lib.base;

/**
 * Request param
 */
public class BaseReq<T extends BaseBusinessReq> extends BaseCommon {

    /** Requesting parameter data */
    public T request;

    @Override
    public String toString() {
        // A null request prints as the text null.
        return "BaseReq{" +
                "request=" + request +
                ", action='" + action + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", dataTimestamp='" + dataTimestamp + '\'' +
                '}';
    }
}
