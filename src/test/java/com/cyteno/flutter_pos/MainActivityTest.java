/*
 * Verifies that starting MainActivity through FlutterHost registers every expected method and
 * event channel on the engine's messenger. It also checks that the syvivia and codepay handlers
 * report unknown methods as not implemented, and that cancelTransaction replies with null.
 */
package com.cyteno.flutter_pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.FlutterHost;
import io.flutter.plugin.common.BinaryMessenger;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startRegistersThePluginsAndTheSyviviaChannels() {
        MainActivity activity = FlutterHost.start();
        BinaryMessenger messenger = FlutterHost.messenger(activity);
        for (String channel : new String[] {"android_id", "sunmi", "paxpay", "sunmi_card_reader", "sunmi_sierra", "codepay",
                "syvivia", "syvivia_events"}) {
            // The channel name is the assertion message, so a failure names the channel that is
            // missing.
            assertTrue(channel, messenger.hasChannel(channel));
        }
        // Both the syvivia and codepay handlers are expected to fall through to not implemented
        // for a name they do not handle.
        assertEquals(FlutterHost.NOT_IMPLEMENTED, FlutterHost.call(activity, "syvivia", "nosuch", null));
        assertEquals(FlutterHost.NOT_IMPLEMENTED, FlutterHost.call(activity, "codepay", "nosuch", null));
    }

    @Test
    public void cancelTransactionAnswersNullAsDartsVoid() {
        MainActivity activity = FlutterHost.start();
        // null is what Flutter's codec can send for a void reply; Kotlin's Unit it cannot encode.
        assertNull(FlutterHost.call(activity, "syvivia", "cancelTransaction", null));
    }
}
