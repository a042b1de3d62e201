/*
 * Wraps one business response with an event code and data, plus the common fields.
 */
package com.sunmi.payment.l3lib.base;

/**
 * Response Parameter Class
 */
public class BaseResp<T extends BaseBusinessResp> extends BaseRespCommon {

    /** Response returns parameter data */
    public T response;

    @Override
    public String toString() {
        // A null response prints as empty; the trailing super.toString() resolves to Object's,
        // appending class name and hash code.
        return "BaseResp{" +
                "response=" + (response == null ? "" : response.toString()) +
                ", eventCode=" + eventCode +
                ", eventData='" + eventData + '\'' +
                ", action='" + action + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", dataTimestamp='" + dataTimestamp + '\'' +
                "} " + super.toString();
    }
}
