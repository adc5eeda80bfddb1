/*
 * Keeps objects under string keys in a HashMap; get returns null for a missing key and put
 * overwrites.
 */
package com.melterio.util.data;

import java.util.HashMap;

/**
 * Objects by name (a shader's bindings).
 */
public class ObjectMap {
    private final HashMap<String, Object> map = new HashMap<String, Object>();

    public Object get(String key) {
        return map.get(key);
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }
}
