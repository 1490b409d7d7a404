/*
 * Signs third_user_id, tts_res_id and clientType, and getMap returns them with sign and openid.
 * getMap signs first, so both sets of values agree.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyQueryOfflineVoiceReq extends IFlyBase {

    public String third_user_id;
    public String tts_res_id;

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        // Concatenating with "" turns an unset field into the text "null", which is both signed
        // and sent.
        map.put("third_user_id", third_user_id + "");
        map.put("tts_res_id", tts_res_id + "");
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
        map.put("tts_res_id", tts_res_id + "");
        map.put("clientType", clientType + "");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
