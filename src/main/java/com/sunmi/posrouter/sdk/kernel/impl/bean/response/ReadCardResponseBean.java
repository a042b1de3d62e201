/*
 * Adds what a card read returns to ResponseBean's action, order and result fields: the cardholder
 * name, card number, service code and three track strings. Each is a plain getter and setter pair
 * with no checks.
 */
package com.sunmi.posrouter.sdk.kernel.impl.bean.response;

/*
Read card respons bean
 */


public class ReadCardResponseBean extends ResponseBean {

    private String cardHolderName;
    private String cardNumber;
    private String cardServiceCode;
    /**
     * The tracks are kept as the strings given. Nothing here parses, validates or masks them, so a
     * track the router leaves out stays null.
     */
    private String track1;
    private String track2;
    private String track3;

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardServiceCode() {
        return cardServiceCode;
    }

    public String getTrack1() {
        return track1;
    }

    public String getTrack2() {
        return track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardServiceCode(String cardServiceCode) {
        this.cardServiceCode = cardServiceCode;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }
}
