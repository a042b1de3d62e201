package com.sunmi.posrouter.sdk.kernel.impl.bean.response;

import com.sunmi.posrouter.sdk.kernel.impl.bean.SuperBean;

/**
 * Base of the router's response beans: the action and order id the request carried, the result
 * code and message, and the currency when the router names one. Also sent alone for an error.
 */
public class ResponseBean extends SuperBean {
    private String action;
    private String currency;
    private String orderId;
    private String resultCode;
    private String resultMsg;

    public String getAction() {
        return action;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
