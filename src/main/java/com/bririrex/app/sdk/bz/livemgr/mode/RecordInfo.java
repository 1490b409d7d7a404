/*
 * Tracks whether recording runs; started stamps the wall-clock time, while stoped keeps the last
 * start time.
 */
package com.bririrex.app.sdk.bz.livemgr.mode;

/**
 * 设备录像状态
 */
public class RecordInfo {
    public boolean isStarted;
    /** 最近一次开始录像的时间 */
    public long startTime;

    public void started() {
        isStarted = true;
        startTime = System.currentTimeMillis();
    }

    public void stoped() {
        isStarted = false;
    }
}
