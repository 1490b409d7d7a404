/*
 * Downloads one device's album videos, images and thumbnails to local paths, records them through
 * the local resource DAOs, and reports each file to DeviceDownloadMgr and a FileDownloadListener.
 * Video and image downloads each run under their own lock, so one handler runs at most one video
 * and one image transfer at a time. Each transfer gets a DownloadProgressListener whose callbacks
 * update the shared FileLoadInfo, the database record and the manager. The stop flags are reset
 * when a download begins and are polled through isInterrupt. Thumbnail names queue in thumbList
 * and are drained by a single background worker.
 */
package com.bririrex.app.sdk.bz.albummgr.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.JpegGpsInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.transport.utils.httpparalleldownload.ParallelDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Per-device download state: which file each kind is loading, the stop flags, and the thumbnail
 * queue.
 */
public class DownloadHandler {
    private static final String TAG = "DownloadHandler";

    /** 是否停止下载图片 */
    protected boolean isStopImageDown = false;
    /** 是否停止下载视频 */
    protected boolean isStopVideoDown = false;
    /** 下载视频状态相关 */
    public FileLoadInfo videoLoadInfo = new FileLoadInfo();
    /** 下载图片状态相关 */
    public FileLoadInfo imageLoadInfo = new FileLoadInfo();
    /** 锁 */
    private Object downVideoLock = new Object();
    /**
     * Kept apart from downVideoLock so an image and a video can download at once; each lock only
     * serialises downloads of its own kind.
     */
    private Object downImageLock = new Object();

    /** 缩略图相关 */
    protected ArrayList<String> thumbList = new ArrayList<>();
    /**
     * Set true whenever downloadThumb queues names; the worker loop exits when it reads false.
     */
    protected boolean isEnableThumbDown = false;
    /**
     * Guards against a second worker: it is set in downloadThumb and cleared in the worker, both
     * while holding the thumbList lock.
     */
    protected boolean isDownThumbing = false;
    /**
     * Appended to a bare file name to form the remote thumbnail name, e.g. "IMG01" becomes
     * "IMG01_T.jpg".
     */
    private static final String THUMB_SUFFIX = "_T.jpg";

    private LocalResService resSev;
    private DeviceDownloadMgr mgr;
    private final Device mDev;
    private final int albumId;
    private FileDownloadListener mListener;

    public DownloadHandler(LocalResService resSev, DeviceDownloadMgr mgr, Device mDev, int albumId, FileDownloadListener mListener) {
        this.resSev = resSev;
        this.mgr = mgr;
        this.mDev = mDev;
        this.albumId = albumId;
        this.mListener = mListener;
    }

    /**
     * Null gives false. Videos are matched against videoLoadInfo and all other files against
     * imageLoadInfo, and only while that info is flagged loading with a localPath equal to the
     * file's localUrl.
     */
    public boolean isDownloading(VBaseFile baseFile) {
        if (baseFile == null)
            return false;
        if (baseFile.isVideoFile()) {
            if (videoLoadInfo.isLoading && videoLoadInfo.localPath.equals(baseFile.localUrl))
                return true;
        } else {
            if (imageLoadInfo.isLoading && imageLoadInfo.localPath.equals(baseFile.localUrl))
                return true;
        }
        return false;
    }

