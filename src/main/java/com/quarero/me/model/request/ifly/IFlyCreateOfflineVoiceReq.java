/*
 * Signs third_user_id, vcn, device_id and clientType, and getMap re-signs before returning the
 * same four values with sign and openid. Each string field is appended to "" first, so an unset
 * field is signed and sent as the text "null" rather than as a null value.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyCreateOfflineVoiceReq extends IFlyBase {

    public String third_user_id;
    public String device_id;
    public String vcn;

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        map.put("third_user_id", third_user_id + "");
        map.put("vcn", vcn + "");
        map.put("device_id", device_id + "");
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
        // Signing first keeps sign matched to the values copied below.
        sign();
        Map<String, String> map = new HashMap<>();
        map.put("third_user_id", third_user_id + "");
        map.put("vcn", vcn + "");
        map.put("device_id", device_id + "");
        map.put("clientType", clientType + "");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
