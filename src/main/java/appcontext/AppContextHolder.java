package appcontext;

import android.content.Context;

/**
 * Holder class for the application context.
 * Provides centralized access to a single application context instance.
 */
public final class AppContextHolder {
    /**
     * Shared instance of the context holder.
     */
    public static final AppContextHolder INSTANCE = new AppContextHolder();

    /**
     * Application context reference, set when the bridge client binds.
     */
    public Context context;
}
