/*
 * Builds version-2 API URL strings once, at class initialization, from the micro prefixes
 * inherited from ServerApiPre. The two config endpoints use ServerApiV1's v2 prefix instead, and
 * later prefix changes do not update any of these strings.
 */
package com.bririrex.app.sdk.bz.usermgr;

/**
 * 服务器地址路径前缀
 *
 */
public class ServerApiV2 extends ServerApiPre {

    /**
     * API服務器地址 V2版本目錄前綴
     */
    public static String API_VER_PRE      = SERVER_MICRO_URL_PRE + "/api/v2/";
    public static String API_VER_SSL_PRE  = SERVER_MICRO_URL_SSL_PRE + "/api/v2/";
    public static String STATISTIC_APP_COUNT = API_VER_PRE + "function/app/use/count"; // 统计app使用的地方次数
    public static String STATISTIC_APP_STATUS = ServerApiV1.API_VER_V2_PRE + "app/config"; // 获取app统计配置
    public static String STATISTIC_DEV_STATUS = ServerApiV1.API_VER_V2_PRE + "device/config"; // 获取设备统计配置

}
