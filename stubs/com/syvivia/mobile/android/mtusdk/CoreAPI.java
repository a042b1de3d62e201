// Stand-in for the card reader SDK com.syvivia.mobile.android.mtusdk (not served): called members only.
package com.syvivia.mobile.android.mtusdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class CoreAPI {
    private CoreAPI() {
    }

    public interface DeviceListListener {
        void OnDeviceList(List<IDevice> devices);
    }

    public static void getDeviceList(Context context, DeviceType deviceType, DeviceListListener listener) {
        listener.OnDeviceList(new ArrayList<>());
    }

    public static IDevice createDevice(Context context, DeviceType deviceType, ConnectionType connectionType,
            String address, String model, String name, String serialNumber) {
        return null;
    }
}
