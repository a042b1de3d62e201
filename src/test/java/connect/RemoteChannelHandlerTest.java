/*
 * Drives the payment SDK kernel's remote connection under Robolectric against the peers that
 * FlutterHost.start installs: the ECR bridge, the dock and the remote POS behind them. setUp
 * clears the SDK's shared state before it takes the kernel for a freshly built host activity. The
 * connect and purchase helpers give the kernel a callback, then pump the main looper in 10 ms
 * rounds, at most 500, until an answer is recorded. Tests turn on the remote's router, swap in a
 * failing engine or reinstall the bridge at other versions to reach the error paths.
 */
package connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;

import com.sunmi.payment.l3andremote.common.abs.AbsL3AndRemoteHelper;
import com.sunmi.payment.l3andremoteroutersdk.SunmiPaymentSDKKernel;
import com.sunmi.payment.l3andremoteroutersdk.callback.ConnectCallback;
import com.sunmi.payment.l3lib.base.BaseReq;
import com.sunmi.payment.l3lib.base.BaseResp;
import com.sunmi.payment.l3lib.req.PurchaseRequest;
import com.sunmi.payment.l3lib.resp.PurchaseResp;
import com.sunmi.payment.remoteimpl.RemoteManager;
import com.sunmi.posrouter.sdk.helper.remote.RunMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import data.service.DataService;
import data.service.RunState;
import data.service.ServiceHolder;
import dock.DockHolder;
import ecr.bridge.EcrEngineProxy;
import host.FlutterHost;
import host.RemotePeers;
import kernel.PosRouterKernel;
import remote.RemoteTransHolder;
import router.InitHelperHolder;
import router.ResultHolder;
import velterio.VelteRioClient;

/** The SDK kernel in REMOTE mode, over the ECR bridge and through the dock, to the remote POS. */
@RunWith(RobolectricTestRunner.class)
public class RemoteChannelHandlerTest {
    private SunmiPaymentSDKKernel kernel;

    /** The SDK's singletons outlive a test: each test starts them unconnected. */
    public static void resetRemote() {
        // Each of these is static or singleton state that survives the previous test; left set, a
        // connect could find the service already bound, a run method already chosen, or earlier
        // ECR status listeners and transaction handles that the assertions below count.
        RemoteManager.getInstance().disconnectRemote();
        AbsL3AndRemoteHelper.ecrStatusListeners.clear();
        VelteRioClient.INSTANCE.connection = null;
        DockHolder.connection.service = null;
        RemoteTransHolder.transManager.handles.clear();
        PosRouterKernel.INSTANCE.routerService = null;
        PosRouterKernel.INSTANCE.channelConnection = null;
        PosRouterKernel.INSTANCE.connecting = false;
        DataService service = ServiceHolder.service;
        service.isBound = false;
        service.isConnected = false;
        RunState.getInstance().runMethod = RunMethod.NONE;
        InitHelperHolder.helper.listener = null;
        ResultHolder.holder.callback = null;
    }

    @Before
    public void setUp() {
        resetRemote();
        // start installs new peers, so RemotePeers.remote is a fresh remote whose router flag
        // comes from the remote.router property; tests that need the router set it after this
        // line.
        kernel = SunmiPaymentSDKKernel.getInstance(FlutterHost.start());
    }

    /**
     * Returns "onConnect", or "code message" from onDisconnect, or null if neither arrives in
     * time; onWaitingConnect records nothing, so the wait goes on past it.
     */
    public static String connect(SunmiPaymentSDKKernel kernel, Bundle bundle) {
        AtomicReference<String> result = new AtomicReference<>();
        kernel.connect(bundle, new ConnectCallback() {
            @Override
            public void onConnect() {
                result.set("onConnect");
            }

            @Override
            public void onWaitingConnect() {
            }

            @Override
            public void onDisconnect(int code, String msg) {
                result.set(code + " " + msg);
            }
        });
        return await(result);
    }

    /** A callback that records each answer in the list. */
    private static ConnectCallback recorder(List<String> answers) {
        // Every answer is appended, so a second, unexpected callback shows up as an extra list
        // entry.
        return new ConnectCallback() {
            @Override
            public void onConnect() {
                answers.add("onConnect");
            }

            @Override
            public void onWaitingConnect() {
            }

            @Override
            public void onDisconnect(int code, String msg) {
                answers.add(code + " " + msg);
            }
        };
    }

