package com.quarero.newRetail.sign;

import com.quarero.app.common.utils.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a backend request: the MD5 (upper-case hex) of the path, "?", and the parameters sorted by
 * name as name=value joined by "&" (values URL-encoded in UTF-8 when encode is true).
 * E.g. path "/a", {b=2, a=1} signs "/a?a=1&b=2".
 */
public class SignUtil {

    public static String getSign(String url, Map<String, String> params, boolean encode) {
        StringBuilder content = new StringBuilder(url).append('?');
        // TreeMap sorts by key, so the signature does not depend on the caller's map order. A null
        // key throws here.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Puts '&' before every pair except the first, which follows the '?'.
            if (content.charAt(content.length() - 1) != '?') {
                content.append('&');
            }
            // A null value signs as an empty one, e.g. a=null gives "a=".
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                content.append(entry.getKey()).append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return EncryptUtils.encryptMD5ToString(content.toString());
    }
}
