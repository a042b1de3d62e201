/*
 * Response data for a settlement call, holding six String fields of totals, counts and identifiers
 * with plain accessors and no parsing. It extends ResponseBean and, unlike the per-transaction
 * response beans, carries no card or transaction identifiers.
 */
package com.sunmi.posrouter.sdk.kernel.impl.bean.response;

/*
Settlement service respons bean
 */


public class SettlementResponseBean extends ResponseBean {

    private String deviceID;
    private String returnAmount;
    /**
     * Counts are Strings too, so a consumer parses them and must handle null or non-numeric text
     * itself.
     */
    private String returnCount;
    /**
     * Nothing here checks that saleAmount fits with saleCount or returnAmount.
     */
    private String saleAmount;
    private String saleCount;
    private String transactionMID;

    public String getDeviceID() {
        return deviceID;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public String getReturnCount() {
        return returnCount;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public String getTransactionMID() {
        return transactionMID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }

    public void setReturnCount(String returnCount) {
        this.returnCount = returnCount;
    }

    public void setSaleAmount(String saleAmount) {
        this.saleAmount = saleAmount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public void setTransactionMID(String transactionMID) {
        this.transactionMID = transactionMID;
    }
}
