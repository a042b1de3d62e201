/*
 * Flutter plugin that relays calls on the "sunmi_card_reader" method channel to a payment service
 * bound over AIDL. On attach it registers itself as the channel handler and binds the service
 * twice, once by action and package and once by explicit component; a connection that comes up
 * stores the static remoteServer and sends the "client" handshake. Each card-reader call passes
 * the Flutter result into an OnFinishedCallback, answered either at once or later through a
 * per-request IServerCallback stub registered under the caller's uuid. Answers are JSON strings
 * with a responseCode: "000" when the step completes, "500" when the service is not connected or a
 * remote call throws.
 */
package com.cyteno.sunmi_card_reader;

import static android.content.ContentValues.TAG;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cyteno.sunmi_card_reader.callback.OnFinishedCallback;
import com.google.gson.Gson;
import com.ralrevan.sunmi.aidl.server.IServer;
import com.ralrevan.sunmi.aidl.server.IServerCallback;
import com.ralrevan.sunmi.aidl.server.PosRouterBean;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.text.DecimalFormat;

/** SunmiCardReaderPlugin */
public class SunmiCardReaderPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;
    /**
     * Static, so it is shared by every plugin instance. It stays null until onServiceConnected
     * runs, and until then the card-reader methods answer responseCode 500.
     */
    private static IServer remoteServer;
    /**
     * Application context from the binding, kept so the same context that bound the service also
     * unbinds it on detach.
     */
    private Context mContext;
    /**
     * Kept only so onDetachedFromEngine can unbind the action-based binding.
     */
    private ServiceConnection actionConnection;
    /**
     * Kept only so onDetachedFromEngine can unbind the component-based binding.
     */
    private ServiceConnection componentConnection;
    /**
     * Pattern "#.00" always prints two fraction digits but no forced integer digit, so 2.5 becomes
     * "2.50" and 0.5 becomes ".50".
     */
    private static final DecimalFormat twoDecimals = new DecimalFormat("#.00");

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The Dart side must open a channel with this exact name, or its calls never reach
        // onMethodCall.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "sunmi_card_reader");
        channel.setMethodCallHandler(this);
        mContext = flutterPluginBinding.getApplicationContext();
        // Binding starts at attach so the service is usually connected before the first call
        // arrives.
        connectServer(mContext);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Checked before the remoteServer test, so this method answers even while the service is
        // not connected.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (remoteServer == null) {
            // Every other method, known or not, is answered here with 500 until onServiceConnected
            // has run.
            result.success("{\"responseCode\": \"500\"}");
        } else if (call.method.equals("startCardReader")) {
            String uuid = call.argument("uuid");
            Integer paidAmount = call.argument("paidAmount");
            Integer tips = call.argument("tips");
            // The lambda holds the Flutter result; for this call it is answered later by the
            // registered stub, not before startCardReader returns.
            this.startCardReader(uuid, paidAmount, tips,
                (String response) -> {
                    result.success(response);
                });
        } else if (call.method.equals("captureOrder")) {
            String uuid = call.argument("uuid");
            String orderNumber = call.argument("orderNumber");
            int tips = call.argument("tips");
            this.captureOrder(uuid, orderNumber, tips,
                response -> {
                    result.success(response);
                });
        } else if (call.method.equals("voidOrder")) {
            String uuid = call.argument("uuid");
            String orderNumber = call.argument("orderNumber");
            this.voidOrder(uuid, orderNumber, response -> {
                result.success(response);
            });
        } else if (call.method.equals("printReceipt")) {
            String orderNumber = call.argument("orderNumber");
            this.printReceipt(orderNumber, response -> {
                result.success(response);
            });
        } else {
            // Reached only for unknown methods once the service is connected.
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clears the handler first so no new call tries to use the service while it is being
        // unbound.
        channel.setMethodCallHandler(null);
        mContext.unbindService(actionConnection);
        mContext.unbindService(componentConnection);
    }

    /**
     * Uses two separate ServiceConnection objects so each binding can be unbound on its own. If
     * both connect, the later onServiceConnected overwrites remoteServer; the logged booleans tell
     * whether the system found a matching service for each intent.
     */
    private void connectServer(Context context) {
        Intent actionIntent = new Intent("com.ralrevan.sunmi.service.Server.Action");
        actionIntent.setPackage("com.ralrevan.sunmi.service");
        actionConnection = getServiceConnection();
        boolean actionBound = context.bindService(actionIntent, actionConnection, Context.BIND_AUTO_CREATE);
        Log.i(TAG, "bindService: " + actionBound);
        Intent componentIntent = new Intent();
        ComponentName componentName = new ComponentName("com.ralrevan.sunmi.service",
            "com.ralrevan.sunmi.service.Server");
        componentIntent.setComponent(componentName);
        componentConnection = getServiceConnection();
        boolean componentBound = context.bindService(componentIntent, componentConnection, Context.BIND_AUTO_CREATE);
        Log.i(TAG, "bindService: " + componentBound);
    }

    /**
     * Each call returns a new connection object; onServiceDisconnected does nothing, so
     * remoteServer keeps its last binder after the service goes away.
     */
    private ServiceConnection getServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                Log.i(TAG, "onServiceConnected: name: " + componentName + ", service: " + iBinder);
                // Stored in the static field, so the last connection to come up is the one every
                // plugin instance uses.
                remoteServer = IServer.Stub.asInterface(iBinder);
                try {
                    // Handshake with the fixed name "client"; its boolean is only logged and does
                    // not change remoteServer.
                    boolean result = remoteServer.connectServer("client");
                    Log.i(TAG, "connectServer: " + result);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }

        };
    }

    /**
     * Registers the stub under uuid before starting the transaction, so a result sent as soon as
     * the transaction starts already has a listener. The fixed value 4 is passed unchanged to
     * transactionProcess.
     */
    private void startCardReader(String uuid, Integer paidAmount, Integer tips, OnFinishedCallback callback) {
        PosRouterBean bean = new PosRouterBean();
        bean.setAmount(paidAmount);
        bean.setTips(tips);
        // Every transaction started here uses the "Credit" payment type.
        bean.setPaymentType("Credit");
        try {
            IServerCallback registerCallback = getRegisterCallback(callback, uuid);
            remoteServer.registerCallback(uuid, registerCallback);
            Log.i(TAG, "start transaction");
            remoteServer.transactionProcess(bean, 4);
        } catch (RemoteException e) {
            // Only a failed remote call answers at once; otherwise the answer comes from the stub.
            callback.onFinish("{\"responseCode\": \"500\"}");
        }
    }

    /**
     * Looks up the stored order by its number and reads its transaction type. An order already
     * marked "Completion" is answered "000" with no further remote call; any other type is
     * completed with the tip difference.
     */
    private void captureOrder(String uuid, String orderNumber, int tips, OnFinishedCallback callback) {
        try {
            String orderDetailString = remoteServer.getPayDetailByOrderNo(orderNumber);
            PosRouterBean posRouterBean = new Gson().fromJson(orderDetailString, PosRouterBean.class);
            Log.i(TAG, posRouterBean.toString());
            switch (posRouterBean.getTransType()) {
                case "Completion":
                    callback.onFinish("{\"responseCode\": \"000\"}");
                    break;
                default:
                    IServerCallback registerCallback = getRegisterCallback(callback, uuid);
                    remoteServer.registerCallback(uuid, registerCallback);
                    Log.i(TAG, "complete transaction");
                    // The new tip minus the stored tip, in the units that are then divided by 100:
                    // tips 550 with stored tips 300 gives 250, sent as "2.50"; a lower new tip
                    // gives a negative adjustment such as -50, sent as "-.50".
                    int tipAdjust = (int) (tips - posRouterBean.getTips());
                    remoteServer.transactionProcess_Completion(orderNumber, twoDecimals.format(tipAdjust * 1.0 / 100));
            }
        } catch (RemoteException e) {
            callback.onFinish("{\"responseCode\": \"500\"}");
        }
    }

    /**
     * Decides by the stored transaction type: "Void" is answered "000" at once, "Authorization" is
     * voided through the stub, and "Completion" is refused with 501. Each case returns, so only
     * other types reach the 500 answer after the switch.
     */
    private void voidOrder(String uuid, String orderNumber, OnFinishedCallback callback) {
        try {
            String orderDetailString = remoteServer.getPayDetailByOrderNo(orderNumber);
            PosRouterBean posRouterBean = new Gson().fromJson(orderDetailString, PosRouterBean.class);
            Log.i(TAG, posRouterBean.toString());
            switch (posRouterBean.getTransType()) {
                case "Void":
                    callback.onFinish("{\"responseCode\": \"000\"}");
                    return;
                case "Authorization":
                    IServerCallback registerCallback = getRegisterCallback(callback, uuid);
                    remoteServer.registerCallback(uuid, registerCallback);
                    Log.i(TAG, "void transaction");
                    // The value "0" is passed unchanged to the service's void call.
                    remoteServer.transactionProcess_Void(orderNumber, "0");
                    return;
                case "Completion":
                    callback.onFinish("{\"responseCode\": \"501\", \"msg\": \"Transaction is batched\"}");
                    return;
            }
            // Reached only for a transaction type the switch does not match.
            callback.onFinish("{\"responseCode\": \"500\"}");
        } catch (RemoteException e) {
            callback.onFinish("{\"responseCode\": \"500\"}");
        }
    }

    /**
     * Answers "000" as soon as printReceipt returns without throwing; no stub is registered, so
     * nothing later in the print run is reported. The value 1 is passed unchanged.
     */
    private void printReceipt(String orderNumber, OnFinishedCallback callback) {
        try {
            Log.i(TAG, "print receipt");
            remoteServer.printReceipt(orderNumber, 1);
            callback.onFinish("{\"responseCode\": \"000\"}");
        } catch (RemoteException e) {
            callback.onFinish("{\"responseCode\": \"500\"}");
        }
    }


    /**
     * One stub per request. Each terminal event (connection failure, return message or result)
     * answers the Flutter call and then unregisters the stub under the same id. The service calls
     * the stub on a binder thread, so the answer is posted to the main thread, as Flutter needs.
     */
    private IServerCallback getRegisterCallback(OnFinishedCallback finishedCallback, String registerId) {
        // Created per request on the main looper, so posted answers run on the main thread
        // whatever binder thread calls the stub.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new IServerCallback.Stub() {
            @Override
            public void onDeviceConnected() throws RemoteException {
                // Connection, message and loading-dialog events only log and never answer the
                // Flutter call.
                Log.i(TAG, registerId + " register onDeviceConnected");
            }

            @Override
            public void onDeviceDisconnect() throws RemoteException {
                Log.i(TAG, registerId + " register onDeviceDisconnect");
            }


            @Override
            public void onDeviceConnectionFailed(String errMsg) throws RemoteException {
                Log.i(TAG, registerId + " register onDeviceConnectionFailed " + errMsg);
                // The answer is posted before unregistering, so it is queued even if the
                // unregister call throws.
                mainHandler.post(() -> finishedCallback.onFinish(errMsg));
                remoteServer.unregisterCallback(registerId, this);
            }


            @Override
            public void onMessageReceived(String msg) throws RemoteException {
                Log.i(TAG, registerId + " register onMessageReceived " + msg);
            }

            @Override
            public void onReturnMsg(String msg) throws RemoteException {
                Log.i(TAG, registerId + " register onReturnMsg" + msg);
                // msg is escaped as a JSON string so quotes in it keep the response valid
                mainHandler.post(() -> finishedCallback.onFinish(
                        "{\"responseCode\": \"500\", \"msg\": " + new Gson().toJson(msg) + "}"));
                remoteServer.unregisterCallback(registerId, this);
            }

            @Override
            public void onResult(String result) throws RemoteException {
                Log.i(TAG, registerId + " register onResult " + result);
                // The service's result string is passed to Flutter unchanged, without wrapping it
                // in a responseCode.
                mainHandler.post(() -> finishedCallback.onFinish(result));
                remoteServer.unregisterCallback(registerId, this);
            }

            @Override
            public void showLoadingDialog() throws RemoteException {
                Log.i(TAG, registerId + " register showLoadingDialog");
            }

            @Override
            public void showLoadingDialogMessage(String msg) throws RemoteException {
                Log.i(TAG, registerId + " register showLoadingDialogMessage" + msg);
            }

            @Override
            public void dismissLoadingDialog() throws RemoteException {
                Log.i(TAG, registerId + " register dismissLoadingDialog");
            }
        };
    }
}
