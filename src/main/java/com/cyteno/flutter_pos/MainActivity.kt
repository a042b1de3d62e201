/*
 * Sets up the Flutter engine for the POS app. It registers CodepayPlugin and creates one
 * SyviviaModule bound to this activity. A "syvivia" method channel maps Dart commands onto that
 * module. A "syvivia_events" event channel keeps its sink in a field so that
 * sendSyviviaEventToFlutter can push maps to Dart. The module is assigned before either handler is
 * registered, so no incoming call sees it uninitialised.
 */
package com.cyteno.flutter_pos

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cyteno.flutter_pos.codepay.CodepayPlugin
import com.cyteno.flutter_pos.syvivia.SyviviaModule
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterFragmentActivity() {
    private val syviviaChannel = "syvivia"
    private val syviviaEventChannel = "syvivia_events"
    /**
     * Non-null only while Dart is listening on the event channel; it is set by onListen and
     * cleared by onCancel.
     */
    private var syviviaEventSink: EventChannel.EventSink? = null
    private lateinit var syviviaModule: SyviviaModule

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(CodepayPlugin())
        syviviaModule = SyviviaModule(this)

        // MethodChannel for commands
        val activity = this
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, syviviaChannel).setMethodCallHandler {
            call, result ->
            when (call.method) {
                "getDeviceList" -> {
                    // --- Runtime permission request for ACCESS_FINE_LOCATION ---
                    if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // The request is asynchronous and request code 1001 tags it; its outcome
                        // is not awaited before the scan below starts.
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                            1001
                        )
                    }
                    // Always proceed to scan, even if permission is denied
                    syviviaModule.getDeviceList { devices -> result.success(devices) }
                }
                "connect" -> {
                    // call.argument returns null when the key is missing, so connect can receive a
                    // null map of string pairs.
                    val device = call.argument<HashMap<String, String>>("device")
                    result.success(syviviaModule.connect(device))
                }
                "disconnect" -> {
                    result.success(syviviaModule.disconnect())
                }
                "isConnected" -> {
                    result.success(syviviaModule.isConnected())
                }
                "startTransaction" -> {
                    // The amount travels as a String, and as null if Dart omitted it, with no
                    // parsing here.
                    val amount = call.argument<String>("amount")
                    result.success(syviviaModule.startTransaction(amount))
                }
                "cancelTransaction" -> {
                    // cancelTransaction returns nothing, so null is sent back so that the Dart
                    // future still completes.
                    syviviaModule.cancelTransaction()
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        }

        // EventChannel for streaming SDK events
        EventChannel(flutterEngine.dartExecutor.binaryMessenger, syviviaEventChannel).setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                syviviaEventSink = events
            }
            override fun onCancel(arguments: Any?) {
                syviviaEventSink = null
            }
        })
    }

    /**
     * If no Dart listener is attached, the null check drops the event without sending or queueing
     * it.
     */
    fun sendSyviviaEventToFlutter(data: Map<String, String?>) {
        syviviaEventSink?.success(data)
    }
}
