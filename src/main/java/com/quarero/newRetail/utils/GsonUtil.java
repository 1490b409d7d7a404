/*
 * Converts between JSON text and objects through one shared Gson instance, which Gson documents as
 * safe to use from several threads.
 */
package com.quarero.newRetail.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T gsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
