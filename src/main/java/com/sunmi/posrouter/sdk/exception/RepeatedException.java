/*
 * Checked exception for repeated calls; the no-argument constructor supplies the fixed message
 * "Repeated calls".
 */
package com.sunmi.posrouter.sdk.exception;

public class RepeatedException extends Exception {

    public RepeatedException() {
        super("Repeated calls");
    }

    public RepeatedException(String detailMessage) {
        super(detailMessage);
    }
}
