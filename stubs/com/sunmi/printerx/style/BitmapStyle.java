// Stand-in for com.sunmi.printerx's BitmapStyle (the printer SDK, not served): called members only, and the
// threshold that the printer stand-in reads.
package com.sunmi.printerx.style;

import com.sunmi.printerx.enums.ImageAlgorithm;

public class BitmapStyle {
    private ImageAlgorithm algorithm = ImageAlgorithm.BINARIZATION;
    private int value = 128;

    public static BitmapStyle getStyle() {
        return new BitmapStyle();
    }

    public BitmapStyle setAlgorithm(ImageAlgorithm algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    /** With BINARIZATION: a pixel darker than this (0-255) prints as a dot. */
    public BitmapStyle setValue(int value) {
        this.value = value;
        return this;
    }

    public int getValue() {
        return value;
    }
}
