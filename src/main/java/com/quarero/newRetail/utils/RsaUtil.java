package com.quarero.newRetail.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a server's public key (X.509, Base64), for headers the server decrypts.
 */
public class RsaUtil {

    public static PublicKey getPublicKey(String base64Key) throws Exception {
        // DEFAULT accepts line breaks in the key text.
        byte[] encoded = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * PKCS#1 v1.5 padding; the result is Base64 without line breaks.
     */
    public static String encrypt(String data, PublicKey publicKey) throws Exception {
        // PKCS#1 v1.5 allows key bytes minus 11 of input: 245 bytes of UTF-8 for a 2048-bit key.
        // Longer data makes doFinal throw. The padding is random, so the same text encrypts
        // differently each time. A 2048-bit key gives 256 bytes, or 344 Base64 characters.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
