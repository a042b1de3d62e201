// Stand-in for the card reader SDK com.syvivia.mobile.android.mtusdk (not served): called members only.
// Devices are the readers attached (CardReader.attach); createDevice reaches one by its connection.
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
        listener.OnDeviceList(new ArrayList<>(CardReader.attached()));
    }

    /**
     * A USB connection reaches the attached USB reader of that name (any, when no name is given); a
     * Bluetooth LE one the reader with that address. With no such reader the device made cannot open.
     */
    public static IDevice createDevice(Context context, DeviceType deviceType, ConnectionType connectionType,
            String address, String model, String name, String serialNumber) {
        for (CardReader reader : CardReader.attached()) {
            ConnectionInfo info = reader.getConnectionInfo();
            if (info.getConnectionType() != connectionType) {
                continue;
            }
            boolean match = connectionType == ConnectionType.USB
                    ? name == null || name.isEmpty() || name.equals(reader.getDeviceInfo().getName())
                    : info.getAddress().equalsIgnoreCase(address);
            if (match) {
                return reader;
            }
        }
        return new CardReader(name, connectionType, address);
    }
}
