/*
 * Serializable record of one transaction's details: merchant and terminal identity, card and bank
 * data, batch, voucher and reference numbers, and the date split into pieces. It also holds an
 * amounts map, status flags and a free-form extension map. Every field is public and also has a
 * getter and setter that read or write it directly, with no checks and no copying, so a list or
 * map passed in or out stays shared with the caller. toString joins every field in declaration
 * order.
 */
package com.sunmi.posrouter.sdk.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 交易信息
 */
public class TransactionInfo implements Serializable {
    
    /**
     * Code can bypass the accessors because the fields are public; values start null except
     * transStatus (-1) and isBank (false).
     */
    public String merchantNumber;//商户号
    public String merchantName; //商户名称
    public String terminalNumber;//终端号
    public String cardNumber;//卡号
    public String cardType;//卡类型
    public String issuingBank;//发卡行
    public String acquiringBank;//收单行
    public String cardExpiredDate;//卡有效期
    public String cardHolderName;//持卡人
    public String transactionPlatform;//交易平台
    public String transactionName;//交易类型
    public String batchNumber;//批次号
    public String voucherNumber;//凭证号
    public String systemOrderNumber;//系统参考号
    public String operatorNumber;//操作员号
    public String authNumber;//授权号
    /**
     * Year, date and time live in three separate strings, so a reader must join them into one
     * timestamp; no format is enforced here.
     */
    public String transactionYear;//交易年份
    public String transactionDate;//交易日期
    public String transactionTime;//交易时分秒(24小时制)
    public String referenceNumber;//参考号
    /**
     * Keys are free strings and values are boxed Longs, so a missing key and a stored null both
     * read back as null from get.
     */
    public Map<String,Long> amounts;//所有的金额信息
    /**
     * A boxed Boolean, so besides true and false it can be null when unset; unboxing it in a
     * condition while null throws NullPointerException.
     */
    public Boolean hasRevoked;//是否被冲正
    public String issuerScript;//发卡行脚本
    public String signatureData;//签名数据
    public String flowType;//交易流程(eg,磁条式ic卡交易流程...)
    /**
     * No allowed values are defined here; Java serialization also needs the stored List
     * implementation to be Serializable.
     */
    public List<String> supportTrans;
    public String codeData;
    /**
     * Starts at -1 rather than 0, so a status that was never set can be told apart from an
     * explicit 0.
     */
    public int transStatus = -1;
    public String orderNumber;
    public String platformOrderNumber;
    /**
     * Primitive boolean, false by default; its accessors isBank() and setBank(boolean) form the
     * bean-style pair for a property named bank.
     */
    public boolean isBank;
    /**
     * Open string-to-string map for values without a dedicated field; it follows the same sharing
     * and serialization rules as amounts.
     */
    public Map<String,String> extendField;

    public String getAcquiringBank() {
        return acquiringBank;
    }

    /**
     * Returns the stored map itself, so a caller's put or remove changes this object.
     */
    public Map<String, Long> getAmounts() {
        return amounts;
    }

