/*
 * Signs third_user_id, task_type, an optional name and clientType, and getMap re-signs and sends
 * the same keys plus sign and openid. name is included only when non-empty, and both methods apply
 * the same test, so the signed and sent key sets agree.
 */
package com.quarero.me.model.request.ifly;

import android.text.TextUtils;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyTaskAddReq extends IFlyBase {

    public String third_user_id;
    public int task_type;
    public String name;

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        map.put("third_user_id", third_user_id);
        map.put("task_type", task_type+"");
        // TextUtils.isEmpty is true for null and for "", so either leaves the name key out
        // entirely.
        if (!TextUtils.isEmpty(name)) {
            map.put("name",name);
        }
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
        map.put("third_user_id", third_user_id);
        map.put("task_type", task_type+"");
        if (!TextUtils.isEmpty(name)) {
            map.put("name",name);
        }
        map.put("clientType", clientType+"");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
