/*
 * Collects int error codes shared by the SDK: zero for success, small negatives for generic
 * failures, and positive hex values for server, device, file-transfer and parsing errors.
 */
package com.bririrex.app.sdk;

public class ErrCode {
    /*公共错误码:有负数值*/
    public static final int COMN_OK = 0;
    /**
     * Generic codes are negative, so they cannot collide with the positive device, file and server
     * codes below.
     */
    public static final int COMN_FAILED = -1;
    public static final int UNKNOWN_ERR = -2; //未知错误
    public static final int COMN_NETWORK_ERR = -3;
    public static final int CONN_DEV_NOT_SUPPORT = -4097; //设备当前状态不支持连接

    /*服务器返回错误码*/
    public static final int LOGIN_SESSION_TIMEOUT = 0x77000042; //LoginSessionKey超时
    /**
     * Server session and login codes share the 0x770000 prefix, which DEV_NOT_ALLOW_OPT also uses.
     */
    public static final int LOGIN_SESSION_ERROR = 0x77000045; //LoginSessionKey验证失败
    public static final int LOGIN_OVER_NUM = 0x7700004F; //到达最大登录用户数
    public static final int SERVER_REJECTEE_LOGIN = 0x77000050; //服务器拒绝其他用户登录
    public static final int BINDING_LOGIN_SERVER_REJECTEE_OTHER = 0x77000055; //服务器拒绝其他用户登录
    public static final int NORMAL_SESSION_TIMEOUT = 0x7700003D; //普通登录session失效

    /*设备返回错误码*/
    public static final int AV_TCP_EXP = 0x1016; //设备端异常
    /**
     * Transport codes 0x1016 to 0x1018 follow the upload and parse codes 0x1010 to 0x1015 without
     * overlap, and download codes take 0x1001 to 0x1004.
     */
    public static final int AV_TCP_DISCONNECTED = 0x1017; //连接断开
    public static final int AV_TCP_END = 0x1018;
    public static final int SVR_NOT_LOGON = 0x9000; 	// 设备未登录
    public static final int DEV_CAPNEGOTIATION_FAILED = 0x2001; // 设备异常
    public static final int DEV_AUTHORITY_BY_OTHER_USER = 0x99997;  //无操作权限 该设备已被其它用户绑定
    public static final int DEV_LEGAL_ERR = 0x2002; // 非法设备
    public static final int DEV_NOT_ALLOW_OPT = 0x7700005D; //该设备就无本地监控会话


    /*文件操作错误码*/
    public static final int DOWN_SIZE_INCORRECT = 0x1001;//目标文件大小不正确
    public static final int DOWN_SIZE_NULL = 0x1002;//目标文件大小为空
    public static final int DOWN_SERVER_NO_RSP = 0x1003;//目标服务器无响应
    public static final int DOWN_MANUAL_STOP = 0x1004;//人为停止下载

    /*公共操作错误码*/
    public static final int HTTP_RSP_ERR = 0x1012 ;
    public static final int COMN_PHRASE_JSON_ERR = 0x1013 ;

    /*其他错误码*/
    public static final int UPLOAD_SERVER_ERR = 0x1010 ;
    public static final int UPLOAD_IO_ERR = 0x1011 ;
    public static final int COMN_PHRASE_XML_ERR = 0x1014 ;
    public static final int TRANSPORT_LAYER_ERR = 0x1015 ;
}
