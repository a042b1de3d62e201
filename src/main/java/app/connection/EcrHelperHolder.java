/*
 * Creates one shared EcrHelper when this class is first loaded.
 */
package app.connection;

public abstract class EcrHelperHolder {

    public final static EcrHelper INSTANCE = new EcrHelper();

}
