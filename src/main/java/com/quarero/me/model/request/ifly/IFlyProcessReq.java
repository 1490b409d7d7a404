/*
 * Signs the type and process integers together with clientType, and getMap re-signs before sending
 * those three values plus sign and openid.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyProcessReq extends IFlyBase {

    public int type;
    public int process;
    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        // Ints go in as decimal text: type 1 and process 50 become "1" and "50", and an unset int
        // is sent as "0".
        map.put("type", type+"");
        map.put("process", process+"");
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
        sign();
        Map<String, String> map = new HashMap<>();
        map.put("type", type+"");
        map.put("process", process+"");
        map.put("clientType", clientType+"");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
