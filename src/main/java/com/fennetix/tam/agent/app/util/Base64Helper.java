/*
 * Decodes URL-safe Base64 by restoring padding and mapping '-' and '_' back to '+' and '/', then
 * passes the text to Bouncy Castle's standard decoder.
 */
package com.fennetix.tam.agent.app.util;

import org.bouncycastle.util.encoders.Base64;

public class Base64Helper {

    public static byte[] decodeUrlSafeBase64(String encode) {

        // A remainder of 1 cannot be valid Base64, so "abcde" returns null, while "abcdef" gets
        // "==" appended. A null argument throws NullPointerException here.
        switch (encode.length() % 4){
            case 2:
            encode= encode + "==";
            break;
            case 3:
            encode = encode + "=";
            break;
            case 0:
            break;
            default:
                return null;
        }

        return Base64.decode(encode.replace('-', '+').replace('_', '/'));
    }


}
