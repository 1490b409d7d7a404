/*
 * Signs third_user_id, appid, phone_on, guid and clientType, and getMap returns those with sign
 * and openid. getMap does not sign, so sign must be called after the last field change. Otherwise
 * a new object sends a null sign.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyUserBind extends IFlyBase {

    public String third_user_id = "";
    /**
     * appid is a separate request value from the inherited openid, and both are sent.
     */
    public String appid = "";
    public String phone_on = "";
    public String guid = "";

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        map.put("third_user_id", third_user_id);
        map.put("appid", appid);
        map.put("phone_on", phone_on);
        map.put("guid", guid);
        map.put("clientType", clientType+"");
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
        Map<String, String> map = new HashMap<>();
        map.put("third_user_id", third_user_id);
        map.put("appid", appid);
        map.put("phone_on", phone_on);
        map.put("guid", guid);
        map.put("clientType", clientType+"");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
