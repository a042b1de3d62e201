/*
 * Serializable request that carries a channel name and a JSON payload as a raw string; nothing
 * here parses or checks the JSON.
 */
package com.sunmi.posrouter.sdk.bean;

import java.io.Serializable;

/**
 * ECR交易请求类，提供ECR通道
 */
public class ECRTransReqBean implements Serializable {
    public String channel; //当前选择的通道
    public String jsonData; //json数据

    /**
     * Both arguments are stored exactly as given, null included.
     */
    public ECRTransReqBean(String channel, String jsonData) {
        this.channel = channel;
        this.jsonData = jsonData;
    }

    public String getChannel() {
        return channel;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * Prints the whole JSON string, so the output grows with the payload.
     */
    @Override
    public String toString() {
        return "ECRTransReqBean{" +
                "channel='" + channel + '\'' +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }
}
