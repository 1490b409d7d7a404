/*
 * Signs a task-start request whose task list taskJoint flattens to one string, along with name,
 * third_user_id, clientType and the optional image and sex. getMap re-signs and sends the same
 * keys plus sign and openid. The optional keys use the same tests in both methods, so the signed
 * and sent key sets stay equal even though the puts come in a different order, which a HashMap
 * ignores.
 */
package com.quarero.me.model.request.ifly;

import android.text.TextUtils;

import com.quarero.me.model.bean.ifly.Task;
import com.quarero.me.utils.GenerateSign;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IFlyTaskStartReq extends IFlyBase {

    public String third_user_id;
    public String name;
    public String image;
    public List<Task> task;
    public int sex;

    @Override
    public String sign() {
        Map<String, String> map = new HashMap<>();
        map.put("task", taskJoint());
        map.put("name", name);
        if (!TextUtils.isEmpty(image)) {
            map.put("image", image);
        }
        // sex 0 counts as unset and is left out. Any other value, such as 2, is sent as "2".
        if (sex != 0) {
            map.put("sex", sex + "");
        }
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
        sign();
        Map<String, String> map = new HashMap<>();
        map.put("task", taskJoint());
        if (!TextUtils.isEmpty(image)) {
            map.put("image", image);
        }
        if (sex != 0) {
            map.put("sex", sex + "");
        }
        map.put("name", name);
        map.put("third_user_id", third_user_id);
        map.put("clientType", clientType + "");
        map.put("sign", sign);
        map.put("openid", openid);
        return map;
    }

    // Joins tasks as "id,type;id,type"
    private String taskJoint() {
        // A null or empty task list gives "". Otherwise ";" goes only between entries, so tasks
        // (7,1) and (9,2) become "7,1;9,2" with no trailing separator.
        if (task != null && task.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < task.size(); i++) {
                if (i != task.size() - 1) {
                    stringBuffer.append(task.get(i).task_id).append(",").append(task.get(i).task_type).append(";");
                } else {
                    stringBuffer.append(task.get(i).task_id).append(",").append(task.get(i).task_type);
                }
            }
            return stringBuffer.toString();
        }
        return "";
    }
}
