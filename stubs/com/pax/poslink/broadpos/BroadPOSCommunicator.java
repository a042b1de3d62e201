// Stand-in for POSLink's BroadPOSCommunicator (com.pax.poslink.broadpos, not served) and the terminal's
// listening service: the service starts when it is first asked and keeps running.
package com.pax.poslink.broadpos;

import android.content.Context;

public class BroadPOSCommunicator {
    private static BroadPOSCommunicator instance;
    private boolean listening;

    private BroadPOSCommunicator() {
    }

    public static synchronized BroadPOSCommunicator getInstance(Context context) {
        if (instance == null) {
            instance = new BroadPOSCommunicator();
        }
        return instance;
    }

    public void startListeningService(StartListenerCallBack callBack) {
        synchronized (this) {
            listening = true;
        }
        callBack.onSuccess();
    }

    public synchronized boolean isListening() {
        return listening;
    }

    public interface StartListenerCallBack {
        void onSuccess();

        void onFail(String msg);
    }
}
