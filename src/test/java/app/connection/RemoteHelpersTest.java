/*
 * Robolectric tests for the REMOTE links. They cover DockHelper's statuses when the dock service
 * is missing, refuses parameters or is reopened, EcrHelper's reconnect rule at status 3002, and
 * the packet framing and parse path. setUp resets the remote state and takes its context from the
 * started Flutter host. tearDown clears the shared static status listener list, so a listener
 * added in one test never hears the next test's statuses.
 */
package app.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sunmi.payment.l3andremote.common.L3AndRemoteConstant;
import com.sunmi.payment.l3andremote.common.abs.AbsL3AndRemoteHelper;
import com.sunmi.posrouter.sdk.helper.remote.RunMethod;
import com.sunmi.protocol.sdk.ProtocolDataHandlerSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import connect.RemoteChannelHandlerTest;
import data.service.RunState;
import data.service.ServiceHolder;
import host.FlutterHost;
import host.RemotePeers;
import packet.PacketBase;
import router.InitHelperHolder;
import velterio.EcrConnection;

import static org.robolectric.Shadows.shadowOf;

/** The rules the REMOTE links rest on: DockHelper's and EcrHelper's status branches, the packet framing. */
@RunWith(RobolectricTestRunner.class)
public class RemoteHelpersTest {
    private final List<Integer> statuses = new ArrayList<>();
    /**
     * Keeps only each status code, in arrival order; messages are ignored.
     */
    private final AbsL3AndRemoteHelper.ECRStatusListener recorder = (status, msg) -> statuses.add(status);
    private Context context;

    @Before
    public void setUp() {
        RemoteChannelHandlerTest.resetRemote();
        context = FlutterHost.start();
    }

    @After
    public void tearDown() {
        AbsL3AndRemoteHelper.ecrStatusListeners.clear();
    }

