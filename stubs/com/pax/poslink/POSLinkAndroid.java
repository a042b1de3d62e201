// Stand-in for POSLink's POSLinkAndroid (com.pax.poslink, not served): keeps what init was given.
package com.pax.poslink;

import android.content.Context;

public final class POSLinkAndroid {
    private static Context context;
    private static CommSetting commSetting;

    private POSLinkAndroid() {
    }

    public static synchronized void init(Context context, CommSetting commSetting) {
        POSLinkAndroid.context = context.getApplicationContext();
        POSLinkAndroid.commSetting = commSetting;
    }
}
