/*
 * Carries whether a router init or connect command succeeded, along with its message. The
 * constructor sets both public fields, and toString quotes the message for logs.
 */
package com.sunmi.posrouter.sdk.bean;

import java.io.Serializable;

/**
 * Outcome of the router's init and connect commands.
 */
public class ResultBean implements Serializable {
    public boolean isSuccess;
    public String msg;

    public ResultBean(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ResultBean{" +
                "isSuccess=" + isSuccess +
                ", msg='" + msg + '\'' +
                '}';
    }
}
