package com.faceunity.pta_art.core;

import android.content.Context;

import com.faceunity.pta_art.constant.FUPTAClient;

/**
 * Stand-in (FaceUnity's PTA renderer, no registry serves it): setting it up only marks the core as
 * started.
 */
public class FUPTARenderer {
    public static void initFURenderer(Context context) {
        FUPTAClient.isCoreInit = true;
    }
}
