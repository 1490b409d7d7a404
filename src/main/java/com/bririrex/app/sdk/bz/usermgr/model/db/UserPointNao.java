/*
 * Fetches one page of the total-points ranking from the server with the session cookie, turning an
 * HTTP 200 body into a list of Points through the shared JSON mapper.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分排行的服务器访问
 */
public class UserPointNao extends AbsSrvDao {
    private static final String TAG = "UserPointNao";

    /**
     * One page of the total-points ranking; null when the server answers an error, and a
     * CommNetworkException when it cannot be reached.
     */
    public List<Points> queryTopPoint(int pageNum, int pageSize) throws CommNetworkException {
        // The page goes into the URL template as one path piece; for example, pageNum 2 and
        // pageSize 20 give "2/20".
        String url = String.format(ServerApiV1.USER_POINT_TOTAL_SORT, pageNum + "/" + pageSize);
        try {
            HttpRequest request = HttpRequest.get(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code, rbody));
            if (code == HttpURLConnection.HTTP_OK) {
                return JsonUtils.toObjectList(omapper, rbody, ArrayList.class, Points.class);
            }
            // Any status other than 200 goes to the shared error handler with the raw body before
            // null is returned.
            ServerUtils.handleErrRsp(rbody);
            return null;
        } catch (RuntimeException e) {
            throw new CommNetworkException(e);
        }
    }
}
