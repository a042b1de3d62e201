/*
 * Bridges a Flutter method channel to a card-payment terminal in two ways: by launching an
 * on-device payment app with an Intent and reading its activity result, or by opening a WebSocket
 * to a terminal through the ECRHub SDK client. onMethodCall reads the arguments, stores the
 * Flutter Result in resultCallback and hands off to one of four start methods. The reply is sent
 * later from onActivityResult, from the failure paths of connectViaWs, or from the SDK response
 * callbacks. Every reply is a map with resultCode and resultTxt, plus transaction fields when the
 * code is "000". The activity lifecycle callbacks keep activity current, and both the Intent
 * launch and the WebSocket init depend on it.
 */
package com.cyteno.flutter_pos.codepay

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.annotation.NonNull
import com.codepay.register.sdk.client.ECRHubClient
import com.codepay.register.sdk.client.ECRHubConfig
import com.codepay.register.sdk.client.payment.PaymentRequestParams
import com.codepay.register.sdk.client.payment.PaymentResponseParams
import com.codepay.register.sdk.listener.ECRHubConnectListener
import com.codepay.register.sdk.listener.ECRHubResponseCallBack
import com.codepay.register.sdk.util.Constants
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume

/** CodepayPlugin */
class CodepayPlugin : FlutterPlugin, MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {
  private lateinit var channel: MethodChannel
  /**
   * Null between a detach and the next attach or reattach; an Intent launch that runs while it is
   * null is skipped by the safe call, and connectViaWs replies with "no activity attached".
   */
  private var activity: Activity? = null

  companion object {
    const val CHANNEL = "codepay"
    /**
     * Tag on every payment Intent launch; onActivityResult compares against it to pick out the
     * replies meant for this plugin.
     */
    const val CODEPAY_REQUEST_CODE = 1001
    /**
     * Assigned in connectViaWs before init. The ViaWs methods touch it only after connectViaWs
     * returns true, which needs onConnect to have run, so it is set by then.
     */
    lateinit var mClient: ECRHubClient
  }

