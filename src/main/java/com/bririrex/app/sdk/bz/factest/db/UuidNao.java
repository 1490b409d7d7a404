/*
 * Asks the server for a number of free UUIDs by POSTing {"num": num} as JSON along with the
 * session cookie. It returns the strings in the "uuid" array of a 200 response. Failures are
 * logged, not thrown, so callers only ever see a list, which may be empty.
 */
package com.bririrex.app.sdk.bz.factest.db;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UuidNao extends AbsSrvDao{
    private static final String TAG = "UuidNao";

    /***
     * @param num 请求的UUid数量
     */
    public List<String> getFreeUUid(int num){
        List<String> uuidList = new ArrayList<>();

        HttpRequest request = HttpRequest.post(ServerApiV1.FACT_FETCH_UUID);
        request.contentType("application/json");

        // The cookie comes from AbsSrvDao.getCookie(), so the request carries the current session.
        request.header("Cookie", getCookie());
        int rspCode ;
        String rsp;
        String param = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("num", num);
            param = jsonObject.toString();
            VLog.v(TAG, "postStr:"+param);

            request.send(param);
            rspCode = request.code();
            VLog.v(TAG, "url:"+ServerApiV1.FACT_FETCH_UUID +"|param:"+param+"|rsp:"+rspCode);
            // Any status other than 200 skips parsing, and the method returns an empty list.
            if(rspCode==200){
                rsp = request.body();
                JSONObject rspJson = new JSONObject(rsp);
                JSONArray results = rspJson.getJSONArray("uuid");
                for(int index=0; index<results.length(); index++){
                    uuidList.add(results.getString(index));
                }
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return uuidList;
    }

}
