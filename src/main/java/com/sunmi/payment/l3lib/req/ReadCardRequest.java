/*
 * Request to read a card, naming the accepted card types as integer codes, with a timeout.
 */
package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

import java.util.List;

/**
 * External request parameters for read card
 */
public class ReadCardRequest extends BaseBusinessReq {

    //Mandatory
    public List<Integer> readCardTypes;

    //Mandatory
    public int timeout;

    @Override
    public String toString() {
        // readCardTypes is logged under the label cardTypes through the List's own toString, then
        // the base string follows after a space.
        return "ReadCardRequest{" +
                "cardTypes=" + readCardTypes +
                ", timeout=" + timeout +
                ", orderId='" + orderId + '\'' +
                '}' +
                " " + super.toString();
    }
}
