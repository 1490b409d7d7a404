package com.faceunity.network;

import com.google.gson.Gson;

/**
 * Stand-in (FaceUnity's TTS SDK): JSON to object, on Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
