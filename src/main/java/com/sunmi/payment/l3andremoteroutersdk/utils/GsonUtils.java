/*
 * Handles JSON with Gson: a shared default instance, plus two pretty-printing helpers that each
 * build a fresh Gson per call.
 */
package com.sunmi.payment.l3andremoteroutersdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class GsonUtils {

    public static final Gson GSON = new Gson();

    public static String formatJson(String jsonStr) {
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JsonElement jsonElement = JsonParser.parseString(jsonStr);
            return gson.toJson(jsonElement);
        } catch (Exception e) {
            // Input that fails to parse as JSON comes back unchanged instead of throwing.
            return jsonStr;
        }
    }

    public static String obj2FormatJson(Object obj) {
        // HTML escaping is off, so characters such as < and = appear literally.
        return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(obj);
    }
}
