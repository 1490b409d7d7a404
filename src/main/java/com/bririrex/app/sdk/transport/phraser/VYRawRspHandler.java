/*
 * Turns a VY camera's JSON reply into a JsonRspMsg.
 */
package com.bririrex.app.sdk.transport.phraser;

import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VY 摄像机应答：{"errcode":0,"data":{...}}。errcode 为 faultNo，data 为 jsonRstData（没有时为空对象）。
 * HTTP 状态码不是200时 faultNo 为4114，内容不是JSON对象时为4116。
 */
public class VYRawRspHandler implements IRawRspPhraser {

    @Override
    public RspMsg phrase(String body, int httpCode) {
        JsonRspMsg msg = new JsonRspMsg();
        msg.dataStr = body;
        // Set before any check, so callers never get a null jsonRstData, even after an HTTP error.
        msg.jsonRstData = new JSONObject();
        if (httpCode != 200) {
            msg.faultNo = ERR_HTTP_STATUS;
            return msg;
        }
        try {
            JSONObject root = new JSONObject(body);
            // A reply without errcode counts as unparsable: {"data":{}} gives 4116, while
            // {"errcode":0,"data":{"x":1}} gives 0 with data {"x":1}.
            msg.faultNo = root.optInt("errcode", ERR_PARSE);
            JSONObject data = root.optJSONObject("data");
            // A data entry that is missing or not an object leaves the empty object in place.
            if (data != null) {
                msg.jsonRstData = data;
            }
        } catch (JSONException | NullPointerException e) {
            // A JSON syntax error, or a NullPointerException while parsing, ends here; dataStr
            // still holds the body.
            msg.faultNo = ERR_PARSE;
        }
        return msg;
    }
}
