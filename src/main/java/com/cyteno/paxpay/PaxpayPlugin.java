/*
 * Exposes the terminal operations to Flutter over the "paxpay" method channel. Each call's method
 * name selects a PaxpayModule operation, and its arguments are read by key. The module's result
 * map is returned through result.success when the module's callback fires. Unknown method names
 * get notImplemented.
 */
package com.cyteno.paxpay;

import android.os.Build;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class PaxpayPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;

    /**
     * Created on attach with the application context, so it is not tied to any one activity.
     */
    private PaxpayModule paxpayModule;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The channel name "paxpay" must match the name used on the Dart side.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "paxpay");
        channel.setMethodCallHandler(this);
        paxpayModule = new PaxpayModule(flutterPluginBinding.getApplicationContext());
      }

    /**
     * Results are answered later from each module callback, so onMethodCall returns before the
     * terminal has replied.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("processSale")) {
            // call.argument casts to the declared type, so the Dart side must send these values as
            // strings; a missing key gives null.
            final String saleAmount = call.argument("saleAmount");
            final String tipAmount = call.argument("tipAmount");
            final String ecrRefNum = call.argument("ecrRefNum");
            final String ticketNum = call.argument("ticketNum");
            final String printReceipt = call.argument("printReceipt");
            paxpayModule.sendTransaction(saleAmount, tipAmount, ecrRefNum, ticketNum, printReceipt,
                    new PaxpayModule.FinishCallback<HashMap<String, Object>>() {
                        @Override
                        public void onFinish(HashMap<String, Object> response) {
                            // Replies with the module's map, in which the amounts are Doubles and
                            // the other values are strings.
                            result.success(response);
                        }
                    });
        } else if (call.method.equals("tipAdjust")) {
            final String tipAmount = call.argument("tipAmount");
            final String ecrRefNum = call.argument("ecrRefNum");
            final String refNum = call.argument("refNum");
            paxpayModule.tipAdjust(tipAmount, ecrRefNum, refNum,
                    new PaxpayModule.FinishCallback<HashMap<String, String>>() {
                        @Override
                        public void onFinish(HashMap<String, String> response) {
                            result.success(response);
                        }
                    });
        } else if (call.method.equals("print")) {
            final String printData = call.argument("printData");
            paxpayModule.print(printData,
                    new PaxpayModule.FinishCallback<HashMap<String, String>>() {
                        @Override
                        public void onFinish(HashMap<String, String> response) {
                            result.success(response);
                        }
                    });
        } else if (call.method.equals("startService")) {
            paxpayModule.startService();
        } else if (call.method.equals("setWifiStatic")) {
            // The argument keys here are ip and gateway, not the module's parameter names.
            final String ip = call.argument("ip");
            final String gateway = call.argument("gateway");
            paxpayModule.setWifiStatic(ip, gateway,
                    new PaxpayModule.FinishCallback<HashMap<String, String>>() {
                        @Override
                        public void onFinish(HashMap<String, String> response) {
                            result.success(response);
                        }
                    });
        } else {
            // Any other method name, including a misspelled one, is reported as not implemented.
            result.notImplemented();
        }

    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Removing the handler stops calls on the channel from reaching this object; the module is
        // left in place.
        channel.setMethodCallHandler(null);
    }
}
