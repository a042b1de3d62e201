// Stand-in for POSLink's POSLinkPrinter (com.pax.poslink.peripheries, not served) and the terminal's
// printer: prints an image no wider than the print width, and draws the terminal's SignData.
package com.pax.poslink.peripheries;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class POSLinkPrinter {
    public static final String ERR_NO_IMAGE = "-1";
    public static final String ERR_TOO_WIDE = "-2";

    private static POSLinkPrinter instance;
    private int gray;
    private int printWidth = 384;
    private Typeface typeface = Typeface.DEFAULT;

    private POSLinkPrinter() {
    }

    public static synchronized POSLinkPrinter getInstance(Context context) {
        if (instance == null) {
            instance = new POSLinkPrinter();
        }
        return instance;
    }

    public void setGray(int gray) {
        this.gray = gray;
    }

    public void setPrintWidth(int printWidth) {
        this.printWidth = printWidth;
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
    }

    /** Prints the image and reports on the caller's thread. */
    public synchronized void print(Bitmap bitmap, PrintListener listener, int copies, boolean[] cutPaper) {
        // Unlike POSLink, whose printer puts the image on paper, this stub prints nothing: it only
        // checks that the image exists and fits printWidth, then calls onSuccess at once, so gray,
        // typeface, copies and cutPaper change nothing.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            listener.onError(new ProcessResult(ERR_NO_IMAGE, "Print failed: no image to print"));
            return;
        }
        if (bitmap.getWidth() > printWidth) {
            listener.onError(new ProcessResult(ERR_TOO_WIDE,
                    "Print failed: image width " + bitmap.getWidth() + " exceeds print width " + printWidth));
            return;
        }
        listener.onSuccess();
    }

    /**
     * Draws SignData as the terminal sends it: "x,y" pen points joined by '^', a stroke ending at
     * "~". Returns null when it holds no point.
     */
    public static Bitmap convertSignDataToBitmap(String signData) {
        String[] strokes = signData == null ? new String[0] : signData.split("~");
        int width = 0;
        int height = 0;
        float[][][] points = new float[strokes.length][][];
        for (int s = 0; s < strokes.length; s++) {
            String[] pairs = strokes[s].isEmpty() ? new String[0] : strokes[s].split("\\^");
            points[s] = new float[pairs.length][];
            for (int p = 0; p < pairs.length; p++) {
                String[] xy = pairs[p].split(",");
                if (xy.length != 2) {
                    return null;
                }
                points[s][p] = new float[]{Float.parseFloat(xy[0]), Float.parseFloat(xy[1])};
                width = Math.max(width, (int) points[s][p][0] + 1);
                height = Math.max(height, (int) points[s][p][1] + 1);
            }
        }
        if (width == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint pen = new Paint();
        pen.setColor(Color.BLACK);
        pen.setStrokeWidth(2);
        for (float[][] stroke : points) {
            for (int p = 1; p < stroke.length; p++) {
                canvas.drawLine(stroke[p - 1][0], stroke[p - 1][1], stroke[p][0], stroke[p][1], pen);
            }
        }
        return bitmap;
    }

    public interface PrintListener {
        void onSuccess();

        void onError(ProcessResult processResult);
    }
}
