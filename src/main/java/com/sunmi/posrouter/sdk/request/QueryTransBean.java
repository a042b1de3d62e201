/*
 * Holds the inputs of a query request as plain mutable properties: a search id, a list of strings,
 * a string-to-string map, a string-to-date map and paging values. Every setter stores its argument
 * as given, with no checks, and every getter returns it, so callers fill the object field by field
 * before handing it on.
 */
package com.sunmi.posrouter.sdk.request;

import com.sunmi.posrouter.sdk.bean.BaseTransBean;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class QueryTransBean extends BaseTransBean {

    /**
     * Both searchId and supportTrans stay null until their setters run; toString then prints the
     * text null.
     */
    private String searchId;
    private List<String> supportTrans;

    private Map<String,String> searchParameter;
    private Map<String,Date> dates;

    /**
     * page and pageSize default to 0, and any int is accepted, including negatives.
     */
    private int page;
    private int pageSize;
    private String pageEncryptionFactor;

    public Map<String, Date> getDates() {
        return dates;
    }

    public int getPage() {
        return page;
    }

    public String getPageEncryptionFactor() {
        return pageEncryptionFactor;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSearchId() {
        return searchId;
    }

    public Map<String, String> getSearchParameter() {
        return searchParameter;
    }

    public List<String> getSupportTrans() {
        return supportTrans;
    }

    /**
     * The map reference itself is kept, so later changes the caller makes to that map show up
     * through getDates and toString.
     */
    public void setDates(Map<String, Date> dates) {
        this.dates = dates;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageEncryptionFactor(String pageEncryptionFactor) {
        this.pageEncryptionFactor = pageEncryptionFactor;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setSearchParameter(Map<String, String> searchParameter) {
        this.searchParameter = searchParameter;
    }

    public void setSupportTrans(List<String> supportTrans) {
        this.supportTrans = supportTrans;
    }

    @Override
    public String toString() {
        // searchId is wrapped in single quotes but pageEncryptionFactor is not, and the base
        // class's toString is appended after the closing brace.
        return "QueryTransBean{" +
                "searchId='" + searchId + '\'' +
                ", supportTrans=" + supportTrans +
                ", searchParameter=" + searchParameter +
                ", dates=" + dates +
                ", page=" + page +
                ", pageSize=" + pageSize +
                ", pageEncryptionFactor=" + pageEncryptionFactor +
                "} " + super.toString();
    }
}
