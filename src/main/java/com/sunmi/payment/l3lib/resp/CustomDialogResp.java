package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

import java.util.Map;

/**
 * Transaction outgoing response parameters for custom dialog
 */
public class CustomDialogResp extends BaseBusinessResp {

    //Mandatory
    //Key对应输入框id，Value是输入框内容
    public Map<Integer, String> texts;
}
