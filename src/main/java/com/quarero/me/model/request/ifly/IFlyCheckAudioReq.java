/*
 * Signs audio_id, task_id and clientType, then getMap recomputes that signature and returns those
 * three values with sign and openid. Because getMap calls sign itself, callers only set the two
 * ids before asking for the map.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyCheckAudioReq extends IFlyBase {

    public String audio_id;
    public String task_id;

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", audio_id);
        map.put("task_id", task_id);
        map.put("clientType", clientType+"");
        try {
            // If GenerateSign throws, the trace is printed and "" is returned. The previous sign
            // value, null on a new object, is what getMap sends.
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
        map.put("audio_id", audio_id);
        map.put("task_id", task_id);
        map.put("clientType", clientType+"");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
