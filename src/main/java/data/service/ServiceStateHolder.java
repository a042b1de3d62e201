/*
 * Holds the single shared RunState that RunState.getInstance returns.
 */
package data.service;

public abstract class ServiceStateHolder {
    public static final RunState state = new RunState();
}
