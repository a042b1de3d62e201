// Stand-in for POSLink's POSLinkCreator (com.pax.poslink.poslink, not served): called members only.
package com.pax.poslink.poslink;

import android.content.Context;

import com.pax.poslink.PosLink;

public final class POSLinkCreator {
    private POSLinkCreator() {
    }

    public static PosLink createPoslink(Context context) {
        return new PosLink(context);
    }
}
