/*
 * A mutable holder of a camera's stream parameters, its current play mode and its network
 * settings, filled in field by field.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

/**
 * 设备能力：码流参数、当前播放模式和网络能力
 */
public class DeviceCap {
    public String audioType;
    public int audioSampleRate;
    public int bitRate;
    public int frameRate;
    public String resolutionRatio;
    /** 1 直播，2 回放 */
    public int curLiveMode = 1;
    public int curStreamType;
    public int curFrameRate;
    public boolean isSuportSmallStream;
    public boolean isSupportThumb;
    public int wifiMode;
    public int networkType;
    public int networkMode;

    @Override
    public String toString() {
        // Covers only the stream and play-mode fields; the thumb, small-stream, Wi-Fi and network
        // fields are left out of logs.
        return "DeviceCap{audioType=" + audioType + ", audioSampleRate=" + audioSampleRate + ", bitRate=" + bitRate
                + ", frameRate=" + frameRate + ", resolutionRatio=" + resolutionRatio + ", curLiveMode=" + curLiveMode
                + ", curStreamType=" + curStreamType + ", curFrameRate=" + curFrameRate + "}";
    }
}
