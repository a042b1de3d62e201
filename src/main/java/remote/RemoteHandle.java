/*
 * Sends a transaction to the remote service and tracks it in the shared RemoteTransManager under a
 * package id until it completes. send first checks the connection status. Then, under the
 * manager's lock, it evicts the oldest pending handle if the limit is reached and registers itself
 * under the next id. The sendData callback only reports failures, and onComplete removes the
 * handle from the map.
 */
package remote;

import android.util.Log;

import com.sunmi.payment.l3andremoteroutersdk.SunmiPaymentSDKKernel;
import com.sunmi.payment.l3andremoteroutersdk.callback.Callback;
import com.sunmi.payment.l3lib.base.BaseReq;
import com.sunmi.payment.l3lib.constant.ErrorCode;
import com.sunmi.payment.remoteimpl.RemoteManager;
import com.sunmi.protocol.sdk.utils.LogUtil;

import java.util.Iterator;

public final class RemoteHandle extends TransactionHandle {
    /**
     * Package id of this request; it stays -1 until send assigns one.
     */
    public int requestId = -1;

    public RemoteHandle(Class responseType, BaseReq request, Callback callback) {
        super(responseType, request, callback);
    }

    @Override
    public final void send(String data) {
        Log.i("RemoteHandle", "doTransaction： " + data);
        RemoteManager remoteManager = RemoteManager.getInstance();
        // 3002: the remote service is connected
        if (remoteManager.getHelper().getStatus() != 3002) {
            ErrorCode errorCode = ErrorCode.SERVICE_NO_CONNECT;
            notifyCallback(buildResponse(errorCode.code + "", SunmiPaymentSDKKernel.context.getString(errorCode.resId)));
            return;
        }
        RemoteTransManager transManager = RemoteTransHolder.transManager;
        int packageId;
        synchronized (transManager) {
            LogUtil.i("RemoteTransManager", "addRemoteHandle start");
            transManager.logPackageIds();
            // LinkedHashMap iterates in insertion order, so the first key is the oldest registered
            // request. That request is removed and told it was dropped with
            // OUT_OF_LIMIT_REQUEST_REMOVAL, still inside the lock, before the new one is added.
            if (transManager.handles.size() >= transManager.maxHandles) {
                // Evict the oldest request once the limit is reached
                Iterator<Integer> iterator = transManager.handles.keySet().iterator();
                if (iterator.hasNext()) {
                    Integer oldestId = iterator.next();
                    TransactionHandle removedRequest = transManager.handles.remove(oldestId);
                    if (removedRequest != null) {
                        ErrorCode errorCode = ErrorCode.OUT_OF_LIMIT_REQUEST_REMOVAL;
                        removedRequest.handleResult(errorCode.code, SunmiPaymentSDKKernel.context.getString(errorCode.resId), "");
                    }
                }
            }
            // Ids cycle through 0 to 99; for example, a counter value of 205 gives id 5. Once the
            // counter passes Integer.MAX_VALUE it wraps to negative values: Integer.MIN_VALUE %
            // 100 is -48, which the check below reports as a rate-limit error. Putting an id that
            // is still in the map replaces the handle stored there.
            packageId = transManager.packageIdCounter.getAndIncrement() % 100;
            LogUtil.i("RemoteTransManager", "packageId: " + packageId);
            transManager.handles.put(packageId, this);
            transManager.logPackageIds();
            LogUtil.i("RemoteTransManager", "addRemoteHandle end");
        }
        requestId = packageId;
        if (packageId < 0) {
            ErrorCode errorCode = ErrorCode.REQUESTS_OUT_OF_RATE_LIMIT;
            handleResult(errorCode.code, SunmiPaymentSDKKernel.context.getString(errorCode.resId), "");
            return;
        }
        remoteManager.sendData(packageId, data, (code, msg) -> {
            LogUtil.i("RemoteHandle", "code: " + code + ", msg: " + msg);
            //This part only handles exceptions. If the request is successful, it will not be handled here.
            if (code != 0) {
                notifyCallback(buildResponse(code + "", msg));
                // Removing the handle after reporting the failure frees its id slot in the shared
                // map.
                onComplete();
            }
        });
    }

    @Override
    public final void onComplete() {
        RemoteTransManager transManager = RemoteTransHolder.transManager;
        int packageId = requestId;
        LogUtil.i("RemoteTransManager", "removeRemoteHandle start: " + packageId);
        transManager.logPackageIds();
        transManager.handles.remove(packageId);
        transManager.logPackageIds();
        LogUtil.i("RemoteTransManager", "removeRemoteHandle end");
    }
}
