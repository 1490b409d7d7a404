/*
 * Serializable record of a located piece of content: latitude, longitude, optional cover, content
 * type, location type and story display type, plus constants for content, permission and story
 * kinds. Equality and hashing depend on id alone, so two records with the same id count as the
 * same location whatever their coordinates.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import java.io.Serializable;

/**
 * 位置信息
 */
public class ResLocation implements Serializable{

    private static final long serialVersionUID = -7142892560779036010L;
    public static final int NULL_LOCATION= 999;
    /**
     * CONTENT_TYPE values are those documented on contentType: 0 image, 1 video, 2 track.
     */
    public static final int CONTENT_TYPE_IMAGE = 0;
    public static final int CONTENT_TYPE_VIDEO = 1;
    public static final int CONTENT_TYPE_TRACK = 2;
    public static final int PERMISSION_TYPE_PUBLIC = 0;
    public static final int PERMISSION_TYPE_PRIVATE = 1;
    public static final int PERMISSION_TYPE_PROTECT = 2;

    /**
     * Values for storyShowType, which defaults to STROY_SINGLE_TYPE; as its comment lists, 1
     * single, 2 travel, 4 external ad and 6 external event.
     */
    public static final int STROY_SINGLE_TYPE =1;
    public static final int STROY_TRAVEL_TYPE =2;
    public static final int STROY_EXTERNAL_AD_TYPE =4;
    public static final int STROY_EXTERNAL_EVENT_TYPE =6;

    public long id=-1;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 封面图(可选)
     */
    public String coverPath;

    /**
     * 平均颜色
     */
    public String averageColor;
    /**
     * 内容类型(0-图片，1-视频,2-轨迹)
     */
    public int contentType = CONTENT_TYPE_IMAGE;
    /**
     * 定位类型
     */
    public int gpsType;
    /**
     * 展示类型，1-单个故事，2-旅行故事,4-外部广告,6-外部活动
     */
    public int storyShowType = STROY_SINGLE_TYPE;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Same folding as ResComment: id 5 gives 36, and all records with the default id -1 share
        // one hash value.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ResLocation other = (ResLocation) obj;
        // Coordinates and types are not compared, so records still at the default id -1 are all
        // equal to each other.
        if (id != other.id)
            return false;
        return true;
    }
}
