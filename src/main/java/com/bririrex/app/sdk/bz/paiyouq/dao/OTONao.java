/*
 * Asks the server for service points inside a latitude/longitude box. It posts the two corners and
 * a count as JSON, with the cookie from getCookie, and parses a 200 reply into a list of
 * VShopLocation.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.VShopLocation;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近的服务网点（车点点）
 */
public class OTONao extends AbsSrvDao {
    private static final String TAG = "OTONao";

    /** Service points inside the given latitude/longitude box; null when the server answers an error */
    public List<VShopLocation> queryNearServerPointbyLocs(double startLat, double startLng, double endLat, double endLng,
                                                          int num) throws CommNetworkException {
        HttpRequest request = HttpRequest.post(ServerApiV1.STO_OTO_NEARBY_SERVER_POINT_LOC);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("latitude_start", startLat);
            jsonObject.put("longitude_start", startLng);
            jsonObject.put("latitude_end", endLat);
            jsonObject.put("longitude_end", endLng);
            jsonObject.put("num", num);
            request.send(jsonObject.toString());
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_OTO_NEARBY_SERVER_POINT_LOC,
                    jsonObject.toString(), code, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                // The reply body is read as a JSON array and mapped to VShopLocation items through
                // the shared omapper.
                return JsonUtils.toObjectList(omapper, rbody, ArrayList.class, VShopLocation.class);
            }
            // A status other than 200 is passed to handleErrRsp, and the method then returns null,
            // unless that call throws, in which case the catch below wraps the error.
            ServerUtils.handleErrRsp(rbody);
        } catch (Exception ex) {
            // Every failure in the try, whether building JSON, I/O or parsing, is logged and
            // rethrown as CommNetworkException, so callers deal with one checked type.
            VLog.e(TAG, ex);
            throw new CommNetworkException(ex);
        }
        return null;
    }
}
