/*
 * Signs category_id and clientType, and getMap returns them with sign and openid without signing.
 * So sign must be called after category_id is last set, or the map holds null or an outdated
 * signature.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyTrainTextReq extends IFlyBase {

    public String category_id;
    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("category_id", category_id);
        map.put("clientType", clientType+"");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        map.put("category_id", category_id);
        map.put("clientType", clientType+"");
        try {
            // A failure prints the trace and leaves sign as it was.
            sign = GenerateSign.generateSign(openid, "YOUR_SECRET_KEY", "", map);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sign;
    }
}
