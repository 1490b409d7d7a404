/*
 * Request body that names, by string id, the avatar to delete.
 */
package com.quarero.me.model.request.avatar;

/**
 * <pre>
 *         描述：删除指定形象
 * </pre>
 */
public class AvatarDeleteReq {

    public String id;

    public AvatarDeleteReq(String id) {
        this.id = id;
    }
}
