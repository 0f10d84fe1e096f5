/*
 * Thin wrapper over Android's Base64 that turns bytes into a single-line string.
 */
package com.lorbera.framework.net.encrypt;

import android.util.Base64;

public class Base64Util {

    /**
     * Base64 on one line, without line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
