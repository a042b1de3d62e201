/*
 * Request for PIN entry against cardNumber, with a timeout and an isOrderNumKey flag; toString
 * exists for logging.
 */
package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

/**
 * External request parameters for Pinpad
 */
public class PinpadRequest extends BaseBusinessReq {

    //Mandatory
    public String cardNumber;

    //Mandatory
    public boolean isOrderNumKey;

    //Mandatory
    public int timeout;

    @Override
    public String toString() {
        // Logs cardNumber under the label pan, and wraps the boolean and int values in quotes like
        // strings.
        return "PinpadRequest{" +
                "pan='" + cardNumber + '\'' +
                ", isOrderNumKey='" + isOrderNumKey + '\'' +
                ", timeout='" + timeout + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
