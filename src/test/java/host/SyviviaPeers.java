package host;

import com.syvivia.mobile.android.mtusdk.CardReader;
import com.syvivia.mobile.android.mtusdk.ConnectionType;

/** Attaches the card readers that the syvivia channels reach: one on USB, one on Bluetooth LE. */
public final class SyviviaPeers {
    public static final String USB_READER = "Card Reader USB 1";
    public static final String BLE_READER = "Card Reader BLE 2";
    public static final String BLE_ADDRESS = "00:1B:7C:2A:40:9E";

    private SyviviaPeers() {
    }

    public static void install() {
        CardReader.detachAll();
        CardReader.attach(new CardReader(USB_READER, ConnectionType.USB, ""));
        CardReader.attach(new CardReader(BLE_READER, ConnectionType.BLUETOOTH_LE_EMV, BLE_ADDRESS));
    }
}
