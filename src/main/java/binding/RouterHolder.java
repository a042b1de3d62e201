/*
 * Holds the one RouterFactory, created when this class initializes.
 */
package binding;

// 路由器工厂的单例持有者
public abstract class RouterHolder {

    public static final RouterFactory routerFactory = new RouterFactory();
}
