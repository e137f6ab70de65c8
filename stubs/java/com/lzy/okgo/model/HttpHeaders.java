// Stand-in for OkGo 3.x (com.lzy.okgo): HttpHeaders, an ordered name -> value map of request headers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HttpHeaders {
    private final Map<String, String> values = new LinkedHashMap<>();

    /** Sets a header; a later put with the same name replaces the value. */
    public synchronized void put(String name, String value) {
        if (name != null) values.put(name, value);
    }

    public synchronized String get(String name) {
        return values.get(name);
    }

    /** A snapshot of the header names, in the order they were first put. */
    public synchronized Set<String> getNames() {
        return new java.util.LinkedHashSet<>(values.keySet());
    }
}
