/*
 * Builds the parameter map for an audio-add request. sign signs the six string fields plus
 * clientType through GenerateSign, and getMap re-signs before copying the same fields, sign and
 * openid into a new HashMap. The signed key set must match the sent key set apart from sign and
 * openid, so a field added to one method has to be added to the other.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.Map;

public class IFlyAudioAddReq extends IFlyBase {

    public String task_id = "";
    public String third_user_id = "";
    public String text_id = "";
    public String text_seg_id = "";
    public String text_seg_text = "";
    public String audio_url = "";

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        map.put("third_user_id", third_user_id);
        // task_id is already a String, so appending "" only changes a null into the text "null".
        map.put("task_id", task_id+"");
        map.put("text_id", text_id);
        map.put("text_seg_id", text_seg_id+"");
        map.put("text_seg_text", text_seg_text);
        map.put("audio_url", audio_url);
        map.put("clientType", clientType+"");
        try {
            // On an exception the assignment is skipped, so the sign field keeps its previous
            // value, and getMap still sends that value.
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
        map.put("task_id", task_id+"");
        map.put("text_id", text_id);
        map.put("text_seg_id", text_seg_id+"");
        map.put("text_seg_text", text_seg_text);
        map.put("audio_url", audio_url);
        map.put("clientType", clientType+"");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }
}
