/*
 * Runs the connection sequence for the payment router. connect checks the config, picks and binds
 * a router, and queues a timeout. The bind's onConnect triggers initRouter, its success triggers
 * fetchChannels, and ChannelChecker ends with onConnect or onDisconnect. These results reach the
 * caller through a PostingCallback on the main-looper handler. connectRemote is a separate path
 * that reuses the DataService link and reports through its own InitCallback, guarded by the
 * connecting flag.
 */
package kernel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import app.json.JsonHelper;
import binding.RouterFactory;
import binding.RouterHolder;
import binding.RouterService;
import callback.InitCallback;
import com.sunmi.posrouter.sdk.kernel.core.Mode;
import com.sunmi.protocol.sdk.ProtocolDataHandlerSDK;
import data.service.DataService;
import data.service.ServiceHolder;
import payment.util.Logger;
import router.RouterClient;

// 主要内核类
public final class PosRouterKernel {

    public PosRouterKernel() {
        RouterFactory.init();
        this.routerFactory = RouterHolder.routerFactory;
        // The handler runs on the main looper, so posted callbacks and the timeout message are
        // handled on the main thread.
        this.heartbeat = new HeartbeatHandler(this, Looper.getMainLooper());
    }

    // 单例实例
    public static final PosRouterKernel INSTANCE = new PosRouterKernel();

    public Context context;
    public Bundle config;
    public PostingCallback kernelCallback;
    public boolean ecrMode = false;
    public JsonHelper channelConnection; // 使用 JsonHelper 类来管理通道连接
    public int timeoutSeconds = 60;

    public final RouterFactory routerFactory;
    public final HeartbeatHandler heartbeat; // 使用 HeartbeatHandler 来管理消息队列和重连任务

    public RouterService routerService;
    /** Set once a router is bound; the channel handlers' disconnect goes through it. */
    public RouterClient client;
    /**
     * Checked inside the synchronized connectRemote. It stays true from there until the init
     * result or failure is posted.
     */
    public volatile boolean connecting = false;

    // 公共方法，用于连接到内核
    public final void connect(Context context, Bundle config, KernelCallback callback) {
        String errorMsg;
        Logger.log(Log.DEBUG, "PosRouterPaymentKernel", "connect");
        // A null context or config is reported straight to the given callback, not through a
        // PostingCallback. It therefore arrives on the caller's thread, and no timeout is queued.
        if (context == null) {
            errorMsg = "context:null"; // 上下文为空
        } else if (config == null) {
            errorMsg = "config:null"; // 配置为空
        } else {
            this.context = context;
            this.config = config;
            this.kernelCallback = new PostingCallback(this, callback);
            this.ecrMode = config.getBoolean("ecrMode", false);
            // Connect timeout in seconds, read from the "timeout" key with 60 as the default.
            this.timeoutSeconds = config.getInt("timeout", 60);
            if (this.ecrMode) {
                // 远程ECR模式
                this.routerFactory.createRouter(Mode.REMOTE);
                String mode = this.config.getString("mode", null);
                if (mode == null) {
                    Log.e("PosRouterPaymentKernel", "mode params error");
                    this.kernelCallback.onDisconnect(-100, "mode params not null");
                    return;
                }
                // USB mode sets the bundle's type to Master; any other mode value gives Slave.
                this.config.putString("type", mode.equals("USB") ? "Master" : "Slave");
            } else {
                // 本地POS模式
                PackageManager pm = this.context.getPackageManager();
                Intent intent = new Intent("com.sunmi.posrouter.action").setPackage("com.sunmi.posrouter");
                // If no service matches the router intent, connect stops with -102 before any
                // router is created or any timeout is queued.
                if (pm.queryIntentServices(intent, 0).isEmpty()) {
                    Log.e("PosRouterPaymentKernel", "payment router not found");
                    this.kernelCallback.onDisconnect(-102, "payment router not found");
                    return;
                }
                this.routerFactory.createRouter(Mode.LOCAL);
            }
            // 创建并绑定路由服务
            if (this.routerFactory.current == null) {
                this.routerFactory.createRouter(Mode.LOCAL);
            }
            this.routerService = this.routerFactory.current;
            this.client = new RouterClient(this);
            // After binding, timeout message 1 is queued. With the default 60 it fires after 60000
            // ms and reports -103, unless PostingCallback removed it first. The long multiply
            // keeps large timeouts from overflowing int.
            this.routerService.bind(this.context, this.config, new KernelConnectListener(this));
            // 设置连接超时消息
            this.heartbeat.sendEmptyMessageDelayed(1, this.timeoutSeconds * 1000L);
            return;
        }
        Log.e("PosRouterPaymentKernel", errorMsg);
        callback.onDisconnect(-100, errorMsg);
    }

