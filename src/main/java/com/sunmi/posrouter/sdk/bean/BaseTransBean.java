/*
 * Serializable base bean for a transaction request, holding an app id, a name, an order id and a
 * custom-UI flag, each with a plain getter and setter.
 */
package com.sunmi.posrouter.sdk.bean;

import java.io.Serializable;

/**
 * 交易基类
 */
public class BaseTransBean implements Serializable {

    /**
     * All fields start null except customUI; setters store values as given, null included, and
     * nothing validates them.
     */
    private String appId;
    private String name;
    private String orderId;
    private boolean customUI = false; //enable 移动支付插件自定义页面, 默认关闭

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isCustomUI() {
        return customUI;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCustomUI(boolean customUI) {
        this.customUI = customUI;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "BaseTransBean{" +
                "appId='" + appId + '\'' +
                ", name='" + name + '\'' +
                ", orderId='" + orderId + '\'' +
                ", customUI=" + customUI +
                '}';
    }
}
