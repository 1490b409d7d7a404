/*
 * Holds the nine base fields of a saved avatar, the same set that opens AvatarInfo, without notify
 * status or file URLs.
 */
package com.quarero.me.model.bean.avatar;

public class SaveAvatarInfo {

    public int id;
    public int customerId;
    public int bundleFileId;
    public String createBy;
    public String createTime;
    public String remark;
    public String name;
    public int thumbnailFileId;
    public String code;
}
