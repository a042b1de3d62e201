package dock;

/**
 * Holds the one client of the dock service.
 */
public abstract class DockHolder {
    public static final DockConnection connection = new DockConnection();
}
