package base;

import dock.IDockCallback;

/**
 * The outcome of one dock request (setting the port parameters, sending bytes).
 */
public abstract class BaseCallback extends IDockCallback.Stub {
}
