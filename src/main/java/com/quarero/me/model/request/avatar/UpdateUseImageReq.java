/*
 * Request body that sends a head image URL along with the current user id and number.
 */
package com.quarero.me.model.request.avatar;

import com.quarero.newRetail.constant.Config;

public class UpdateUseImageReq {

    public String headUrl;
    /**
     * Both values are read from Config each time an instance is built, so a later change in Config
     * does not reach an existing instance.
     */
    public String id = Config.getUserId();
    public String no = Config.getNo();
}
