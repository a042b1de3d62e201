/*
 * Sends a transaction request to the remote payment service over the shared binder channel held in
 * ConnectionHolder. send marshals the request string and a CallbackStub into one binder call, and
 * the result later reaches handleResult through that stub. A missing connection or a local or
 * remote failure is reported at once through notifyCallback instead.
 */
package remote;

import android.os.Parcel;
import android.util.Log;

import com.sunmi.payment.l3andremoteroutersdk.SunmiPaymentSDKKernel;
import com.sunmi.payment.l3andremoteroutersdk.callback.Callback;
import com.sunmi.payment.l3lib.base.BaseReq;
import com.sunmi.payment.l3lib.constant.ErrorCode;
import com.sunmi.protocol.sdk.utils.LogUtil;

import aidl.ChannelHolder;
import aidl.RemoteAidlProxy;
import connect.ConnectionHolder;

public final class LocalTransactionHandler extends TransactionHandle {

    public LocalTransactionHandler(Class<?> responseType, BaseReq request, Callback callback) {
        super(responseType, request, callback);
    }

    @Override
    public final void send(String message) {
        Log.i("LocalHandle", "doByLocal");

        // A null channel means no service is bound, so the request is rejected with the localized
        // SERVICE_NO_CONNECT message.
        final ChannelHolder holder = ConnectionHolder.connector.aidl;
        if (holder == null) {
            notifyCallback(buildResponse(ErrorCode.SERVICE_NO_CONNECT.code + "",
                    SunmiPaymentSDKKernel.context.getString(ErrorCode.SERVICE_NO_CONNECT.resId)));
            return;
        }
        try {
            CallbackStub aidlCallback = new CallbackStub(this);
            RemoteAidlProxy proxy = (RemoteAidlProxy) holder;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // Transaction 1 of the remote service: request JSON plus the result callback
                data.writeInterfaceToken("com.sunmi.payment.l3aidl.IL3Aidl");
                data.writeString(message);
                data.writeStrongInterface(aidlCallback);
                // Flags 0 makes this a blocking call that waits for the service's reply.
                proxy.binder.transact(1, data, reply, 0);
                // readException rethrows an exception the service wrote into the reply, and the
                // catch below turns it into an UNKNOWN error carrying its message.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Exception e) {
            LogUtil.e("LocalHandle", Log.getStackTraceString(e));
            notifyCallback(buildResponse("" + ErrorCode.UNKNOWN.code, e.getMessage()));
        }
    }

}
