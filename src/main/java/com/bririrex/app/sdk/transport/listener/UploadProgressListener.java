package com.bririrex.app.sdk.transport.listener;

import com.bririrex.app.sdk.transport.exception.TransportException;

/**
 * 文件上传进度回调
 */
public interface UploadProgressListener {

    void onStart(long fileSize);

    void onUploadSize(long uploadedSize);

    void onFinish(String filePath);

    void onUpError(TransportException e);
}
