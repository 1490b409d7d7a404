/*
 * Describes one file to upload: its device, its local and remote paths, video details, resource
 * type and progress counters. resType drives the category checks and getTypePath, which maps each
 * type to a remote directory name.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 上传文件信息
 */
public class UploadInfo {
    public static final int RES_TYPE_UNKNOWN = 0;
    public static final int RES_TYPE_IMG = 1;
    public static final int RES_TYPE_VIDEO = 2;
    public static final int RES_TYPE_GPS = 3;
    public static final int RES_TYPE_GPSIMG = 4;
    public static final int RES_TYPE_DRIVE_COLLECT = 5;
    public static final int RES_TYPE_AVATAR = 6;
    public static final int RES_TYPE_DRIVE_NORMAL = 7;
    public static final int RES_TYPE_LOGS = 8;
    public static final int RES_TYPE_CAROWNER = 9;
    public static final int RES_TYPE_SPORT = 16;

    public String deviceUuid;// 上传的设备编号
    public String localPath;// 本地路径
    public String remotePath;// 远端路径
    public String srcVideoName;//原始视频名称
    public long createTime;
    public long duration;
    public boolean isH265Video;// 视频是否是H265编码格式
    public String remotePathH265;// H265编码视频远端地址
    public String imageAve;//图片的平均色值
    // 文件类型的路径：img表示图片目录  video表示视频目录
    public int resType = RES_TYPE_UNKNOWN;

    /**
     * current out of total gives the upload progress.
     */
    public long total = 0;// 总上传大小
    public long current = 0;// 已经上传的大小
    public boolean isUploadErr = false;// 上传文件时错误信息
    public String des = "";// 信息描述
    public boolean isAllowCompress = true;// 是否支持压缩
    /**
     * Equals 1,048,576.
     */
    public long compressMaxLenght = 1024 * 1024;// 压缩长度阈值

    /**
     * Image, GPS image and avatar count as images; the static isImageFile applies the same test to
     * a bare type value.
     */
    public boolean isImageFile() {
        if (resType == RES_TYPE_IMG || resType == RES_TYPE_GPSIMG || resType == RES_TYPE_AVATAR)
            return true;
        return false;
    }

    public boolean isVideoFile() {
        if (resType == RES_TYPE_VIDEO)
            return true;
        return false;
    }

    /**
     * Only UNKNOWN, GPS and DRIVE_COLLECT count as normal. DRIVE_NORMAL, LOGS, CAROWNER and SPORT
     * match none of the three category checks.
     */
    public boolean isNormalFile() {
        if (resType == RES_TYPE_UNKNOWN || resType == RES_TYPE_GPS
                || resType == RES_TYPE_DRIVE_COLLECT)
            return true;
        return false;
    }

    /**
     * A value with no case, including RES_TYPE_UNKNOWN 0, returns "unknow"; e.g. RES_TYPE_GPSIMG 4
     * returns "gimg" and RES_TYPE_SPORT 16 returns "sport".
     */
    public static String getTypePath(int resType) {
        String path;
        switch (resType) {
            case RES_TYPE_IMG:
                path = "img";
                break;
            case RES_TYPE_VIDEO:
                path = "video";
                break;
            case RES_TYPE_GPS:
                path = "gps";
                break;
            case RES_TYPE_GPSIMG:
                path = "gimg";
                break;
            case RES_TYPE_DRIVE_COLLECT:
                path = "drive";
                break;
            case RES_TYPE_AVATAR:
                path = "avatar";
                break;
            case RES_TYPE_DRIVE_NORMAL:
                path = "normalDrive";
                break;
            case RES_TYPE_LOGS:
                path = "logs";
                break;
            case RES_TYPE_CAROWNER:
                path = "CarOwnerPic";
                break;
            case RES_TYPE_SPORT:
                path = "sport";
                break;
            default:
                path = "unknow";
                break;
        }
        return path;
    }

    public static boolean isImageFile(int resType) {
        if (resType == RES_TYPE_IMG || resType == RES_TYPE_GPSIMG || resType == RES_TYPE_AVATAR)
            return true;
        return false;
    }
}
