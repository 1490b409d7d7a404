package com.faceunity.network;

/**
 * Stand-in (FaceUnity's TTS SDK): its start-up; the stand-in has nothing to set up.
 */
public class SdkInitializer {
    public static void init() {
    }
}
