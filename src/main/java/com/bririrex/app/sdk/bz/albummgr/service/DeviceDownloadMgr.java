/*
 * Tracks, for one device, the files believed to be on its storage and drains three sorted download
 * queues on background threads: images, ordinary videos, and type-3 videos. Files arrive through
 * updateFiles, which also inserts unknown ones into the image and video DAOs, or through download.
 * start rebuilds the queues from the known set, and stop, remove and canel empty them.
 * filesUpdateLock guards these collections against the worker threads. download starts at most one
 * coordinator thread at a time; it loops in doDownload, starting an image worker and then a video
 * worker that serves the type-3 queue first. DownloadHandler reports each result back through
 * onDownOk and onDownError. Network switches, SD-card format messages and the auto-download
 * setting enable, disable or reset the queues.
 */
package com.bririrex.app.sdk.bz.albummgr.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.model.VNetworkInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class DeviceDownloadMgr implements IMsgObserver, NetworkSwitchListener {
    /**
     * onDownError drops a file from the queues once its downNum reaches this value. Every queuing
     * path resets downNum to 0, so the count starts over each time a file is queued again.
     */
    private static final int MAX_DOWN_FAIL_NUM = 3;
    protected final Device mDev;
    protected final int albumId;
    /**
     * Built in the constructor with this manager passed in. Its public isStopImageDown,
     * isStopVideoDown and isEnableThumbDown flags are written directly from here to interrupt or
     * pause its transfers.
     */
    protected DownloadHandler handler;
    private LocalResService resSev;
    private static final String TAG = "DeviceDownloadMgr";
    /**
     * Static, so one value is shared by every instance. When true, isNeedDownload only checks that
     * some queue is non-empty and skips the enable flag, storage permission and connection checks.
     */
    public static boolean isNeedDownCloud;
    /**
     * download sets this; stop, reInit and a camera wifi disconnect clear it. The worker loops
     * read it through isNeedDownload, so clearing it ends them at their next check.
     */
    private boolean isEnableDownload = false;
    /**
     * True while the coordinator thread started by download is alive. It is set under
     * downStartLock and cleared in that thread's onEnd. syncData2Device does nothing while it is
     * set.
     */
    protected boolean isDownloading = false;
    /**
     * True while a video worker thread exists, so at most one is started.
     * isNeedWaitOtherDeviceFinish on other managers reads it to hold back their videos.
     */
    private boolean isVideoDowning = false;
    /**
     * True while an image worker thread exists. doDownload starts a new image worker only when
     * this is false.
     */
    private boolean isImageDowning = false;
    /**
     * Set by onStartDownLoadLockVideo and cleared by onStopDownLoadingLockVideo and by either
     * camera wifi callback. While it is set, updateFiles still records files but does not call
     * download.
     */
    private boolean isLockVideoDowning = false;
    /**
     * Guards deviceFiles and the three queues, which the public methods and the worker threads
     * both change. downStartLock below only makes the isDownloading check-and-set in download
     * atomic.
     */
    private Object filesUpdateLock = new Object();
    private Object downStartLock = new Object();
    /**
     * Each file believed present on the device and not yet downloaded or removed. start builds the
     * queues from this set. Membership relies on VBaseFile equals and hashCode.
     */
    private HashSet<VBaseFile> deviceFiles = new HashSet<>();
    /**
     * Images waiting to download, sorted with Collections.sort. The worker always takes element 0,
     * which stays at the head until onDownOk, onDownError at the failure limit, or remove takes it
     * out.
     */
    private ArrayList<VBaseFile> imageList = new ArrayList<>();
    /**
     * Videos other than type 3, sorted the same way. The video worker serves this queue only when
     * cropList is empty.
     */
    private ArrayList<VBaseFile> videoList = new ArrayList<>();
    /**
     * Video files of type 3. The video worker takes these before anything in videoList.
     */
    private ArrayList<VBaseFile> cropList = new ArrayList<>();
    private FileLoadInfo videoLoadInfo = new FileLoadInfo();
    /**
     * Files excluded through updateUndownList. start and updateFiles leave them unchecked and do
     * not queue them. The set is emptied on camera wifi disconnect, so an exclusion lasts only for
     * one connection.
     */
    private HashSet<VBaseFile> unDownList = new HashSet<>();
    private OnDownLoadStopLitener onDownLoadStopLitener;
    /**
     * Updated by MSG_WAIT_THUMDOWN. Only the one-by-one branch of doDownload honours it: when
     * false, that branch stops waiting for thumbnail downloads to finish.
     */
    private boolean isWaitDownThumbing = true;

    /**
     * Registers this instance for network switches and for the SD-card format, wifi auto-download
     * and thumbnail-wait messages. destory undoes these registrations.
     */
    public DeviceDownloadMgr(LocalResService resSev, Device dev, int albumId,
                             FileDownloadListener downloadListener) {
        this.resSev = resSev;
        this.mDev = dev;
        this.albumId = albumId;
        this.handler = new DownloadHandler(resSev, this, dev, albumId, downloadListener);
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_SDCARD_FORMAT_START, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_SDCARD_FORMAT_FAILED, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_SDCARD_FORMAT_SUCCESS, this);
        AppLib.getInstance().configMgr.register(GlobalMsgID.CONFIG_WIFI_AUTO_DOWN_FILE, this);
        AppLib.getInstance().configMgr.register(GlobalMsgID.MSG_WAIT_THUMDOWN, this);
    }

    /**
     * Runs when an SD-card format starts. Every known file leaves the set and the queues, and
     * download is disabled. The stop flags are then reset to false so a later start can transfer
     * again.
     */
    public void reInit() {
        synchronized (filesUpdateLock) {
            remove(deviceFiles, true);
            setDownloadEnable(false);
            handler.isEnableThumbDown = false;
            handler.isStopImageDown = false;
            handler.isStopVideoDown = false;
            // The list is cleared under its own monitor so no thumbnail queued before the format
            // is fetched afterwards.
            synchronized (handler.thumbList) {
                handler.thumbList.clear();
            }
        }
    }

    /**
     * Unregisters everything the constructor registered, then drops the lock-video listener before
     * stop. stop sets both handler stop flags, so transfers still in progress are asked to end.
     */
    public void destory() {
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(this);
        AppLib.getInstance().devMgr.unRegister(this);
        AppLib.getInstance().configMgr.unRegister(this);
        cancelDownLoadStopLitener();
        stop();
    }

    /**
     * Only sets the flag. Nothing starts here; a running worker notices the change through
     * isNeedDownload.
     */
    public void setDownloadEnable(boolean enable) {
        this.isEnableDownload = enable;
    }

    /**
     * 清除设备指定的文件
     */
    public void delete(List<VBaseFile> list) {
        if (list == null || list.isEmpty())
            return;

        // Files that must also be deleted from the device are collected under the lock. The device
        // command is sent after the lock is released, on the thread started by deleteDeviceFiles.
        ArrayList<VBaseFile> delRemoteFiles = new ArrayList<VBaseFile>();
        synchronized (filesUpdateLock) {
            // isFromList is true, so the files leave the known set as well as the queues, and any
            // transfer already in progress is flagged to stop.
            remove(list, true);
            for (VBaseFile file : list) {
                if (isNeedDelRemoteFile(file)) {
                    delRemoteFiles.add(file);
                }
                if (file.isVideoFile()) {
                    if (handler.isDownloading(file)) {
                        handler.isStopVideoDown = true;
                    }
                    // Type-0 files keep their database row. The rows of all other types are
                    // deleted by localUrl here, which is why the device deletion below passes
                    // false for isDeleteDbData.
                    if (file.type != 0) {
                        resSev.videoDao.deleteVideoByFilePath(file.localUrl);
                    }
                } else {
                    if (handler.isDownloading(file)) {
                        handler.isStopImageDown = true;
                    }
                    if (file.type != 0) {
                        resSev.imageDao.deleteImageByFilePath(file.localUrl);
                    }
                }
            }
        }
        deleteDeviceFiles(delRemoteFiles, false);
    }

    /**
     * 停止下载
     */
    public void stop() {
        // The queues are emptied but deviceFiles is kept, so a later start can queue the same
        // files again.
        removeAllFileFromDownloadList();
        setDownloadEnable(false);
        // Both flags are set because an image and a video transfer may be running at the same
        // time.
        handler.isStopImageDown = true;
        handler.isStopVideoDown = true;
    }

    /**
     * Rebuilds the queues from every known file except those in unDownList, resetting isCheck and
     * downNum, then starts a coordinator through download with an empty list and no delay.
     */
    public void start() {
        videoList.clear();
        cropList.clear();
        imageList.clear();
        synchronized (filesUpdateLock) {
            for (VBaseFile file : deviceFiles) {
                // Excluded files are marked unchecked so updateFiles will not re-queue them
                // either.
                if (unDownList.contains(file)) {
                    file.isCheck = false;
                    continue;
                } else {
                    file.isCheck = true;
                    file.downNum = 0;
                }
                if (file.isVideoFile()) {
                    // Type-3 videos go to cropList, which the video worker serves first.
                    if (file.type == 3) {
                        cropList.add(file);
                    } else {
                        videoList.add(file);
                    }
                } else {
                    imageList.add(file);
                }
            }
            Collections.sort(videoList);
            Collections.sort(imageList);
            Collections.sort(cropList);
        }
        // An empty list adds nothing; this call only enables download and starts the coordinator
        // if it is not already running.
        download(new ArrayList<VBaseFile>(), 0);
    }

    /**
     * 取消下载
     */
    public void canel(List<VBaseFile> files) {
        // isFromList is false, so the files leave the queues but stay in deviceFiles. A later
        // start queues them again unless they are also in unDownList.
        remove(files, false);
    }

    /**
     * Queues the files, enables download and starts the coordinator after delay milliseconds
     * unless one is already running. A null or empty list just restarts the existing queues. If
     * the list starts with a type-3 video, add2DownladList replaces every queue with that one
     * file, and the video stop flag asks any running video transfer to yield to it.
     */
    public void download(final List<VBaseFile> files, final long delay) {
        add2DownladList(files);
        setDownloadEnable(true);
        if (files != null && !files.isEmpty() && files.get(0).isVideoFile()
                && files.get(0).type == 3) {
            VLog.v(TAG, "handler.isStopVideoDown = true");
            handler.isStopVideoDown = true;
        }
        VLog.d(TAG,
                "startDownloadThread(final int delay):" + System.currentTimeMillis() + " isStopVideoDown:" + handler.isStopVideoDown);
        synchronized (downStartLock) {
            // A running coordinator is left alone, because doDownload keeps looping and picks up
            // queue changes by itself. The lock keeps two callers from both seeing isDownloading
            // false.
            if (isDownloading || !isNeedDownload()) {
                VLog.v(TAG, "isDownloading = " + isDownloading + ", isNeedDownload() = " + isNeedDownload());
                return;
            }

            isDownloading = true;
            VLog.i(TAG, "start download remote file after delay " + delay + " millisecond.");
            // The thread is named after the device bssid.
            new VRunnable(mDev.bssid + "_download_thread") {
                @Override
                public void vrun() {
                    // For example, updateFiles passes 5000 unless immediate is set, and
                    // onCameraWifiConnected passes 1000.
                    TimeUtils.sleep(delay);
                    resSev.notifyMessage(GlobalMsgID.LOACL_RESOURCE_DOWNLOAD_START, mDev);
                    doDownload();
                }

                @Override
                protected void onEnd() {
                    isDownloading = false;
                    resSev.notifyMessage(GlobalMsgID.LOACL_RESOURCE_DOWNLOAD_END, mDev);
                    VLog.i(TAG, "one round download is finish.");
                    if (!isVideoDowning) {
                        if (onDownLoadStopLitener != null) {
                            onDownLoadStopLitener.onDownLoadStopComplete();
                        }
                    }
                }
            }.start();

        }
    }

    /**
     * Below the limit the file stays at the head of its queue, so the worker tries it again. For
     * example, downNum 2 means it is retried, while 3 unchecks it and takes it out of the queues.
     * It is kept in deviceFiles.
     */
    public void onDownError(VBaseFile file) {
        if (file.downNum >= MAX_DOWN_FAIL_NUM) {
            file.isCheck = false;
            ArrayList<VBaseFile> list = new ArrayList<VBaseFile>();
            list.add(file);
            remove(list, false);
        }
    }

    /**
     * Marks a finished file and drops it from both the known set and the queues. The device copy
     * is then deleted only when isNeedDelRemoteFile allows it, the app is not the car version, and
     * remoteUrl is empty or does not start with "http".
     */
    public void onDownOk(VBaseFile file) {
        file.isCheck = false;
        ArrayList<VBaseFile> list = new ArrayList<VBaseFile>();
        list.add(file);
        remove(list, true);
        if (isNeedDelRemoteFile(file) && !GlobalConfig.isCarVersion() && (StringUtils.isEmpty(file.remoteUrl) || !file.remoteUrl.startsWith("http"))) {
            deleteDeviceFiles(list, false);
        }
        // Super download is switched off once the last queued video finishes, except for two
        // device models matched by VerConstant.modeMatchMethod.
        if (file.isVideoFile() && videoList.isEmpty() && cropList.isEmpty()) {
            if (!"BelteTix miniONE".equals(VerConstant.modeMatchMethod(mDev)) && !"BelteTix mix3".equals(VerConstant.modeMatchMethod(mDev))) {
                VLog.v(TAG, "onDownOk video down finish, setSuperDownloadEnable false.");
                AppLib.getInstance().devMgr.setSuperDownloadEnable(mDev, false);
            }
        }
        //判断是否需要弹报警tip
        AppLib.getInstance().phoneMgr.storeMgr.updateSDCardSpaceAlarm();
    }

    /**
     * Unlike remove, this keeps deviceFiles, sets no handler stop flag and sends no message.
     */
    public void removeAllFileFromDownloadList() {
        synchronized (filesUpdateLock) {
            for (VBaseFile file : cropList) {
                file.isCheck = false;
            }
            for (VBaseFile file : videoList) {
                file.isCheck = false;
            }
            for (VBaseFile file : imageList) {
                file.isCheck = false;
            }
            cropList.clear();
            videoList.clear();
            imageList.clear();
        }
    }

    /**
     * Marks each file unchecked and flags the handler to stop the matching kind of transfer if
     * that file is being downloaded. isFromList decides whether the files also leave deviceFiles.
     * A null collection is ignored.
     */
    public void remove(Collection<VBaseFile> files, boolean isFromList) {
        if (files == null) {
            return;
        }
        synchronized (filesUpdateLock) {
            for (VBaseFile file : files) {
                file.isCheck = false;
                if (handler.isDownloading(file)) {
                    if (file.isVideoFile()) {
                        handler.isStopVideoDown = true;
                    } else {
                        handler.isStopImageDown = true;
                    }
                }
            }
            if (isFromList) {
                deviceFiles.removeAll(files);
            }
            imageList.removeAll(files);
            videoList.removeAll(files);
            cropList.removeAll(files);
        }
        // The pending count is recomputed from the DAOs after the lock is released. Because
        // onDownOk calls this method, the count and the LOACL_RESOURCE_DOWNLOAD_END message are
        // refreshed after every finished file.
        mDev.remoteFileNum = resSev.imageDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(mDev))
                + resSev.videoDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(mDev));
        resSev.notifyMessage(GlobalMsgID.LOACL_RESOURCE_DOWNLOAD_END, mDev);
    }

    /**
     * 添加到下载任务
     */
    private void add2DownladList(List<VBaseFile> files) {
        // A null or empty list adds nothing, so download can be called just to start the queues.
        if (files == null) {
            return;
        }
        if (files.size() == 0) {
            return;
        }
        synchronized (filesUpdateLock) {
            // When the first file is a type-3 video, every file joins deviceFiles but the queues
            // are replaced by that first file alone. The rest of the list is not queued, and
            // isCheck and downNum are left unchanged.
            if (files.get(0).isVideoFile() && files.get(0).type == 3) {

                deviceFiles.addAll(files);
                videoList.clear();
                cropList.clear();
                imageList.clear();

                cropList.add(files.get(0));
                Collections.sort(videoList);
                return;
            }
            // Otherwise each file is added once to its queue, checked and given a fresh failure
            // count. The contains checks are linear, and every queue is re-sorted afterwards.
            for (VBaseFile file : files) {
                if (!deviceFiles.contains(file)) {
                    deviceFiles.add(file);
                }
                file.isCheck = true;
                file.downNum = 0;
                if (file.isVideoFile()) {
                    if (file.type == 3) {
                        if (!cropList.contains(file)) {
                            cropList.add(file);
                        }
                    } else {
                        if (!videoList.contains(file)) {
                            videoList.add(file);
                        }
                    }
                } else {
                    if (!imageList.contains(file)) {
                        imageList.add(file);
                    }
                }
            }
            Collections.sort(videoList);
            Collections.sort(imageList);
            Collections.sort(cropList);
        }
    }

    /**
     * Returns true only if the file is in one of the three queues. Files that are only in
     * deviceFiles count as not listed.
     */
    public boolean isOnDownList(VBaseFile file) {
        if (file == null) {
            return false;
        }

        synchronized (filesUpdateLock) {
            if (cropList.contains(file) || imageList.contains(file) || videoList.contains(file))
                return true;
        }

        return false;
    }

    /**
     * Merges a file listing reported by the device into the known set and the database, then
     * requests thumbnails and starts downloading unless a lock video is being fetched. New files
     * are queued only when auto-download is on and updateSDCardSpaceAlarm returns true. immediate
     * picks a start delay of 0 or 5000 ms.
     */
    public void updateFiles(List<VBaseFile> files, boolean updateListUI, boolean immediate) {
        VLog.v(TAG, "updateFiles mDev.isAutoDown = " + mDev.isAutoDown);
        boolean isAddCheckList = false;
        if (mDev.isAutoDown) {
            if (AppLib.getInstance().phoneMgr.storeMgr.updateSDCardSpaceAlarm()) {
                isAddCheckList = true;
            }
        }

        synchronized (filesUpdateLock) {
            for (VBaseFile file : files) {
                // For an already known image, only a changed non-empty attachVideoUrl is copied to
                // its database row.
                if (deviceFiles.contains(file)) {
                    if (!file.isVideoFile()) {
                        VImage vImage = (VImage) file;
                        if (!StringUtils.isEmpty(vImage.attachVideoUrl)) {
                            VImage db_vImage = resSev.imageDao.queryByFilePath(file.localUrl, false);
                            if (db_vImage != null && !vImage.attachVideoUrl.equals(db_vImage.attachVideoUrl)) {
                                db_vImage.attachVideoUrl = vImage.attachVideoUrl;
                                resSev.imageDao.update(db_vImage);
                            }
                        }
                    }
                    continue;
                }
                // A file with no database row is inserted and becomes known. A file with a row
                // becomes known only if that row is neither deleted nor finished, so downloaded or
                // deleted files are ignored.
                if (file.isVideoFile()) {
                    VVideo remoteVideo = (VVideo) file;
                    VVideo localVideo = resSev.videoDao.queryByFilePath(file.localUrl, false);
                    if (localVideo == null) {
                        resSev.videoDao.insert(remoteVideo);
                        remoteVideo.isCheck = isAddCheckList;
                        deviceFiles.add(remoteVideo);
                    } else if (!localVideo.isDeleted && !localVideo.isDownFinish) {
                        file.isCheck = isAddCheckList;
                        deviceFiles.add(file);
                    }
                } else {
                    VImage remoteImage = (VImage) file;
                    VImage localImage = resSev.imageDao.queryByFilePath(file.localUrl, false);
                    if (localImage == null) {
                        resSev.imageDao.insert(remoteImage);
                        remoteImage.isCheck = isAddCheckList;
                        deviceFiles.add(remoteImage);
                    } else {
                        if (!StringUtils.isEmpty(remoteImage.attachVideoUrl) && !remoteImage.attachVideoUrl.equals(localImage.attachVideoUrl)) {
                            localImage.attachVideoUrl = remoteImage.attachVideoUrl;
                            resSev.imageDao.update(localImage);
                        }
                        if (!localImage.isDeleted && !localImage.isDownFinish) {
                            file.isCheck = isAddCheckList;
                            deviceFiles.add(file);
                        }
                    }
                }
            }

            // In Custom_NE mode every known image is forced to checked and appended to imageList,
            // and downloading starts at once. Videos are not queued here, and cropList is never
            // filled on this path.
            if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_NE) {
                for (VBaseFile file : deviceFiles) {
                    if (!file.isVideoFile()) {
                        file.isCheck = true;
                        imageList.add(file);
                    }
                }
                download(null, immediate ? 0 : 5000);
            } else {
                // Checked files are removed and then appended so each appears once in its queue.
                // Excluded files are unchecked first and skipped. cropList is not touched on this
                // path.
                for (VBaseFile file : deviceFiles) {
                    if (unDownList.contains(file)) {
                        file.isCheck = false;
                    }

                    if (!file.isCheck) {
                        continue;
                    }

                    if (file.isVideoFile()) {
                        videoList.remove(file);
                        videoList.add(file);
                    } else {
                        imageList.remove(file);
                        imageList.add(file);
                    }
                }
                //重新进行排序
                Collections.sort(videoList);
                // Re-sorting puts the appended files back in order before the worker next reads
                // the head of the queue.
                Collections.sort(imageList);
            }

            // 下载缩略图
            handler.downloadThumb(deviceFiles);
            // Thumbnails are requested for every known file even while a lock video blocks the
            // full downloads.
            if (isLockVideoDowning) {
                VLog.v(TAG, " don't download when isLockVideoDowning");
            } else {
                //开始下载
                download(null, immediate ? 0 : 5000);
            }
        }

        //更新file库
        resSev.photosModeHandler.updateFolderList();
        // The folder list and the change message are sent after the lock is released. The pending
        // count is then recomputed from the DAOs and broadcast.
        resSev.notifyMessage(GlobalMsgID.RESOURCE_REMOTE_FILE_CHANGE, null);

        // 更新未下载数量
        mDev.remoteFileNum = resSev.imageDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(mDev))
                + resSev.videoDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(mDev));
        resSev.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, mDev);
        resSev.addResSet(files);
    }

    /**
     * 同步设备文件与文件库
     */
    public void syncData2Device(Collection<VBaseFile> files) {
        // Skipped while the coordinator runs, so database rows are not pruned during transfers.
        if (isDownloading) {
            // 过滤掉无效操作
            return;
        }
        // The union of the known files and the given files is treated as the device's current
        // contents.
        HashSet<VBaseFile> deviceSet = new HashSet<VBaseFile>();
        synchronized (filesUpdateLock) {
            deviceSet.addAll(deviceFiles);
            deviceSet.addAll(files);
        }

        // 删除文件库中的垃圾文件
        ArrayList<VBaseFile> delFiles = new ArrayList<VBaseFile>();
        ArrayList<VBaseFile> deleteList = new ArrayList<VBaseFile>();
        deleteList.addAll(resSev.imageDao.queryDeletesByAlbumId(albumId));
        deleteList.addAll(resSev.videoDao.queryDeletesByAlbumId(albumId));
        // A deleted-marked row whose file is no longer on the device has its local file and its
        // row removed. If the file is still on the device and may be deleted there, it is
        // collected for a device deletion that also drops the row.
        for (VBaseFile file : deleteList) {
            if (!deviceSet.contains(file)) {
                file.delete();
                if (file.isVideoFile()) {
                    resSev.videoDao.deleteVideoByFilePath(file.localUrl);
                } else {
                    resSev.imageDao.deleteImageByFilePath(file.localUrl);
                }
            } else if (isNeedDelRemoteFile(file)) {
                delFiles.add(file);
            }
        }

        boolean isNeedRefreshAlbums = false;
        // 删除文件库中未下载的垃圾文件
        ArrayList<VBaseFile> undownList = new ArrayList<VBaseFile>();
        undownList.addAll(resSev.imageDao.queryUndownByAlbumId(albumId));
        undownList.addAll(resSev.videoDao.queryUndownByAlbumId(albumId));
        // Rows never downloaded whose file has left the device are purged. Only this purge
        // triggers the folder refresh and recount below.
        for (VBaseFile file : undownList) {
            if (!deviceSet.contains(file)) {
                isNeedRefreshAlbums = true;
                file.delete();
                if (file.isVideoFile()) {
                    resSev.videoDao.deleteVideoByFilePath(file.localUrl);
                } else {
                    resSev.imageDao.deleteImageByFilePath(file.localUrl);
                }
            }
        }

        if (isNeedRefreshAlbums) {
            // 更新file库
            resSev.photosModeHandler.updateFolderList();
            resSev.notifyMessage(GlobalMsgID.RESOURCE_REMOTE_FILE_CHANGE, null);

            // 更新未下载文件数量
            mDev.remoteFileNum = resSev.imageDao.queryNeedDownCountByAlbumId(albumId)
                    + resSev.videoDao.queryNeedDownCountByAlbumId(albumId);
            resSev.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, mDev);
        }

        // isDeleteDbData is true, so rows are removed only after the device confirms the deletion.
        deleteDeviceFiles(delFiles, true);
    }

    /**
     * Returns false for null, for types 3, 0 and 8, and for every file in Custom_NE mode. For
     * example, a type-1 file in any other mode returns true.
     */
    private boolean isNeedDelRemoteFile(VBaseFile file) {
        if (file == null) {
            return false;
        }
        if (file.type == 3 || file.type == 0
                || file.type == 8) {
            return false;
        }
        if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_NE) {
            return false;
        }
        return true;
    }

    /**
     * Works on a copy so the caller's list can change while the thread runs. For devApiType 0 a
     * single command covers the whole batch. On faultNo 0 the files are forgotten, a success
     * message is sent and rows are optionally deleted; otherwise a failure message is sent. For
     * devApiType 1 one command is sent per file, with no message and no row deletion. Other API
     * types do nothing.
     */
    private void deleteDeviceFiles(final List<VBaseFile> files, final boolean isDeleteDbData) {
        if (files == null || files.isEmpty())
            return;
        final List<VBaseFile> delFiles = new ArrayList<VBaseFile>();
        delFiles.addAll(files);
        new VRunnable("deleteDeviceFiles") {
            @Override
            public void vrun() {
                if (mDev.devApiType == 0) {
                    if (RemoteOptor.synSendCtrlCmd(mDev, AbsApi.RES_EVENT_DEL,
                            delFiles).faultNo == 0) {
                        remove(delFiles, true);
                        resSev.notifyMessage(GlobalMsgID.RESOURCE_REMOTE_DELETE_SUCCESS, delFiles);
                        if (isDeleteDbData) {
                            for (VBaseFile file : delFiles) {
                                if (file.isVideoFile()) {
                                    resSev.videoDao.deleteVideoByFilePath(file.localUrl);
                                } else {
                                    resSev.imageDao.deleteImageByFilePath(file.localUrl);
                                }
                            }
                        }
                    } else {
                        resSev.notifyMessage(GlobalMsgID.RESOURCE_REMOTE_DELETE_FAILED, delFiles);
                    }
                } else if (mDev.devApiType == 1) {
                    for (VBaseFile file : delFiles) {
                        if (RemoteOptor.synSendCtrlCmd(mDev,
                                AbsApi.RES_EVENT_DEL, file).faultNo != 0) {
                            continue;
                        }
                        remove(delFiles, true);
                    }
                }
            }
        }.start();
    }

    @Override
    public boolean msgArrival(int msgType, Object obj) {
        switch (msgType) {
            // Toggling the wifi auto-download setting rebuilds and starts the queues, or stops
            // them.
            case GlobalMsgID.CONFIG_WIFI_AUTO_DOWN_FILE:
                VLog.v(TAG, "isAutoDownFileOnWifi = " + AppLib.getInstance().configMgr.config.isAutoDownFileOnWifi);
                if (AppLib.getInstance().configMgr.config.isAutoDownFileOnWifi) {
                    VLog.v(TAG, "start download.");
                    start();
                } else {
                    VLog.v(TAG, "stop download.");
                    stop();
                }
                break;
            case GlobalMsgID.DEVICE_SDCARD_FORMAT_FAILED:
            case GlobalMsgID.DEVICE_SDCARD_FORMAT_SUCCESS:
                // Once a format ends, whether it succeeded or failed, the file listing is queried
                // again on a background thread. Post-camera devices use the rear query.
                new VRunnable("updateDownloadList") {
                    @Override
                    public void vrun() {
                        if (mDev.isPostCamDev()) {
                            RemoteOptor.synSendCtrlCmd(mDev, AbsApi.RES_EVENT_QUERY_REAR, null);
                        } else {
                            RemoteOptor.synSendCtrlCmd(mDev, AbsApi.RES_EVENT_QUERY, null);
                        }
                    }
                }.start();
                break;
            case GlobalMsgID.DEVICE_SDCARD_FORMAT_START:
                // reInit forgets every file. The pending count is then recomputed and broadcast.
                reInit();
                // 更新未下载数量
                mDev.remoteFileNum = resSev.imageDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(mDev))
                        + resSev.videoDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(mDev));
                resSev.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, mDev);
                break;
            case GlobalMsgID.MSG_WAIT_THUMDOWN:
                // A null payload leaves the flag unchanged.
                if (obj != null) {
                    isWaitDownThumbing = (boolean) obj;
                }
                break;
        }
        return false;
    }

    /**
     * Decides whether the coordinator and workers keep running. Normally all of these must hold:
     * download is enabled, storage allows it, the device is connected, some queue is non-empty,
     * and the device is not a devApiType 1 camera that is recording. For example, queued images
     * with isEnableDownload false give false. Any exception also yields false.
     */
    private boolean isNeedDownload() {
        VLog.v(TAG, "isNeedDownCloud:" + isNeedDownCloud);
        if (isNeedDownCloud) {
            VLog.v(TAG, "imageList:" + imageList.size() + " videoList:" + videoList.size() + " cropList:" + cropList.size());
            return !imageList.isEmpty() || !videoList.isEmpty() || !cropList.isEmpty();
        } else {
            try {
                if (isEnableDownload && AppLib.getInstance().phoneMgr.storeMgr.isAllowDownload() && mDev.isConnected) {
                    if (imageList.isEmpty() && videoList.isEmpty() && cropList.isEmpty()) {
                        VLog.v(TAG, "imageList:" + imageList.size() + " videoList:" + videoList.size() + " cropList:" + cropList.size());
                        return false;
                    }

                    //devApiType为1的设备在录像时不下载
                    if (mDev.devApiType == 1 && mDev.recordInfo.isStarted) {
                        VLog.v(TAG, "mDev.devApiType:" + mDev.devApiType);
                        return false;
                    }

                    return true;
                }
                VLog.v(TAG, "isEnableDownload:" + isEnableDownload + " mDev.isConnected:" + mDev.isConnected);
                return false;
            } catch (Exception e) {
                VLog.e(TAG, e);
                return false;
            }
        }

    }

    /**
     * Coordinator loop. It returns false, and only once isNeedDownload fails. Each pass pauses 500
     * ms while a worker runs or another associated device is downloading video, waits for
     * thumbnail downloads, then starts an image worker. A video worker starts when that image
     * worker ends, or at once if no images are queued.
     */
    private boolean doDownload() {
        VLog.d(TAG, "doAutoDownload():" + System.currentTimeMillis());
        while (true) {
            if (!isNeedDownload()) {
                return false;
            }

            if (isVideoDowning || isImageDowning || isNeedWaitOtherDeviceFinish()) {
                TimeUtils.sleep(500);
            }

            int waitDownThumbTime = 0;
            // One-by-one devices wait for thumbnails only while isWaitDownThumbing is true. Both
            // branches also stop waiting if the device disconnects. waitDownThumbTime is only
            // logged.
            if (VerConstant.isDeviceNeedDownloadOneByOne(mDev)) {
                VLog.v(TAG, "miniOne start download img, isImageDowning = " + isImageDowning + ", imageList.isEmpty() = " +
                        imageList.isEmpty() + ", handler.isDownThumbing = " + handler.isDownThumbing);
                while (handler != null && handler.isDownThumbing && isWaitDownThumbing && mDev.isConnected) {
                    TimeUtils.sleep(300);
                    waitDownThumbTime += 300;
                    VLog.v(TAG, "waitDownThumbTime = " + waitDownThumbTime);
                }

                // Videos are chained from this worker's onEnd, so they start only after the image
                // queue is drained or download is stopped.
                if (!isImageDowning && !imageList.isEmpty()) {
                    // 启动图片下载线程
                    isImageDowning = true;
                    new VRunnable("doAutoDownload_img_thread") {
                        @Override
                        public void vrun() {
                            // The head is read under the lock but downloaded outside it, so queue
                            // edits are not blocked by a transfer. The same image is downloaded
                            // again until a callback removes it, with 100 ms between attempts.
                            while (!imageList.isEmpty() && isNeedDownload()) {
                                VImage image = null;
                                synchronized (filesUpdateLock) {
                                    if (!imageList.isEmpty()) {
                                        image = (VImage) imageList.get(0);
                                    }
                                }
                                if (image != null) {
                                    handler.downloadImage(image);
                                }
                                TimeUtils.sleep(100);
                            }
                        }

                        @Override
                        protected void onEnd() {
                            // The flag is cleared before the callbacks, so a listener that checks
                            // state sees the image worker as finished.
                            isImageDowning = false;
                            super.onEnd();
                            if (!isDownloading && !isVideoDowning) {
                                if (onDownLoadStopLitener != null) {
                                    onDownLoadStopLitener.onDownLoadStopComplete();
                                }
                            }
                            if (onDownLoadStopLitener != null) {
                                onDownLoadStopLitener.onImageDownLoadStop();
                            }
                            VLog.v(TAG, "miniOne start download video 11111,isVideoDowning:" + isVideoDowning + " videoList:" + videoList.isEmpty());
                            // A video worker starts only if none is running, videos are queued,
                            // and no associated device is downloading video.
                            if (!isNeedWaitOtherDeviceFinish() && !isVideoDowning && (!videoList.isEmpty() || !cropList.isEmpty())) {
                                isVideoDowning = true;
                                // 启动视频下载线程
                                new VRunnable("doAutoDownload_video_thread") {
                                    @Override
                                    public void vrun() {
                                        while ((!videoList.isEmpty() || !cropList.isEmpty()) && isNeedDownload()) {
                                            VVideo video = null;
                                            synchronized (filesUpdateLock) {
                                                // cropList is served before videoList. In one config
                                                // variant, super download is requested first; on a
                                                // specific fault code the app is told download is
                                                // not allowed, the crop file is dropped, and
                                                // continue skips the 300 ms pause.
                                                if (!cropList.isEmpty()) {
                                                    video = (VVideo) cropList.get(0);
                                                    if (GlobalConfig.isVolvoVersion()) {
                                                        if (AppLib.getInstance().devMgr.setSuperDownloadEnable4RspMsg(mDev, true).faultNo == 1996488797) {
                                                            AppLib.getInstance().liveMgr.notifyMessage(GlobalMsgID.DEVICE_NOT_ALLOW_DOWNLOAD, null);
                                                            cropList.remove(video);
                                                            continue;
                                                        }
                                                    }
                                                }
                                                if (video == null && !videoList.isEmpty()) {
                                                    video = (VVideo) videoList.get(0);
                                                }
                                            }
                                            if (video != null) {
                                                handler.downloadVideo(video);
                                            }
                                            TimeUtils.sleep(300);
                                        }
                                    }

                                    @Override
                                    protected void onEnd() {
                                        // The full-stop callback fires only when the coordinator
                                        // has ended too. The video-stop callback fires every time.
                                        isVideoDowning = false;
                                        super.onEnd();
                                        if (!isDownloading) {
                                            if (onDownLoadStopLitener != null) {
                                                onDownLoadStopLitener.onDownLoadStopComplete();
                                            }
                                        }
                                        if (onDownLoadStopLitener != null) {
                                            onDownLoadStopLitener.onVideoDownLoadStop();
                                        }
                                    }
                                }.start();
                            }
                        }
                    }.start();
                } else if (!isImageDowning) {
                    // Reached when imageList is empty and no image worker is running. The video
                    // worker is then started directly, under the same conditions as the chained
                    // one.
                    VLog.v(TAG, "miniOne start download video 22222,isVideoDowning:" + isVideoDowning + " videoList:" + videoList.isEmpty());
                    if (!isNeedWaitOtherDeviceFinish() && !isVideoDowning && (!videoList.isEmpty() || !cropList.isEmpty())) {
                        isVideoDowning = true;
                        // 启动视频下载线程
                        new VRunnable("doAutoDownload_video_thread") {
                            @Override
                            public void vrun() {
                                while ((!videoList.isEmpty() || !cropList.isEmpty()) && isNeedDownload()) {
                                    VVideo video = null;
                                    synchronized (filesUpdateLock) {
                                        if (!cropList.isEmpty()) {
                                            video = (VVideo) cropList.get(0);
                                            if (GlobalConfig.isVolvoVersion()) {
                                                if (AppLib.getInstance().devMgr.setSuperDownloadEnable4RspMsg(mDev, true).faultNo == 1996488797) {
                                                    AppLib.getInstance().liveMgr.notifyMessage(GlobalMsgID.DEVICE_NOT_ALLOW_DOWNLOAD, null);
                                                    cropList.remove(video);
                                                    continue;
                                                }
                                            }
                                        }
                                        if (video == null && !videoList.isEmpty()) {
                                            video = (VVideo) videoList.get(0);
                                        }
                                    }
                                    if (video != null) {
                                        handler.downloadVideo(video);
                                    }
                                    TimeUtils.sleep(300);
                                }
                            }

                            @Override
                            protected void onEnd() {
                                isVideoDowning = false;
                                super.onEnd();
                                if (!isDownloading) {
                                    if (onDownLoadStopLitener != null) {
                                        onDownLoadStopLitener.onDownLoadStopComplete();
                                    }
                                }
                                if (onDownLoadStopLitener != null) {
                                    onDownLoadStopLitener.onVideoDownLoadStop();
                                }
                            }
                        }.start();
                    }
                }
            } else {
                // Same flow as the one-by-one branch, except the thumbnail wait ignores
                // isWaitDownThumbing.
                VLog.v(TAG, "start download img, isImageDowning = " + isImageDowning + ", imageList.isEmpty() = " +
                        imageList.isEmpty() + ", handler.isDownThumbing = " + handler.isDownThumbing + "------->>>>>");
                while (handler != null && handler.isDownThumbing && mDev.isConnected) {
                    TimeUtils.sleep(300);
                    waitDownThumbTime += 300;
                    VLog.v(TAG, "waitDownThumbTime = " + waitDownThumbTime);
                }

                if (!isImageDowning && !imageList.isEmpty()) {
                    // 启动图片下载线程
                    isImageDowning = true;
                    new VRunnable("doAutoDownload_img_thread") {
                        @Override
                        public void vrun() {
                            while (!imageList.isEmpty() && isNeedDownload()) {
                                VImage image = null;
                                synchronized (filesUpdateLock) {
                                    if (!imageList.isEmpty()) {
                                        image = (VImage) imageList.get(0);
                                    }
                                }
                                if (image != null) {
                                    handler.downloadImage(image);
                                }
                                TimeUtils.sleep(100);
                            }
                        }

                        @Override
                        protected void onEnd() {
                            isImageDowning = false;
                            super.onEnd();
                            if (!isDownloading && !isVideoDowning) {
                                if (onDownLoadStopLitener != null) {
                                    onDownLoadStopLitener.onDownLoadStopComplete();
                                }
                            }
                            if (onDownLoadStopLitener != null) {
                                onDownLoadStopLitener.onImageDownLoadStop();
                            }
                            VLog.v(TAG, "start download video------->>>>>");
                            if (!isNeedWaitOtherDeviceFinish() && !isVideoDowning && (!videoList.isEmpty() || !cropList.isEmpty())) {
                                isVideoDowning = true;
                                // 启动视频下载线程
                                new VRunnable("doAutoDownload_video_thread") {
                                    @Override
                                    public void vrun() {
                                        while ((!videoList.isEmpty() || !cropList.isEmpty()) && isNeedDownload()) {
                                            VVideo video = null;
                                            synchronized (filesUpdateLock) {
                                                if (!cropList.isEmpty()) {
                                                    video = (VVideo) cropList.get(0);
                                                    if (GlobalConfig.isVolvoVersion()) {
                                                        if (AppLib.getInstance().devMgr.setSuperDownloadEnable4RspMsg(mDev, true).faultNo == 1996488797) {
                                                            AppLib.getInstance().liveMgr.notifyMessage(GlobalMsgID.DEVICE_NOT_ALLOW_DOWNLOAD, null);
                                                            cropList.remove(video);
                                                            continue;
                                                        }
                                                    }
                                                }
                                                if (video == null && !videoList.isEmpty()) {
                                                    video = (VVideo) videoList.get(0);
                                                }
                                            }
                                            if (video != null) {
                                                handler.downloadVideo(video);
                                            }
                                            TimeUtils.sleep(300);
                                        }
                                    }

                                    @Override
                                    protected void onEnd() {
                                        isVideoDowning = false;
                                        super.onEnd();
                                        if (!isDownloading) {
                                            if (onDownLoadStopLitener != null) {
                                                onDownLoadStopLitener.onDownLoadStopComplete();
                                            }
                                        }
                                        if (onDownLoadStopLitener != null) {
                                            onDownLoadStopLitener.onVideoDownLoadStop();
                                        }
                                    }
                                }.start();
                            }
                        }
                    }.start();
                } else if (!isImageDowning && imageList.isEmpty()) {
                    VLog.v(TAG, "start download video 22222------->>>>>");
                    if (!isNeedWaitOtherDeviceFinish() && !isVideoDowning && (!videoList.isEmpty() || !cropList.isEmpty())) {
                        isVideoDowning = true;
                        // 启动视频下载线程
                        new VRunnable("doAutoDownload_video_thread") {
                            @Override
                            public void vrun() {
                                while ((!videoList.isEmpty() || !cropList.isEmpty()) && isNeedDownload()) {
                                    VVideo video = null;
                                    synchronized (filesUpdateLock) {
                                        if (!cropList.isEmpty()) {
                                            video = (VVideo) cropList.get(0);
                                            if (GlobalConfig.isVolvoVersion()) {
                                                if (AppLib.getInstance().devMgr.setSuperDownloadEnable4RspMsg(mDev, true).faultNo == 1996488797) {
                                                    AppLib.getInstance().liveMgr.notifyMessage(GlobalMsgID.DEVICE_NOT_ALLOW_DOWNLOAD, null);
                                                    cropList.remove(video);
                                                    continue;
                                                }
                                            }
                                        }
                                        if (video == null && !videoList.isEmpty()) {
                                            video = (VVideo) videoList.get(0);
                                        }
                                    }
                                    if (video != null) {
                                        handler.downloadVideo(video);
                                    }
                                    TimeUtils.sleep(300);
                                }
                            }

                            @Override
                            protected void onEnd() {
                                isVideoDowning = false;
                                super.onEnd();
                                if (!isDownloading) {
                                    if (onDownLoadStopLitener != null) {
                                        onDownLoadStopLitener.onDownLoadStopComplete();
                                    }
                                }
                                if (onDownLoadStopLitener != null) {
                                    onDownLoadStopLitener.onVideoDownLoadStop();
                                }
                            }
                        }.start();
                    }
                }
            }
        }
    }

    @Override
    public void onCameraWifiDisconnected(boolean isToBusiness) {
        isLockVideoDowning = false;
        // 取消下载
        setDownloadEnable(false);
        handler.isEnableThumbDown = false;
        //重置不可下载列表
        unDownList.clear();
    }

    @Override
    public void onCameraWifiConnected(Device adhocParamDev) {
        isLockVideoDowning = false;
        if (adhocParamDev == null || !adhocParamDev.isConnected) {
            return;
        }
        download(null, 1000);
        handler.downloadThumb(null);
    }

    @Override
    public void onInternetConnected(VNetworkInfo networkInfo) {

    }

    /**
     * Returns true when this device is hardware-associated and another manager, for a different
     * hardware-associated device, has a running video worker. Videos then wait, so associated
     * devices do not download video at the same time.
     */
    private boolean isNeedWaitOtherDeviceFinish() {
        // 硬件关联的设备，需等待其他关联设备的视频下载完成
        if (mDev == null || !mDev.isAssociateByHard()) {
            return false;
        } else {
            if (resSev == null || resSev.downMgr == null) {
                return false;
            } else {
                // downMgr creates and destroys managers on other threads, so a copy taken under
                // its lock is walked.
                for (DeviceDownloadMgr mgr : resSev.downMgr.snapshotMgrs()) {
                    if (mgr == this) {
                        continue;
                    }

                    if (mgr == null) {
                        continue;
                    }

                    if (mDev.equals(mgr.mDev)) {
                        continue;
                    }

                    if (mgr.mDev == null) {
                        continue;
                    }
                    if (mgr.mDev.isAssociateByHard()) {
                        if (mgr.isVideoDowning) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stores the listener and reports at once any kind of work already idle. It then stops the
     * queues; the remaining callbacks come from the workers' onEnd as they finish.
     */
    public void onStartDownLoadLockVideo(OnDownLoadStopLitener listener) {
        isLockVideoDowning = true;
        onDownLoadStopLitener = listener;
        if (!isDownloading && !isVideoDowning) {
            if (onDownLoadStopLitener != null) {
                onDownLoadStopLitener.onDownLoadStopComplete();
            }
        }
        if (!isVideoDowning) {
            if (onDownLoadStopLitener != null) {
                onDownLoadStopLitener.onVideoDownLoadStop();
            }
        }
        if (!isImageDowning) {
            if (onDownLoadStopLitener != null) {
                onDownLoadStopLitener.onImageDownLoadStop();
            }
        }
        stop();
    }

    /**
     * The listener is dropped before start, so the restarted workers do not call it. start
     * requeues everything from deviceFiles.
     */
    public void onStopDownLoadingLockVideo() {
        cancelDownLoadStopLitener();
        isLockVideoDowning = false;
        handler.downloadThumb(null);
        start();
    }

    public void cancelDownLoadStopLitener() {
        onDownLoadStopLitener = null;
    }

    /**
     * Adds files to, or removes them from, the exclusion set. Queues that already exist are
     * unchanged; the change takes effect at the next start or updateFiles. A null list is ignored.
     */
    public void updateUndownList(boolean isAdd, List<VBaseFile> files) {
        if (files == null) {
            return;
        }

        for (VBaseFile file : files) {
            if (isAdd) {
                if (!unDownList.contains(file)) {
                    unDownList.add(file);
                }
            } else {
                if (unDownList.contains(file)) {
                    unDownList.remove(file);
                }
            }
        }
    }

    /**
     * Callbacks for a lock-video request: full stop, video worker ended, image worker ended. They
     * are called from worker threads or from onStartDownLoadLockVideo.
     */
    public interface OnDownLoadStopLitener {
        void onDownLoadStopComplete();

        void onVideoDownLoadStop();

        void onImageDownLoadStop();
    }

}
