package com.faceunity.util;

/**
 * Stand-in (FaceUnity's TTS SDK): the number of expression weights per frame and the weights of
 * the frame being shown.
 */
public class ExpressionConfig {
    public static int expressionCount;
    public static float[] expressionWeights;
}
