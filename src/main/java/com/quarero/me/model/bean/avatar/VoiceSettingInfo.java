/*
 * Holds one voice setting: owner, creator, time, command and the chosen informant's int id and
 * name.
 */
package com.quarero.me.model.bean.avatar;

public class VoiceSettingInfo {

    public int id;
    public int customerId;
    public String createBy;
    public String createTime;
    public int informantId;
    public String command;
    public String informantName;
}
