/*
 * Builds one signature string by joining the sorted, non-empty parameters between the openid and
 * the extra text plus secret, then hashes the whole string through EncryptUtils.
 */
package com.quarero.me.utils;

import com.quarero.app.common.utils.EncryptUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The sign of a voice-server request: MD5 (upper-case hex) of the openid, the parameters sorted
 * by name as "k1=v1&k2=v2" (empty values left out), the extra text and the secret.
 */
public class GenerateSign {

    public static String generateSign(String openid, String secret, String extra, Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder(openid == null ? "" : openid);
        // The TreeMap copy orders the keys by name; a null params map or a null key throws
        // NullPointerException.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty()) continue;
            // No '&' goes before the first pair, because the builder is then still only as long as
            // the openid. For example, openid "o" and params {b=2, a=1, c=""} give "oa=1&b=2",
            // which is followed by the extra text and the secret.
            sb.append(sb.length() == (openid == null ? 0 : openid.length()) ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(extra == null ? "" : extra).append(secret == null ? "" : secret);
        return EncryptUtils.encryptMD5ToString(sb.toString());
    }
}
