// Stand-in for POSLink's MiscSettings (com.pax.poslink.peripheries, not served) and the terminal's Wi-Fi:
// a static address is taken when the address and the gateway are IPv4 hosts on the same network.
package com.pax.poslink.peripheries;

import android.content.Context;

import com.pax.poslink.entity.WifiParam;

public final class MiscSettings {
    private MiscSettings() {
    }

    public static boolean setWifiStaticIp(Context context, WifiParam param) {
        if (!param.isDhcp()) {
            int prefix = param.getNetworkPrefixLength();
            long ip = ipv4(param.getLocalIp());
            long gateway = ipv4(param.getGateway());
            if (prefix < 1 || prefix > 30 || ip < 0 || gateway < 0 || ip == gateway) {
                return false;
            }
            long hostMask = (1L << (32 - prefix)) - 1;
            if ((ip & ~hostMask) != (gateway & ~hostMask)) {
                return false;
            }
            for (long host : new long[]{ip & hostMask, gateway & hostMask}) {
                if (host == 0 || host == hostMask) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The address as a number, or -1 when it is not dotted IPv4. */
    private static long ipv4(String text) {
        if (text == null || !text.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return -1;
        }
        long value = 0;
        for (String part : text.split("\\.")) {
            int octet = Integer.parseInt(part);
            if (octet > 255) {
                return -1;
            }
            value = (value << 8) | octet;
        }
        return value;
    }
}
