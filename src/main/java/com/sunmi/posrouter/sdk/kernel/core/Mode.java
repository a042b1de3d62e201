/*
 * Two-valued choice between LOCAL and REMOTE, carrying no data or behavior.
 */
package com.sunmi.posrouter.sdk.kernel.core;

public enum Mode {
    LOCAL,
    REMOTE
}
