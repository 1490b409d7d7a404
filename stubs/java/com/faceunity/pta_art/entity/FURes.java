package com.faceunity.pta_art.entity;

/**
 * Stand-in (FaceUnity's PTA avatar app, not served by any registry): a purchasable avatar resource.
 */
public class FURes {
    public int id;
    public String name;
    public String iconPath;
    public String path;
    public int resId;
    public double unitPrice;
    public boolean isOwned;
    public int chargeType;
}
