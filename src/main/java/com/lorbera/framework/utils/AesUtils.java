/*
 * Encrypts a string into cipher text with one fixed key held in the class; encrypt is the only
 * entry point and needs no setup or call order.
 */
package com.lorbera.framework.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the key the server shares; the result is Base64 on one line.
 */
public class AesUtils {

    private static final String KEY = "lorberaXabKey#16";

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure is rethrown unchecked, including the one a null plain causes, so a
            // caller never gets an empty or null result to test for.
            throw new IllegalStateException(e);
        }
    }
}
