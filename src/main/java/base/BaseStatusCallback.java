package base;

import dock.IDockStatusCallback;

/**
 * Receives the dock port's status changes.
 */
public abstract class BaseStatusCallback extends IDockStatusCallback.Stub {
}
