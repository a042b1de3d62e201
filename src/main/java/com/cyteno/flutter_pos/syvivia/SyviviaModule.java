/*
 * Manages one card-reader session for a caller that passes plain string maps. connect builds a
 * device from a map's "name" and "macAddress" values and hands it to the single SessionManager
 * created with the module. The transaction, cancel, status and disconnect calls all act on that
 * session, so they work on whatever device connect last set. getDeviceList produces maps with the
 * same two keys, so an entry can go straight back into connect.
 */
package com.cyteno.flutter_pos.syvivia;

import android.content.Context;

import com.syvivia.mobile.android.mtusdk.ConnectionType;
import com.syvivia.mobile.android.mtusdk.CoreAPI;
import com.syvivia.mobile.android.mtusdk.DeviceType;
import com.syvivia.mobile.android.mtusdk.IDevice;
import com.syvivia.mobile.android.mtusdk.PaymentMethod;
import com.syvivia.mobile.android.mtusdk.Transaction;
import com.syvivia.mobile.android.mtusdk.TransactionBuilder;
import com.syvivia.mobile.android.mtusdk.mms.MMSAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SyviviaModule {
    private Context mContext;
    private SessionManager mSessionManager;

    public SyviviaModule(Context context) {
        mContext = context;
        mSessionManager = new SessionManager(context);
    }

    /**
     * Returns the result of SessionManager.connectDevice. The model string is fixed for both
     * links; the name comes from the map and may be null.
     */
    public boolean connect(HashMap<String, String> deviceMap) {
        IDevice device;
        String macAddress = deviceMap.get("macAddress");
        if (macAddress == null || macAddress.isBlank()) { // no address: connect over USB
            device = CoreAPI.createDevice(
                    mContext,
                    DeviceType.MMS,
                    ConnectionType.USB,
                    "",
                    "DynaFlex II Go",
                    deviceMap.get("name"),
                    "");
        } else { // address given: connect over Bluetooth LE
            device = MMSAPI.createDevice(
                    mContext,
                    ConnectionType.BLUETOOTH_LE_EMV,
                    deviceMap.get("macAddress"),
                    "DynaFlex II Go",
                    deviceMap.get("name"),
                    "");
        }

        // A device connected before is closed and no longer listened to.
        IDevice previous = mSessionManager.getDevice();
        if (previous != null) {
            mSessionManager.disconnectDevice();
            previous.unsubscribeAll(mSessionManager);
        }
        // connectDevice takes no device, so setDevice must come first.
        mSessionManager.setDevice(device);
        return mSessionManager.connectDevice();
    }

    /**
     * The result arrives through callBack from the listing callback, not as a return value; each
     * device becomes a map of its name and connection address.
     */
    public void getDeviceList(final FinishCallBack<List<HashMap<String, String>>> callBack) {
        CoreAPI.getDeviceList(mContext, DeviceType.MMS, list -> {
            List<HashMap<String, String>> deviceList = new ArrayList<>();
            for (IDevice device : list) {
                HashMap<String, String> deviceMap = new HashMap<>();
                deviceMap.put("name", device.getDeviceInfo().getName());
                deviceMap.put("macAddress", device.getConnectionInfo().getAddress());
                deviceList.add(deviceMap);
            }
            callBack.onFinish(deviceList);
        });
    }

    /**
     * amount is passed through as given; the 60, the payment-method flags and the trailing
     * arguments are the same on every call.
     */
    public boolean startTransaction(String amount) {
        List<PaymentMethod> paymentMethods = TransactionBuilder.GetPaymentMethods(true, true, true, false);
        Transaction transaction = new Transaction(
                (byte) 60,
                paymentMethods,
                amount,
                "",
                true, true, (byte)0);
        // Currency code digits 0840, two per byte, set on every transaction.
        transaction.setCurrencyCode(new byte[]{0x08, 0x40});
        return mSessionManager.startTransaction(transaction);
    }

    public void cancelTransaction() {
        mSessionManager.cancelTransaction();
    }

    public boolean isConnected() {
        return mSessionManager.isConnected();
    }

    public boolean disconnect() {
        return mSessionManager.disconnectDevice();
    }

    /**
     * Receives the result of getDeviceList once the listing completes.
     */
    public interface FinishCallBack<T> {
        void onFinish(T data);
    }

}