    /**
     * Builds a DOCK bundle with fixed data bits, parity and stop bit, so tests vary only the baud
     * rate.
     */
    private static Bundle serial(int baudRate) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", "DOCK");
        bundle.putInt("baudRate", baudRate);
        bundle.putInt("dataBit", 8);
        bundle.putInt("parity", 2);
        bundle.putInt("stopBit", 1);
        return bundle;
    }

    @Test
    public void dockBindFailureIs2000AndBadParametersAre4001() {
        // Removing the dock service's resolve entry makes the bind find no service. The first
        // helper therefore fails at once with status 2000 and the bind's "not installed" message.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(
                new Intent(RemotePeers.DOCK_ACTION).setPackage(RemotePeers.DOCK_PACKAGE), RemotePeers.DOCK_PACKAGE);
        DockHelper unbound = new DockHelper();
        unbound.onConnect(context, serial(9600));
        assertEquals(2000, unbound.getStatus());
        assertEquals("Dock service bind failure:dock service not installed", unbound.getStatusMsg());

        // With the peers installed the bind succeeds, but the service refuses baud rate 9601. That
        // surfaces as status 4001 with the service's message appended.
        RemotePeers.install();
        DockHelper helper = new DockHelper();
        helper.onConnect(context, serial(9601));
        // Runs queued looper work so the asynchronous bind and port callbacks have landed before
        // the status is checked.
        FlutterHost.runLooper(50);
        assertEquals(4001, helper.getStatus());
        assertEquals("Setting dock parameters failed:invalid baudRate 9601(-1)", helper.getStatusMsg());
    }

    @Test
    public void atDock3002TheSameParametersKeepThePortAndChangedOnesReopenIt() {
        DockHelper helper = new DockHelper();
        helper.onConnect(context, serial(9600));
        FlutterHost.runLooper(50);
        assertEquals(3002, helper.getStatus());
        helper.addStatusListener(recorder);
        // The recorder is added only after 3002 is reached, then cleared, so only statuses from
        // the later connects are counted.
        statuses.clear();

        // The same parameters at 3002 emit no status at all. 19200 instead reports 4000 while the
        // port reopens, ends back at 3002 and stores the new baud rate.
        helper.onConnect(context, serial(9600));
        FlutterHost.runLooper(50);
        assertEquals(List.of(), statuses);

        helper.onConnect(context, serial(19200));
        FlutterHost.runLooper(50);
        assertTrue(statuses.toString(), statuses.contains(4000));
        assertEquals(3002, helper.getStatus());
        assertEquals(19200, helper.baudRate);
    }

    @Test
    public void aDockReconnectWithoutABundleKeepsTheCachedParameters() {
        DockHelper helper = new DockHelper();
        helper.onConnect(context, serial(9600));
        FlutterHost.runLooper(50);
        // A null bundle makes the helper reuse its cached 9600 parameters rather than fail.
        helper.onConnect(context, null);
        FlutterHost.runLooper(50);
        assertEquals(3002, helper.getStatus());
        assertEquals(9600, helper.baudRate);
    }

    @Test
    public void atEcr3002TheSameParametersKeepTheLinkAndAChangedOneReconnects() {
        EcrHelper helper = new EcrHelper();
        // A status with no branch: onConnect only takes the context.
        helper.notifyStatusChanged(4000, "");
        // A context-only connect, a hand-set EcrConnection and stored WIFI parameters put the
        // helper at 3002 without a real bridge.
        helper.onConnect(context, new Bundle());
        helper.ecrService = new EcrConnection();
        Bundle bundle = new Bundle();
        bundle.putString("mode", "WIFI");
        bundle.putInt("WIFIPort", 8080);
        helper.storeParams(bundle);
        helper.notifyStatusChanged(3002, "connected");

        // Connecting with the stored parameters leaves the helper at 3002. Changing WIFIPort to
        // 8081 drops it to 3001 and stores the new port.
        helper.onConnect(context, bundle);
        assertEquals(3002, helper.getStatus());

        bundle.putInt("WIFIPort", 8081);
        helper.onConnect(context, bundle);
        assertEquals(3001, helper.getStatus());
        assertEquals(8081, helper.wifiPort);
    }

    @Test
    public void fragmentsJoinIntoOnePacketAndABrokenFrameFailsThePendingCall() {
        // Sixty repetitions of an eleven-character chunk make a payload that assembleCommandList
        // splits into three frames, as the next assert checks.
        String payload = "{\"note\":\"" + "é0123456789".repeat(60) + "\"}";
        List<PacketBase> frames = ProtocolDataHandlerSDK.getInstance().assembleCommandList(
                7, L3AndRemoteConstant.COMMAND_ID, L3AndRemoteConstant.COMMAND_TYPE, payload);
        assertEquals(3, frames.size());
        EcrHelper helper = new EcrHelper();
        helper.bindProtocolSDKCallback();
        List<String> received = new ArrayList<>();
        helper.addReceiveRemoteDataListener((packageId, code, msg, data) -> received.add(packageId + " " + data));
        byte[] middle = frames.get(1).rawBytes;
        // The middle frame is fed in two pieces split at byte 100. Nothing is delivered until the
        // third frame arrives; then the listener gets package id 7 with the whole payload, once.
        helper.receivedData(frames.get(0).rawBytes);
        helper.receivedData(java.util.Arrays.copyOfRange(middle, 0, 100));
        helper.receivedData(java.util.Arrays.copyOfRange(middle, 100, middle.length));
        FlutterHost.runLooper(0);
        assertEquals(List.of(), received);
        helper.receivedData(frames.get(2).rawBytes);
        FlutterHost.runLooper(0);
        assertEquals(List.of("7 " + payload), received);

        List<String> init = new ArrayList<>();
        // Parsed packets now go to the service's readCallback, with INIT as the running method, so
        // a failed parse is reported to the init helper's listener.
        ProtocolDataHandlerSDK.getInstance().setReadPacketCallback(ServiceHolder.service.readCallback);
        RunState.getInstance().runMethod = RunMethod.INIT;
        InitHelperHolder.helper.listener = (success, msg) -> init.add(success + " " + msg);
        byte[] broken = ProtocolDataHandlerSDK.getInstance().assembleCommandList(0, 1, 2, "{\"isSuccess\":true}")
                .get(0).rawBytes;
        // Flipping one bit of byte 10 corrupts the frame. The parse failure reaches the listener
        // as false with a message, and the running method returns to NONE.
        broken[10] ^= 1;
        ProtocolDataHandlerSDK.getInstance().dealDataSteam(broken);
        // Polls up to 100 looper runs of 10 each, since the failure is delivered asynchronously
        // and the loop stops as soon as it arrives.
        for (int i = 0; i < 100 && init.isEmpty(); i++) {
            FlutterHost.runLooper(10);
        }
        assertEquals(List.of("false 1broken frame"), init);
        assertEquals(RunMethod.NONE, RunState.getInstance().runMethod);
    }
}
