/*
 * Handles the remote client's service lifecycle for one DataService, using the bundle of connect
 * options it was given. When the service is ready it marks the service bound, takes the client's
 * connection as remoteService and, unless already connected, starts the ECR connection with the
 * saved bundle. When unbound it resets all three state fields and reports a disconnect with -1.
 * Errors reach the listener as disconnects without changing any state.
 */
package data.service;

import android.os.Bundle;

import com.sunmi.protocol.sdk.utils.LogUtil;

import callback.ConnectListener;
import velterio.EcrListener;

public final class ServiceCallbackImpl implements EcrListener {
    public final DataService service;
    public final Bundle bundle;

    public ServiceCallbackImpl(DataService service, Bundle bundle) {
        this.service = service;
        this.bundle = bundle;
    }

    @Override
    public final void onError(int code, String message) {
        LogUtil.e(DataService.DEBUG_TAG, "code: " + code + ", message: " + message);
        ConnectListener connectListener = this.service.listener;
        if (connectListener != null) {
            connectListener.onDisconnect(code, message);
        }
    }

    @Override
    public final void onUnbound() {
        LogUtil.d(DataService.DEBUG_TAG, "onServiceDisconnected");
        this.service.isBound = false;
        this.service.isConnected = false;
        this.service.remoteService = null;
        ConnectListener connectListener = this.service.listener;
        if (connectListener != null) {
            connectListener.onDisconnect(-1, "bind ecr fail");
        }
    }

    @Override
    public final void onReady() {
        LogUtil.d(DataService.DEBUG_TAG, "onServiceConnected");
        this.service.isBound = true;
        this.service.remoteService = this.service.dataManager.connection;
        if (!this.service.isConnected) {
            this.service.bindEcr(this.bundle);
        }
    }
}
