/*
 * Fixed list of eleven operation names, NONE included; reordering the constants changes their
 * ordinal values.
 */
package com.sunmi.posrouter.sdk.helper.remote;

public enum RunMethod {
    NONE,
    INIT,
    GET_CHANNEL,
    SET_CHANNEL,
    GET_PARAM_CONFIG,
    SET_PARAM,
    PREPROCESS,
    SIGN,
    GET_CHANNEL_CONFIG,
    TRANSACTION,
    TRANSACTION_CANCEL
}
