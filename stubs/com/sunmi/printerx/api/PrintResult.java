// Stand-in for com.sunmi.printerx's PrintResult (the printer SDK, not served): a transaction's outcome.
package com.sunmi.printerx.api;

public interface PrintResult {
    /** resultCode 0 when the transaction printed; else the printer's code and message. */
    void onResult(int resultCode, String message);
}
