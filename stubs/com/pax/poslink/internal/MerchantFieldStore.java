// Stand-in for POSLink's MerchantFieldStore (com.pax.poslink.internal, not served): a group of the
// terminal's KEY=value fields; setField takes only the keys its group knows, put takes any.
package com.pax.poslink.internal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MerchantFieldStore {
    private final Set<String> keys;
    private final Map<String, String> values = new HashMap<>();

    public MerchantFieldStore(String... keys) {
        this.keys = new HashSet<>(Arrays.asList(keys));
    }

    public String get(String key) {
        return values.get(key);
    }

    public static boolean setField(String key, String value, MerchantFieldStore store) {
        if (!store.keys.contains(key)) {
            return false;
        }
        store.values.put(key, value);
        return true;
    }

    public static void put(String key, String value, MerchantFieldStore store) {
        store.values.put(key, value);
    }
}
