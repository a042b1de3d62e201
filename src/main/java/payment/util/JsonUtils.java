/*
 * Holds a single static Gson instance for shared use.
 */
package payment.util;

import com.google.gson.Gson;

public abstract class JsonUtils {
    public static final Gson gson = new Gson();
}
