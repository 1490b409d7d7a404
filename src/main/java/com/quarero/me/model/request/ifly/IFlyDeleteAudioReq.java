/*
 * Signs third_user_id, voice_id and clientType, and getMap signs first, then returns those values
 * with sign and openid.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyDeleteAudioReq extends IFlyBase {

    public String third_user_id;
    public String voice_id;

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        map.put("third_user_id", third_user_id);
        // Both ids are put unchanged, so a null field becomes a null map value rather than the
        // text "null".
        map.put("voice_id", voice_id);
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
        // Signing in the same call means the map carries a signature for the current field values,
        // unless signing failed.
        sign();
        Map<String, String> map = new HashMap<>();
        map.put("third_user_id", third_user_id);
        map.put("voice_id", voice_id);
        map.put("clientType", clientType + "");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
