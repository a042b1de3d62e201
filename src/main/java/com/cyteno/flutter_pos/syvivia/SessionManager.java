/*
 * Wraps one card-reader device from the device SDK. It holds the device given to setDevice, opens
 * and closes it, starts and cancels transactions, and receives the device's events as a
 * subscriber. connectDevice and startTransaction both re-subscribe this object before acting, so
 * the device's events reach OnEvent. OnEvent turns each event into a short text and, when the
 * context is the MainActivity, passes an eventType/data map to the Flutter side on the UI thread.
 * A device must be set first; without one the calls return false or do nothing.
 */
package com.cyteno.flutter_pos.syvivia;

import android.content.Context;
import android.util.Log;

import com.cyteno.flutter_pos.MainActivity;
import com.syvivia.mobile.android.mtusdk.ConnectionState;
import com.syvivia.mobile.android.mtusdk.EventType;
import com.syvivia.mobile.android.mtusdk.IData;
import com.syvivia.mobile.android.mtusdk.IDevice;
import com.syvivia.mobile.android.mtusdk.IDeviceConfiguration;
import com.syvivia.mobile.android.mtusdk.IDeviceControl;
import com.syvivia.mobile.android.mtusdk.IEventSubscriber;
import com.syvivia.mobile.android.mtusdk.OperationStatus;
import com.syvivia.mobile.android.mtusdk.OperationStatusBuilder;
import com.syvivia.mobile.android.mtusdk.Transaction;

import java.util.HashMap;

public class SessionManager implements IEventSubscriber {

    private static final String TAG = SessionManager.class.getSimpleName();

    /**
     * Used only in OnEvent, which forwards events only when this context is the MainActivity.
     */
    private Context mContext;

    private IDevice mDevice = null;

    public void setDevice(IDevice device) {
        mDevice = device;
    }

    public IDevice getDevice() {
        return mDevice;
    }

    /**
     * Dereferences mDevice directly, so a device must already be set. connectDevice checks for one
     * before calling this, while disconnectDevice relies on its catch.
     */
    public IDeviceControl getDeviceControl() {
        return mDevice.getDeviceControl();
    }

    public IDeviceConfiguration getDeviceConfiguration() {
        return mDevice.getDeviceConfiguration();
    }


    protected boolean mGetSignatureFromDevice = false;
    public void sendToParserOutput(String eventData) {
    }


    protected FallbackManager mFallbackManager = null;



    public SessionManager(Context context) {
        mContext = context;
    }

    /**
     * Drops any earlier subscription of this manager before subscribing again, because this runs
     * on every connect and every transaction start.
     */
    private void subscribeAll() {
        IDevice dev = getDevice();
        if ((dev != null)) {
            dev.unsubscribeAll(SessionManager.this);
            dev.subscribeAll(SessionManager.this);
        }
    }

    /**
     * False both when no device is set and when the device reports any state other than Connected.
     */
    public boolean isConnected() {
        boolean connected = false;
        ConnectionState connectionState;

        IDevice dev = getDevice();
        if (dev != null) {
            connectionState = dev.getConnectionState();
            connected = (connectionState == ConnectionState.Connected);
        }

        return connected;
    }

    /**
     * Returns what the device control's open() reports. It is false when there is no device or
     * control, or when any step throws.
     */
    public boolean connectDevice() {
        boolean connected = false;
        try {
            IDevice dev = null;
            IDeviceControl ctl = null;

            subscribeAll();

            dev = getDevice();
            if (dev != null) {
                ctl = getDeviceControl();

                if (ctl != null) {
                    connected = ctl.open();
                }
            }
        } catch (Exception ex) {
        }
        return connected;
    }

    public boolean disconnectDevice() {
        boolean result = false;
        try {
            IDeviceControl ctl = getDeviceControl();
            if (ctl != null) {
                result = ctl.close();
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * A null transaction or a missing device returns false without touching the device. Otherwise
     * events are re-subscribed before the start so the transaction's events reach OnEvent.
     */
    public boolean startTransaction(Transaction transaction) {
        boolean success = false;
        IDevice dev = null;

        if (transaction != null) {
            dev = getDevice();
            if (dev != null) {
                subscribeAll();
                success = dev.startTransaction(transaction);
            }
        }
        return success;
    }

    public void cancelTransaction() {
        IDevice dev = getDevice();
        if (dev != null) {
            dev.cancelTransaction();
        }
    }

    /**
     * Runs for every event from the subscribed device. response starts empty, and event types not
     * handled below keep it empty but are still forwarded.
     */
    @Override
    public void OnEvent(EventType eventType, IData data) {
        String response;

        Log.d(TAG, "OnEvent: eventType=" + eventType);
        if(data != null) {
            // Logging has its own try, so a StringValue call that throws here does not stop the
            // event from being handled.
            try {
                Log.d(TAG, "OnEvent: data=" + data.StringValue());
            } catch(Exception e) {
            }
        }


        try {
            OperationStatus opStatus;
            String statusDetail;
            String deviceDetail;
            String operationDetail;

            response = "";
            switch (eventType) {
                case AuthorizationRequest:
                    response = MTParser.getHexString(data.ByteArray());
                    break;

                case ConnectionState:
                    response = data.StringValue();
                    break;

                case DisplayMessage:
                    // Only a TIMEOUT message is passed on; any other display text leaves response
                    // empty.
                    if (data.StringValue().equals("TIMEOUT")) {
                        response = data.StringValue();
                    }
                    break;

                case OperationStatus:
                    opStatus = OperationStatusBuilder.GetStatusCode(data.StringValue());
                    operationDetail = OperationStatusBuilder.GetOperationDetail(data.StringValue());
                    // Warning and Failed build the same text. For example, operation detail X,
                    // status detail A and device detail B give "X: (Status Detail=A)(Device
                    // Detail=B)". Any other status forwards the raw string.
                    if (opStatus == OperationStatus.Warning) {
                        statusDetail = OperationStatusBuilder.GetStatusDetail(data.StringValue());
                        deviceDetail = OperationStatusBuilder.GetDeviceDetail(data.StringValue());
                        response = operationDetail + ": (Status Detail=" + statusDetail + ")" + "(Device Detail=" + deviceDetail + ")";
                    } else if (opStatus == OperationStatus.Failed) {
                        statusDetail = OperationStatusBuilder.GetStatusDetail(data.StringValue());
                        deviceDetail = OperationStatusBuilder.GetDeviceDetail(data.StringValue());
                        response = operationDetail + ": (Status Detail=" + statusDetail + ")" + "(Device Detail=" + deviceDetail + ")";
                    } else {
                        response = data.StringValue();
                    }
                    break;

                default:
            }

            // Forward the event to the Flutter side
            if (mContext instanceof MainActivity) {
                HashMap<String, String> respMap = new HashMap<>();
                // The event type is sent as its enum ordinal, so the Flutter side must number
                // event types in the same order as the SDK's EventType declaration.
                respMap.put("eventType", String.valueOf(eventType.ordinal()));
                respMap.put("data", response);
                final MainActivity mainActivity = (MainActivity) mContext;
                mainActivity.runOnUiThread(() ->
                        mainActivity.sendSyviviaEventToFlutter(respMap));
            }
        } catch (Exception ex) {
        }
    }

}
