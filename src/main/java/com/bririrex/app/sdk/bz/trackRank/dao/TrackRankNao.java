/*
 * Fetches the ranking data with an authenticated GET. The request carries a JSON content type and
 * the session cookie from getCookie(). A 200 reply is parsed by Jackson into AllTrackRank; every
 * other outcome yields null.
 */
package com.bririrex.app.sdk.bz.trackRank.dao;

import com.bririrex.app.sdk.bz.trackRank.model.AllTrackRank;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;

public class TrackRankNao extends AbsSrvDao{
    private static final String TAG = "TrackRankNao";

    public AllTrackRank queryRanks() {
        HttpRequest httpReq = HttpRequest.get(ServerApiV1.RANKS_QUERY);
        httpReq.contentType("application/json");
        httpReq.header("Cookie", getCookie());
        try {
            int rsp = httpReq.code();
            String rbody = httpReq.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", ServerApiV1.RANKS_QUERY, rsp, rbody));
            if (rsp == HttpURLConnection.HTTP_OK) {
                // Jackson returns null for a body holding JSON null, hence the check before
                // stamping.
                AllTrackRank allTrackRank = omapper.readValue(rbody, AllTrackRank.class);
                if (allTrackRank != null) {
                    // createTime is the local fetch time, not a server value.
                    allTrackRank.createTime = System.currentTimeMillis();
                }
                return allTrackRank;
            } else {
                ServerUtils.handleErrRsp(rbody);
                return null;
            }
        } catch (Exception e) {
            // Network, parse and handler failures all end here, so a null result alone does not
            // tell an exception from a non-200 reply.
            VLog.e(TAG, e);
            return null;
        }
    }
}
