/*
 * Signs task_ids and clientType, and getMap signs first, then returns them with sign and openid.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyTaskDetailsReq extends IFlyBase {

    public String task_ids;

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        // task_ids is one string sent as it is. Any list format is up to the caller, and a null
        // gives a null map value.
        map.put("task_ids", task_ids);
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
        map.put("task_ids", task_ids);
        map.put("clientType", clientType+"");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
