/*
 * Callback that receives a single string result when an operation finishes.
 */
package com.cyteno.sunmi_card_reader.callback;

public interface OnFinishedCallback {
    void onFinish(String result);
}
