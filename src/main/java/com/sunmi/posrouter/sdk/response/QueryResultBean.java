/*
 * Holds the result of a query as plain mutable properties: a list of transaction records, a list
 * of strings, the current and total page numbers, and a string. The setters store their arguments
 * without checks and the getters return them. The base result fields are printed through
 * super.toString().
 */
package com.sunmi.posrouter.sdk.response;

import com.sunmi.posrouter.sdk.bean.TransactionInfo;

import java.util.List;

public class QueryResultBean extends BaseResultBean {

    private List<TransactionInfo> transactionInfos;
    private List<String> supportTrans;

    /**
     * Both page and totalPage start at 0 and accept any int, so nothing here keeps page within 0
     * to totalPage.
     */
    private int page;
    private int totalPage;
    private String pageEncryptionFactor;

    public int getPage() {
        return page;
    }

    public String getPageEncryptionFactor() {
        return pageEncryptionFactor;
    }

    public List<String> getSupportTrans() {
        return supportTrans;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<TransactionInfo> getTransactionInfos() {
        return transactionInfos;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageEncryptionFactor(String pageEncryptionFactor) {
        this.pageEncryptionFactor = pageEncryptionFactor;
    }

    public void setSupportTrans(List<String> supportTrans) {
        this.supportTrans = supportTrans;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTransactionInfos(List<TransactionInfo> transactionInfos) {
        this.transactionInfos = transactionInfos;
    }

    @Override
    public String toString() {
        // Each element of transactionInfos is printed with its own toString, and a null list
        // prints as null.
        return "QueryResultBean{" +
                "transactionInfos=" + transactionInfos +
                ", supportTrans=" + supportTrans +
                ", page=" + page +
                ", totalPage=" + totalPage +
                ", pageEncryptionFactor=" + pageEncryptionFactor +
                "} " + super.toString();
    }
}
