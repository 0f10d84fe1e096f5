/*
 * Two collection helpers that accept null; neither keeps any state.
 */
package com.lorbera.framework.utils;

import java.util.Collection;
import java.util.List;

public class ArrayUtil {

    /**
     * True for null as well as for an empty collection.
     */
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /**
     * Joins with a full-width comma, e.g. ["A","B"] gives "A，B"; null gives "".
     */
    public static String listToString(List<String> list) {
        // Elements are joined in list order, and an empty list also gives "".
        return list == null ? "" : android.text.TextUtils.join("，", list);
    }
}
