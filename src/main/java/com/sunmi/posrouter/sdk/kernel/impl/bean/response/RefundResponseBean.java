/*
 * Response data for a refund call: ten String fields with plain accessors and no parsing or
 * validation, so any field not set reads as null. Unlike the purchase, auth and capture response
 * beans, it has no salesTax, totalAmount, processedAmount or transactionAmount field and reports
 * the money moved only through returnedAmount. It extends ResponseBean without redeclaring its
 * members.
 */
package com.sunmi.posrouter.sdk.kernel.impl.bean.response;

/*
Refund service respons bean
 */


public class RefundResponseBean extends ResponseBean {

    /**
     * Not checked against anything; it reads as null when the refund response set none.
     */
    private String authCode;
    private String cardType;
    private String deviceID;
    private String hostReferenceNumber;
    private String maskedCardNumber;
    /**
     * Text with no numeric check; nothing here compares it against the amount of an earlier sale.
     */
    private String returnedAmount;
    /**
     * Held apart from returnedAmount; this bean does not say whether returnedAmount already
     * includes it.
     */
    private String tip;
    private String transactionId;
    private String transactionMID;
    /**
     * Plain String, never parsed or checked for format here.
     */
    private String transactionTimestamp;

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

    public String getReturnedAmount() {
        return returnedAmount;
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

    public void setReturnedAmount(String returnedAmount) {
        this.returnedAmount = returnedAmount;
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
}
