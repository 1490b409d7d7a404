/*
 * Serializable default avatar entry that links a default model file and its download URL to a
 * vehicle type id.
 */
package com.quarero.me.model.response.avatar;

import java.io.Serializable;

/**
 * 获取所有默认
 */
public class AvatarDefaultItem implements Serializable {

    public String code;
    public int defaultAvatarFileId;//默认的形象文件ID
    public String defaultAvatarFileName;//默认的形象文件名称
    public String defaultAvatarFileUrl;//默认的形象文件下载路径
    public String id;//默认的形象id
    public String name;//默认的形象名称
    public String vehicleTypeId;//默认的车型id
    public String vin;
}
