package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.cyteno.flutter_pos.MainActivity;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * The start: does the Flutter host's part for MainActivity under Robolectric. It installs the
 * stand-in peers, builds the activity, then reads lines "<channel> <method> <JSON arguments>" from
 * standard input and prints "<channel>.<method> -> <reply as JSON>"; events print as
 * "event <channel> <JSON>". The tests use the same install and call code.
 */
public final class FlutterHost {
    public static final String NOT_IMPLEMENTED = "not implemented";
    public static final String NO_REPLY = "(no reply)";
    static final long REPLY_WAIT_MILLIS = 5000;

    private FlutterHost() {
    }

    public static void main(String[] args) {
        // As surefire's argLine sets it for the tests: the instrumented jars are made here, on Arm too.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The session that main runs: one MainActivity, driven by standard input. */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            MainActivity activity = start();
            listen(activity, "syvivia_events", event -> System.out.println("event syvivia_events " + toJson(event)));
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            System.out.println("ready");
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+", 3);
                if (parts.length < 2) {
                    System.out.println("? expected: <channel> <method> <JSON arguments>");
                    continue;
                }
                if (parts[0].equals("sdk")) {
                    SdkLines.run(activity, parts[1], parts.length == 3 ? parts[2] : "{}");
                    continue;
                }
                try {
                    Object arguments = parts.length == 3 ? parseJson(parts[2]) : null;
                    Object reply = call(activity, parts[0], parts[1], arguments);
                    System.out.println(parts[0] + "." + parts[1] + " -> " + toJson(reply));
                } catch (JSONException e) {
                    System.out.println("? bad JSON arguments: " + e.getMessage());
                }
                System.out.flush();
            }
            runLooper(300);
        }
    }

    /** Installs the peers and builds MainActivity as the host starts it. */
    public static MainActivity start() {
        installPeers();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The device and the stand-in peer apps that the plugins reach. */
    public static void installPeers() {
        // As a device's decoder does, BitmapFactory answers null for data that is no image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        SyviviaPeers.install();
        if (Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, Long.toHexString(Double.doubleToLongBits(Math.random())));
        }
        CodepayPeers.install();
        CardReaderPeers.install();
        SierraPeers.install();
        RouterPeers.install();
        RemotePeers.install();
    }

    public static BinaryMessenger messenger(MainActivity activity) {
        return activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /**
     * Sends a method call as Dart does and runs the main looper until it is answered. Returns the
     * success value, {"error": code, "message": text, "details": details}, NOT_IMPLEMENTED, or
     * NO_REPLY when nothing answers in time.
     */
    public static Object call(MainActivity activity, String channel, String method, Object arguments) {
        AtomicReference<Object> reply = new AtomicReference<>();
        messenger(activity).invokeMethod(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.set(result == null ? new HashMap<>() : result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Map<String, Object> error = new HashMap<>();
                error.put("error", errorCode);
                error.put("message", errorMessage);
                error.put("details", errorDetails);
                reply.set(error);
            }

            @Override
            public void notImplemented() {
                reply.set(NOT_IMPLEMENTED);
            }
        });
        long end = System.currentTimeMillis() + REPLY_WAIT_MILLIS;
        while (reply.get() == null && System.currentTimeMillis() < end) {
            runLooper(10);
            deliverActivityResults(activity);
        }
        runLooper(0);
        Object value = reply.get();
        if (value == null) {
            return NO_REPLY;
        }
        // A null success arrives as an empty map above so that it is told from no reply.
        return value instanceof Map && ((Map<?, ?>) value).isEmpty() ? null : value;
    }

    /** Answers to startActivityForResult by intent action, as the peer apps give them; set by the installers. */
    public static final Map<String, Function<Intent, Instrumentation.ActivityResult>> ACTIVITY_ANSWERS = new HashMap<>();

    /** The host's part: each activity started for a result gets the answer of the peer app that takes it. */
    static void deliverActivityResults(MainActivity activity) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Function<Intent, Instrumentation.ActivityResult> peer = ACTIVITY_ANSWERS.get(started.intent.getAction());
            if (peer != null) {
                Instrumentation.ActivityResult answer = peer.apply(started.intent);
                shadowOf(activity).receiveResult(started.intent, answer.getResultCode(), answer.getResultData());
            }
        }
    }

    public interface EventListener {
        void onEvent(Object event);
    }

    /** Listens on an event channel as Dart does. */
    public static boolean listen(MainActivity activity, String channel, EventListener listener) {
        return messenger(activity).listen(channel, null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                listener.onEvent(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                listener.onEvent("error " + errorCode + ": " + errorMessage);
            }

            @Override
            public void endOfStream() {
            }
        });
    }

    /** Runs the main looper's due tasks, then waits the given time for work from other threads. */
    public static void runLooper(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        if (millis > 0) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** JSON as Flutter's codec hands it to Java: Integer where it fits, HashMap, ArrayList. */
    public static Object parseJson(String text) throws JSONException {
        return fromJson(new JSONTokener(text).nextValue());
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
            return ((Long) value).intValue();
        }
        return value;
    }

    public static String toJson(Object value) {
        return new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(value);
    }
}
