package com.faceunity.pta_art.entity;

/**
 * Stand-in (FaceUnity's PTA avatar app): a makeup or decoration bundle; its list index starts at 1
 * (0 is "none").
 */
public class SpecialBundleRes extends FURes {
    public int type;
    public boolean hasColor;
}
