/*
 * Signs name and clientType, and getMap returns them with sign and openid. getMap does not call
 * sign, so sign must be called after the last change to name. Otherwise the map carries null or a
 * stale signature.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyNameCheckReq extends IFlyBase {

    public String name ="";

    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("clientType", clientType+"");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("clientType", clientType+"");
        try {
            sign = GenerateSign.generateSign(openid, "YOUR_SECRET_KEY", "", map);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sign;
    }

}
