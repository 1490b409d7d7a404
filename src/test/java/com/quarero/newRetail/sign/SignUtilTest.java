/*
 * Checks SignUtil.getSign against an MD5 built here from the path, "?", and the parameters as
 * name=value pairs sorted by name and joined with &. The digest is written as 32 upper-case hex
 * digits.
 */
package com.quarero.newRetail.sign;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class SignUtilTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive, and %032X restores the leading zeros BigInteger
        // drops; a digest starting with byte 0x0A still gives 32 characters.
        return String.format("%032X", new BigInteger(1, d));
    }

    @Test
    public void signsPathAndParametersSortedByNameWhateverTheirOrder() throws Exception {
        // The insertion order here is timestamp, mobile, code, while the HashMap below has no set
        // order; both must give the sorted string.
        Map<String, String> a = new LinkedHashMap<>();
        a.put("timestamp", "1700000000000");
        a.put("mobile", "13800000000");
        a.put("code", "1234");
        Map<String, String> b = new HashMap<>();
        b.put("code", "1234");
        b.put("timestamp", "1700000000000");
        b.put("mobile", "13800000000");

        String expected = md5("/app/validCaptcha?code=1234&mobile=13800000000&timestamp=1700000000000");
        assertEquals(expected, SignUtil.getSign("/app/validCaptcha", a, false));
        assertEquals(expected, SignUtil.getSign("/app/validCaptcha", b, false));
    }

    @Test
    public void encodesValuesOnlyWhenAsked() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("name", "a b&c");
        assertEquals(md5("/u?name=a b&c"), SignUtil.getSign("/u", p, false));
        // With encoding on, the value is form-encoded: the space becomes + and the & becomes %26.
        // With it off, the raw & goes into the signed text.
        assertEquals(md5("/u?name=a+b%26c"), SignUtil.getSign("/u", p, true));
    }
}
