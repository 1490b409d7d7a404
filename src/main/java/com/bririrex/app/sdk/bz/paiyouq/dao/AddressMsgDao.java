/*
 * Sends an address and a city code as a JSON POST to the nearby-address endpoint and returns the
 * server's reply as a list of strings. The session cookie from the base class goes with the
 * request, and the URL, parameters, status and body are logged before the status is checked.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddressMsgDao extends AbsSrvDao {
    private static final String TAG = "AddressMsgDao";
    
    /**
     * Returns the parsed list only on HTTP 200. On any other status the body goes to
     * ServerUtils.handleErrRsp, and if that call returns normally the method ends with null.
     */
    public List<String> queryAddrMsg(String addr, int cityCode) throws CommNetworkException {
        HttpRequest httpr = HttpRequest.post(ServerApiV1.TRAFFIC_ADDR_NEARBY_QUERY);
        httpr.contentType("application/json");
        httpr.header("Cookie", getCookie());
        JSONObject json = new JSONObject();
        try {
            json.put("addr", addr);
            json.put("cityCode", cityCode);
            httpr.send(json.toString());
            int code = httpr.code();
            String responseBody = httpr.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.TRAFFIC_ADDR_NEARBY_QUERY, json.toString(), code, responseBody));
            if (code == 200) {
                List<String> messageList = JsonUtils.toObjectList(omapper, responseBody, ArrayList.class, String.class);
                return messageList;
            } else {
                ServerUtils.handleErrRsp(responseBody);
            }
        } catch (Exception e) {
            // Any exception raised in the block is logged and rethrown wrapped in
            // CommNetworkException, so callers handle one checked type. This includes one thrown
            // by handleErrRsp or by list parsing.
            VLog.e(TAG,e);
            throw new CommNetworkException(e);
        }
        return null;
    }
}
