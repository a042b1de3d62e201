/*
 * Starts the Flutter host and drives the android_id method channel. It checks that the platform
 * version reply is built from Build.VERSION.RELEASE, that getAndroidId returns what
 * Settings.Secure holds, and that an unknown method reports not implemented.
 */
package com.cyteno.android_id;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.provider.Settings;

import com.cyteno.flutter_pos.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.FlutterHost;

@RunWith(RobolectricTestRunner.class)
public class AndroidIdPluginTest {
    @Test
    public void answersTheReleaseTheAndroidIdAndNotImplemented() {
        MainActivity activity = FlutterHost.start();
        // The ID is written into the emulated secure settings first, so getAndroidId has a known
        // value to return.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("Android " + Build.VERSION.RELEASE, FlutterHost.call(activity, "android_id", "getPlatformVersion", null));
        assertEquals("9774d56d682e549c", FlutterHost.call(activity, "android_id", "getAndroidId", null));
        assertEquals(FlutterHost.NOT_IMPLEMENTED, FlutterHost.call(activity, "android_id", "nosuch", null));
    }
}
