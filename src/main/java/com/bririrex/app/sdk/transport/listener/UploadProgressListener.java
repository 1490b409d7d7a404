package com.bririrex.app.sdk.transport.listener;

import com.bririrex.app.sdk.transport.exception.TransportException;

/**
 * 文件上传进度回调
 */
public interface UploadProgressListener {

    void onStart(long fileSize);

    void onUploadSize(long uploadedSize);

    void onFinish(String filePath);

    /** Hands the failure on to onUpError(Exception), the form the update screen's listener takes. */
    default void onUpError(TransportException e) {
        // The cast selects the Exception overload. Without it, this method would call itself
        // forever.
        onUpError((Exception) e);
    }

    /**
     * Drops the error by default. Override either form to receive it.
     */
    default void onUpError(Exception e) {
    }

    /** Whether the uploader should stop; the update screen's listener never asks it to. */
    default boolean isInterrupt() {
        return false;
    }
}
