/*
 * Translates raw error codes through a fixed static table, with 8001001 as the fallback for codes
 * it lacks.
 */
package com.fennetix;

import java.util.HashMap;
import java.util.Map;

public final class DkErrorCodeMap {

    public static Map<Integer, Integer> codeMap = new HashMap<>();

    static {
        codeMap.put(-1946157054, 8001001);
        codeMap.put(-1946157051, 8001002);
        codeMap.put(-1946157043, 8001003);
        codeMap.put(-1946157040, 7010001);
        codeMap.put(-1946157030, 7012001);
        codeMap.put(-1946157031, 7011001);
        codeMap.put(-1946157039, 21);
        codeMap.put(-1946157032, 20);
        codeMap.put(-1946157047, 10006001);
    }

    /**
     * An unmapped code makes get return null and unboxing throw, so the catch answers; e.g. 0
     * returns 8001001, the same value -1946157054 maps to.
     */
    public static int mapErrorCode(int s) {
        try {
            return codeMap.get(s);
        } catch (Exception e) {
            return 8001001;
        }
    }

}
