/*
 * Interprets server response strings. handleErrRsp pulls out error_code and reacts to two codes by
 * refreshing or re-logging the current user through AppLib's user manager. handleBodyRsp parses
 * the body into a JSONObject. Each returns a fallback, 7340032 or null, when the text is empty or
 * cannot be parsed.
 */
package com.bririrex.app.sdk.bz.usermgr.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/**
 * 服务器请求公共方法
 *
 */
public class ServerUtils {
    /**
     * 日志
     */
    private static final String TAG = "ServerUtils";

    public static int handleErrRsp(String rsp, boolean isSilent){
        if (StringUtils.isEmpty(rsp)) {
            return 7340032;
        }
        int error_code = 7340032;
        try {
            JSONObject jsonObject = new JSONObject(rsp);
            error_code = jsonObject.getInt("error_code");
            VLog.v(TAG, "[ERR]" + jsonObject.toString());
            User user = AppLib.getInstance().userMgr.getUser();
            // When the user is logged on and status is not 4, the user is re-queried and the
            // result written to the local user table.
            if (65545 == error_code && null != user && user.isLogon
                    && user.status != 4) {
                AppLib.getInstance().userMgr.queryUser(user);
                AppLib.getInstance().userMgr.userDao.update(user);
            }
            // A silent call, or a user who logged out manually, never triggers the automatic
            // re-logon.
            if(629144 == error_code && !isSilent && null != user && !user.isManualLogout){
                // The counter is compared before it is incremented: values 0 through 5 re-log the
                // user, and the seventh hit sees 6 > 5, resets to 0 and returns the fallback
                // without logging on.
                if(user.sessionOutNum++>5) {
                    user.sessionOutNum =0;
                    VLog.e(TAG,"------Must repair---------");
                    VLog.e(TAG,"userMgr.logonServer() continuous sessionOutNum " +user.sessionOutNum+", please check server some wrong!");
                    return 7340032;
                }
                AppLib.getInstance().userMgr.logonServer(user);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);

        }

        return error_code;
    }

    public static int handleErrRsp(String rsp) {
        return handleErrRsp(rsp, false);
    }

    public static JSONObject handleBodyRsp(String rsp) {
        if (StringUtils.isEmpty(rsp)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(rsp);
            VLog.v(TAG, "[RSP]" + jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }
}
