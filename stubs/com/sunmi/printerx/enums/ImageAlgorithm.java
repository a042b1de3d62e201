// Stand-in for com.sunmi.printerx's ImageAlgorithm (the printer SDK, not served): called members only.
package com.sunmi.printerx.enums;

public enum ImageAlgorithm {
    BINARIZATION
}
