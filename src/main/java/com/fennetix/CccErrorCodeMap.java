/*
 * Maps thirteen consecutive raw error codes, -1912602620 up to -1912602608, onto 3004001 through
 * 3004013 in the same order.
 */
package com.fennetix;

import java.util.HashMap;
import java.util.Map;

public final class CccErrorCodeMap {

    public static Map<Integer, Integer> codeMap = new HashMap<>();

    static {
        codeMap.put(-1912602620, 3004001);
        codeMap.put(-1912602619, 3004002);
        codeMap.put(-1912602618, 3004003);
        codeMap.put(-1912602617, 3004004);
        codeMap.put(-1912602616, 3004005);
        codeMap.put(-1912602615, 3004006);
        codeMap.put(-1912602614, 3004007);
        codeMap.put(-1912602613, 3004008);
        codeMap.put(-1912602612, 3004009);
        codeMap.put(-1912602611, 3004010);
        codeMap.put(-1912602610, 3004011);
        codeMap.put(-1912602609, 3004012);
        codeMap.put(-1912602608, 3004013);
    }

    /**
     * An unmapped code makes get return null and its unboxing throw, so the catch returns 3004001,
     * the same value -1912602620 maps to.
     */
    public static int mapErrorCode(int s) {
        try {
            return codeMap.get(s);
        } catch (Exception e) {
            return 3004001;
        }
    }

}