    /**
     * Stops at the first answer or after 500 rounds of about 10 ms; on timeout the list stays
     * empty and the caller's equality check fails.
     */
    private static void await(List<String> answers) {
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            FlutterHost.runLooper(10);
        }
    }

    /**
     * Only mode and baud rate vary between tests; the other serial fields are the same in every
     * bundle.
     */
    static Bundle bundle(String mode, int baudRate) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putInt("baudRate", baudRate);
        bundle.putInt("dataBit", 8);
        bundle.putInt("parity", 0);
        bundle.putInt("stopBit", 1);
        return bundle;
    }

    private static <T> T await(AtomicReference<T> result) {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            FlutterHost.runLooper(10);
        }
        return result.get();
    }

    /**
     * If no reply arrives in time, await returns null and reading its response throws, which fails
     * the test.
     */
    private PurchaseResp purchase(String orderId, long amount, long tip) {
        PurchaseRequest purchase = new PurchaseRequest();
        purchase.orderId = orderId;
        purchase.paymentType = "credit";
        purchase.currency = "USD";
        purchase.amount = amount;
        purchase.tip = tip;
        BaseReq<PurchaseRequest> req = new BaseReq<>();
        req.action = "purchase";
        req.request = purchase;
        AtomicReference<BaseResp> reply = new AtomicReference<>();
        kernel.purchase(req, reply::set);
        return (PurchaseResp) await(reply).response;
    }

    @Test
    public void overTheEcrLinkThePurchaseGoesAsPacketsToTheRemotePaymentApp() {
        assertEquals("onConnect", connect(kernel, bundle("USB", 0)));
        PurchaseResp resp = purchase("E1", 1250, 150);
        assertEquals("00", resp.resultCode);
        assertEquals(1250, resp.approvedAmount);
        assertEquals(150, resp.approvedTip);
        assertEquals("000000000001", resp.transactionId);
        assertNull("the payment app's answer, not the router's", resp.cardType);
        // No transaction handle is left once the purchase has answered.
        assertTrue(RemoteTransHolder.transManager.handles.isEmpty());
        // The link logs under the RemoteManager tag, so at least one line must be there; none of
        // them, and no AbsTransHandle line starting with "param json", may contain the word
        // amount, which keeps the request's amount field out of those logs.
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("RemoteManager");
        assertFalse(sent.isEmpty());
        for (ShadowLog.LogItem log : sent) {
            assertFalse(log.msg, log.msg.contains("amount"));
        }
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("AbsTransHandle")) {
            assertFalse(log.msg, log.msg.startsWith("param json") && log.msg.contains("amount"));
        }
    }

    @Test
    public void whenTheRemoteRunsTheRouterRequestsGoThroughTheEcrDelegate() {
        // Set before connect, since the switch to ECR mode happens during connect, as the ecrMode
        // check right after shows.
        RemotePeers.remote.router = true;
        assertEquals("onConnect", connect(kernel, bundle("WIFI", 0)));
        assertTrue(PosRouterKernel.INSTANCE.ecrMode);
        PurchaseResp resp = purchase("E2", 1250, 150);
        assertEquals("00", resp.resultCode);
        assertEquals(1250, resp.approvedAmount);
        assertEquals(150, resp.approvedTip);
        assertEquals("VISA", resp.cardType);
    }

    @Test
    public void whenTheEcrLinkDiesARouterRequestFailsWithMinusOne() {
        RemotePeers.remote.router = true;
        assertEquals("onConnect", connect(kernel, bundle("WIFI", 0)));
        // Every transaction on this engine throws DeadObjectException, as a binder whose process
        // has died does; the router request then ends with result code "-1" rather than an
        // exception.
        ServiceHolder.service.remoteService.engine = new EcrEngineProxy(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new DeadObjectException();
            }
        });
        assertEquals("-1", purchase("E3", 1250, 0).resultCode);
    }

    @Test
    public void aDisconnectInEcrModeClosesTheLinkAndItsListenerSoTheNextConnectIsEcrModeAgain() {
        RemotePeers.remote.router = true;
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        RemoteChannelHandler handler = new RemoteChannelHandler();
        handler.connect(SunmiPaymentSDKKernel.context, bundle("WIFI", 0), recorder(first));
        await(first);
        // The disconnect has to remove the first handler's ECR status listener, or two listeners
        // would be counted below.
        handler.disconnect();
        RemoteChannelHandler next = new RemoteChannelHandler();
        next.connect(SunmiPaymentSDKKernel.context, bundle("WIFI", 0), recorder(second));
        await(second);
        assertEquals(List.of("onConnect"), first);
        assertEquals(List.of("onConnect"), second);
        assertEquals(1, AbsL3AndRemoteHelper.ecrStatusListeners.size());
        // The second connect still picks the ECR delegate, so the disconnect left nothing that
        // stops ECR mode being chosen again.
        assertTrue(next.delegate instanceof EcrChannelHandler);
    }

    @Test
    public void throughTheDockAPurchaseIsApprovedAndBadSerialParametersAre4001() {
        // The USB channel this replaces is disconnected, so the dock's replies reach the new caller.
        assertEquals("onConnect", connect(kernel, bundle("USB", 0)));
        // A baud rate of 1234 is refused with code 4001; the message after the code is not
        // checked.
        assertTrue(connect(kernel, bundle("DOCK", 1234)).startsWith("4001 "));
        assertEquals("onConnect", connect(kernel, bundle("DOCK", 115200)));
        PurchaseResp resp = purchase("D1", 2000, 300);
        assertEquals("00", resp.resultCode);
        assertEquals(2000, resp.approvedAmount);
        assertEquals(300, resp.approvedTip);
    }

    @Test
    public void aMissingOrOldBridgeAppIsReported() {
        RemotePeers.removeBridge();
        assertEquals("1000 ECR service bind failure:ECR service is not installed", connect(kernel, bundle("USB", 0)));
        // Version 199 is refused with 2000 while 200 connects, so 200 is the lowest bridge version
        // accepted here.
        RemotePeers.installBridge(199);
        assertEquals("2000 ECR service bind failure:ECR service version is too low", connect(kernel, bundle("USB", 0)));
        RemotePeers.installBridge(200);
        assertEquals("onConnect", connect(kernel, bundle("USB", 0)));
    }
}
