/*
 * Form input checks; null counts as empty and as an invalid mobile number.
 */
package com.lorbera.framework.utils;

import android.text.TextUtils;

public class ValidateUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * A mainland mobile number: 11 digits, starting 13 to 19.
     */
    public static boolean validateMobileNO(String mobile) {
        // matches needs the whole string to fit, so spaces or a country prefix fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
