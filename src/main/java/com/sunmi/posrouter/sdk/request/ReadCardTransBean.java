package com.sunmi.posrouter.sdk.request;

import com.sunmi.posrouter.sdk.bean.BaseTransBean;

/**
 * A card read, with the title the router shows while it waits for the card.
 */
public class ReadCardTransBean extends BaseTransBean {

    private String titleName;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
