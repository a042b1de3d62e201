/*
 * One transaction record with fourteen String fields, each set and read through a plain accessor
 * with no parsing, defaults or checks. It extends SuperBean directly, not ResponseBean, and
 * appears as a single value in TransactionInquiryResponseBean and as list elements in
 * TransactionListInquiryResponseBean. Every field is text, so amounts, dates and status values
 * must be parsed by the reader, and an unset field reads as null.
 */
package com.sunmi.posrouter.sdk.kernel.impl.bean.response;

import com.sunmi.posrouter.sdk.kernel.impl.bean.SuperBean;

/*
Transaction detail
 */


public class TransactionDetailBean extends SuperBean {

    private String cardType;
    private String deviceID;
    /**
     * Held next to transactionId; nothing here links or checks the two identifiers.
     */
    private String externalReferenceID;
    private String maskedCardNumber;
    /**
     * Text, as in the response beans, while RequestBean keeps tax as a long.
     */
    private String salesTax;
    /**
     * Named tipAmount here where the response beans use tip, so field-by-field mapping between
     * them needs care.
     */
    private String tipAmount;
    private String transactionAmount;
    /**
     * transactionDate, transactionTime and transactionTimestamp are stored separately, and nothing
     * keeps them consistent with one another.
     */
    private String transactionDate;
    private String transactionId;
    private String transactionMID;
    /**
     * Free text; no fixed set of status values is enforced.
     */
    private String transactionStatus;
    private String transactionTime;
    private String transactionTimestamp;
    /**
     * Free text as well, with no enumerated transaction types checked here.
     */
    private String transactionType;

    public String getCardType() {
        return cardType;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getExternalReferenceID() {
        return externalReferenceID;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getSalesTax() {
        return salesTax;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionMID() {
        return transactionMID;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getTransactionTimestamp() {
        return transactionTimestamp;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setExternalReferenceID(String externalReferenceID) {
        this.externalReferenceID = externalReferenceID;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    public void setSalesTax(String salesTax) {
        this.salesTax = salesTax;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionMID(String transactionMID) {
        this.transactionMID = transactionMID;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public void setTransactionTimestamp(String transactionTimestamp) {
        this.transactionTimestamp = transactionTimestamp;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

}
