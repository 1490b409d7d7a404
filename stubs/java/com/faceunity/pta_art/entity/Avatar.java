package com.faceunity.pta_art.entity;

/**
 * Stand-in (FaceUnity's PTA avatar app): the content of an avatar's Avatar.json, the bundle file
 * names and colour indexes it is made of.
 */
public class Avatar {
    public int gender;
    public int bodyLevel;
    public String name;
    public String originPhoto;
    public String body;
    public int hairType;
    public String hairHat;
    public String hat;
    public String hair;
    public String glasses;
    public String clothes;
    public String upper;
    public String lower;
    public String beard;
    public String eyelash;
    public String eyebrow;
    public String shoes;
    public String decoration_shou;
    public String decoration_xianglian;
    public String decoration_erhuan;
    public String decoration_toushi;
    public String decoration_jiao;
    public String eyeliner;
    public String eyeshadow;
    public String facemakeup;
    public String lipGloss;
    public String pupil;
    public double skin_color_progress;
    public String dress_2d;
    public int lipColorIndex;
    public int irisColorIndex;
    public int hairColorIndex;
    public int glassColorIndex;
    public int glassFrameColorIndex;
    public int hatColorIndex;
    public int eyebrowColorIndex;
    public int eyeshadowColorIndex;
    public int eyelashColorIndex;
    public int clothType;

    @Override
    public String toString() {
        return "Avatar{name=" + name + ", gender=" + gender + ", hair=" + hair + ", clothes=" + clothes + "}";
    }
}
