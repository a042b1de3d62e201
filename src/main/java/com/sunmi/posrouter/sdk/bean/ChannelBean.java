/*
 * Serializable pair of a channel name and a package string, reachable through public fields as
 * well as through getters and setters.
 */
package com.sunmi.posrouter.sdk.bean;

import java.io.Serializable;

/**
 * 通道bean
 */
public class ChannelBean implements Serializable {

    /**
     * The fields are public, so the setters are not the only way to change them.
     */
    public String name;
    public String channelPkg;

    public String getChannelPkg() {
        return channelPkg;
    }

    public String getName() {
        return name;
    }

    public void setChannelPkg(String channelPkg) {
        this.channelPkg = channelPkg;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ChannelBean{" +
                "name='" + name + '\'' +
                ", channelPkg='" + channelPkg + '\'' +
                '}';
    }
}
