/*
 * Builds a signed task_id query. sign stores the GenerateSign result for task_id and clientType in
 * the inherited sign field, and getMap calls it first, then sends those two values plus sign and
 * openid.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyAudioQueryReq extends IFlyBase {

    public String task_id = "";

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        map.put("task_id", task_id);
        map.put("clientType", clientType+"");
        try {
            sign = GenerateSign.generateSign(openid, "YOUR_SECRET_KEY", "", map);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sign;
    }

    @Override
    public Map<String, String> getMap() {
        // Re-signing here keeps the signature in step with the current task_id.
        sign();
        Map<String, String> map = new HashMap<>();
        map.put("task_id", task_id);
        map.put("clientType", clientType+"");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
