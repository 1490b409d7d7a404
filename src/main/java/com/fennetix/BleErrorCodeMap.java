/*
 * Translates raw integer error codes into result codes from a fixed static table, with 7001001 as
 * the fallback.
 */
package com.fennetix;

import java.util.HashMap;
import java.util.Map;

public final class BleErrorCodeMap {

    public static Map<Integer, Integer> codeMap = new HashMap<>();

    static {
        codeMap.put(-1946157054, 7001001);
        codeMap.put(-1946157049, 7001002);
        codeMap.put(-1929379831, 7001003);
        codeMap.put(-1946157047, 10006001);
    }

    /**
     * For a code missing from the table, get returns null and unboxing it throws, so the catch
     * answers; e.g. 0 yields 7001001, as -1946157054 does.
     */
    public static int mapErrorCode(int s) {
        try {
            return codeMap.get(s);
        } catch (Exception e) {
            return 7001001;
        }
    }

}
