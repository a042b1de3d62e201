// Stand-in for com.sunmi.printerx's LineApi (the printer SDK, not served): called members only. A line goes to
// the printer at once or, in transaction mode, waits for printTrans and prints with the others or not at all.
package com.sunmi.printerx.api;

import android.graphics.Bitmap;

import com.sunmi.printerx.PrinterSdk;
import com.sunmi.printerx.SdkException;
import com.sunmi.printerx.style.BitmapStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineApi {
    private final PrinterSdk.Printer printer;
    private final List<List<String>> queued = new ArrayList<>();
    private boolean transMode;

    public LineApi(PrinterSdk.Printer printer) {
        this.printer = printer;
    }

    /** Starts a transaction, or ends it, dropping what was queued and not printed. */
    public void enableTransMode(boolean enable) throws SdkException {
        transMode = enable;
        queued.clear();
    }

    /** Rasters the bitmap with the style now; a missing bitmap is queued as such for the printer to refuse. */
    public void printBitmap(Bitmap bitmap, BitmapStyle style) throws SdkException {
        List<String> rows = bitmap == null ? null : printer.raster(bitmap, style);
        if (transMode) {
            queued.add(rows);
        } else {
            printer.print(Collections.singletonList(rows), null);
        }
    }

    /** Feeds the paper out to the tear bar after the lines queued before it: a line with no dots. */
    public void autoOut() throws SdkException {
        if (transMode) {
            queued.add(Collections.emptyList());
        }
    }

    public void printTrans(PrintResult result) throws SdkException {
        if (!transMode) {
            throw new SdkException("not in transaction mode");
        }
        List<List<String>> lines = new ArrayList<>(queued);
        queued.clear();
        printer.print(lines, result);
    }
}
