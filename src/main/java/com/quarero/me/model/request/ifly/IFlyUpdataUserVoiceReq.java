/*
 * Signs image, name, voice_id, third_user_id and clientType, and getMap re-signs before returning
 * the same five values plus sign and openid.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyUpdataUserVoiceReq extends IFlyBase {

    public String voice_id;
    public String name;
    public String image;
    public String third_user_id;

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        // image and name are put unconditionally, so unset ones become null map values, while
        // voice_id is appended to "" and becomes "null".
        map.put("image", image);
        map.put("name", name);
        map.put("voice_id", voice_id + "");
        map.put("third_user_id", third_user_id);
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
        // Signing first keeps the signature matched to the five values copied below.
        sign();
        Map<String, String> map = new HashMap<>();
        map.put("image", image);
        map.put("name", name);
        map.put("voice_id", voice_id + "");
        map.put("third_user_id", third_user_id);
        map.put("clientType", clientType + "");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
