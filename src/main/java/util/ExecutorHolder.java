/*
 * One shared ExecutorPool, created when this class is first initialized.
 */
package util;

public abstract class ExecutorHolder {
  public static final ExecutorPool pool = new ExecutorPool();
}