    public String getAuthNumber() {
        return authNumber;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getCardExpiredDate() {
        return cardExpiredDate;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCodeData() {
        return codeData;
    }

    /**
     * Returns the same kind of live reference as getAmounts, or null when the map was never set.
     */
    public Map<String, String> getExtendField() {
        return extendField;
    }

    public String getFlowType() {
        return flowType;
    }

    /**
     * May return null, so Boolean.TRUE.equals on the result avoids unboxing a null.
     */
    public Boolean getHasRevoked() {
        return hasRevoked;
    }

    public String getIssuerScript() {
        return issuerScript;
    }

    public String getIssuingBank() {
        return issuingBank;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantNumber() {
        return merchantNumber;
    }

    public String getOperatorNumber() {
        return operatorNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPlatformOrderNumber() {
        return platformOrderNumber;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getSignatureData() {
        return signatureData;
    }

    /**
     * Returns the live list, so adding to it changes this object.
     */
    public List<String> getSupportTrans() {
        return supportTrans;
    }

    public String getSystemOrderNumber() {
        return systemOrderNumber;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    /**
     * Reads -1 until setTransStatus is called or the public field is written directly.
     */
    public int getTransStatus() {
        return transStatus;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionName() {
        return transactionName;
    }

    public String getTransactionPlatform() {
        return transactionPlatform;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getTransactionYear() {
        return transactionYear;
    }

    public String getVoucherNumber() {
        return voucherNumber;
    }

    public boolean isBank() {
        return isBank;
    }

    public void setAcquiringBank(String acquiringBank) {
        this.acquiringBank = acquiringBank;
    }

    /**
     * Keeps the caller's map reference, so later changes to that map show up here; passing null
     * clears the amounts.
     */
    public void setAmounts(Map<String, Long> amounts) {
        this.amounts = amounts;
    }

    public void setAuthNumber(String authNumber) {
        this.authNumber = authNumber;
    }

    /**
     * Writes the isBank field; because the parameter name differs from the field, no this.
     * qualifier is needed.
     */
    public void setBank(boolean bank) {
        isBank = bank;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setCardExpiredDate(String cardExpiredDate) {
        this.cardExpiredDate = cardExpiredDate;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCodeData(String codeData) {
        this.codeData = codeData;
    }

    /**
     * Stores the reference as given, like setAmounts.
     */
    public void setExtendField(Map<String, String> extendField) {
        this.extendField = extendField;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    /**
     * Accepts null, which puts the flag back into its unset state.
     */
    public void setHasRevoked(Boolean hasRevoked) {
        this.hasRevoked = hasRevoked;
    }

    public void setIssuerScript(String issuerScript) {
        this.issuerScript = issuerScript;
    }

    public void setIssuingBank(String issuingBank) {
        this.issuingBank = issuingBank;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantNumber(String merchantNumber) {
        this.merchantNumber = merchantNumber;
    }

    public void setOperatorNumber(String operatorNumber) {
        this.operatorNumber = operatorNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPlatformOrderNumber(String platformOrderNumber) {
        this.platformOrderNumber = platformOrderNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setSignatureData(String signatureData) {
        this.signatureData = signatureData;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setSupportTrans(List<String> supportTrans) {
        this.supportTrans = supportTrans;
    }

    public void setSystemOrderNumber(String systemOrderNumber) {
        this.systemOrderNumber = systemOrderNumber;
    }

    public void setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
    }

    /**
     * Accepts any int, including -1 and other negatives; no range is checked.
     */
    public void setTransStatus(int transStatus) {
        this.transStatus = transStatus;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionName(String transactionName) {
        this.transactionName = transactionName;
    }

    public void setTransactionPlatform(String transactionPlatform) {
        this.transactionPlatform = transactionPlatform;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public void setTransactionYear(String transactionYear) {
        this.transactionYear = transactionYear;
    }

    public void setVoucherNumber(String voucherNumber) {
        this.voucherNumber = voucherNumber;
    }

    /**
     * The maps and the list print through their own toString, and null fields print as the text
     * null.
     */
    @Override
    public String toString() {
        return "TransactionInfo{" +
                "merchantNumber='" + merchantNumber + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", terminalNumber='" + terminalNumber + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", cardType='" + cardType + '\'' +
                ", issuingBank='" + issuingBank + '\'' +
                ", acquiringBank='" + acquiringBank + '\'' +
                ", cardExpiredDate='" + cardExpiredDate + '\'' +
                ", cardHolderName='" + cardHolderName + '\'' +
                ", transactionPlatform='" + transactionPlatform + '\'' +
                ", transactionName='" + transactionName + '\'' +
                ", batchNumber='" + batchNumber + '\'' +
                ", voucherNumber='" + voucherNumber + '\'' +
                ", systemOrderNumber='" + systemOrderNumber + '\'' +
                ", operatorNumber='" + operatorNumber + '\'' +
                ", authNumber='" + authNumber + '\'' +
                ", transactionYear='" + transactionYear + '\'' +
                ", transactionDate='" + transactionDate + '\'' +
                ", transactionTime='" + transactionTime + '\'' +
                ", referenceNumber='" + referenceNumber + '\'' +
                ", amounts=" + amounts +
                ", hasRevoked=" + hasRevoked +
                ", issuerScript='" + issuerScript + '\'' +
                ", signatureData='" + signatureData + '\'' +
                ", flowType='" + flowType + '\'' +
                ", supportTrans=" + supportTrans +
                ", codeData='" + codeData + '\'' +
                ", transStatus=" + transStatus +
                ", orderNumber='" + orderNumber + '\'' +
                ", platformOrderNumber='" + platformOrderNumber + '\'' +
                ", isBank=" + isBank +
                ", extendField=" + extendField +
                '}';
    }
}
