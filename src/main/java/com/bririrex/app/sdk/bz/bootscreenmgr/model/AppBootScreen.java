/*
 * Describes one boot-screen ad: its display duration, its time window, its link, its image URLs,
 * whether it is enabled and its resource type. equals and hashCode compare only showTime,
 * startTime, endTime, adLink, adImage, isUse and resType. A stored record and a freshly parsed one
 * can therefore match even when their id differs. isNeedShow combines the enabled flag with the
 * time window.
 */
package com.bririrex.app.sdk.bz.bootscreenmgr.model;

public class AppBootScreen {
    public static final int AD_SCREEN_NOT_USE = 0;  //填及0时广告不能用
    public static final int AD_SCREEN_USE = 1;
    public static final int AD_SCREEN_RES_TYPE_IMAGE = 1; //图片资源类型
    public static final int AD_SCREEN_RES_TYPE_VIDEO = 2; //视频资源类型
    public static final int AD_SCREEN_RES_TYPE_GIF = 3;   //gif资源类型
    public  int id;
    public  int showTime;  //页面显示时间
    public  long startTime;   //广告开始显示时间,-1表永远
    public  long endTime;    //广告结束显示时间,-1表永远
    public  String adLink;  //可点击的广告点击后要跳转到的链接的地址
    public  String adImage; //显示的广告图片的链接地址
    public String smallImage; //小尺寸开机广告
    public String middleImage;//中尺寸开机广告
    public String bigImage;   //大尺寸开机广告
    public  int isUse;   //是否启用开机页广告
    public int resType;   //资源类型，1是图片，2是视频，3是gif

    public AppBootScreen() {
    }

    /**
     * id, smallImage, middleImage and bigImage are not compared, so a newly built object with id 0
     * equals a stored row with the same ad content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        AppBootScreen that = (AppBootScreen) o;

        if (showTime != that.showTime)
            return false;
        if (startTime != that.startTime)
            return false;
        if (endTime != that.endTime)
            return false;
        if (isUse != that.isUse)
            return false;
        if (resType != that.resType)
            return false;
        if (adLink != null ? !adLink.equals(that.adLink) : that.adLink != null)
            return false;
        return adImage != null ? adImage.equals(that.adImage) : that.adImage == null;

    }

    @Override
    public int hashCode() {
        int result = showTime;
        // Folds the 64-bit value into an int by XOR-ing its high and low 32 bits, the usual way to
        // hash a long.
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (adLink != null ? adLink.hashCode() : 0);
        result = 31 * result + (adImage != null ? adImage.hashCode() : 0);
        result = 31 * result + isUse;
        result = 31 * result + resType;
        return result;
    }

    /**
     * 根据当前时间和开始结束时间判断看是否展示
     */
    public boolean isNeedShow(){
        long currTime = System.currentTimeMillis();
        // Both time comparisons are strict, so a current time exactly equal to startTime or
        // endTime counts as outside the window; with startTime = -1, endTime = -1 and isUse = 1
        // the ad is shown at any time.
        if(isUse == 1  && (startTime == -1 || currTime > startTime) && (endTime == -1 || currTime < endTime)){
            return true;
        }

        return false;
    }
}
