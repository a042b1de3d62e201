/*
 * Manages an ECR link through VelteRioClient. onConnect uses the current status to decide whether
 * to bind the service, connect, or compare the bundle's settings with the last stored ones and
 * reconnect on a change. Binding goes through EcrBindCallback, which stores the connection in
 * ecrService and calls connectEcr. Connection progress returns through EcrConnectionCallback and
 * received bytes through EcrReceiveListener. ecrService, the stored settings and the inherited
 * status are shared by these callbacks.
 */
package app.connection;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import callback.PacketCallback;
import com.sunmi.payment.l3andremote.common.abs.AbsL3AndRemoteHelper;
import com.sunmi.payment.l3andremoteroutersdk.R;
import com.sunmi.protocol.sdk.utils.LogUtil;
import velterio.VelteRioClient;
import velterio.EcrConnection;
import packet.PacketBase;
import util.ExecutorHolder;

import java.util.List;

public final class EcrHelper extends AbsL3AndRemoteHelper {

    public static final int NO_VALUE = 0;

    /**
     * Settings written by storeParams and compared in onConnect. The strings are null and wifiPort
     * is 0 when the bundle lacked the key.
     */
    public String mode;
    public String type;
    public String baudRate;
    public String dataBits;
    public String parity;
    public String stopBits;
    public int wifiPort;

    /**
     * Built once per helper and reused for every connect, so every connection reports to this same
     * helper.
     */
    public final EcrReceiveListener receiveListener = new EcrReceiveListener(this);
    public final EcrConnectionCallback connectionCallback = new EcrConnectionCallback(this);

    /**
     * Set by EcrBindCallback.onReady and cleared on a bind error or unbind. connectEcr,
     * sendDataNow and the reconnect path call it directly.
     */
    public EcrConnection ecrService;

    // Accessors for the helper's inherited protected members
    public static Context getContext(EcrHelper helper) {
        return helper.context;
    }

    public static Context getEcrContext(EcrHelper helper) {
        return helper.context;
    }

    public static PacketCallback getReadDataCallback(EcrHelper helper) {
        return helper.readDataCallback;
    }

