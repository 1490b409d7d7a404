/*
 * Holds the server's answer for an uploaded scene background picture; Gson fills both fields from
 * the JSON keys fileId and url.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Description 上传的场景背景图片：文件ID与访问地址
 */
public class UploadPicBean {
    @SerializedName("fileId")
    private int mFileId;
    @SerializedName("url")
    private String mUrl;

    public int getFileId() {
        return mFileId;
    }

    public String getUrl() {
        return mUrl;
    }
}
