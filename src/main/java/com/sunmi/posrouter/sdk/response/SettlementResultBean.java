/*
 * Adds one string field, batchInfoArray, kept exactly as set, to the base result bean.
 */
package com.sunmi.posrouter.sdk.response;

public class SettlementResultBean extends BaseResultBean {

    private String batchInfoArray;

    public String getBatchInfoArray() {
        return batchInfoArray;
    }

    public void setBatchInfoArray(String batchInfoArray) {
        this.batchInfoArray = batchInfoArray;
    }
}
