/*
 * Serializable avatar entry listed in AllAvatarRes, holding bundle file and thumbnail references
 * plus a default flag and a notify status code.
 */
package com.quarero.me.model.response.avatar;

import java.io.Serializable;

public class AvatarItem implements Serializable{

    public String bundleDir;
    public int bundleFileId;
    public String bundleFileName;
    public String bundleFileUrl;
    public String code;
    public String id;
    public boolean isDefault;
    public String name;
    public int notifyStatusCode;
    public String thumbnailFileId;
    public String thumbnailFileName;
    public String thumbnailFileUrl;
}