    /**
     * Locked videos, or any video when the app runs in Custom_NE mode, need the device's
     * super-download mode; null gives false.
     */
    private boolean isNeedSuperDownload(VVideo baseFile) {
        if (baseFile != null) {
            if (baseFile.isLocked)
                return true;
            if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_NE)
                return true;
        }
        return false;
    }

    /**
     * 下载视频文件
     */
    public void downloadVideo(final VVideo baseFile) {
        // 防止同时下载多个视频文件，以免下载错误。
        synchronized (downVideoLock) {
            // While a type-1 device is recording, this returns without notifying the manager or
            // the listener, and the previous load info is left untouched.
            if (mDev.devApiType == 1 && mDev.recordInfo.isStarted) {
                return;
            }

            // Super-download is switched on before the transfer; nothing in this method switches
            // it off.
            if (isNeedSuperDownload(baseFile)) {
                AppLib.getInstance().devMgr.setSuperDownloadEnable(mDev, true);
            }
            // Clearing the flag here discards any stop request made before this call acquired the
            // lock.
            isStopVideoDown = false;
            final File targetFile = new File(baseFile.localUrl);
            // A new FileLoadInfo per file replaces the shared field, so isDownloading and every
            // callback below report on this file.
            videoLoadInfo = new FileLoadInfo(baseFile.localUrl, baseFile.name);
            videoLoadInfo.isLoading = true;

            DownloadProgressListener listener = new DownloadProgressListener() {
                private VVideo video = null;
                @Override
                public void onStart(long fileSize) {
                    videoLoadInfo.fileSize = fileSize;
                    baseFile.fileSize = fileSize;
                    // Reuses the stored record for this path if one exists, updating its size;
                    // otherwise baseFile is inserted and becomes the record. onFinish reads this
                    // record, so it depends on onStart having run first.
                    video = resSev.videoDao.queryByFilePath(baseFile.localUrl, false);
                    if (video == null) {
                        video = baseFile;
                        resSev.videoDao.insert(baseFile);
                    } else {
                        video.fileSize = fileSize;
                        resSev.videoDao.update(video);
                    }
                    mListener.onStart(videoLoadInfo);
                }

                @Override
                public void onFinish(String filePath) {
                    // A finish is rejected if the file is under 1000 bytes or shorter than the
                    // size from onStart; e.g. a reported 5,000,000 with 4,999,000 on disk goes to
                    // the error path.
                    if (targetFile.length() < 1000 || targetFile.length() < baseFile.fileSize) {
                        // In debug mode the rejected file is copied to an errorFile folder under
                        // the cache root before onDownError deletes it.
                        if (GlobalConfig.IS_DEBUG_MODE) {
                            String targetPath = StorageMgr.CACHE_PATH_ROOT + "errorFile/";
                            FileUtils.createIfNoExists(targetPath);
                            FileUtils.copyFile(filePath, targetPath + FileUtils.getFileName(filePath));
                        }
                        onDownError(null);
                        return;
                    }

                    //获取gps信息
                    String[] gpsStr = MapUtils.readGpsByVideoFile(video.localUrl);
                    if (gpsStr != null) {
                        video.latitude = gpsStr[0];
                        video.longitude = gpsStr[1];
                    }
                    video.isDownFinish = true;
                    // The record is looked up again by path, inserted if it has since vanished,
                    // otherwise updated by its local URL so isDownFinish and the GPS values are
                    // stored.
                    VVideo tmpVideo = resSev.videoDao.queryByFilePath(video.localUrl);
                    VLog.v(TAG, "onFinish tmpVideo = "+tmpVideo);
                    if (tmpVideo == null) {
                        resSev.videoDao.insert(video);
                    } else {
                        resSev.videoDao.updateByLocalUrl(video);
                    }
                    resSev.videoDao.scanFileByPath(new String[]{video.localUrl});
                    //创建缩略图
                    if (AppLib.getInstance().localResMgr.thumbUtil != null) {
                        AppLib.getInstance().localResMgr.thumbUtil.addJob(video);
                    }
                    VLog.v(TAG, baseFile.name + " download finish, downSize = " + targetFile.length());
                    // The manager learns of success before the UI listener.
                    mgr.onDownOk(baseFile);
                    mListener.onFinish(videoLoadInfo);
                    VLog.v(TAG, "downonFinish mListener:" + mListener);
                    //更新运动轨迹
                    AppLib.getInstance().sportsTrackMgr.updateMotionTrack();


                }

                @Override
                public void onDownloadSize(long fileSize) {
                    // loadSize holds the bytes received so far; it is paired with fileSize from
                    // onStart for progress.
                    videoLoadInfo.loadSize = fileSize;
                    mListener.onDownloadSizeChanged(videoLoadInfo);
                }

                @Override
                public void onDownError(TransportException e) {
                    // downNum counts failed attempts of this file and is raised before the manager
                    // is told, so the manager sees the new count.
                    baseFile.downNum++;
                    VLog.w(TAG, baseFile.name + " download error, downSize = " + targetFile.length());
                    // Removing the partial file means the next attempt finds no file and starts
                    // over, instead of taking it as already downloaded.
                    targetFile.delete();
                    mgr.onDownError(baseFile);
                    mListener.onDownError(videoLoadInfo);
                }

                @Override
                public boolean isInterrupt() {
                    // Recording on a type-1 device aborts this transfer and empties the manager's
                    // whole download list, not just this file.
                    if (mDev.devApiType == 1 && mDev.recordInfo.isStarted) {
                        mgr.removeAllFileFromDownloadList();
                        return true;
                    }
                    return isStopVideoDown;
                }

                @Override
                public void onStopped(String filePath) {
                    // A stop deletes the partial file and reports a cancel to the listener only;
                    // the manager is not notified.
                    VLog.w(TAG, baseFile.name + " download stopped, downSize = " + targetFile.length());
                    targetFile.delete();
                    mListener.onCanceled(videoLoadInfo);
                }
            };

            // The small preview video is fetched first, synchronously and still under the lock; a
            // stop raised meanwhile is caught by the next check.
            downThumnailVideo(baseFile);

            // A stop during the preview fetch cancels before the main transfer and clears the
            // loading flag.
            if (isStopVideoDown) {
                mListener.onCanceled(videoLoadInfo);
                videoLoadInfo.isLoading = false;
                return;
            }

            // An existing local file whose record was never marked finished is a partial
            // download and is removed first; any other existing file is reported as finished.
            if (targetFile.exists()) {
                VVideo oldVideo = resSev.videoDao.queryByFilePath(baseFile.localUrl, false);
                if (oldVideo != null && !oldVideo.isDownFinish) {
                    targetFile.delete();
                }
            }
            // The file still exists only if it was already complete; that case skips the transfer.
            if (!targetFile.exists()) {
                try {
                    // On type-0 devices, type-3 files go over HTTP on port 80 (parallel if the
                    // device supports it) and every other type goes through the FILE_TP transport
                    // layer.
                    if (mDev.devApiType == 0) {
                        if (baseFile.type == 3) {
                            if (VerConstant.isSupportMultiTreadDownload(mDev)) {
                                String remoteUrl = "http://" + mDev.ipAddrStr + ":80/" + baseFile.getDownloadName();
                                VLog.v(TAG, "Multi tread Download: " + remoteUrl);
                                // The file is fetched by several connections at once; the thread
                                // count comes from NetworkContast.
                                ParallelDownloader downloader = new ParallelDownloader(remoteUrl, targetFile, NetworkContast.COMM_DOWN_THREAD_NUM);
                                downloader.startDownload(listener);
                            } else {
                                StringBuilder url = new StringBuilder();

                                url.append("http://").append(mDev.ipAddrStr).append(":80/")
                                        .append(baseFile.getDownloadName());
                                VLog.v(TAG, "Single tread download: " + url);
                                HttpDownloader httpDownloader = new HttpDownloader();
                                // bandwidthMode 1 is set only on this single-connection path.
                                httpDownloader.bandwidthMode = 1;
                                httpDownloader.downloadFile(url.toString(), targetFile, listener, mDev.isUnLimitBrandWidth());
                            }
                        } else {
                            mDev.getTransportLayer(Device.FILE_TP).download(baseFile.getDownloadName(), targetFile, listener, mDev.isUnLimitBrandWidth());
                        }
                    } else if (mDev.devApiType == 1) {
                        // On type-1 devices the remote path has backslashes turned into slashes,
                        // then getFilePathNoDriver is applied, and the result is appended right
                        // after the host with no port or separator added.
                        StringBuilder url = new StringBuilder();
                        String rUrl = baseFile.remoteUrl;
                        rUrl = rUrl.replace("\\", "/");
                        rUrl = FileUtils.getFilePathNoDriver(rUrl);
                        url.append("http://").append(mDev.ipAddrStr).append(rUrl);

                        HttpDownloader httpDownloader = new HttpDownloader();
                        httpDownloader.downloadFile(url.toString(), targetFile, listener, false);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    listener.onDownError(new TransportException(e));
                }
            } else {
                // An existing complete file counts as finished without a size check; setting
                // loadSize equal to fileSize makes progress read as full.
                videoLoadInfo.fileSize = videoLoadInfo.loadSize = targetFile.length();
                VLog.v(TAG, "file " + baseFile.name + " has exist.");
                mgr.onDownOk(baseFile);
                mListener.onFinish(videoLoadInfo);
            }
            // The count-change message goes out whenever the file exists afterwards, including
            // when it existed before this call.
            if (targetFile.exists()) {
                resSev.notifyMessage(GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE, null);
            }
            // Cleared after success, error or stop; only the early returns above skip it or clear
            // it elsewhere.
            videoLoadInfo.isLoading = false;
        }
    }

    /**
     * Fetches the preview video only for non-type-1 devices that support the small stream, and
     * never for locked videos. Failures are only logged and the file is deleted; the manager and
     * listener are not told.
     */
    private void downThumnailVideo(final VVideo baseFile) {
        if (mDev.devApiType == 1) {
            return;
        }
        if (!mDev.isSuportSmallStream() || baseFile.isLocked)
            return;
        final File thumnailVideoFile = new File(baseFile.getThubmVideoPath());
        DownloadProgressListener listener = new DownloadProgressListener() {
            @Override
            public void onStart(long fileSize) {
                VLog.v(TAG, baseFile.name + ":onStart thumnailVideo");
            }

            @Override
            public void onFinish(String filePath) {

                // Only a 1000-byte minimum applies here, because onStart does not keep the
                // reported size.
                if (thumnailVideoFile.length() < 1000) {
                    if (GlobalConfig.IS_DEBUG_MODE) {
                        String targetPath = StorageMgr.CACHE_PATH_ROOT + "errorFile/";
                        FileUtils.createIfNoExists(targetPath);
                        FileUtils.copyFile(filePath, targetPath + FileUtils.getFileName(filePath));
                    }
                    onDownError(null);
                    return;
                }
                VLog.v(TAG, baseFile.name + " download thumnailVideo finish, downSize = " + thumnailVideoFile.length());
            }

            @Override
            public boolean isInterrupt() {
                // Shares the video stop flag, so a stop ends both the preview and the main
                // download.
                return isStopVideoDown;
            }

            @Override
            public void onDownError(TransportException e) {
                VLog.w(TAG, baseFile.getThubmVideoName() + " download thumnailVideo error, downSize = " + thumnailVideoFile.length());
                thumnailVideoFile.delete();
            }

            @Override
            public void onDownloadSize(long fileSize) {

            }

            @Override
            public void onStopped(String filePath) {
                VLog.w(TAG, baseFile.getThubmVideoName() + " download thumnailVideo stopped, downSize = " + thumnailVideoFile.length());
                thumnailVideoFile.delete();
            }
        };

        // Up to three attempts: a failed attempt deletes the file, so the next pass retries, while
        // passes after a success only log that the file exists.
        for (int i = 0; i < 3; i++) {
            if (isStopVideoDown)
                break;
            if (!thumnailVideoFile.exists()) {
                try {

                    mDev.getTransportLayer(Device.FILE_TP).download(baseFile.getThubmVideoName(), thumnailVideoFile, listener, mDev.isUnLimitBrandWidth());

                } catch (Exception e) {
                    VLog.e(TAG, e);
                    listener.onDownError(new TransportException(e));
                }
            } else {
                VLog.v(TAG, "file " + baseFile.getThubmVideoName() + " has exist.");
            }

        }

    }

    /**
     * 下载图片文件
     */
    public void downloadImage(final VImage baseFile) {
        // 防止同时下载多个图片文件，以免下载错误。
        synchronized (downImageLock) {
            // As with videos, a recording type-1 device makes this return without any
            // notification.
            if (mDev.devApiType == 1 && mDev.recordInfo.isStarted) {
                return;
            }
            // Clearing here discards any stop request made before this call acquired the lock.
            isStopImageDown = false;
            final File targetFile = new File(baseFile.localUrl);
            imageLoadInfo = new FileLoadInfo(baseFile.localUrl, baseFile.name);
            imageLoadInfo.isLoading = true;

            DownloadProgressListener listener = new DownloadProgressListener() {
                private VImage image = null;

                @Override
                public void onStart(long fileSize) {
                    baseFile.fileSize = fileSize;
                    imageLoadInfo.fileSize = fileSize;
                    // Reuses the stored record for this path, or inserts baseFile; onFinish edits
                    // the record chosen here.
                    image = resSev.imageDao.queryByFilePath(baseFile.localUrl, false);
                    if (image == null) {
                        image = baseFile;
                        resSev.imageDao.insert(baseFile);
                    } else {
                        image.fileSize = fileSize;
                        resSev.imageDao.update(image);
                    }
                    mListener.onStart(imageLoadInfo);
                }

                @Override
                public void onFinish(String filePath) {
                    // The same size gate as for videos: under 1000 bytes or shorter than the size
                    // from onStart counts as an error.
                    if (targetFile.length() < 1000 || targetFile.length() < baseFile.fileSize) {
                        if (GlobalConfig.IS_DEBUG_MODE) {
                            String targetPath = StorageMgr.CACHE_PATH_ROOT + "errorFile/";
                            FileUtils.createIfNoExists(targetPath);
                            FileUtils.copyFile(filePath, targetPath + FileUtils.getFileName(filePath));
                        }
                        onDownError(null);
                        return;
                    }

                    // 按文件名前缀设置图片类型
                    if (baseFile.type == 9) {
                        if (!StringUtils.isEmpty(baseFile.name) && baseFile.name.startsWith("G_")) {
                            image.type = 0;
                        } else {
                            image.type = 1;
                        }
                    }
                    image.isDownFinish = true;

                    // Unlike videos there is no re-query here, so the row stored in onStart must
                    // still exist for this update to land.
                    resSev.imageDao.updateByLocalUrl(image);
                    resSev.imageDao.scanFileByPath(new String[]{image.localUrl});
                    VLog.w(TAG, baseFile.name + " download finish, downSize = " + targetFile.length() + " albumsId:" + image.albumsId);
                    mgr.onDownOk(baseFile);
                    mListener.onFinish(imageLoadInfo);
                }

                @Override
                public void onDownloadSize(long fileSize) {
                    imageLoadInfo.loadSize = fileSize;
                    mListener.onDownloadSizeChanged(imageLoadInfo);
                }

                @Override
                public void onDownError(TransportException e) {
                    baseFile.downNum++;
                    // The manager is notified before the partial file is deleted; the count was
                    // raised just before.
                    mgr.onDownError(baseFile);
                    VLog.w(TAG, baseFile.name + " download error, downSize = " + targetFile.length());
                    targetFile.delete();
                    mListener.onDownError(imageLoadInfo);
                }

                @Override
                public boolean isInterrupt() {
                    // Recording on a type-1 device aborts the transfer and empties the manager's
                    // whole download list.
                    if (mDev.devApiType == 1 && mDev.recordInfo.isStarted) {
                        mgr.removeAllFileFromDownloadList();
                        return true;
                    }
                    return isStopImageDown;
                }

                @Override
                public void onStopped(String filePath) {
                    VLog.w(TAG, baseFile.name + " download stopped, downSize = " + targetFile.length());
                    targetFile.delete();
                    mListener.onCanceled(imageLoadInfo);
                }
            };

            // A file whose stored record is not marked finished is a partial download and is
            // deleted, so it is downloaded again.
            if (targetFile.exists()) {
                VImage oldImage = resSev.imageDao.queryByFilePath(baseFile.localUrl, false);
                if (oldImage != null && !oldImage.isDownFinish) {
                    targetFile.delete();
                }
            }
            if (!targetFile.exists()) {
                try {
                    if (mDev.devApiType == 0) {
                        VLog.v(TAG, "downloadImage File.type:" + baseFile.type);
                        // Type-9 images use remoteUrl as a full URL; other images are requested by
                        // their plain name over FILE_TP, not by getDownloadName as videos are.
                        if (baseFile.type == 9) {
                            HttpDownloader httpDownloader = new HttpDownloader();
                            httpDownloader.downloadFile(baseFile.remoteUrl, targetFile, listener, false);
                        } else {
                            mDev.getTransportLayer(Device.FILE_TP).download(baseFile.name, targetFile, listener, mDev.isUnLimitBrandWidth());
                        }
                    } else if (mDev.devApiType == 1) {
                        StringBuilder url = new StringBuilder();
                        String rUrl = baseFile.remoteUrl;
                        rUrl = rUrl.replace("\\", "/");
                        rUrl = FileUtils.getFilePathNoDriver(rUrl);
                        url.append("http://").append(mDev.ipAddrStr).append(rUrl);

                        HttpDownloader httpDownloader = new HttpDownloader();
                        httpDownloader.downloadFile(url.toString(), targetFile, listener, false);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    // The error callback already deletes the file; the second delete covers the
                    // case where it appeared after that.
                    listener.onDownError(new TransportException(e));
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                }
            } else {
                // An existing complete image is reported as finished with its on-disk size,
                // without a size check.
                imageLoadInfo.fileSize = imageLoadInfo.loadSize = targetFile.length();
                mgr.onDownOk(baseFile);
                mListener.onFinish(imageLoadInfo);
                VLog.v(TAG, "file " + baseFile.name + " has exist.");
            }

            // The image-downloaded message carries the local path, and the count-change message
            // follows it.
            if (targetFile.exists()) {
                resSev.notifyMessage(GlobalMsgID.RESOURCE_IMG_DOWNLOADED, baseFile.localUrl);
                resSev.notifyMessage(GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE, null);
            }
            imageLoadInfo.isLoading = false;
        }
    }

    /**
     * 下载缩略图
     */
    public void downloadThumb(Collection<VBaseFile> downFiles) {
        // Names are appended under the list lock because the worker removes them under that lock.
        // Duplicates are not filtered; the worker skips files that already exist. A null
        // collection only wakes the queue for names already in it.
        synchronized (thumbList) {
            if (downFiles != null) {
                for (VBaseFile file : downFiles) {
                    thumbList.add(FileUtils.getUrlFileName(file.localUrl));
                }
            }

            if (thumbList.isEmpty())
                return;

            isEnableThumbDown = true;
            // When a worker is already running, it picks up the new names, since it rereads the
            // list on each pass.
            if (isDownThumbing)
                return;
            isDownThumbing = true;
        }
        // The worker runs on its own thread, so this method returns at once.
        new VRunnable("res_down_thumb") {
            // Holds the size reported by the latest onStart and is compared with the file after
            // each download.
            long mfileSize;
            DownloadProgressListener listener = new DownloadProgressListener() {

                @Override
                public void onStart(long fileSize) {
                    mfileSize = fileSize;
                }

                @Override
                public void onFinish(String filePath) {
                    VLog.v(TAG, "onFinish " + filePath);
                }

                @Override
                public void onDownloadSize(long fileSize) {

                }

                @Override
                public void onDownError(TransportException e) {
                    VLog.e(TAG, e);

                }

                @Override
                public boolean isInterrupt() {
                    return false;
                }

                @Override
                public void onStopped(String filePath) {

                }
            };

            @Override
            public void vrun() {
                while (true) {
                    // The list is appended to by callers and consumed by this thread, so both
                    // sides access it while holding its lock.
                    String fileName;
                    synchronized (thumbList) {
                        if (thumbList.isEmpty() || !isEnableThumbDown) {
                            isDownThumbing = false;
                            break;
                        }
                        fileName = thumbList.remove(0);
                    }
                    // A name "IMG01" is saved in the device cache as "IMG01_thumb.JPG" and
                    // requested from the device as "IMG01_T.jpg".
                    String thumbPath = StorageMgr.getCachePath(mDev, 0) + fileName + "_thumb.JPG";
                    File thumbFile = new File(thumbPath);
                    String thumName = fileName + THUMB_SUFFIX;
                    // An existing thumbnail is skipped without any size check.
                    if (thumbFile.exists())
                        continue;
                    try {
                        //如果是miniOne设备则等待200ms
                        if (VerConstant.isDeviceNeedDownloadOneByOne(mDev)) {
                            VLog.v(TAG, "miniOne down res thumb.  sleep 200");
                            TimeUtils.sleep(200L);
                        }
                        mDev.getTransportLayer(Device.FILE_TP).download(thumName, thumbFile, listener, mDev.isUnLimitBrandWidth());
                        // A thumbnail is kept only if it is at least 1000 bytes and exactly the
                        // size reported by onStart; otherwise it is deleted so a later request
                        // fetches it again.
                        if (thumbFile.length() < 1000 || thumbFile.length() != mfileSize) {
                            thumbFile.delete();
                        }
                    } catch (Exception e) {
                        // A failed transfer leaves no partial thumbnail behind.
                        thumbFile.delete();
                        VLog.e(TAG, e);
                    }
                }
                // The busy flag is cleared under the list lock when the loop exits, before the
                // completion message, so later names start a new worker.
                resSev.notifyMessage(GlobalMsgID.LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH, null);
            }
        }.start();
    }

    /*------------------------------------------------------------------------------------
    * 合成图片
    * ------------------------------------------------------------------------------------*/
    private String getSaveImgUrl(String imageUrl) {
        // The output is written beside the input, named "f_img_" plus the current milliseconds,
        // e.g. "/x/a.jpg" at 12345 ms gives "/x/f_img_12345.jpg"; two calls in the same
        // millisecond give the same name.
        VLog.v(TAG, "imageUrl = " + imageUrl);
        File imageFile = new File(imageUrl);
        String saveUrl = imageFile.getParent() + File.separator + "f_img_" + System.currentTimeMillis() + ".jpg";
        VLog.v(TAG, "saveImgUrl = " + saveUrl);
        return saveUrl;
    }

    /**
     * Pairs a type-1 image with its partner shot of the same createTime and saves a combined
     * picture. The pair is linked only when the partner has no link yet, and both records then
     * point to each other.
     */
    private void compoundTowBitmap(VImage image, JpegGpsInfo gpsInfo) {
        if (image.type != 1) {
            return;
        }
        if (VerConstant.isSuportOverlayPictrue(mDev.model)) {
            String fileName = FileUtils.getFileName(image.localUrl);
            // The prefix before the first underscore picks the partner: "R_0001.jpg" gives "R", so
            // an "N" image is sought; any other prefix seeks an "R" image.
            String type = fileName.split("_")[0];
            String attachType = "R";
            if (type.equals("R")) {
                attachType = "N";
            }
            VImage attachImage = resSev.queryAttachImgUrl(image.createTime, attachType);

            if (attachImage != null && attachImage.attachImgUrl == null) {
                image.attachImgUrl = attachImage.localUrl;//设置关联的附加信息
                VLog.v(TAG, "attachImgUrl=" + attachImage.localUrl);
                // False only when the partner has no local path; then nothing is linked or drawn.
                if (image.attachImgUrl != null) {//设置图片的附加信息
                    attachImage.attachImgUrl = image.localUrl;
                    resSev.imageDao.update(attachImage);
                    resSev.imageDao.update(image);

                    //创建组合图片
                    String mapUrl = null;
                    String backUrl = null;
                    // An "R" partner becomes the map layer with this image as the background;
                    // otherwise this image is the map and the partner is the background.
                    if (attachType.equals("R")) {
                        backUrl = image.localUrl;
                        mapUrl = attachImage.localUrl;
                    } else {
                        mapUrl = image.localUrl;
                        backUrl = attachImage.localUrl;
                    }
                    {
                        try {
                            Bitmap backBitmap = null;
                            Bitmap mapBitmap = null;
                            Bitmap compoundBitmap = null;
                            backBitmap = BitmapFactory.decodeFile(backUrl);
                            mapBitmap = BitmapFactory.decodeFile(mapUrl);
                            // The combined bitmap is saved only if it exists and is not recycled;
                            // the back image's path, the new path and gpsInfo are then passed to
                            // setJpegExInfo.
                            compoundBitmap = resSev.maskingAndCompoundBitmap(mapBitmap, backBitmap);
                            if (compoundBitmap != null && !compoundBitmap.isRecycled()) {
                                String saveImgUrl = getSaveImgUrl(backUrl);
                                ImgUtils.saveBitmapToFile(compoundBitmap, saveImgUrl);
                                resSev.setJpegExInfo(backUrl, saveImgUrl, gpsInfo);
                            }
                        } catch (OutOfMemoryError e) {//回收bitmap， 重新申请内存试试
                            VLog.e(TAG, "attachImgUrl error:" + e);
                            System.gc();
                            try {
                                Bitmap backBitmap = null;
                                Bitmap mapBitmap = null;
                                Bitmap compoundBitmap = null;
                                backBitmap = BitmapFactory.decodeFile(backUrl);
                                mapBitmap = BitmapFactory.decodeFile(mapUrl);
                                compoundBitmap = resSev.maskingAndCompoundBitmap(mapBitmap, backBitmap);
                                if (compoundBitmap != null && !compoundBitmap.isRecycled()) {
                                    String saveImgUrl = getSaveImgUrl(backUrl);
                                    ImgUtils.saveBitmapToFile(compoundBitmap, saveImgUrl);
                                    resSev.setJpegExInfo(backUrl, saveImgUrl, gpsInfo);
                                }
                            } catch (OutOfMemoryError e2) {
                                VLog.e(TAG, "attachImgUrl error2:" + e2);

                            }
                        }
                    }
                }
            }
        }
    }


}
