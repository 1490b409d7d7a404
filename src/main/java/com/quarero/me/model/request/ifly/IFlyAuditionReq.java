/*
 * Signs third_user_id and clientType and exposes them with sign and openid as a request map.
 * getMap recomputes the signature first, so the fields can change freely until then.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyAuditionReq extends IFlyBase {

    public String third_user_id;

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        map.put("clientType", clientType+"");
        // third_user_id has no default, so if it is never set, a null value goes into the map.
        map.put("third_user_id", third_user_id);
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
        map.put("clientType", clientType+"");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