  /**
   * The single Flutter reply awaiting an answer; the asynchronous paths take it and clear it
   * before replying, so a later callback finds null and sends nothing.
   */
  private var resultCallback: Result? = null
  /**
   * Set true only by onConnect; set false by onError, onDisconnect or a thrown connect. While it
   * is true, connectViaWs returns at once without calling init or connect again.
   */
  private var isConnected = false

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL)
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  /**
   * Registering for activity results lets onActivityResult receive the payment app's reply;
   * reattach after a configuration change registers again.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
    binding.addActivityResultListener(this)
  }
  override fun onDetachedFromActivity() {
    activity = null
  }
  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding){
    activity = binding.activity
    binding.addActivityResultListener(this)
  }
  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }

  /**
   * Missing arguments fall back to defaults: amounts "0", printReceipt 0, flags false, and
   * ecrRefNum the current time in milliseconds as a decimal string. Unknown method names are
   * answered with notImplemented at once and leave resultCallback untouched.
   */
  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    when (call.method){
      "startTransaction" -> {
        val saleAmount = call.argument<String>("saleAmount") ?: "0"
        val tipAmount = call.argument<String>("tipAmount") ?: "0"
        val ecrRefNum = call.argument<String>("ecrRefNum") ?: System.currentTimeMillis().toString()
        val printReceipt = call.argument<Int>("printReceipt") ?: 0
        val onScreenTip = call.argument<Boolean>("onScreenTip") ?: false
        val onScreenSignature = call.argument<Boolean>("onScreenSignature") ?: false
        // Only one pending reply is held, and a new call replaces it, answering the one it
        // replaces with an error; it is answered later from onActivityResult or an SDK callback.
        resultCallback?.error("replaced", "a new payment call replaced this one", null)
        resultCallback = result
        startTransaction(saleAmount, tipAmount, ecrRefNum, printReceipt, onScreenTip, onScreenSignature)
      }
      "startRefund" -> {
        val refundAmount = call.argument<String>("refundAmount") ?: "0"
        val ecrRefNum = call.argument<String>("ecrRefNum") ?: System.currentTimeMillis().toString()
        val printReceipt = call.argument<Int>("printReceipt") ?: 0
        val onScreenSignature = call.argument<Boolean>("onScreenSignature") ?: false
        resultCallback?.error("replaced", "a new payment call replaced this one", null)
        resultCallback = result
        startRefund(refundAmount, ecrRefNum, printReceipt, onScreenSignature)
      }
      "startTransactionViaWs" -> {
        val saleAmount = call.argument<String>("saleAmount") ?: "0"
        val tipAmount = call.argument<String>("tipAmount") ?: "0"
        val ecrRefNum = call.argument<String>("ecrRefNum") ?: System.currentTimeMillis().toString()
        val printReceipt = call.argument<Int>("printReceipt") ?: 0
        val onScreenTip = call.argument<Boolean>("onScreenTip") ?: false
        val onScreenSignature = call.argument<Boolean>("onScreenSignature") ?: false
        val ip = call.argument<String>("ipAddress") ?: "0"
        resultCallback?.error("replaced", "a new payment call replaced this one", null)
        resultCallback = result
        startTransactionViaWs(
          saleAmount,
          tipAmount,
          ecrRefNum,
          printReceipt,
          onScreenTip,
          onScreenSignature,
          ip
        )
      }
      "startRefundViaWs" -> {
        val refundAmount = call.argument<String>("refundAmount") ?: "0"
        val ecrRefNum = call.argument<String>("ecrRefNum") ?: System.currentTimeMillis().toString()
        val printReceipt = call.argument<Int>("printReceipt") ?: 0
        val onScreenSignature = call.argument<Boolean>("onScreenSignature") ?: false
        val ip = call.argument<String>("ipAddress") ?: "0"
        resultCallback?.error("replaced", "a new payment call replaced this one", null)
        resultCallback = result
        startRefundViaWs(refundAmount, ecrRefNum, printReceipt, onScreenSignature, ip)
      }
      else -> {
        result.notImplemented()
      }
    }
  }

  /**
   * Builds the sale Intent with trans_type "1". The amounts are passed through as the strings
   * received, and the two Boolean flags are sent as 1 or 0. The launch is posted to the main
   * looper; if activity is null when the post runs, nothing is launched and resultCallback keeps
   * waiting.
   */
  private fun startTransaction(
    saleAmount: String,
    tipAmount: String,
    ecrRefNum: String,
    printReceipt: Int,
    onScreenTip: Boolean,
    onScreenSignature: Boolean
  ) {
    val intent = Intent()
    intent.action = "com.codepay.transaction.call"      // action使用固定常数 Fixed constant
    intent.putExtra("version", "2.0")         // 版本号 Version number，当前版本 2.0 Current Version 2.0
    intent.putExtra("topic", "ecrhub.pay.order")
    intent.putExtra("app_id", "YOUR_APP_ID")
    try {
      val jsonObject = JSONObject()
      jsonObject.put("trans_type", "1")
      jsonObject.put("merchant_order_no", ecrRefNum)
      jsonObject.put("pay_scenario", "SWIPE_CARD")
      jsonObject.put("card_type", "2")
      jsonObject.put("order_amount", saleAmount)
      jsonObject.put("tip_amount", tipAmount)
      jsonObject.put("receipt_print_mode", printReceipt)
      jsonObject.put("on_screen_signature", if (onScreenSignature) 1 else 0)
      jsonObject.put("on_screen_tip", if (onScreenTip) 1 else 0)
      intent.putExtra("biz_data", jsonObject.toString())
    } catch (e: JSONException) {
      e.printStackTrace()
    }

    Handler(Looper.getMainLooper()).post {
      activity?.startActivityForResult(intent, CODEPAY_REQUEST_CODE)
    }
  }


  /**
   * Same Intent as startTransaction, but with trans_type "3": the refund amount goes in
   * order_amount, and no tip or on-screen-tip field is sent.
   */
  private fun startRefund(
    refundAmount: String,
    ecrRefNum: String,
    printReceipt: Int,
    onScreenSignature: Boolean
  ) {
    val intent = Intent()
    intent.action = "com.codepay.transaction.call"      // action使用固定常数 Fixed constant
    intent.putExtra("version", "2.0")         // 版本号 Version number，当前版本 2.0 Current Version 2.0
    intent.putExtra("topic", "ecrhub.pay.order")
    intent.putExtra("app_id", "YOUR_APP_ID")
    try {
      val jsonObject = JSONObject()
      jsonObject.put("trans_type", "3")
      jsonObject.put("merchant_order_no", ecrRefNum)
      jsonObject.put("pay_scenario", "SWIPE_CARD")
      jsonObject.put("card_type", "2")
      jsonObject.put("order_amount", refundAmount)
      jsonObject.put("receipt_print_mode", printReceipt)
      jsonObject.put("on_screen_signature", if (onScreenSignature) 1 else 0)
      intent.putExtra("biz_data", jsonObject.toString())
    } catch (e: JSONException) {
      e.printStackTrace()
    }
    Handler(Looper.getMainLooper()).post {
      activity?.startActivityForResult(intent, CODEPAY_REQUEST_CODE)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    // Results with another request code return false and are left to other listeners. A result
    // with no data (the user cancelled the payment app) is answered with a null code and text.
    if (requestCode == CODEPAY_REQUEST_CODE) {
      val responseCode = data?.getStringExtra("response_code")
      val responseMsg = data?.getStringExtra("response_msg")
      val bizData = data?.getStringExtra("biz_data")
      val respMap = hashMapOf<String, Any?>(
        "resultCode" to responseCode,
        "resultTxt" to responseMsg,
      )
      // Transaction fields are filled only for code "000" with biz_data present. totalAmount is
      // order_amount plus tip_amount parsed as doubles, so "10.50" and "1.25" give 11.75; a
      // missing tip counts as "0".
      if ("000" == responseCode && bizData != null) {
        try {
          val jsonObject = JSONObject(bizData)
          val amount = jsonObject.getString("order_amount")
          val tip = jsonObject.optString("tip_amount", "0")
          val totalAmount = amount.toDouble() + tip.toDouble()
          respMap["transactionNumber"] = jsonObject.getString("trans_no")
          respMap["authCode"] = jsonObject.getString("auth_code")
          val cardNo = jsonObject.getString("card_no")
          // Only the last four characters are kept, so "12345678" becomes "5678"; a shorter string
          // is kept whole.
          respMap["cardNum"] = cardNo.takeLast(4)
          respMap["cardType"] = jsonObject.getString("pay_method_id")
          // The ecrRefNum returned to Flutter is the terminal's trans_no, not the
          // merchant_order_no that was sent.
          respMap["ecrRefNum"] = jsonObject.getString("trans_no")
          respMap["totalAmount"] = totalAmount
          respMap["tipAmount"] = tip.toDouble()
          respMap["merchantNo"] = jsonObject.getString("merchant_no")
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
      // Failure codes are answered through success as well, so Dart callers must check resultCode
      // rather than expect a thrown error.
      resultCallback?.success(respMap)
      resultCallback = null
      return true
    }
    return false
  }

  /**
   * Suspends until the connection settles, then returns true or false. Except on onDisconnect,
   * every false path answers resultCallback with an error map before resuming, so callers only
   * need to stop on false.
   */
  private suspend fun connectViaWs(ip: String): Boolean = suspendCancellableCoroutine { cont ->
    if (isConnected) {
      cont.resume(true)
      return@suspendCancellableCoroutine
    }

    // Only the first of missing context, onConnect, onError, onDisconnect or a thrown connect may
    // resume, since a continuation resumed twice throws. Later listener calls still update
    // isConnected but no longer resume or reply.
    val settled = AtomicBoolean(false)
    // With no attached activity there is no context for init, so the connect fails with an
    // error reply.
    val context = activity?.applicationContext ?: run {
      if (settled.compareAndSet(false, true)) {
        val reply = resultCallback
        resultCallback = null
        Handler(Looper.getMainLooper()).post { reply?.success(hashMapOf<String, Any?>("resultCode" to "500", "resultTxt" to "no activity attached")) }
        cont.resume(false)
      }
      return@suspendCancellableCoroutine
    }

    val config = ECRHubConfig()
    mClient = ECRHubClient.getInstance()
    val connectCallBack = object : ECRHubConnectListener {
      override fun onConnect() {
        isConnected = true
        if (settled.compareAndSet(false, true)) {
          cont.resume(true)
        }
      }

      override fun onError(errorCode: String?, errorMsg: String?) {
        isConnected = false
        if (settled.compareAndSet(false, true)) {
          val respMap = hashMapOf<String, Any?>(
            "resultCode" to errorCode,
            "resultTxt" to errorMsg,
          )
          val reply = resultCallback
          resultCallback = null
          Handler(Looper.getMainLooper()).post { reply?.success(respMap) }
          cont.resume(false)
        }
      }

      override fun onDisconnect() {
        isConnected = false
        if (settled.compareAndSet(false, true)) {
          cont.resume(false)
        }
      }
    }

    // The client is initialised for WLAN with a default ECRHubConfig, and the listener above
    // receives the connection events.
    mClient.init(config, connectCallBack, context, Constants.ECRHubType.WLAN)

    try {
      mClient.connect("ws://$ip:35779")
    } catch (e: Exception) {
      if (settled.compareAndSet(false, true)) {
        isConnected = false
        val respMap = hashMapOf<String, Any?>(
          "resultCode" to "500",
          "resultTxt" to e.message,
        )
        val reply = resultCallback
        resultCallback = null
        Handler(Looper.getMainLooper()).post { reply?.success(respMap) }
        cont.resume(false)
      }
    }

    cont.invokeOnCancellation {
      // nothing to release on cancellation
    }
  }

  /**
   * After a successful connect it sends a sale through mClient.payment.sale. On false it does
   * nothing more, because connectViaWs has already replied on each path where it replies.
   */
  private fun startTransactionViaWs(
    saleAmount: String,
    tipAmount: String,
    ecrRefNum: String,
    printReceipt: Int,
    onScreenTip: Boolean,
    onScreenSignature: Boolean,
    ip: String
  ) {
    // Connecting and sending run off the main thread; the SDK callbacks below answer Flutter
    // through the main thread, the only thread a Result may be replied on.
    CoroutineScope(Dispatchers.IO).launch {
      val success = connectViaWs(ip)
      if (success) {
        val params = PaymentRequestParams()
        params.app_id = "YOUR_APP_ID"
        params.merchant_order_no = ecrRefNum
        params.order_amount = saleAmount
        params.tip_amount = tipAmount
        params.pay_scenario = "SWIPE_CARD"
        params.on_screen_signature = onScreenSignature
        params.on_screen_tip = onScreenTip
        params.receipt_print_mode = printReceipt
        val callBack = object : ECRHubResponseCallBack {
          override fun onSuccess(data: PaymentResponseParams) {
            // The SDK signals success as "0"; mapping it to "000" lets Flutter check for one
            // success code on both the Intent and WebSocket paths.
            val responseCode = if (data.response_code == "0") "000" else data.response_code
            val responseMsg = data.response_msg
            val bizData = data.biz_data
            val respMap = hashMapOf<String, Any?>(
              "resultCode" to responseCode,
              "resultTxt" to responseMsg,
            )
            if ("000" == responseCode && bizData != null) {
              try {
                val amount = bizData.order_amount
                val tip = bizData.tip_amount
                // Unlike the Intent path, tip_amount has no "0" fallback here; if either amount
                // cannot be parsed, the catch leaves the map partly filled and it is still sent.
                val totalAmount = amount.toDouble() + tip.toDouble()
                respMap["transactionNumber"] = bizData.trans_no
                respMap["authCode"] = bizData.auth_code
                val cardNo = bizData.card_no
                respMap["cardNum"] = cardNo.takeLast(4)
                respMap["cardType"] = bizData.pay_method_id
                respMap["ecrRefNum"] = bizData.trans_no
                respMap["totalAmount"] = totalAmount
                respMap["tipAmount"] = tip.toDouble()
                respMap["merchantNo"] = bizData.merchant_no
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            val reply = resultCallback
            resultCallback = null
            Handler(Looper.getMainLooper()).post { reply?.success(respMap) }
          }

          // SDK errors come back through success with the SDK's own code and message, never
          // through Result.error.
          override fun onError(errorCode: String?, errorMsg: String?) {
            val respMap = hashMapOf<String, Any?>(
              "resultCode" to errorCode,
              "resultTxt" to errorMsg,
            )
            val reply = resultCallback
            resultCallback = null
            Handler(Looper.getMainLooper()).post { reply?.success(respMap) }
          }
        }
        mClient.payment.sale(params, callBack)
      }
    }
  }

  /**
   * Refund counterpart of startTransactionViaWs: it sends no tip and calls mClient.payment.refund.
   * On success, totalAmount is order_amount alone and tipAmount is always 0.0.
   */
  private fun startRefundViaWs(
    refundAmount: String,
    ecrRefNum: String,
    printReceipt: Int,
    onScreenSignature: Boolean,
    ip: String
  ) {
    CoroutineScope(Dispatchers.IO).launch {
      val success = connectViaWs(ip)
      if (success) {
        val params = PaymentRequestParams()
        params.app_id = "YOUR_APP_ID"
        params.merchant_order_no = ecrRefNum
        params.order_amount = refundAmount
        params.pay_scenario = "SWIPE_CARD"
        params.on_screen_signature = onScreenSignature
        params.receipt_print_mode = printReceipt

        val callBack = object : ECRHubResponseCallBack {
          override fun onSuccess(data: PaymentResponseParams) {
            // The same "0" to "000" mapping as the sale path, so refund replies use the same
            // success check.
            val responseCode = if (data.response_code == "0") "000" else data.response_code
            val responseMsg = data.response_msg
            val bizData = data.biz_data
            val respMap = hashMapOf<String, Any?>(
              "resultCode" to responseCode,
              "resultTxt" to responseMsg,
            )
            if ("000" == responseCode && bizData != null) {
              try {
                val amount = bizData.order_amount
                val totalAmount = amount.toDouble()
                respMap["transactionNumber"] = bizData.trans_no
                respMap["authCode"] = bizData.auth_code
                val cardNo = bizData.card_no
                respMap["cardNum"] = cardNo.takeLast(4)
                respMap["cardType"] = bizData.pay_method_id
                respMap["ecrRefNum"] = bizData.trans_no
                respMap["totalAmount"] = totalAmount
                respMap["tipAmount"] = 0.0
                respMap["merchantNo"] = bizData.merchant_no
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            val reply = resultCallback
            resultCallback = null
            Handler(Looper.getMainLooper()).post { reply?.success(respMap) }
          }

          // As with sales, refund errors are delivered as a success map carrying the SDK's error
          // code and message.
          override fun onError(errorCode: String?, errorMsg: String?) {
            val respMap = hashMapOf<String, Any?>(
              "resultCode" to errorCode,
              "resultTxt" to errorMsg,
            )
            val reply = resultCallback
            resultCallback = null
            Handler(Looper.getMainLooper()).post { reply?.success(respMap) }
          }
        }

        mClient.payment.refund(params, callBack)
      }
    }
  }

}
