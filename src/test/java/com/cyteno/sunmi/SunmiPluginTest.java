/*
 * Runs the sunmi printing plugin inside a Robolectric-hosted activity and checks what reaches the
 * printer SDK's paper. Each test first reads how many rows the paper holds and then compares only
 * the rows added after that, since rows printed earlier stay on the paper. Images are built as
 * small PNGs, Base64-encoded and sent as the printData argument of print. The reply map's message
 * tells either success or the reason nothing was printed.
 */
package com.cyteno.sunmi;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.cyteno.flutter_pos.MainActivity;
import com.sunmi.printerx.PrinterSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import host.FlutterHost;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class SunmiPluginTest {
    @Test
    public void printsTheImageBinarizedAtTheThreshold() throws Exception {
        MainActivity activity = FlutterHost.start();
        assertEquals("Android " + Build.VERSION.RELEASE, FlutterHost.call(activity, "sunmi", "getPlatformVersion", null));
        int before = paper().size();
        // black, gray 199, gray 200, transparent / white, red, half-transparent black, gray 210
        String png = png(4, 0xff000000, 0xffc7c7c7, 0xffc8c8c8, 0x00000000,
                0xffffffff, 0xffff0000, 0x80000000, 0xffd2d2d2);
        assertEquals(Map.of("message", "Success"), FlutterHost.call(activity, "sunmi", "print", Map.of("printData", png)));
        // Each row is one string, with # for a printed dot and . for a blank. Row one prints black
        // and gray 199 and leaves gray 200 and transparent blank. Row two prints only red and
        // half-transparent black.
        assertEquals(List.of("##..", ".##."), paper().subList(before, paper().size()));
    }

    @Test
    public void answersThePrintersMessageOrTheSdkExceptionAndPrintsNothing() throws Exception {
        MainActivity activity = FlutterHost.start();
        int before = paper().size();
        String notAnImage = Base64.getEncoder().encodeToString("not an image".getBytes());
        assertEquals(Map.of("message", "no image to print: missing or not decodable"),
                FlutterHost.call(activity, "sunmi", "print", Map.of("printData", notAnImage)));
        // png(400, new int[400]) makes a 400 by 1 image whose pixels are all zero. It is wider
        // than the 384-dot head, so the reply carries the SDK's exception text after "printer sdk
        // exception".
        assertEquals(Map.of("message", "printer sdk exception bitmap is 400 dots wide, the head has 384"),
                FlutterHost.call(activity, "sunmi", "print", Map.of("printData", png(400, new int[400]))));
        // Neither refusal may add a row to the paper.
        assertEquals(before, paper().size());
    }

    @Test
    public void aPrintBeforeTheDefaultPrinterArrivesAnswersNoPrinter() throws Exception {
        // Not attached to an engine, the plugin has had no onDefPrinter yet.
        BinaryMessenger messenger = new BinaryMessenger();
        new MethodChannel(messenger, "sunmi").setMethodCallHandler(new SunmiPlugin());
        List<Object> replies = new ArrayList<>();
        messenger.invokeMethod("sunmi", "print", Map.of("printData", png(1, 0xff000000)), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replies.add(errorCode + ": " + errorMessage);
            }

            @Override
            public void notImplemented() {
            }
        });
        // Exactly one success reply is expected. An error would be recorded as code and message
        // text and would fail the comparison.
        assertEquals(List.of(Map.of("message", "no printer")), replies);
    }

    /**
     * The image is argb.length / width rows high, so argb should hold whole rows; values that do
     * not fill a last row are dropped by the integer division. setRGB reads the array row by row,
     * with a scan width equal to width.
     */
    private static String png(int width, int... argb) throws Exception {
        BufferedImage image = new BufferedImage(width, argb.length / width, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, argb.length / width, argb, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static List<String> paper() throws Exception {
        List<String> rows = new ArrayList<>();
        // The rows are returned right after getPrinter, so they include the paper only if
        // onDefPrinter runs within that call. onPrinters is ignored.
        PrinterSdk.getInstance().getPrinter(RuntimeEnvironment.getApplication(), new PrinterSdk.PrinterListen() {
            @Override
            public void onDefPrinter(PrinterSdk.Printer printer) {
                rows.addAll(printer.paper());
            }

            @Override
            public void onPrinters(List<PrinterSdk.Printer> printers) {
            }
        });
        return rows;
    }
}
