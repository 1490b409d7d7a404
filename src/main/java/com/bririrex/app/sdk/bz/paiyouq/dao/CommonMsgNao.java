/*
 * Reads and updates the current user's messages on the server over HTTP, sending the session
 * cookie from the base class with each request. Failures never propagate: the query answers null
 * and the status update answers -1.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.CommonMsg;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class CommonMsgNao extends AbsSrvDao{
    private static final String TAG = "CommonMsgNao";
    
    /**
     * 查询新消息
     * 
     * @return
     */
    public List<CommonMsg> queryNewMsgs() {
        // No body is sent. A 200 reply is parsed as a list of CommonMsg. Any other status, or an
        // exception while reading or parsing, yields null, so a null result does not say which of
        // these happened.
        HttpRequest httpr = HttpRequest.get(String.format(ServerApiV1.STO_QUERRY_NEW_MSG));
        httpr.contentType("application/json");
        httpr.header("Cookie", getCookie());
        try {
            int code = httpr.code();
            String responseBody = httpr.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", ServerApiV1.STO_QUERRY_NEW_MSG, code, responseBody));
            if (code == 200) {
                List<CommonMsg> msgs = JsonUtils.toObjectList(omapper, responseBody, ArrayList.class,CommonMsg.class);
                return msgs;
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return null;
    }

    /**
     * 设置消息的状态
     * @param msg
     * @return
     */
    public int setMsgStatu(CommonMsg msg) {
        // The whole message object is serialized by the base class's omapper and sent as a PUT
        // body, so every serialized field goes to the server, not only the status.
        HttpRequest httpr = HttpRequest.put(ServerApiV1.STO_SET_MSG_STATUS);
        httpr.contentType("application/json");
        httpr.header("Cookie", getCookie());
        try {
            String senBody = omapper.writeValueAsString(msg);
            httpr.send(senBody);
            int code = httpr.code();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_SET_MSG_STATUS, senBody,code));
            if (code == 200) {
                return 0;
            } else {
                // handleErrRsp runs here, but its result is dropped. The method still returns -1,
                // the same value as for an exception, and only 200 gives 0.
                ServerUtils.handleErrRsp(httpr.body());
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return -1;
    }

}
