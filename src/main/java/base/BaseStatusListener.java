package base;

import dock.IDockStatusListener;

/**
 * Receives the dock port's status and the bytes that arrive on it.
 */
public abstract class BaseStatusListener extends IDockStatusListener.Stub {
}
