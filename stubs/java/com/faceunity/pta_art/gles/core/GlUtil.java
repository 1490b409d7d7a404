package com.faceunity.pta_art.gles.core;

/**
 * Stand-in (FaceUnity's PTA GL helpers): the identity 4x4 matrix.
 */
public class GlUtil {
    public static final float[] IDENTITY_MATRIX = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
}
