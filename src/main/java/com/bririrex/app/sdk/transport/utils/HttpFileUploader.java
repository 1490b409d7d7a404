package com.bririrex.app.sdk.transport.utils;

import com.bririrex.app.sdk.bz.update.db.TempHttpFileUploader;

/**
 * 以multipart/form-data方式向服务器上传文件
 */
public class HttpFileUploader extends TempHttpFileUploader {
}
