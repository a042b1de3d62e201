package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with the engine; Flutter's tool writes this file in a real build.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new com.cyteno.android_id.AndroidIdPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin android_id, com.cyteno.android_id.AndroidIdPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.cyteno.sunmi.SunmiPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin sunmi, com.cyteno.sunmi.SunmiPlugin", e);
        }
    }
}
