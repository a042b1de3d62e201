/*
 * Holds the result of a card read as public string fields for the three tracks and the card
 * details. It also carries the order id and the result code and message inherited from the base
 * response. toString lists all of these and then appends the superclass's own text.
 */
package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Response of ReadCard transaction
 * 读卡交易结果应答参数类
 *
 */
public class ReadCardResp extends BaseBusinessResp {

    /**
     * The track strings and the card fields below are stored exactly as whoever fills this
     * response sets them; nothing here parses them or derives one from another.
     */
    public String track1;
    public String track2;
    public String track3;
    public String cardHolderName;
    public String cardNumber;
    public String cardExpiredDate;
    public String cardServiceCode;

    public ReadCardResp() {
        super();
    }




    @Override
    public String toString() {
        return "ReadCardResp{" +
                "track1='" + track1 + '\'' +
                ", track2='" + track2 + '\'' +
                ", track3='" + track3 + '\'' +
                ", cardHolderName='" + cardHolderName + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", cardExpiredDate='" + cardExpiredDate + '\'' +
                ", cardServiceCode='" + cardServiceCode + '\'' +
                ", orderId='" + orderId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                "} " + super.toString();
    }
}
