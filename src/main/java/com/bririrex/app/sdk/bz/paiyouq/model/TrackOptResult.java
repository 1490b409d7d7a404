/*
 * Reports the outcome of one save or delete operation on a motion track: result holds one of the
 * RESULT_ codes, and track is the track it concerns.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * @ClassName TrackOptResult
 */
public class TrackOptResult {

    /** 未知结果 **/
    public static final int RESULT_NUKNOW = -1;
    /** 删除存档成功 **/
    public static final int RESULT_DELETE_OK = 0;
    /** 删除存档失败 **/
    public static final int RESULT_DELETE_FAILED = 1;
    /** 保存存档成功 **/
    public static final int RESULT_SAVE_OK = 2;
    /** 保存存档失败 **/
    public static final int RESULT_SAVE_FAILED = 3;
    /** 假删除成功（仅仅更新数据库状态，不改变本地文件真实位置） **/
    public static final int RESULT_FAKE_DELETE_OK = 4;

    /**
     * Stays RESULT_NUKNOW (-1) until an operation sets a code.
     */
    public int result = RESULT_NUKNOW;
    public MotionTrack track;
}
