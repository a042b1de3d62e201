/*
 * Reprint result with no fields of its own; its toString prints only the inherited order id,
 * result code and message, without the superclass text.
 */
package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Response of Reprint Transaction
 * 重打印交易应答参数类
 *
 */
public class ReprintResp extends BaseBusinessResp {

    public ReprintResp() {
        super();
    }



    @Override
    public String toString() {
        return "ReprintResp{" +
                "orderId='" + orderId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                '}';
    }
}
