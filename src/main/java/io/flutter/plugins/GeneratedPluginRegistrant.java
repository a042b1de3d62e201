/*
 * Adds each of the app's Flutter plugins to the engine, one after another in a fixed order. Each
 * add sits in its own try block, so a plugin whose construction or registration throws is logged
 * under TAG with its plugin and class names, and the remaining plugins still register.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with the engine; Flutter's tool writes this file in a real build.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    /**
     * A failure leaves only that one plugin missing from the engine. Nothing is rethrown, so
     * callers cannot tell from the return that a plugin failed.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new com.cyteno.android_id.AndroidIdPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin android_id, com.cyteno.android_id.AndroidIdPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.cyteno.paxpay.PaxpayPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin paxpay, com.cyteno.paxpay.PaxpayPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.cyteno.sunmi_card_reader.SunmiCardReaderPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin sunmi_card_reader, com.cyteno.sunmi_card_reader.SunmiCardReaderPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.cyteno.sunmi.sierra.sunmi_sierra.SunmiSierraPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin sunmi_sierra, com.cyteno.sunmi.sierra.sunmi_sierra.SunmiSierraPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.cyteno.sunmi.SunmiPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin sunmi, com.cyteno.sunmi.SunmiPlugin", e);
        }
    }
}
