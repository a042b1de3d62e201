/*
 * Response data for a void call: ten String fields with plain accessors and no parsing or
 * validation, so an unset field reads as null. The amount reported is voidedAmount, with no total,
 * tax or processed amount beside it, and the class extends ResponseBean without redeclaring its
 * members.
 */
package com.sunmi.posrouter.sdk.kernel.impl.bean.response;

/*
Void service respons bean
 */


public class VoidResponseBean extends ResponseBean {

    /**
     * Not checked here; it reads as null when the void response set none.
     */
    private String authCode;
    private String cardType;
    private String deviceID;
    private String hostReferenceNumber;
    private String maskedCardNumber;
    /**
     * Kept apart from voidedAmount; the bean does not state whether the voided figure includes it.
     */
    private String tip;
    private String transactionId;
    private String transactionMID;
    /**
     * Plain String, not parsed; its format is whatever the setter received.
     */
    private String transactionTimestamp;
    /**
     * Text with no numeric check; nothing here compares it with the original sale amount.
     */
    private String voidedAmount;

    public String getAuthCode() {
        return authCode;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getHostReferenceNumber() {
        return hostReferenceNumber;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getTip() {
        return tip;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionMID() {
        return transactionMID;
    }

    public String getTransactionTimestamp() {
        return transactionTimestamp;
    }

    public String getVoidedAmount() {
        return voidedAmount;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setHostReferenceNumber(String hostReferenceNumber) {
        this.hostReferenceNumber = hostReferenceNumber;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionMID(String transactionMID) {
        this.transactionMID = transactionMID;
    }

    public void setTransactionTimestamp(String transactionTimestamp) {
        this.transactionTimestamp = transactionTimestamp;
    }

    public void setVoidedAmount(String voidedAmount) {
        this.voidedAmount = voidedAmount;
    }

}
