/*
 * Checks a string for ASCII digits only, so signs, spaces and decimal points make it false.
 */
package com.lorbera.framework.utils;

public class StringUtils {

    /**
     * True when s is non-empty and made of digits only, e.g. "12345"; false for "abc" or "".
     */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+");
    }
}
