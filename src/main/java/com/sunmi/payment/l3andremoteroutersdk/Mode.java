/*
 * Selects between a local L3 mode and a remote POS terminal mode.
 */
package com.sunmi.payment.l3andremoteroutersdk;

public enum Mode {

    LOCAL,  //本地L3模式

    REMOTE  //远程POS终端模式
}
