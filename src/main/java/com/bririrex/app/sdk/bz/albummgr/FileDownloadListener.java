/*
 * An abstract listener whose public fields act as filters; subclasses implement one callback per
 * download event, each given the file's FileLoadInfo.
 */
package com.bririrex.app.sdk.bz.albummgr;

import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;

/**
 * 设备文件下载的回调。dev 不为null时只收该设备的文件，type 不为-1时只收该类型的文件
 */
public abstract class FileDownloadListener {
    public Device dev = null;
    public int type = -1;

    public abstract void onStart(FileLoadInfo info);

    public abstract void onDownloadSizeChanged(FileLoadInfo info);

    public abstract void onFinish(FileLoadInfo info);

    public abstract void onDownError(FileLoadInfo info);

    public abstract void onCanceled(FileLoadInfo info);
}
