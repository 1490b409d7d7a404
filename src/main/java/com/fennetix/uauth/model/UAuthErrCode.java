/*
 * Result codes shared by UAuthResult, UAuthException and the result types. 0 is success, generic
 * failures are negative values near -65536, and authenticator conditions count up from 101.
 */
package com.fennetix.uauth.model;

public interface UAuthErrCode {
    int ERR_OK = 0;
    int ERR_UNKNOWN = -65536;
    int ERR_BAD_FORMAT = -65531;
    int ERR_BAD_PARAMETERS = -65530;
    int ERR_BAD_STATE = -65529;
    int ERR_USER_CANCEL = -65525;
    int ERR_NOT_SUPPORTED = -65526;


    int ERR_MAC_INVALID = -53135;

    int ERR_APP_KEY_NOT_EXIST = 101;
    int ERR_BIZ_KEY_NOT_EXIST = 102;
    int ERR_BUSY = 103;
    int ERR_NO_FINGERPRINT_ENROLLED = 104;
    int ERR_INVALID_SCENE = 105;
    int ERR_ALREADY_BIND = 106;
    int ERR_INVALID_PASSWORD = 107;
    int ERR_DIFFERENT_PASSWORD = 108;
    int ERR_FAILED_TOO_MANY_TIMES = 109;
}
