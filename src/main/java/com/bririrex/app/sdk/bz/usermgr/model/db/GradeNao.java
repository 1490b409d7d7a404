/*
 * Fetches three lists from the grade server: experience levels, experience rules and privilege
 * descriptions. Each method builds a GET request with a JSON content type and the session cookie,
 * reads the status and body without sending any request body, and maps a 200 reply into a list
 * through the inherited omapper. Non-200 replies are passed to ServerUtils.handleErrRsp and return
 * code -3, and exceptions are logged and return -1. In both failure cases the value is an empty
 * list rather than null, so callers can iterate without a null check.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.grade.AddRule;
import com.bririrex.app.sdk.bz.usermgr.model.grade.ExpLevel;
import com.bririrex.app.sdk.bz.usermgr.model.grade.PrivilegeInfo;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *@Description: 等级数据访问
 */
public class GradeNao extends AbsSrvDao {
    
    private static final String        TAG                  = "GradeNao";

    /**
     * 查询所有等级
     * 
     * @return -3:服务器返回错误,-1:出错,0:返回主机网络数据成功
     */
    public SvrRstWrapper<List<ExpLevel>> queryAllLevel() {
        HttpRequest request = HttpRequest.get(ServerApiV1.GRADE_QUERRY_LEVELS);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            // No request body is sent, so the status is read right after the headers are set.
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s",
                    ServerApiV1.GRADE_QUERRY_LEVELS, code, rbody));
            if (code == HttpURLConnection.HTTP_OK) {
                List<ExpLevel> res = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, ExpLevel.class);
                return new SvrRstWrapper<List<ExpLevel>>(res, 0);
            } else {
                ServerUtils.handleErrRsp(rbody);
                // Collections.emptyList() is immutable, so a caller that tries to add to a failed
                // result gets UnsupportedOperationException.
                return new SvrRstWrapper<List<ExpLevel>>(Collections.<ExpLevel>emptyList(), -3);
            }
        } catch (Exception e) {
            // The catch only logs; control then falls through to the final return, which gives the
            // same empty list and -1 that the other two methods return inside their catch.
            VLog.e(TAG, e);
        }
        return new SvrRstWrapper<List<ExpLevel>>(Collections.<ExpLevel>emptyList(), -1);
    }
    
    /**
     * 查询所有规则
     * 
     * @return -3:服务器返回错误,-1:出错,0:返回主机网络数据成功
     */
    public SvrRstWrapper<List<AddRule>> queryAllExpRule() {
        HttpRequest request = HttpRequest.get(ServerApiV1.GRADE_QUERRY_EXP_RULES);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", ServerApiV1.GRADE_QUERRY_EXP_RULES,
                    code, rbody));
            if (code == HttpURLConnection.HTTP_OK) {
                List<AddRule> res = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, AddRule.class);
                return new SvrRstWrapper<List<AddRule>>(res, 0);
            } else {
                ServerUtils.handleErrRsp(rbody);
                return new SvrRstWrapper<List<AddRule>>(Collections.<AddRule> emptyList(), -3);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            return new SvrRstWrapper<List<AddRule>>(Collections.<AddRule>emptyList(), -1);
        }
    }
    
    
    /**
     * 查询所有特权描述
     * 
     * @return -3:服务器返回错误,-1:出错,0:返回主机网络数据成功
     */
    public SvrRstWrapper<List<PrivilegeInfo>> queryAllPrivilege() {
        HttpRequest request = HttpRequest.get(ServerApiV1.GRADE_QUERRY_PRIVILEGE);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", ServerApiV1.GRADE_QUERRY_PRIVILEGE,
                    code, rbody));
            if (code == HttpURLConnection.HTTP_OK) {
                // A body that doesn't parse as a list of PrivilegeInfo throws into the catch and
                // returns -1 with an empty list.
                List<PrivilegeInfo> res = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, PrivilegeInfo.class);
                return new SvrRstWrapper<List<PrivilegeInfo>>(res, 0);
            } else {
                ServerUtils.handleErrRsp(rbody);
                return new SvrRstWrapper<List<PrivilegeInfo>>(Collections.<PrivilegeInfo>emptyList(), -3);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            return new SvrRstWrapper<List<PrivilegeInfo>>(Collections.<PrivilegeInfo>emptyList(), -1);
        }
    }
    
}
