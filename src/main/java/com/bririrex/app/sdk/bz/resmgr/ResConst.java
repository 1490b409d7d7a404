/*
 * Names of the images a server resource package is expected to contain.
 */
package com.bririrex.app.sdk.bz.resmgr;

/**
 * 服务器资源包中应有的图片（启动图、导航栏背景）
 */
public class ResConst {
    public static final String[] iconNames = {"launchImage.png", "navBar_background.png"};
}
