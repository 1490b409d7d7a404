/*
 * Holds one voice record: user and voice ids, name, type, image, sex, training result and model
 * version, created, updated and validity times as long values, task id, and several URL and app
 * fields. It has no behaviour of its own.
 */
package com.quarero.me.model.bean.ifly;

public class UserVoice {

    public String user_id;
    public String third_user_id;
    public String voice_id;
    public String portal;
    public String voice_name;
    public String voice_type;
    public String image;
    public int sex;
    public long created_time;
    public long updated_time;
    public String model_ver;
    public int train_ret;
    public int init_biz_no;
    public long vaild_start_time;
    public long vaild_end_time;
    public String task_id;
    public String listen_ur;
    public String callBackUrl;
    public String vcn;
    public String app_id;
    public String listen_ur_my;
}
