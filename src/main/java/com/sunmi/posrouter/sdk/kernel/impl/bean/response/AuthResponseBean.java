/*
 * Response data for an auth call, holding thirteen String fields, each with a plain getter and
 * setter and no parsing, defaults or validation. Amounts, tax and tip are Strings here, unlike the
 * long values in RequestBean, so a consumer has to parse them and handle null for any field never
 * set. It extends ResponseBean without redeclaring its members, and its field names match
 * CaptureResponseBean and PurchaseResponseBean one for one.
 */
package com.sunmi.posrouter.sdk.kernel.impl.bean.response;

/*
Auth service respons bean
 */

public class AuthResponseBean extends ResponseBean {

    private String authCode;
    private String cardType;
    private String deviceID;
    private String hostReferenceNumber;
    /**
     * Stored exactly as set; this bean applies no masking of its own.
     */
    private String maskedCardNumber;
    /**
     * Kept apart from transactionAmount and totalAmount; no relation among the three is computed
     * or checked here.
     */
    private String processedAmount;
    private String salesTax;
    private String tip;
    /**
     * Not derived from transactionAmount, salesTax and tip; each is set on its own, so any sum
     * check falls to the caller.
     */
    private String totalAmount;
    private String transactionAmount;
    private String transactionId;
    private String transactionMID;
    /**
     * No date parsing; the String keeps whatever format the setter was given.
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

    public String getProcessedAmount() {
        return processedAmount;
    }

    public String getSalesTax() {
        return salesTax;
    }

    public String getTip() {
        return tip;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTransactionAmount() {
        return transactionAmount;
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

    public void setProcessedAmount(String processedAmount) {
        this.processedAmount = processedAmount;
    }

    public void setSalesTax(String salesTax) {
        this.salesTax = salesTax;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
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
