/*
 * Response to PIN entry, holding ciphertextPin and ciphertextKSN, both as strings.
 */
package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Transaction outgoing response parameters for pinpad
 */
public class PinpadResp extends BaseBusinessResp {

    //Mandatory
    public String ciphertextPin;

    //Mandatory
    public String ciphertextKSN;

    @Override
    public String toString() {
        // Both ciphertext fields are printed, followed by the inherited orderId, resultCode and
        // resultMsg; super.toString() is not appended.
        return "PinpadResp{" +
                "ciphertextPin='" + ciphertextPin + '\'' +
                ", ciphertextKSN='" + ciphertextKSN + '\'' +
                ", orderId='" + orderId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                '}';
    }
}
