/*
 * Binder endpoint that the router service calls back into during a transaction. Incoming calls go
 * from onTransact to handleTransaction, which checks the interface token, answers descriptor
 * queries and dispatches codes 1 to 6. Only code 5 carries a result, which is passed to the
 * ResultCallback; codes 1, 2, 3, 4 and 6 only log, and only when a callback is set. Other codes
 * fall through to Binder's default handling.
 */
package router;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import app.payment.BaseResponseHandler;
import payment.callback.ResultCallback;
import payment.util.Logger;

public final class RouterCallbackStub extends Binder implements IInterface {
    public final ResultCallback callback;

    public RouterCallbackStub(BaseResponseHandler handler) {
        // Registering the descriptor lets queryLocalInterface return this object to callers in the
        // same process.
        attachInterface(this, "com.sunmi.posrouter.IRouterCallback");
        this.callback = handler;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // enforceInterface reads the token the caller wrote ahead of the arguments and throws if
        // it names another interface. INTERFACE_TRANSACTION lies outside this range, so descriptor
        // queries skip the check.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.sunmi.posrouter.IRouterCallback");
        }
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("com.sunmi.posrouter.IRouterCallback");
            return true;
        }
        switch (code) {
            case 1:
                //Card check started
                if (callback != null) {
                    Logger.log(Log.DEBUG, "PosRouterSDK", "startCheckCard");
                }
                return true;
            case 2:
                // The card mode is read from the parcel but only logged.
                int cardMode = data.readInt();
                if (callback != null) {
                    Logger.log(Log.DEBUG, "PosRouterSDK", "checkCardSuccess cardMode:" + cardMode);
                }
                return true;
            case 3:
                if (callback != null) {
                    Logger.log(Log.DEBUG, "PosRouterSDK", "onStartPinPad");
                }
                return true;
            case 4:
                if (callback != null) {
                    Logger.log(Log.DEBUG, "PosRouterSDK", "startRequest");
                }
                return true;
            case 5:
                // The response string is passed on unchanged; readString returns null if the
                // caller wrote a null string, and that null is passed along too.
                String responseStr = data.readString();
                ResultCallback resultCallback = callback;
                if (resultCallback != null) {
                    resultCallback.onResult(responseStr);
                }
                return true;
            case 6:
                if (callback != null) {
                    Logger.log(Log.DEBUG, "PosRouterSDK", "onFallback");
                }
                return true;
        }
        // Binder.onTransact handles the standard system codes and returns false for any code it
        // does not recognize.
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return handleTransaction(code, data, reply, flags);
    }
}
