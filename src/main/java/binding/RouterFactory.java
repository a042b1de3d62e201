/*
 * Creates the router for a mode and keeps the last one in current. REMOTE yields RemoteRouter, and
 * any other mode yields RemoteServiceProxy.
 */
package binding;

import com.sunmi.posrouter.sdk.kernel.core.Mode;

// 路由器 工厂 用于创建 路由器 可拓展成本地和远程路由器
public final class RouterFactory {

    public RouterService current;

    // 触发 RouterHolder 的静态初始化
    public static void init() {
        RouterFactory factory = RouterHolder.routerFactory;
    }

    public final RouterService createRouter(Mode mode) {
        RouterService router = (mode != Mode.REMOTE) ? new RemoteServiceProxy() : new RemoteRouter();
        this.current = router;
        return router;
    }
}
