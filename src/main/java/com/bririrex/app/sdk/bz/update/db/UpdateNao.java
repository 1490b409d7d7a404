/*
 * Reports each given update entry's model and version to the server's version-check endpoint and
 * returns the reply wrapped with a status. The request is a POST with a JSON content type and
 * passes through ServerConstant.authentication before it is sent. The body is a JSON object whose
 * "data" array holds one {model, version} object per list entry, in list order; an empty list
 * sends "data": []. The method is synchronized, so concurrent checks on one instance are sent one
 * at a time.
 */
package com.bririrex.app.sdk.bz.update.db;

import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.contast.ServerConstant;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateNao {
    private static final String tag = "UpdateNao";

    public synchronized SvrRstWrapper<String> udpateVersionCheck(List<UpdateInfo> list) {

        HttpRequest request = HttpRequest.post(ServerApiV1.update_version_check);
        request.contentType("application/json");
        ServerConstant.authentication(request, false);

        try {
            JSONObject param = new JSONObject();
            JSONArray array = new JSONArray();
            for (UpdateInfo update : list) {
                JSONObject job = new JSONObject();
                job.put("model", update.model);
                job.put("version", update.version);
                array.put(job);
            }
            param.put("data", array);
            request.send(param.toString());

            int code = request.code();
            String result = request.body();
            String rspStr = String.format("url:%s|param:%s|rsp:%s", ServerApiV1.update_version_check,
                    param.toString(),result+code);
            VLog.v(tag, rspStr);
            // Only HTTP 200 yields the body with status 0; any other code, or any exception while
            // building or sending, yields a null body with status -1.
            return code == 200 ? new SvrRstWrapper<String>(result, 0) : new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e.getMessage());
            return new SvrRstWrapper<String>(null, -1);
        }
    }
}
