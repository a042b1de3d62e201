// Stand-in for the dock's service app: it opens the dock's serial port and carries the frames to the remote POS.
package com.pos.dock.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.pos.ecr.service.RemotePos;

import java.util.Arrays;

import dock.IDockCallback;
import dock.IDockService;
import dock.IDockStatusCallback;
import dock.IDockStatusListener;

/**
 * Checks the serial parameters before opening the port (answered within the call); reports the
 * port's status (3002 open) to a listener once it is added, and the remote POS's frames to it.
 */
public class DockService extends Service {
    static final int[] BAUD_RATES = {1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200};

    /** The POS at the other end of the dock's port. */
    public RemotePos remote;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IDockStatusListener listener;
    private IDockStatusCallback statusCallback;
    private boolean open;

    private final IDockService.Stub binder = new IDockService.Stub() {
        @Override
        public void connect(int baudRate, int dataBit, int parity, int stopBit, IDockCallback callback)
                throws RemoteException {
            String error = Arrays.stream(BAUD_RATES).noneMatch(it -> it == baudRate) ? "baudRate " + baudRate
                    : dataBit < 5 || dataBit > 8 ? "dataBit " + dataBit
                    : parity < 0 || parity > 2 ? "parity " + parity
                    : stopBit < 1 || stopBit > 2 ? "stopBit " + stopBit : null;
            if (error != null) {
                callback.onError(-1, "invalid " + error);
                return;
            }
            // No serial port is opened in this stub: parameters that pass the checks only set the
            // open flag, which send and addListener then read.
            open = true;
            callback.onSuccess();
        }

        @Override
        public void addListener(IDockStatusListener statusListener) {
            listener = statusListener;
            main.post(() -> status(open ? 3002 : 2002, open ? "port open" : "port closed"));
        }

        @Override
        public void setStatusCallback(IDockStatusCallback callback) {
            statusCallback = callback;
        }

        @Override
        public void disconnect() {
            open = false;
            listener = null;
            if (statusCallback != null) {
                main.post(() -> status(2002, "port closed"));
            }
        }

        @Override
        public void send(byte[] data, IDockCallback callback) throws RemoteException {
            if (!open || remote == null) {
                callback.onError(-2, "port not open");
                return;
            }
            callback.onSuccess();
            // Instead of being written to a port, the frame goes to the in-process RemotePos, and
            // its answer frames reach the listener on the main thread.
            remote.receive(data, frame -> main.post(() -> {
                try {
                    if (listener != null) {
                        listener.onDataReceived(frame);
                    }
                } catch (RemoteException e) {
                    Log.e("DockService", "delivery failed", e);
                }
            }));
        }
    };

    private void status(int status, String message) {
        try {
            if (listener != null) {
                listener.onStatusChanged(status, message);
            }
            if (statusCallback != null) {
                statusCallback.onStatusChanged(status, message);
            }
        } catch (RemoteException e) {
            Log.e("DockService", "status failed", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
