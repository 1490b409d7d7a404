/*
 * Turns a key-list response body into a List of maps for a ListCallback. onSuccess parses the body
 * as a JSON array and copies the known fields of each record into a map. onFailure forwards
 * request errors untouched.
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

/**
 * Parses a JSON array of key records into one map per record and hands the list to the wrapped
 * list callback.
 */
public class KeyRecordListParser implements NetworkRequest.ResponseCallback {
    public final ListCallback callback;

    public KeyRecordListParser(ListCallback listCallback) {
        this.callback = listCallback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            // The body must be a JSON array at the top level. An object or malformed text throws
            // JSONException and ends in the failure branch.
            JSONArray jsonArray = new JSONArray(result);
            List<Map> data = new ArrayList<Map>();
            // Fields are copied only when present, so each map may hold any subset of keys; an
            // empty array gives an empty list.
            for (int i = 0; i < jsonArray.length(); ++i) {
                Map<String, Object> map = new HashMap<String, Object>();
                // Every element must be a JSON object. A bare number or string in the array throws
                // and fails the whole list, including records already parsed.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // keyType, permissions and times are read as ints, the rest as strings; a value of
                // the wrong type throws JSONException and fails the whole response.
                if (jsonObject.has("keyType"))
                    map.put("keyType", jsonObject.getInt("keyType"));
                if (jsonObject.has("vin"))
                    map.put("vin", jsonObject.getString("vin"));
                if (jsonObject.has("mobile"))
                    map.put("mobile", jsonObject.getString("mobile"));
                if (jsonObject.has("sharedMobile"))
                    map.put("sharedMobile", jsonObject.getString("sharedMobile"));
                if (jsonObject.has("sharedRecordId"))
                    map.put("sharedRecordId", jsonObject.getString("sharedRecordId"));
                if (jsonObject.has("revokeStatus"))
                    map.put("revokeStatus", jsonObject.getString("revokeStatus"));
                if (jsonObject.has("startTime"))
                    map.put("startTime", jsonObject.getString("startTime"));
                if (jsonObject.has("endTime"))
                    map.put("endTime", jsonObject.getString("endTime"));
                if (jsonObject.has("sharedTime"))
                    map.put("sharedTime", jsonObject.getString("sharedTime"));
                if (jsonObject.has("cancelTime"))
                    map.put("cancelTime", jsonObject.getString("cancelTime"));
                if (jsonObject.has("permissions"))
                    map.put("permissions", jsonObject.getInt("permissions"));
                if (jsonObject.has("times"))
                    map.put("times", jsonObject.getInt("times"));
                if (jsonObject.has("cardId"))
                    map.put("cardId", jsonObject.getString("cardId"));
                if (jsonObject.has("vehicleData"))
                    map.put("vehicleData", jsonObject.getString("vehicleData"));
                if (jsonObject.has("dkId"))
                    map.put("dkId", jsonObject.getString("dkId"));
                if (jsonObject.has("remarks"))
                    map.put("remarks", jsonObject.getString("remarks"));
                // Example: a record with vin V1, keyType 2 and color red yields a map holding
                // vin=V1 and keyType=2. Fields not listed above are dropped.
                data.add(map);
            }
            this.callback.onSuccess(data);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.logError(NetworkRequest.LOG_TAG, StringHelper.newStringBuilder("Parse fail: ").append(e.getMessage()).toString());
            // Every JSON fault is reported the same way, as code 1001005 with the message network
            // fail. The detail goes only to the log.
            this.callback.onFailure(new KPPException(1001005, "network fail"));
            return;
        }
    }

    @Override
    public void onFailure(KPPException e) {
        // Request failures reach the list callback with the original KPPException, not remapped.
        this.callback.onFailure(e);
    }
}
