/*
 * Keeps a static table of parameters sent with every request, and merges it under each request's
 * own parameters into a fresh map.
 */
package com.lorbera.framework.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds the app's common params to a request body.
 */
public class RequestEntityBuilder2 {

    private static final Map<String, Object> commonParams = new HashMap<>();

    /**
     * Setting a key again replaces its value.
     */
    public static void addCommonParams(String key, String value) {
        commonParams.put(key, value);
    }

    /**
     * A new map with the common params and then params, so a given param wins over a common one.
     */
    public static Map<String, Object> build(Map<String, Object> params) {
        // For example, common {v=1} with params {v=2, id=7} gives {v=2, id=7}. Null params give a
        // copy of the common ones, and changing the result leaves the table alone.
        Map<String, Object> map = new HashMap<>(commonParams);
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }
}
