/*
 * Holds one set of per-feature usage counters as public long fields, each with a plain getter and
 * setter, plus an upload flag that Jackson is told to skip. The counters carry no logic of their
 * own: callers set values directly. Jackson maps each counter to a JSON property of the same name,
 * while the flag stays out of the JSON form entirely.
 */
package com.bririrex.app.sdk.bz.statistic.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 功能数据统计
 */
public class FunctionCount {

    /**
     * Every counter defaults to 0 on a new instance, so a counter absent from incoming JSON stays
     * 0 rather than causing a failure.
     */
    public long link;//生成H5链接
    public long playback;//回看视频到相册次数
    public long cut;//剪辑视频次数
    public long download;//视频云端下载到相册次数
    public long weixinImg;//微信分享图片
    public long weixinLive;//微信分享直播
    public long weixinVideo;//微信分享视频
    public long weixinLink;//微信分享链接
    public long weiboImg;//微博分享图片
    public long weiboLive;//微博分享直播
    public long weiboVideo;//微博分享视频
    public long weiboLink;//微博分享链接
    public long appPicture;//app截图
    public long devPicture;//设备拍照
    public long vidicon;//紧急录制
    /**
     * Not part of the JSON form; it changes only through its setter or by direct field access, and
     * nothing in this class sets it.
     */
    @JsonIgnore
    public boolean isDataUpLoad;

    /**
     * Jackson would derive the property name dataUpLoad from this getter but isDataUpLoad from the
     * field and the setter, so the annotation is needed on each of the three to keep every form of
     * the flag out.
     */
    @JsonIgnore
    public boolean isDataUpLoad() {
        return isDataUpLoad;
    }

    @JsonIgnore
    public void setIsDataUpLoad(boolean isDataUpLoad) {
        this.isDataUpLoad = isDataUpLoad;
    }

    public long getLink() {
        return link;
    }

    /**
     * Setters store the value as given; negative or decreasing counts are not rejected here.
     */
    public void setLink(long link) {
        this.link = link;
    }

    public long getPlayback() {
        return playback;
    }

    public void setPlayback(long playback) {
        this.playback = playback;
    }

    public long getCut() {
        return cut;
    }

    public void setCut(long cut) {
        this.cut = cut;
    }

    public long getDownload() {
        return download;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    public long getWeixinImg() {
        return weixinImg;
    }

    public void setWeixinImg(long weixinImg) {
        this.weixinImg = weixinImg;
    }

    public long getWeixinLive() {
        return weixinLive;
    }

    public void setWeixinLive(long weixinLive) {
        this.weixinLive = weixinLive;
    }

    public long getWeixinVideo() {
        return weixinVideo;
    }

    public void setWeixinVideo(long weixinVideo) {
        this.weixinVideo = weixinVideo;
    }

    public long getWeixinLink() {
        return weixinLink;
    }

    public void setWeixinLink(long weixinLink) {
        this.weixinLink = weixinLink;
    }

    public long getWeiboImg() {
        return weiboImg;
    }

    public void setWeiboImg(long weiboImg) {
        this.weiboImg = weiboImg;
    }

    public long getWeiboLive() {
        return weiboLive;
    }

    public void setWeiboLive(long weiboLive) {
        this.weiboLive = weiboLive;
    }

    public long getWeiboVideo() {
        return weiboVideo;
    }

    public void setWeiboVideo(long weiboVideo) {
        this.weiboVideo = weiboVideo;
    }

    public long getWeiboLink() {
        return weiboLink;
    }

    public void setWeiboLink(long weiboLink) {
        this.weiboLink = weiboLink;
    }

    public long getAppPicture() {
        return appPicture;
    }

    public void setAppPicture(long appPicture) {
        this.appPicture = appPicture;
    }

    public long getDevPicture() {
        return devPicture;
    }

    public void setDevPicture(long devPicture) {
        this.devPicture = devPicture;
    }

    public long getVidicon() {
        return vidicon;
    }

    public void setVidicon(long vidicon) {
        this.vidicon = vidicon;
    }

    @Override
    public String toString() {
        // Prints all fifteen counters but leaves out the upload flag.
        return "FunctionCount{" +
                "link=" + link +
                ", playback=" + playback +
                ", cut=" + cut +
                ", download=" + download +
                ", weixinImg=" + weixinImg +
                ", weixinLive=" + weixinLive +
                ", weixinVideo=" + weixinVideo +
                ", weixinLink=" + weixinLink +
                ", weiboImg=" + weiboImg +
                ", weiboLive=" + weiboLive +
                ", weiboVideo=" + weiboVideo +
                ", weiboLink=" + weiboLink +
                ", appPicture=" + appPicture +
                ", devPicture=" + devPicture +
                ", vidicon=" + vidicon +
                '}';
    }
}
