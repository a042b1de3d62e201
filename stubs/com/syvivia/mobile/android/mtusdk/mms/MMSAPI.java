// Stand-in for the card reader SDK com.syvivia.mobile.android.mtusdk (not served): called members only.
package com.syvivia.mobile.android.mtusdk.mms;

import android.content.Context;

import com.syvivia.mobile.android.mtusdk.ConnectionType;
import com.syvivia.mobile.android.mtusdk.CoreAPI;
import com.syvivia.mobile.android.mtusdk.DeviceType;
import com.syvivia.mobile.android.mtusdk.IDevice;

public final class MMSAPI {
    private MMSAPI() {
    }

    public static IDevice createDevice(Context context, ConnectionType connectionType, String address,
            String model, String name, String serialNumber) {
        return CoreAPI.createDevice(context, DeviceType.MMS, connectionType, address, model, name, serialNumber);
    }
}
