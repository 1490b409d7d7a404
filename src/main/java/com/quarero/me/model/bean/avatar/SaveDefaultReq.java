/*
 * Request body that names the informant to store as the default, by id and by name.
 */
package com.quarero.me.model.bean.avatar;

public class SaveDefaultReq {

    public String informantId;
    public String informantName;
}
