/*
 * Parses a network response that holds a JSON array of key records into a list of maps and hands
 * it to a ListCallback. Network failures pass straight through. Any JSON error fails the whole
 * response rather than skipping a single record.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.digitalkey.network.NetworkRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyListResponseHandler implements NetworkRequest.ResponseCallback {
    public final ListCallback callback;

    public KeyListResponseHandler(ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(KPPException e) {
        // The KPPException from the request reaches the callback unchanged.
        callback.onFailure(e);
    }

    @Override
    public void onSuccess(String response) {
        try {
            // Throws JSONException unless the response text is a JSON array, which leads to the
            // catch below.
            JSONArray jsonArray = new JSONArray(response);
            List<Map<String, Object>> keyList = new ArrayList<>();
            // Produces one map per array element, in array order. An empty array yields an empty
            // list passed to onSuccess.
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each map holds only the fields present in its object. A missing field is absent
                // from the map rather than stored as null.
                Map<String, Object> keyMap = new HashMap<>();
                JSONObject object = jsonArray.getJSONObject(i);
                // keyType, permissions and times are read with getInt and all other fields with
                // getString. A non-numeric value, such as keyType "abc", throws and fails the
                // entire list.
                if (object.has("keyType")) {
                    keyMap.put("keyType", object.getInt("keyType"));
                }
                if (object.has("vin")) {
                    keyMap.put("vin", object.getString("vin"));
                }
                if (object.has("mobile")) {
                    keyMap.put("mobile", object.getString("mobile"));
                }
                if (object.has("sharedMobile")) {
                    keyMap.put("sharedMobile", object.getString("sharedMobile"));
                }
                if (object.has("sharedRecordId")) {
                    keyMap.put("sharedRecordId", object.getString("sharedRecordId"));
                }
                if (object.has("revokeStatus")) {
                    keyMap.put("revokeStatus", object.getString("revokeStatus"));
                }
                if (object.has("startTime")) {
                    keyMap.put("startTime", object.getString("startTime"));
                }
                if (object.has("endTime")) {
                    keyMap.put("endTime", object.getString("endTime"));
                }
                if (object.has("sharedTime")) {
                    keyMap.put("sharedTime", object.getString("sharedTime"));
                }
                if (object.has("cancelTime")) {
                    keyMap.put("cancelTime", object.getString("cancelTime"));
                }
                if (object.has("permissions")) {
                    keyMap.put("permissions", object.getInt("permissions"));
                }
                if (object.has("times")) {
                    keyMap.put("times", object.getInt("times"));
                }
                if (object.has("cardId")) {
                    keyMap.put("cardId", object.getString("cardId"));
                }
                if (object.has("vehicleData")) {
                    keyMap.put("vehicleData", object.getString("vehicleData"));
                }
                if (object.has("dkId")) {
                    keyMap.put("dkId", object.getString("dkId"));
                }
                if (object.has("remarks")) {
                    keyMap.put("remarks", object.getString("remarks"));
                }
                keyList.add(keyMap);
            }
            callback.onSuccess(keyList);
        } catch (JSONException e2) {
            // Every parse error is logged and turned into the same KPPException, code 1001005, so
            // the callback gets onFailure and never a partial list.
            e2.printStackTrace();
            AppLogger.logError(NetworkRequest.LOG_TAG, "Parse fail: " + e2.getMessage());
            callback.onFailure(new KPPException(1001005, "network fail"));
        }
    }
}
