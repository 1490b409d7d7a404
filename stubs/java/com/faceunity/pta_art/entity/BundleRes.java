package com.faceunity.pta_art.entity;

/**
 * Stand-in (FaceUnity's PTA avatar app): one ornament bundle (hair, clothes, hat...) with its file.
 */
public class BundleRes extends FURes {
    public int gender;
    public Integer[] labels;
    public int bodyLevel;
}
