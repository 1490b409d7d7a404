/*
 * Singleton with no mutable state. Each encrypt call builds a fresh Cipher, so callers share only
 * the constant key and IV strings.
 */
package com.quarero.newRetail.sign;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the password sent at login: AES/CBC/PKCS5Padding with the key and IV shared with the
 * backend, as Base64 (no line breaks).
 */
public class AESOperatorUtil {

    private static final String KEY = "jacSuperAppAes16";
    private static final String IV = "jacSuperAppIv016";
    private static final AESOperatorUtil INSTANCE = new AESOperatorUtil();

    public static AESOperatorUtil getInstance() {
        return INSTANCE;
    }

    public String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Each string is 16 UTF-8 bytes long, which selects AES-128 and gives the 16-byte IV
            // that CBC needs.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher failure, including a null plain, reaches the caller as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
