/*
 * Holds one picture's subtitle text in Chinese (cn) and English (en).
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 图片字幕（中文、英文）
 */
public class ImgSubtitles {
    public String cn;
    public String en;
}
