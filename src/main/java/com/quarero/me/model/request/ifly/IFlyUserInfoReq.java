/*
 * Signs third_user_id and clientType, and getMap re-signs before returning them with sign and
 * openid.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyUserInfoReq extends IFlyBase {

    public String third_user_id;

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        // Appending "" means an unset id is signed and sent as "null". Both methods do this, so
        // the two stay consistent.
        map.put("third_user_id", third_user_id + "");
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
        map.put("third_user_id", third_user_id + "");
        map.put("clientType", clientType + "");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
