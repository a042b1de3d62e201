/*
 * Mutable request holder that is filled through setters and read back through getters, with no
 * validation, defaults or cross-field checks. The money-like fields amount, tax and tip are long
 * and read as 0 until set, while every other field is a String that reads as null until set. As a
 * SuperBean it is Serializable, and all of its fields have serializable types.
 */
package com.sunmi.posrouter.sdk.kernel.impl.bean.request;

import com.sunmi.posrouter.sdk.kernel.impl.bean.SuperBean;

public class RequestBean extends SuperBean {
    /**
     * Free-form String; nothing here limits it to a fixed set of actions.
     */
    private String action;
    /**
     * No sign or range check, so zero or a negative value is stored as given; tax and tip are kept
     * apart and never added in.
     */
    private long amount;
    /**
     * Plain String with no date parsing; it is not compared with toDate, so an inverted range
     * passes through unchanged.
     */
    private String fromDate;
    private String orderId;
    private String originOrderId;
    private String originTransactionId;
    private String paymentType;
    private String refundType;
    private long tax;
    private long tip;
    private String titleName;
    private String toDate;
    private String voidType;

    public String getAction() {
        return action;
    }

    public long getAmount() {
        return amount;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginOrderId() {
        return originOrderId;
    }

    public String getOriginTransactionId() {
        return originTransactionId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getRefundType() {
        return refundType;
    }

    public long getTax() {
        return tax;
    }

    public long getTip() {
        return tip;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getToDate() {
        return toDate;
    }

    public String getVoidType() {
        return voidType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginOrderId(String originOrderId) {
        this.originOrderId = originOrderId;
    }

    public void setOriginTransactionId(String originTransactionId) {
        this.originTransactionId = originTransactionId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public void setTax(long tax) {
        this.tax = tax;
    }

    public void setTip(long tip) {
        this.tip = tip;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setVoidType(String voidType) {
        this.voidType = voidType;
    }
}
