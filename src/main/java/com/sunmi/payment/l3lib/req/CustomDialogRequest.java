package com.sunmi.payment.l3lib.req;

import com.sunmi.payment.l3lib.base.BaseBusinessReq;

import java.util.Map;

/**
 * External request parameters for custom dialog
 */
public class CustomDialogRequest extends BaseBusinessReq {

    //自定义对话框的标题
    public String title;
    //Mandatory
    //0：无输入框  1：用户输入（含数字） 2：用户输入（不含数字）
    public Map<Integer, Integer> inputTypes;

    //0：优先展示数字键盘  1：优先展示字母键盘
    public int showType;
    //Mandatory
    //key的范围1-7，对应关系是1CANCEL 2CONFIRM 3第一个输入框 4第二个输入框 5数字0 6第三个输入框 7第四个输入框
    public Map<Integer, String> texts;

    /**
     * Maps print through their own toString, e.g. {1=CANCEL, 2=CONFIRM}. The title comes last
     * among this class's fields, then the base class's toString after a space.
     */
    @Override
    public String toString() {
        return "CustomDialogRequest{" +
                "orderId='" + orderId + '\'' +
                ", inputTypes=" + inputTypes +
                ", showType=" + showType +
                ", texts=" + texts +
                ", title='" + title + '\'' +
                "} " + super.toString();
    }
}
