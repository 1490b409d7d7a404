/*
 * Counts of local pictures, videos and gevent items, each paired with how many are still unviewed.
 */
package com.bririrex.app.sdk.bz.phone.model;

/**
 * 本地资源数量统计（新增的为未查看的）
 */
public class ResStatis {
    public int imgNum;
    public int newImgNum;
    public int videoNum;
    public int newVideoNum;
    public int geventNum;
    public int newGeventNum;
}
