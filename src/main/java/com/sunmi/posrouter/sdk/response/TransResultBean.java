/*
 * Holds the result of a single transaction: one transaction record, a string-to-long map and two
 * strings. The setters store their values without checks or copies. toString prints these values
 * and then the base class's string.
 */
package com.sunmi.posrouter.sdk.response;

import com.sunmi.posrouter.sdk.bean.TransactionInfo;

import java.util.Map;

public class TransResultBean extends BaseResultBean {

    private TransactionInfo transactionInfo;
    /**
     * The map and the record are stored by reference, so the caller and this object share them.
     */
    private Map<String,Long> amounts;

    private String codeData;
    private String codeType;

    public Map<String, Long> getAmounts() {
        return amounts;
    }

    public String getCodeData() {
        return codeData;
    }

    public String getCodeType() {
        return codeType;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }

    public void setAmounts(Map<String, Long> amounts) {
        this.amounts = amounts;
    }

    public void setCodeData(String codeData) {
        this.codeData = codeData;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setTransactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

    @Override
    public String toString() {
        // codeData and codeType are printed in single quotes; the transaction record and the map
        // are printed with their own toString.
        return "TransResultBean{" +
                "transactionInfo=" + transactionInfo +
                ", amounts=" + amounts +
                ", codeData='" + codeData + '\'' +
                ", codeType='" + codeType + '\'' +
                "} " + super.toString();
    }
}
