/*
 * Holds the camera's network endpoints. The host and HTTP command port come from JVM system
 * properties, read once when the class initialises, so setting them later has no effect.
 * Integer.getInteger falls back to 80 when the port property is missing or not an integer.
 */
package com.bririrex.app.sdk.transport.constant;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 网络常量：摄像机地址与端口。摄像机地址读系统属性 dashcam.camera.host，
 * 命令端口读 dashcam.camera.port.http（运行和测试时指向本机的替身）
 */
public class NetworkContast {
    /**
     * Method codes for HttpSendMsg.httpMethod; POST, 0, is that field's default.
     */
    public static final int HTTP_METHOD_POST = 0;
    public static final int HTTP_METHOD_GET = 1;

    /** 摄像机AP模式下的默认地址 */
    public static final String VYOU_DFT_IPADDR = System.getProperty("dashcam.camera.host", "192.168.1.254");
    /** 命令HTTP端口 */
    public static final int HTTP_PORT = Integer.getInteger("dashcam.camera.port.http", 80);
    /** TCP控制通道端口 */
    public static final int ctrlPort = 6200;
    /** TCP音视频数据端口 */
    public static final int avDataPort = 6201;
    /** UDP音视频数据端口 */
    public static final int udpAvDataPort = 6203;
    public static final int multicastPort = 6204;
    /**
     * Resolved when the class loads; address() gives null if resolution fails, so users of
     * multicastAddress must allow for null.
     */
    public static final InetAddress multicastAddress = address("239.255.6.1");
    /** 并行下载的线程数 */
    public static final int COMM_DOWN_THREAD_NUM = 3;

    private static InetAddress address(String ip) {
        try {
            return InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
