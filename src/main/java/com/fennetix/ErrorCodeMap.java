/*
 * Translates a few raw error codes into the app's own codes through a static lookup table.
 */
package com.fennetix;

import java.util.HashMap;
import java.util.Map;

public final class ErrorCodeMap {
    public static Map<Integer, Integer> codeMap = new HashMap<>();

    static {
        codeMap.put(-1946157054, 7006001);
        codeMap.put(-1946157051, 7006002);
        codeMap.put(-1946157031, 7011001);
    }

    // Unknown codes fall back to 7006001.
    public static int mapErrorCode(int code) {
        try {
            return codeMap.get(code);
        } catch (Exception e) {
            return 7006001;
        }
    }
}
