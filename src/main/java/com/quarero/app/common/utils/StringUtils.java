package com.quarero.app.common.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** The JSON indented for a log; anything that is not JSON comes back as it was. */
    public static String jsonFormat(String json) {
        try {
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (RuntimeException e) {
            return json;
        }
    }
}
