/*
 * Request bean pairing the selected channel string with a UserInfo object; both are set through
 * the only constructor and can be replaced later by setters.
 */
package com.sunmi.posrouter.sdk.bean;

import java.io.Serializable;

/**
 * Payment sdk 签到请求
 */
public class ECRSignReqBean implements Serializable {

    public String channel; //当前选择的通道
    /**
     * Java serialization of this bean fails unless the referenced UserInfo object is itself
     * Serializable.
     */
    public UserInfo userInfo; //用户信息

    public ECRSignReqBean(String channel, UserInfo userInfo) {
        this.channel = channel;
        this.userInfo = userInfo;
    }

    public String getChannel() {
        return channel;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "ECRSignReqBean{" +
                "channel='" + channel + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
