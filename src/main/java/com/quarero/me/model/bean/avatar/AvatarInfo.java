/*
 * Holds one saved avatar record: owner, bundle and thumbnail file ids, creator, time, name and
 * code, plus a notify status and the names and URLs of both files.
 */
package com.quarero.me.model.bean.avatar;

public class AvatarInfo {
    public int id;
    public int customerId;
    public int bundleFileId;
    public String createBy;
    public String createTime;
    public String remark;
    public String name;
    public int thumbnailFileId;
    public String code;

    /**
     * The nine fields above match SaveAvatarInfo one for one; the fields from here on are found
     * only in this class.
     */
    public int notifyStatusCode;
    public String notifyStatusMsg;
    public String bundleFileUrl;
    public String bundleFileName;
    public String thumbnailFileUrl;
    public String thumbnailFileName;
}
