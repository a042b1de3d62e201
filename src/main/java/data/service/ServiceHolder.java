/*
 * Holds the single shared DataService, created when this class is first loaded.
 */
package data.service;

public abstract class ServiceHolder {
    public static final DataService service = new DataService();
}
