/*
 * Encrypts raw bytes with AES in ECB mode under a fixed built-in key, returning ciphertext padded
 * up to the 16-byte block size.
 */
package com.lorbera.framework.net.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 256-bit key (ECB, PKCS5 padding), for the optional encrypted request body.
 */
public class AES256Encryption {

    private static final byte[] KEY = "lorberaFrameworkRequestBodyKey32".getBytes();

    public static byte[] encrypt(byte[] data) throws Exception {
        // A new Cipher is made on each call, because Cipher objects hold state and are not meant
        // to be shared between threads.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return cipher.doFinal(data);
    }
}
