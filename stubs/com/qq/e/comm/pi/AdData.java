package com.qq.e.comm.pi;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the data a GDT ad view is bound to: named properties. */
public class AdData {
    private final Map<String, String> properties = new HashMap<>();

    public AdData put(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }
}
