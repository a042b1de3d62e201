/*
 * Runs one sdk line of the host: connect turns the JSON object into a Bundle, and any other method
 * name is looked up by reflection on the kernel as a method taking a BaseReq and a Callback, with
 * the JSON decoded by Gson into that method's request type. The first answer becomes the line's
 * reply; run pumps the main looper until one arrives or REPLY_WAIT_MILLIS passes, then prints it
 * or NO_REPLY.
 */
package host;

import android.os.Bundle;

import com.cyteno.flutter_pos.MainActivity;
import com.sunmi.payment.l3andremoteroutersdk.SunmiPaymentSDKKernel;
import com.sunmi.payment.l3andremoteroutersdk.callback.Callback;
import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;
import com.sunmi.payment.l3andremoteroutersdk.utils.GsonUtils;
import com.sunmi.payment.l3lib.base.BaseReq;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The runner's lines "sdk connect <JSON bundle>" and "sdk <method> <JSON BaseReq>": they call
 * SunmiPaymentSDKKernel as a library caller would and print the first answer as
 * "sdk.<method> -> ..."; later answers print as "event sdk ...".
 */
final class SdkLines {
    private SdkLines() {
    }

    static void run(MainActivity activity, String method, String json) {
        SunmiPaymentSDKKernel kernel = SunmiPaymentSDKKernel.getInstance(activity);
        AtomicReference<String> reply = new AtomicReference<>();
        try {
            if (method.equals("connect")) {
                kernel.connect(bundle(json), new ConnectCallback() {
                    @Override
                    public void onConnect() {
                        answer(reply, "onConnect");
                    }

                    @Override
                    public void onWaitingConnect() {
                        // Not an outcome: the connect line goes on waiting for one.
                        System.out.println("event sdk onWaitingConnect");
                    }

                    @Override
                    public void onDisconnect(int code, String reason) {
                        answer(reply, "onDisconnect " + code + " " + reason);
                    }
                });
            } else {
                // Only a public method with exactly these two parameter types is found; any other
                // name ends in the "no kernel request" message without waiting.
                Method call = SunmiPaymentSDKKernel.class.getMethod(method, BaseReq.class, Callback.class);
                // The declared generic type is used so that Gson can build the request with its
                // type argument, such as the purchase request inside the BaseReq.
                Object request = GsonUtils.GSON.fromJson(json, call.getGenericParameterTypes()[0]);
                call.invoke(kernel, request, (Callback) resp -> answer(reply, GsonUtils.GSON.toJson(resp)));
            }
        } catch (NoSuchMethodException e) {
            System.out.println("? no kernel request " + method);
            return;
        } catch (InvocationTargetException e) {
            // An exception from inside the kernel method becomes the reply, so the loop below does
            // not wait and it is printed at once.
            reply.set("exception " + e.getCause());
        } catch (Exception e) {
            System.out.println("? bad sdk line: " + e);
            return;
        }
        long end = System.currentTimeMillis() + FlutterHost.REPLY_WAIT_MILLIS;
        while (reply.get() == null && System.currentTimeMillis() < end) {
            FlutterHost.runLooper(10);
        }
        System.out.println("sdk." + method + " -> " + (reply.get() == null ? FlutterHost.NO_REPLY : reply.get()));
    }

    /**
     * compareAndSet lets only the first answer fill the reply; each later one, even after the line
     * has printed, goes out as an event.
     */
    private static void answer(AtomicReference<String> reply, String text) {
        if (!reply.compareAndSet(null, text)) {
            System.out.println("event sdk " + text);
        }
    }

    /**
     * Integers and booleans keep their types and anything else is stored as text;
     * {"mode":"DOCK","baudRate":115200} gives a string mode and an int baudRate, while a number
     * too big for int comes from parseJson as Long and is stored as its text.
     */
    private static Bundle bundle(String json) throws Exception {
        Bundle bundle = new Bundle();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) FlutterHost.parseJson(json)).entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                bundle.putString(key, value == null ? null : value.toString());
            }
        }
        return bundle;
    }
}
