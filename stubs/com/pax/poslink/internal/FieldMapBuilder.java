// Stand-in for POSLink's FieldMapBuilder (com.pax.poslink.internal, not served): builds a fixed name map.
package com.pax.poslink.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldMapBuilder {
    private final Map<String, String> map = new HashMap<>();

    private FieldMapBuilder() {
    }

    public static FieldMapBuilder create() {
        return new FieldMapBuilder();
    }

    public FieldMapBuilder put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return Collections.unmodifiableMap(map);
    }
}
