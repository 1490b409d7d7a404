/*
 * Signs third_user_id, vcn, device_id and clientType, and getMap re-signs before copying the same
 * values plus sign and openid into a new map. Unlike the offline variant, the strings are put as
 * they are, so an unset field becomes a null map value.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyCreateVoiceReq extends IFlyBase {

    public String third_user_id;
    public String device_id;
    public String vcn;

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        map.put("third_user_id", third_user_id);
        map.put("vcn", vcn);
        map.put("device_id", device_id);
        map.put("clientType", clientType+"");
        try {
            // A failure leaves sign unchanged, and getMap still sends it.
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
        map.put("vcn", vcn);
        map.put("device_id", device_id);
        map.put("clientType", clientType+"");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
