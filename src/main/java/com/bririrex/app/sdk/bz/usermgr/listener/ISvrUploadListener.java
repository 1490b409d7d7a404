/*
 * Callbacks an upload reports through, each handed the object being uploaded.
 */
package com.bririrex.app.sdk.bz.usermgr.listener;

/**
 * 上传到服务器的进度回调，参数为上传的对象
 */
public interface ISvrUploadListener {

    void onStart(Object obj);

    void onUploadSize(Object obj);

    void onFinish(Object obj);

    void onUpError(Object obj, Exception e);
}
