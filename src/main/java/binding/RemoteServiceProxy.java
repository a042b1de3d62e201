/*
 * Talks to the router service on the same device through the Binder held by RouterServiceManager,
 * building each call's Parcel by hand: the interface token, the arguments, then a transaction code
 * (1 init, 2 channel list, 6 transaction). init and transact send a callback stub, so their
 * results arrive later. The channel list comes back at once as JSON in the reply. The binder read
 * here is the one stored by an earlier bind.
 */
package binding;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import app.payment.BaseResponseHandler;
import binder.RouterBinderProxy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sunmi.posrouter.sdk.bean.ChannelBean;
import connection.RouterServiceManager;
import connection.ServiceHolder;
import callback.InitCallback;
import kernel.ChannelChecker;
import kernel.KernelConnectListener;
import payment.util.JsonUtils;
import router.RouterCallbackStub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// 本地路由器，通过 Binder 与本机路由服务通信
public final class RemoteServiceProxy implements RouterService {

    @Override
    public final void transact(String businessType, BaseResponseHandler callback) throws RemoteException {
        RouterServiceManager serviceManager = ServiceHolder.manager;
        String channelPkg = "com.sunmi.pos.channel.tsys_pay";
        // 造个局部实现接口对象
        RouterBinderProxy proxy = (RouterBinderProxy) serviceManager.binder;
        RouterCallbackStub callbackStub = new RouterCallbackStub(callback);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.sunmi.posrouter.IRouterBinder");
            data.writeString(channelPkg);
            data.writeString(businessType);
            // Writing the stub as a strong interface gives the service a Binder reference it can
            // call back with the payment result.
            data.writeStrongInterface(callbackStub);
            // The cast exposes the raw IBinder inside the proxy, and that IBinder receives the
            // hand-built Parcel.
            proxy.binder.transact(6, data, reply, 0);
            // readException rethrows any exception the service wrote into the reply, so a remote
            // failure surfaces here.
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void unbind() {
        RouterServiceManager serviceManager = ServiceHolder.manager;
        // Unbinds only when both a binder and a context exist. The binder is cleared afterwards,
        // so a repeated unbind does nothing.
        if (serviceManager.binder != null) {
            Context context = serviceManager.context;
            if (context != null) {
                context.unbindService(serviceManager.connection);
                serviceManager.binder = null;
            }
        }
    }

    @Override
    public final void bind(Context context, Bundle bundle, KernelConnectListener listener) {
        RouterServiceManager serviceManager = ServiceHolder.manager;
        serviceManager.bind(context, new ConnectCallbackBridge(listener));
    }

    @Override
    public final void fetchChannels(ChannelChecker callback) {
        // 得到单个对应类型（泛型）的 Type （ParameterizedType 的实例）
        List<ChannelBean> channels;
        try {
            Type type = TypeToken.getParameterized(List.class, ChannelBean.class).getType();
            Gson gson = JsonUtils.gson;
            String json;
            RouterServiceManager serviceManager = ServiceHolder.manager;
            RouterBinderProxy proxy = (RouterBinderProxy) serviceManager.binder;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.sunmi.posrouter.IRouterBinder");
                proxy.binder.transact(2, data, reply, 0);
                reply.readException();
                json = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            // The reply JSON is parsed with a parameterized List of ChannelBean type, so the
            // elements come back as ChannelBean objects.
            channels = gson.fromJson(json, type);
        } catch (RemoteException e) {
            // A Binder failure becomes an empty list, which ChannelChecker then reports as
            // disconnect -101 instead of an exception.
            channels = new ArrayList<>();
        }
        callback.onChannelsLoaded(channels);
    }

    @Override
    public final void initRouter(InitCallback callback) throws RemoteException {
        RouterServiceManager serviceManager = ServiceHolder.manager;
        // 造个局部实现接口对象
        InitCallbackStub callbackStub = new InitCallbackStub(callback);
        RouterBinderProxy proxy = (RouterBinderProxy) serviceManager.binder;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.sunmi.posrouter.IRouterBinder");
            data.writeStrongInterface(callbackStub);
            proxy.binder.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
