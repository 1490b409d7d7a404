/*
 * Defines integer error codes in two groups: application-layer account and fragment codes, and
 * network-protocol session codes. Account codes are 0x010000 plus a small offset, so
 * ACCOUNT_ERR_LOGON_AUTH is 0x010005. Fragment codes use the base 0x030000. The session failure
 * code 0x700001 sits directly after UNKNOWN_ERR (0x700000).
 */
package com.bririrex.app.sdk.bz.usermgr;

public class SErrCode {

    // ###################################应用层##########################################
    public static final int UNKNOWN_ERR                     = 0X700000;
    public static final int ACCOUNT_ERR_REGISTER_EXIST      = 0X010000+ 1;
    public static final int ACCOUNT_LOGON_VCODE_ERR         = 0X010000+ 2;
    public static final int ACCOUNT_ERR_VCODE_ERR           = 0X010000+ 3;
    public static final int ACCOUNT_ERR_NONE_EIXT           = 0X010000+ 4;
    public static final int ACCOUNT_ERR_LOGON_AUTH          = 0X010000+ 5;
    public static final int ACCOUNT_ERR_LOGON_EMAIL_TO_ACTIVATE = 0X010000+ 7;
    public static final int ACCOUNT_SHARE_COMMIT_VCODE_ERR  = 0X010000+ 9;
    public static final int FRAGMENT_ERR_NO_EXIST           = 0X030000+ 1;
    // ###################################网络协议##########################################
    public static final int SESSION_OUT_ERR                 = 0X099998;
    public static final int ACCOUNT_SESSION_FAILED          = 0X700001;//和远程服务器交互session出错
}
