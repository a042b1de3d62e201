/*
 * Bridges a Flutter method channel named "sunmi" to a PrinterX receipt printer. On attach it
 * registers itself as the channel handler and asks the printer SDK for the default printer, which
 * the SDK hands back through a listener that stores it in selectedPrinter. A "print" call carries
 * a Base64-encoded image; print decodes it into a bitmap, sends it as a binarized bitmap job and
 * reports the outcome to Dart as a map with a single "message" key, passed back through
 * FinishCallback.
 */
package com.cyteno.sunmi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.sunmi.printerx.PrinterSdk;
import com.sunmi.printerx.SdkException;
import com.sunmi.printerx.api.LineApi;
import com.sunmi.printerx.api.PrintResult;
import com.sunmi.printerx.enums.ImageAlgorithm;
import com.sunmi.printerx.style.BitmapStyle;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;

public class SunmiPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Kept so onDetachedFromEngine can remove the handler from the same channel.
     */
    private MethodChannel channel;
    private Context mContext;
    /**
     * Written from the SDK listener and read by print; null means no default printer has been
     * reported.
     */
    private PrinterSdk.Printer selectedPrinter;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "sunmi");
        channel.setMethodCallHandler(this);

        // The context must be set before initPrinter runs, because getPrinter is given mContext.
        this.mContext = flutterPluginBinding.getApplicationContext();

        // selectedPrinter is assigned only from onDefPrinter; until then print answers "no printer".
        initPrinter();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        // For example, a device whose Build.VERSION.RELEASE is "13" answers "Android 13".
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("print")) {
            // printData is expected to be Base64 text of an image that BitmapFactory can decode.
            final String printData = call.argument("printData");
            // The Flutter reply is sent from inside onFinish, so Dart receives it only when print
            // or the printer SDK calls the callback.
            print(printData, new FinishCallback<HashMap<String, String>> () {
                @Override
                public void onFinish(HashMap<String, String> response) {
                    result.success(response);
                }
            });
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    private void initPrinter() {
        try {
            // Only the default printer is kept; the full list passed to onPrinters is ignored.
            PrinterSdk.getInstance().getPrinter(mContext, new PrinterSdk.PrinterListen() {
                @Override
                public void onDefPrinter(PrinterSdk.Printer printer) {
                    selectedPrinter = printer;
                }

                @Override
                public void onPrinters(List<PrinterSdk.Printer> list) {

                }
            });
        } catch (SdkException e) {
            // The failure is only logged, so selectedPrinter stays null and each later print
            // answers "no printer".
            e.printStackTrace();
        }
    }

    private void print(String printData, FinishCallback<HashMap<String, String>> callback) {
        try {
            // The image is decoded before the printer check, so this work is done even when no
            // printer is available.
            byte[] decodedBytes = Base64.decode(printData, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            BitmapStyle bitmapStyle = BitmapStyle.getStyle();
            // Binarization reduces the image to two tones before it is sent to the printer.
            bitmapStyle.setAlgorithm(ImageAlgorithm.BINARIZATION);
            bitmapStyle.setValue(200);

            if (selectedPrinter == null) {
                HashMap<String, String> respMap = new HashMap<>();
                respMap.put("message", "no printer");
                callback.onFinish(respMap);
                return;
            }
            // The bitmap and autoOut calls are issued while transaction mode is on; printTrans
            // then reports the outcome of that job through onResult.
            LineApi api = selectedPrinter.lineApi();
            api.enableTransMode(true);
            api.printBitmap(bitmap, bitmapStyle);

            api.autoOut();

            api.printTrans(new PrintResult() {
                @Override
                public void onResult(int resultCode, String message) {
                    // A result code of 0 maps to "Success"; any other code forwards the SDK's own
                    // message text instead.
                    if (resultCode == 0) {
                        HashMap<String, String> respMap = new HashMap<>();
                        respMap.put("message", "Success");
                        callback.onFinish(respMap);
                    } else {
                        HashMap<String, String> respMap = new HashMap<>();
                        respMap.put("message", message);
                        callback.onFinish(respMap);
                    }
                }
            });

            // Transaction mode is turned off once printTrans has been called, so later line calls
            // are not grouped into this job.
            api.enableTransMode(false);

        } catch (SdkException e) {
            e.printStackTrace();
            HashMap<String, String> respMap = new HashMap<>();
            // A null exception message becomes the text "printer sdk exception null" through
            // string concatenation.
            respMap.put("message", "printer sdk exception " + e.getMessage());
            callback.onFinish(respMap);
        }
    }

    /**
     * Generic completion hook; print uses it with a HashMap<String, String> whose only key is
     * "message".
     */
    public interface FinishCallback<T> {
        void onFinish(T response);
    }
}
