/*
 * New image, clip, video and data host addresses, plus the old hosts they replace.
 */
package com.bririrex.app.sdk.bz.cloud.model;

import java.util.List;

/**
 * 服务器下发的CDN地址更新
 */
public class CdnModel {
    public String imgCdn;
    public String imgClip;
    public String videoCdn;
    public String dataCdn;
    /** 需要替换的旧地址 */
    public List<String> oldHost;
}
