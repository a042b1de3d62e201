package binder;

/**
 * Constants of the router binder contract.
 */
public abstract class BinderConstants {
    /** Version of the IRouterBinder contract this client speaks. */
    public static final int VERSION = 1;
}
