// Stand-in for com.sunmi.printerx's SdkException (the printer SDK, not served).
package com.sunmi.printerx;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
