// Stand-in for com.sunmi.printerx's PrinterSdk (the printer SDK, not served): called members only; its Printer
// is a plain stand-in for the device's built-in 58 mm thermal printer.
package com.sunmi.printerx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.sunmi.printerx.api.LineApi;
import com.sunmi.printerx.api.PrintResult;
import com.sunmi.printerx.style.BitmapStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterSdk {
    private static final PrinterSdk INSTANCE = new PrinterSdk();
    private final Printer builtIn = new Printer();

    public static PrinterSdk getInstance() {
        return INSTANCE;
    }

    /** Reports the printers found: the built-in one, which is also the default. */
    public void getPrinter(Context context, PrinterListen listen) throws SdkException {
        listen.onPrinters(Collections.singletonList(builtIn));
        listen.onDefPrinter(builtIn);
    }

    public interface PrinterListen {
        void onDefPrinter(Printer printer);

        void onPrinters(List<Printer> printers);
    }

    /** The printer: a head of DOTS dots per row; what it prints stays on its paper, one string per row. */
    public static class Printer {
        public static final int DOTS = 384;
        public static final int NOTHING_TO_PRINT = 1;
        public static final int NO_IMAGE = 2;
        private final LineApi lineApi = new LineApi(this);
        private final List<String> paper = new ArrayList<>();

        public LineApi lineApi() {
            return lineApi;
        }

        /** The rows printed so far, '#' for a dot and '.' for none. */
        public List<String> paper() {
            return Collections.unmodifiableList(paper);
        }

        /** Binarizes the bitmap: a pixel (over white paper) darker than the style's value is a dot. */
        public List<String> raster(Bitmap bitmap, BitmapStyle style) throws SdkException {
            if (bitmap.getWidth() > DOTS) {
                throw new SdkException("bitmap is " + bitmap.getWidth() + " dots wide, the head has " + DOTS);
            }
            List<String> rows = new ArrayList<>();
            for (int y = 0; y < bitmap.getHeight(); y++) {
                StringBuilder row = new StringBuilder();
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    int pixel = bitmap.getPixel(x, y);
                    int alpha = Color.alpha(pixel);
                    int gray = (299 * Color.red(pixel) + 587 * Color.green(pixel) + 114 * Color.blue(pixel)) / 1000;
                    gray = (gray * alpha + 255 * (255 - alpha)) / 255;
                    row.append(gray < style.getValue() ? '#' : '.');
                }
                rows.add(row.toString());
            }
            return rows;
        }

        /**
         * Prints the lines (null for a missing image) all or none, and answers the result on the main thread:
         * 0 when dots were printed, else the printer's code and message.
         */
        public void print(List<List<String>> lines, PrintResult result) {
            int code = 0;
            String message = "";
            List<String> rows = new ArrayList<>();
            for (List<String> line : lines) {
                if (line == null) {
                    code = NO_IMAGE;
                    message = "no image to print: missing or not decodable";
                    break;
                }
                rows.addAll(line);
            }
            if (code == 0 && rows.stream().noneMatch(row -> row.contains("#"))) {
                code = NOTHING_TO_PRINT;
                message = "nothing to print: no dots in " + rows.size() + " rows";
            }
            if (code == 0) {
                paper.addAll(rows);
                System.out.println("printer: " + rows.size() + " rows of " + rows.get(0).length() + " dots");
                if (rows.get(0).length() <= 80) {
                    for (String row : rows) {
                        System.out.println("printer: " + row);
                    }
                }
            }
            if (result != null) {
                int resultCode = code;
                String resultMessage = message;
                new Handler(Looper.getMainLooper()).post(() -> result.onResult(resultCode, resultMessage));
            }
        }
    }
}
