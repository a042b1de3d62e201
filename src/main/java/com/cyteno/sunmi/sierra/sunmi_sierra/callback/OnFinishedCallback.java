/*
 * Callback that receives a single string result when an operation finishes.
 */
package com.cyteno.sunmi.sierra.sunmi_sierra.callback;

public interface OnFinishedCallback {
    void onFinish(String result);
}
