/*
 * Request body that sends an avatar's id, name, code and file ids, with the ids kept as strings.
 */
package com.quarero.me.model.bean.avatar;

/**
 * <pre>
 *         描述：保存形象到cope的请求Bean
 * </pre>
 */
public class SaveAvatarNotifyReq {

    public String id;

    public String bundleFileId;

    public String name;

    public String code;

    public String thumbnailFileId;
}
