/*
 * Drives a serial dock connection through DockHolder.connection on behalf of the remote helper
 * base class. onConnect compares the incoming serial settings with the ones cached from the
 * previous call, then acts on the current status. Depending on that status it binds the dock
 * service, connects with the settings, registers a status listener, or reconnects a connected dock
 * whose settings changed. Results come back through DockSetParamsCallback, DockStatusListener and
 * DockSendCallback, which report to this helper with notifyStatusChanged or receivedData.
 */
package app.connection;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import callback.PacketCallback;
import com.sunmi.payment.l3andremote.common.abs.AbsL3AndRemoteHelper;
import com.sunmi.payment.l3andremoteroutersdk.R;
import com.sunmi.protocol.sdk.utils.LogUtil;
import dock.DockHolder;
import packet.PacketBase;

import java.util.List;

public final class DockHelper extends AbsL3AndRemoteHelper {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Serial settings cached by onConnect from the bundle keys baudRate, dataBit, parity and
     * stopBit. Note that the key for dataBits is dataBit. All four are 0 until the first non-null
     * bundle arrives.
     */
    public int baudRate;
    public int dataBits;
    public int parity;
    public int stopBit;

    // Accessors for the helper's inherited protected members
    public static Context getContext(DockHelper helper) {
        return helper.context;
    }

    public static PacketCallback getReadDataCallback(DockHelper helper) {
        return helper.readDataCallback;
    }

    @Override
    public void onConnect(Context context, Bundle bundle) {
        super.onConnect(context, bundle);
        // isSame must be computed before the cached fields are overwritten below, or the
        // comparison would always match. Bundle.getInt gives 0 for a missing key, so a bundle
        // without stopBit matches a cache holding 0. For example, a cache of 9600/8/0/1 and a
        // bundle with baudRate 115200 give false.
        boolean isSame;
        if (bundle != null) {
            int baudRate = bundle.getInt("baudRate");
            int dataBit = bundle.getInt("dataBit");
            int parity = bundle.getInt("parity");
            int stopBit = bundle.getInt("stopBit");
            isSame = this.baudRate == baudRate && this.dataBits == dataBit && this.parity == parity && this.stopBit == stopBit;
        } else {
            isSame = false;
        }
        // Cache these settings so the next onConnect can compare against them. A null bundle
        // leaves the cached ones, and the dock is connected again with them.
        if (bundle != null) {
            this.baudRate = bundle.getInt("baudRate");
            this.dataBits = bundle.getInt("dataBit");
            this.parity = bundle.getInt("parity");
            this.stopBit = bundle.getInt("stopBit");
        } else {
            bundle = new Bundle();
            bundle.putInt("baudRate", baudRate);
            bundle.putInt("dataBit", dataBits);
            bundle.putInt("parity", parity);
            bundle.putInt("stopBit", stopBit);
        }
        // Only these statuses act; any other status leaves the dock alone once the settings are
        // cached.
        switch (status) {
            case 1000:
            case 2000:
                bindDockService(bundle);
                break;
            case 2002:
            case 4001:
                try {
                    // DockSetParamsCallback reports 4000 on success or 4001 on failure. A thrown
                    // RemoteException reports 4001 at once, and 4001 is a status this switch
                    // handles by connecting again.
                    DockHolder.connection.connect(bundle, new DockSetParamsCallback(this));
                } catch (RemoteException e) {
                    notifyStatusChanged(4001, e.getMessage());
                }
                break;
            case 4000:
                try {
                    // Only the listener is added here; the settings are not sent again, even if
                    // isSame is false.
                    DockHolder.connection.addListener(new DockStatusListener(this));
                } catch (RemoteException e) {
                    LogUtil.e("DockHelper", Log.getStackTraceString(e));
                }
                break;
            case 3002:
                // A connected dock with unchanged settings only has its connected status reported
                // again.
                if (isSame) {
                    notifyStatusChanged(3002, context.getString(R.string.connected));
                } else {
                    LogUtil.i("dock check param not same,do disconnect");
                    try {
                        // The status callback is cleared before disconnecting, and 2002 is
                        // reported by the helper itself. The reconnect below runs even if
                        // disconnect throws, because this catch only logs.
                        DockHolder.connection.setStatusCallback(null);
                        DockHolder.connection.disconnect();
                        notifyStatusChanged(2002, context.getString(R.string.unconnect));
                    } catch (RemoteException e) {
                        LogUtil.e("DockHelper", Log.getStackTraceString(e));
                    }
                    // 重新连接
                    try {
                        DockHolder.connection.connect(bundle, new DockSetParamsCallback(this));
                    } catch (RemoteException e) {
                        notifyStatusChanged(4001, e.getMessage());
                    }
                }
                break;
        }
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        try {
            DockHolder.connection.disconnect();
        } catch (RemoteException e) {
            LogUtil.e("DockHelper", Log.getStackTraceString(e));
        }
    }

    @Override
    public void sendData(List<? extends PacketBase> packets, RemoteSendCallbackListener callbackListener) {
        try {
            for (PacketBase packet : packets) {
                // Each packet gets its own DockSendCallback, so callbackListener hears once per
                // packet sent. An empty list sends nothing and never calls it.
                DockHolder.connection.send(packet.rawBytes, new DockSendCallback(callbackListener));
            }
        } catch (RemoteException e) {
            if (callbackListener != null) {
                // A RemoteException ends the loop, so packets after the failing one are not sent,
                // and a single -1 carries the exception message.
                callbackListener.onResult(-1, e.getMessage());
            }
        }
    }

    /**
     * 2002 on success, then connecting goes on with the bundle; 2000 with the service message on
     * failure.
     */
    public void bindDockService(Bundle bundle) {
        // The bundle is captured for the callback. On success onConnect runs again with it, and
        // isSame is then true, because onConnect cached these same values unless another call
        // changed them meanwhile.
        DockHolder.connection.bind(context, (isSuccess,msg) -> {
            LogUtil.e("BindDockService::onResult(isSuccess:" + isSuccess + ",msg:" + msg);
            String statusMsg;
            int status;
            if (isSuccess) {
                statusMsg = context.getString(R.string.unconnect);
                status = 2002;
            } else {
                statusMsg = context.getString(R.string.dockServiceBindFailure) + ":" + msg;
                status = 2000;
            }
            notifyStatusChanged(status, statusMsg);
            if (isSuccess) {
                onConnect(context, bundle);
            }
        });
    }

    /**
     * Returns the same context as getContext. DockSetParamsCallback reads this one on success and
     * getCallbackContext on failure.
     */
    public static Context getDockContext(DockHelper helper) {
        return helper.context;
    }

    public static Context getCallbackContext(DockHelper helper) {
        return helper.context;
    }

    public static Context getStatusContext(DockHelper helper) {
        return helper.context;
    }

}
