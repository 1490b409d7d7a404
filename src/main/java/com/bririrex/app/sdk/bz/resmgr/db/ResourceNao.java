/*
 * Posts a JSON request with the phone's IMEI, client type "1" and resource type 1 to the resource
 * query endpoint, then maps the reply into a ResourceModel wrapped with a status code. The code is
 * 0 for any HTTP 200 reply, -3 for any other HTTP code and -1 when sending or parsing throws. The
 * server's own error_code is stored in the model, and the resource fields are read only when it is
 * 0.
 */
package com.bririrex.app.sdk.bz.resmgr.db;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.resmgr.model.ResourceModel;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

public class ResourceNao extends AbsSrvDao {
    private static final String TAG = ResourceNao.class.getSimpleName();

    public SvrRstWrapper<ResourceModel> queryResource(){
        HttpRequest request = HttpRequest.post(ServerApiV1.QUERY_RESOURCE);
        request.contentType("application/json");
        try {
            JSONObject obj = new JSONObject();
            obj.put("imei", AppLib.getInstance().phoneMgr.getImei());
            obj.put("clientType", "1");
            obj.put("resourceType", 1);
            request.send(obj.toString()); // 发送信息给服务器

            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s", ServerApiV1.QUERY_RESOURCE, " rbody:" + rbody + " rcode:" + rcode));
            if (rcode == 200) {
                JSONObject json = new JSONObject(rbody);
                ResourceModel resourceModel = new ResourceModel();
                resourceModel.errorCode = json.optInt("error_code");
                if(resourceModel.errorCode == 0){
                    // On success the details arrive as a JSON string inside error_info, so that
                    // string is parsed a second time.
                    json = new JSONObject(json.optString("error_info"));
                    resourceModel.resourceStatus = json.optInt("resourceStatus");
                    resourceModel.resourceType = json.optInt("resourceType");
                    resourceModel.clientType = json.optInt("clientType");
                    resourceModel.md5 = json.optString("md5");
                    resourceModel.url = json.optString("url");
                    resourceModel.uploadTime = json.optLong("uploadTime");
                    resourceModel.startTime = json.optLong("startTime");
                    resourceModel.endTime = json.optLong("endTime");
                    String remark = json.optString("remark");
                    // remark is itself a JSON string holding the minimum app versions and the
                    // color. When it is empty, those fields are left untouched.
                    if(!StringUtils.isEmpty(remark)) {
                        json = new JSONObject(remark);
                        resourceModel.androidMinVersion = json.optString("androidMinVersion");
                        resourceModel.iosMinVersion = json.optString("iosMinVersion");
                        resourceModel.color = json.optString("color");
                    }
                }
                VLog.v(TAG, "queryResource resourceModel = " + resourceModel);
                return new SvrRstWrapper<ResourceModel>(resourceModel, 0);
            } else {
                return new SvrRstWrapper<ResourceModel>(null, -3);
            }
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            // Malformed JSON in any of the three nested layers also ends up here, and any partly
            // filled model is discarded.
            return new SvrRstWrapper<ResourceModel>(null, -1);
        }
    }
}
