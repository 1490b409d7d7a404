/*
 * Callbacks that a video transcode, crop or snapshot job reports through, each naming the source
 * file; the detailed progress variant also passes the current and total time.
 */
package com.bririrex.app.sdk.bz.video;

/**
 * 视频处理（转码、裁剪、截图）的进度回调
 */
public interface VideoOperateListener {

    void onStart(String srcFile);

    /** extra: 生成的图片路径、Bitmap 或 Bitmap 列表，可为null */
    void onProgressChanged(String srcFile, int progress, Object extra);

    void onProgressChagnedDetail(String srcFile, int progress, long curTimeUs, long allTimeUs, Object extra);

    void onFinish(String srcFile);

    void onError(String srcFile);

    void onInterrupt(String srcFile);

    void onEncodeEx(String srcFile, String dstFile, String message);

    /** 返回true时中断处理 */
    boolean interrupt();
}
