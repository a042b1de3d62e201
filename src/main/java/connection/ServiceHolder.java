package connection;

/**
 * Holds the one RouterServiceManager that binds the router service.
 */
public abstract class ServiceHolder {
    public static final RouterServiceManager manager = new RouterServiceManager();
}
