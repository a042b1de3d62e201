/*
 * Exercises the syvivia method channel and its syvivia_events stream against the simulated readers
 * in host.SyviviaPeers. Before each test, start() launches a fresh activity and appends every
 * event to the events list. event() builds the map an event is expected to arrive as: the event
 * type's ordinal as a string, plus the data string. Tests compare whole event sequences in order.
 */
package com.cyteno.flutter_pos.syvivia;

import static org.junit.Assert.assertEquals;

import com.cyteno.flutter_pos.MainActivity;
import com.syvivia.mobile.android.mtusdk.EventData;
import com.syvivia.mobile.android.mtusdk.EventType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import host.FlutterHost;
import host.SyviviaPeers;

@RunWith(RobolectricTestRunner.class)
public class SyviviaTest {
    private MainActivity activity;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void start() {
        activity = FlutterHost.start();
        FlutterHost.listen(activity, "syvivia_events", events::add);
    }

    private Object call(String method, String json) throws Exception {
        return FlutterHost.call(activity, "syvivia", method, FlutterHost.parseJson(json));
    }

    private static Map<String, String> event(EventType type, String data) {
        // eventType is the enum's ordinal turned into a string, so reordering the EventType
        // constants would change every expected map.
        return Map.of("eventType", String.valueOf(type.ordinal()), "data", data);
    }

    @Test
    public void getDeviceListListsTheAttachedReaders() throws Exception {
        // The USB reader is expected with an empty macAddress and the BLE reader with its address,
        // in that order.
        assertEquals(List.of(Map.of("name", SyviviaPeers.USB_READER, "macAddress", ""),
                Map.of("name", SyviviaPeers.BLE_READER, "macAddress", SyviviaPeers.BLE_ADDRESS)),
                call("getDeviceList", "{}"));
    }

    @Test
    public void connectWithoutMacAddressUsesUsbUntilDisconnect() throws Exception {
        // A connect with an empty macAddress counts as USB; each connect and disconnect is
        // expected to emit exactly one ConnectionState event.
        assertEquals(false, call("isConnected", "{}"));
        assertEquals(true, call("connect", "{\"device\":{\"name\":\"" + SyviviaPeers.USB_READER + "\"}}"));
        assertEquals(true, call("isConnected", "{}"));
        assertEquals(true, call("disconnect", "{}"));
        assertEquals(false, call("isConnected", "{}"));
        assertEquals(List.of(event(EventType.ConnectionState, "Connected"),
                event(EventType.ConnectionState, "Disconnected")), events);
    }

    @Test
    public void connectWithMacAddressReachesOnlyThatReader() throws Exception {
        // A macAddress that matches no attached reader returns false and leaves nothing connected.
        assertEquals(false, call("connect", "{\"device\":{\"name\":\"x\",\"macAddress\":\"00:00:00:00:00:01\"}}"));
        assertEquals(false, call("isConnected", "{}"));
        assertEquals(true, call("connect", "{\"device\":{\"name\":\"" + SyviviaPeers.BLE_READER
                + "\",\"macAddress\":\"" + SyviviaPeers.BLE_ADDRESS + "\"}}"));
        assertEquals(true, call("isConnected", "{}"));
    }

    @Test
    public void transactionSendsItsEventsUntilCancelled() throws Exception {
        // Before any connect, startTransaction returns false.
        assertEquals(false, call("startTransaction", "{\"amount\":\"12.34\"}"));
        call("connect", "{\"device\":{\"name\":\"" + SyviviaPeers.USB_READER + "\",\"macAddress\":\"\"}}");
        // Clears the Connected event so that only the transaction's events are compared.
        events.clear();
        assertEquals(true, call("startTransaction", "{\"amount\":\"12.34\"}"));
        call("cancelTransaction", "{}");
        // The authorization request data is compared as one fixed hex string. The last event
        // reports Cancelled together with the USB reader's name.
        assertEquals(List.of(
                event(EventType.OperationStatus, "Started,Transaction,Waiting for card," + SyviviaPeers.USB_READER),
                event(EventType.DisplayMessage, ""),
                event(EventType.AuthorizationRequest, "9F0206000000001234" + "5F2A020840" + "9C0100"),
                event(EventType.OperationStatus,
                        "Transaction: (Status Detail=Cancelled)(Device Detail=" + SyviviaPeers.USB_READER + ")")),
                events);
    }

    @Test
    public void onEventComposesWarningsAndPassesOnlyTheTimeoutMessage() {
        // Calls OnEvent directly on a new SessionManager instead of going through the channel. The
        // looper is run afterwards so the posted events reach the list.
        SessionManager sessionManager = new SessionManager(activity);
        // A comma-separated Warning status with the message "Low battery" and device R1 is
        // expected to be rewritten as "Transaction: (Status Detail=Low battery)(Device
        // Detail=R1)".
        sessionManager.OnEvent(EventType.OperationStatus, new EventData("Warning,Transaction,Low battery,R1"));
        sessionManager.OnEvent(EventType.DisplayMessage, new EventData("TIMEOUT"));
        FlutterHost.runLooper(0);
        assertEquals(List.of(
                event(EventType.OperationStatus, "Transaction: (Status Detail=Low battery)(Device Detail=R1)"),
                event(EventType.DisplayMessage, "TIMEOUT")), events);
    }
}
