/*
 * Signs third_user_id, count, offset and clientType, and getMap re-signs before returning them
 * with sign and openid.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyUserVoiceReq extends IFlyBase {

    public String third_user_id;
    public int count;
    public int offset;

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        map.put("third_user_id", third_user_id);
        // count and offset are sent as decimal text: count 20 and offset 40 give "20" and "40",
        // and unset ones give "0".
        map.put("count", count + "");
        map.put("offset", offset + "");
        map.put("clientType", clientType + "");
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
        sign();
        Map<String, String> map = new HashMap<>();
        map.put("third_user_id", third_user_id);
        map.put("count", count + "");
        map.put("offset", offset + "");
        map.put("clientType", clientType + "");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
