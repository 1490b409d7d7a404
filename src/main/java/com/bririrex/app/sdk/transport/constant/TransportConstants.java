package com.bririrex.app.sdk.transport.constant;

/**
 * 传输层设置
 */
public class TransportConstants {
    /** 打印收到数据的日志 */
    public static boolean IS_SHOW_REC_LOG = false;
    /** 直连视频数据的接收缓冲区大小 */
    public static final int VIDEO_DIRECT_DATA_BUF_SIZE = 512 * 1024;
}
