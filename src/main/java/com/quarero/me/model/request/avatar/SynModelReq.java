/*
 * Request body that sends an ornament code with its bundle and thumbnail file ids.
 */
package com.quarero.me.model.request.avatar;

public class SynModelReq {

    /**
     * 饰品编码
     */
    public String code;
    public String bundleFileId;
    public String thumbnailFileId;
}
