/*
 * Pairs a router result code with its message and is Serializable, so a result can be passed
 * whole. Callers fill it either through the two-argument constructor or through the setters.
 */
package com.sunmi.posrouter.sdk.response;

import java.io.Serializable;

/**
 * Result code and message that every router result carries.
 */
public class BaseResultBean implements Serializable {

    private String resultCode;
    private String resultMsg;

    /**
     * Leaves both fields null until the setters run, so readers must allow a null code or message.
     */
    public BaseResultBean() {
    }

    public BaseResultBean(String resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    @Override
    public String toString() {
        return "BaseResultBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                '}';
    }
}
