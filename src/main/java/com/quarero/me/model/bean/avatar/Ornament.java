/*
 * Describes one ornament as offered for an avatar: its type, id, name, charge type, unit price,
 * thumbnail and bundle files, ownership flag, gender, labels and body match level. Two extra path
 * fields hold where the bundle and thumbnail are placed.
 */
package com.quarero.me.model.bean.avatar;

public class Ornament {

    // 饰品类型名称
    public String typeName;
    // 饰品类型code
    public String code;
    // 饰品id
    public int id;
    public String name;
    public int chargeType;
    /**
     * Kept as a double, unlike the string prices in OrderDetail.
     */
    public double unitPrice;
    public String thumbnailFileName;
    public String thumbnailFileUrl;
    public int thumbnailFileId;
    public String bundleFileName;
    public int bundleFileId;
    public String bundleFileUrl;
    //是否拥有
    public boolean isOwned;

    public int gender;
    /**
     * Boxed Integer elements, so an entry can be null where an int array could not.
     */
    public Integer[] label;

    public int bodyMatchLevel;

    /**
     * These two destination fields are separate from the URL and file-name fields above, which
     * describe the remote copies.
     */
    public String bundleFileDst;
    public String thumbnailDst;


}
