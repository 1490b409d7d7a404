package com.faceunity.network;

import okhttp3.MediaType;

/**
 * Stand-in (FaceUnity's TTS SDK): the request body type of its JSON calls.
 */
public class HttpConstants {
    public static MediaType JSON_MEDIA_TYPE;

    public static void init() {
        JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    }
}
