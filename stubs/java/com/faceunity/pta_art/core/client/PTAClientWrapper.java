package com.faceunity.pta_art.core.client;

import android.content.Context;

/**
 * Stand-in (FaceUnity's PTA face-reconstruction client, native): its model data is not loaded;
 * the editor stand-in builds no avatar from photos.
 */
public class PTAClientWrapper {
    public static void setupData(Context context) {
    }

    public static void setupStyleData(Context context) {
    }
}
