/*
 * Holds the one RemoteTransManager that every RemoteHandle shares.
 */
package remote;

public abstract class RemoteTransHolder {
    public static final RemoteTransManager transManager = new RemoteTransManager();
}
