/*
 * Creates one shared DockHelper when this class is first loaded.
 */
package app.connection;

public abstract class DockHelperHolder {

    public final static DockHelper INSTANCE = new DockHelper();

}
