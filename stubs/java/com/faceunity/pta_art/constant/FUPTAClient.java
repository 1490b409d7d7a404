package com.faceunity.pta_art.constant;

/**
 * Stand-in (FaceUnity's PTA avatar app): whether the renderer and its data were set up in this
 * process.
 */
public class FUPTAClient {
    public static boolean isCoreInit;
}
