/*
 * Request body for saving an avatar: its id, display name, and thumbnail and bundle file ids, all
 * held as strings.
 */
package com.quarero.me.model.request.avatar;

/**
 * <pre>
 *         描述：形象保存请求参数
 * </pre>
 */
public class AvatarSaveReq {

    public String id;
    //卡通个性名称
    public String name;
    //形象预览图ID
    public String thumbnailFileId;
    //形象文件ID
    public String bundleFileId;

    @Override
    public String toString() {
        // Prints name and both file ids; id does not appear in this output.
        return "AvatarSaveReq{" +
                "name='" + name + '\'' +
                ", thumbnailFileId='" + thumbnailFileId + '\'' +
                ", bundleFileId='" + bundleFileId + '\'' +
                '}';
    }
}