    @Override
    public void onConnect(Context context, Bundle bundle) {
        super.onConnect(context, bundle);
        LogUtil.i("connectECR::status:" + status);
        // Statuses 1000 and 2000 bind first. 2002, 3003 and 3000 connect with the bundle, and 3002
        // and 3001 compare settings. Any other status does nothing.
        switch (status) {
            case 1000:
            case 2000:
                LogUtil.i("bindECRService::" + status);
                // 2001 is reported before binding. EcrBindCallback then reports the bind result
                // and, on success, goes on to connectEcr with this bundle.
                notifyStatusChanged(2001, this.context.getString(R.string.wait_connect));
                VelteRioClient.INSTANCE.bind(this.context, new EcrBindCallback(this, bundle));
                break;
            case 2002:
            case 3003:
            case 3000:
                connectEcr(bundle);
                break;
            case 3002:
            case 3001:
                // These keys must match storeParams exactly, including DataBits, Parity, StopBits
                // and WIFIPort. TextUtils.equals counts two nulls as equal, and this branch reads
                // the bundle without a null check.
                String mode = bundle.getString("mode");
                String type = bundle.getString("type");
                String baudRate = bundle.getString("baudRate");
                int port = bundle.getInt("WIFIPort");
                String dataBits = bundle.getString("DataBits");
                String parity = bundle.getString("Parity");
                String stopBits = bundle.getString("StopBits");
                boolean same = TextUtils.equals(mode, this.mode) && TextUtils.equals(type, this.type) && TextUtils.equals(baudRate, this.baudRate) &&
                        port == this.wifiPort && TextUtils.equals(dataBits, this.dataBits) && TextUtils.equals(parity, this.parity) &&
                        TextUtils.equals(stopBits, this.stopBits);
                // Unchanged settings only repeat the current status with its message.
                if (same) {
                    String statusMsg = "";
                    if (status == 3001) {
                        statusMsg = this.context.getString(R.string.connecting);
                    } else if (status == 3000) {
                        statusMsg = this.context.getString(R.string.wait_connect);
                    } else if (status == 3002) {
                        statusMsg = this.context.getString(R.string.connected);
                    } else {
                        return;
                    }
                    notifyStatusChanged(status, statusMsg);
                } else {
                    // 断开当前连接，重新连接
                    LogUtil.i("check param not same,do disconnect");
                    // For example, a stored wifiPort of 8080 and a bundle WIFIPort of 9000 fail
                    // the check. The link is dropped, 2002 is reported, and connectEcr stores 9000
                    // and connects. connectEcr runs even if disconnect throws.
                    try {
                        ecrService.disconnect();
                        notifyStatusChanged(2002, this.context.getString(R.string.unconnect));
                    } catch (RemoteException e) {
                        LogUtil.e("ECRHelper", Log.getStackTraceString(e));
                    }
                    connectEcr(bundle);
                }
                break;
        }
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        try {
            if (ecrService != null) {
                // Detaches the receive listener that EcrConnectionCallback.onConnected installed,
                // then disconnects. Any exception is only printed.
                ecrService.receiverCallback = null;
                ecrService.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Setting 2000 directly makes the next onConnect take the bind branch.
        status = 2000;
    }

    @Override
    public void sendData(List<? extends PacketBase> packets, RemoteSendCallbackListener callbackListener) {
        LogUtil.d("============start sendData============");
        // Queues sendDataNow on ExecutorHolder.pool.singleThreadPool. Results reach
        // callbackListener only through SendDataCallback, or as -1 on a RemoteException.
        ExecutorHolder.pool.singleThreadPool.execute(() -> sendDataNow(packets, callbackListener));
    }

    public void connectEcr(Bundle bundle) {
        try {
            // 3001 is reported first. storeParams runs before connect, so later comparisons use
            // these settings even if connect throws; a throw reports 3003, so the next onConnect
            // connects again.
            notifyStatusChanged(3001, context.getString(R.string.wait_connect));
            LogUtil.i("doConnectECR invoked");
            storeParams(bundle);
            ecrService.connect(bundle, connectionCallback);
        } catch (RemoteException e) {
            LogUtil.e("ECRHelper", Log.getStackTraceString(e));
            notifyStatusChanged(3003, context.getString(R.string.connect_failure) + ":" + e.getMessage());
        }
    }

    /**
     * Overwrites all seven settings. A key absent from the bundle becomes null, or 0 for WIFIPort,
     * and then matches only another absent key.
     */
    public void storeParams(Bundle bundle) {
        mode = bundle.getString("mode");
        baudRate = bundle.getString("baudRate");
        dataBits = bundle.getString("DataBits");
        parity = bundle.getString("Parity");
        wifiPort = bundle.getInt("WIFIPort");
        stopBits = bundle.getString("StopBits");
        type = bundle.getString("type");
    }

    public void sendDataNow(List<? extends PacketBase> packets, RemoteSendCallbackListener callbackListener) {
        try {
            for (PacketBase packet : packets) {
                // Each packet gets its own SendDataCallback. A RemoteException stops the loop and
                // reports a single -1 with its message, leaving later packets unsent.
                ecrService.send(packet.rawBytes, new SendDataCallback(callbackListener));
            }
        } catch (RemoteException e) {
            if (callbackListener != null) {
                callbackListener.onResult(-1, e.getMessage());
            }
        }
    }

    public static Context getCallbackContext(EcrHelper helper) {
        return helper.context;
    }

    public static Context getBindContext(EcrHelper helper) {
        return helper.context;
    }

    public static Context getStatusContext(EcrHelper helper) {
        return helper.context;
    }

    /**
     * These static accessors all return the same inherited context, which the callbacks use to
     * read string resources.
     */
    public static Context getWaitContext(EcrHelper helper) {
        return helper.context;
    }

}
