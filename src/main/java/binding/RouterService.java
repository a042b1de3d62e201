/*
 * Common contract of the two routers the factory builds. In the kernel's flow, bind comes first,
 * and initRouter and fetchChannels follow once the connect listener fires. Results arrive through
 * the passed callbacks.
 */
package binding;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import app.payment.BaseResponseHandler;
import callback.InitCallback;
import com.sunmi.posrouter.sdk.exception.RepeatedException;
import kernel.ChannelChecker;
import kernel.KernelConnectListener;

// 路由服务接口
public interface RouterService {

    void transact(String businessType,
                  BaseResponseHandler callback) throws RemoteException, RepeatedException;

    void unbind();

    void bind(Context context, Bundle bundle, KernelConnectListener listener);

    void fetchChannels(ChannelChecker callback) throws RepeatedException;

    void initRouter(InitCallback callback) throws RemoteException, RepeatedException;
}
