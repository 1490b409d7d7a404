/*
 * Upload response whose result carries the stored file's url and id.
 */
package com.quarero.me.model.response.avatar;

import com.quarero.me.http.HttpBaseRes;

/**
 * 上传文件
 */
public class UploadFileRes extends HttpBaseRes {

    public UploadFileItem result;

    public class UploadFileItem {
        public String url;
        public String id;
    }
}
