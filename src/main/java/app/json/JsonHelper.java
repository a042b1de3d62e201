/*
 * Holds one constructor that creates a Gson instance without keeping it.
 */
package app.json;

import com.google.gson.Gson;

public final class JsonHelper {

    public JsonHelper() {
        new Gson();
    }
}