    // 初始化结果共用方法
    public final void notifyConnectResult(InitCallback callback, boolean isSuccess, String msg) {
        Logger.log(Log.DEBUG, "PosRouterPaymentKernel", "isRemotePosRouterConnected isSuccess:" + isSuccess + "; msg:" + msg);
        this.connecting = false;
        // connecting is cleared before the result is posted.
        this.heartbeat.post(() -> callback.onInitResult(isSuccess, msg));
    }

    public final void initRouter() {
        try {
            // onInitResult is passed as the InitCallback. If the call throws, the error is
            // reported as -103 with the exception message.
            routerService.initRouter(this::onInitResult);
        } catch (Exception e) {
            e.printStackTrace();
            kernelCallback.onDisconnect(-103, e.getMessage());
        }
    }

    /**
     * 连接到远程 POS
     */
    public final synchronized void connectRemote(InitCallback callback) {
        if (this.connecting) {
            return;
        }
        this.connecting = true;
        // 获取 DataService 实例
        DataService dataService = ServiceHolder.service;
        // Marks the DataService bound and connected and adopts the data manager's connection as
        // its remote link. Later RemoteRouter.bind calls then take the already-connected branch.
        dataService.isBound = true;
        dataService.isConnected = true;
        // 获取远程服务
        dataService.remoteService = dataService.dataManager.connection;
        // 设置协议数据处理回调
        ProtocolDataHandlerSDK.getInstance().setReadPacketCallback(dataService.readCallback);
        // 设置服务回调实现. Over the dock there is no bridge: init then fails as not connected.
        if (dataService.remoteService != null) {
            dataService.remoteService.receiverCallback = dataService.dataCallback;
        }
        try {
            // Creates a REMOTE router only when none exists; an existing router of either kind is
            // reused.
            if (this.routerService == null) {
                // 创建远程路由器实例
                this.routerService = this.routerFactory.createRouter(Mode.REMOTE);
            }
            // 初始化路由器
            this.routerService.initRouter((isSuccess, msg) -> notifyConnectResult(callback, isSuccess, msg));
        } catch (Exception e) {
            e.printStackTrace();
            // On a thrown failure, the flag is cleared and a fixed failure result is posted to the
            // caller.
            this.connecting = false;
            this.heartbeat.post(() -> {
                callback.onInitResult(false, "failed to connect");
            });
        }
    }

    // 初始化结果回调
    public final void onInitResult(boolean isSuccess, String msg) {
        Logger.log(Log.DEBUG, "PosRouterPaymentKernel", "initPosRouter isSuccess:" + isSuccess + "; msg:" + msg);
        if (isSuccess) {
            try {
                // On success the channel list decides the outcome. A failure to start the lookup
                // is reported as -104, and an init failure as -103 with the router's message
                // appended.
                this.routerService.fetchChannels(new ChannelChecker(this));
            } catch (Exception e) {
                e.printStackTrace();
                kernelCallback.onDisconnect(-104, e.getMessage());
            }
        } else {
            // 初始化失败
            kernelCallback.onDisconnect(-103, "init payment router failed," + msg);
        }
    }
}
