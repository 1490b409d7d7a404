/*
 * Keeps a per-device cache of playback thumbnails. It scans thumbnail folders on local storage
 * into a time-sorted list of ThumbInfo, downloads missing thumbnail packages or images from the
 * device on a pool thread, and finds the thumbnail nearest a playback time. Every path is built
 * from PLAYBACK_THUMB_FOLDER, which updateThumbPath points at one device's folder, so the scan,
 * cleanup and download code each call it before touching files. thumbList is shared state guarded
 * by thumbListLock. Additions are appended in any order, and notifyThumbUpdate sorts the list by
 * time before passing it to each listener. Group folders are named by their start time in seconds,
 * formatted in UTC as yyyyMMddHHmmss, so name order matches time order.
 */
package com.bririrex.app.sdk.bz.livemgr.service;

import android.annotation.SuppressLint;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.transport.ITransport;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * 
 * 说明：文件回放管理工具
 * 
 * 
 * <p>
 * 注意：只处理回放所需数据，与服务器无关和其他地方用到的数据不处理
 */
@SuppressLint("SimpleDateFormat") public class PlaybackMgr {
    private static final String TAG                       = "PlaybackMgr";

    private final static String PLAYBACK_DFT_THUMB_FOLDER = "temp";
    /**
     * Starts as the cache path plus "temp" with no trailing separator. updateThumbPath replaces it
     * with a per-device folder ending in "/", and other methods append a group name directly to
     * it, so the device whose files are used is set by the last updateThumbPath call.
     */
    public String               PLAYBACK_THUMB_FOLDER     = StorageMgr.CACHE_PATH_PB + PLAYBACK_DFT_THUMB_FOLDER;
    /**
     * The tar-mode download loop hands collected folders to addThumbFolderList once this many have
     * gathered.
     */
    private static final int    NOTIFY_DOWNLOAD_SIZE      = 10;
    /**
     * scanNativeThumbData sends a partial notification after roughly this many existing folders.
     */
    private static final int    NOTIFY_SCAN_SIZE          = 50;

    /**
     * Thumbnail times are milliseconds; the list is in ascending time order only after
     * notifyThumbUpdate has sorted it.
     */
    public List<ThumbInfo>      thumbList                 = new LinkedList<ThumbInfo>();                    //回放缩略图列表
    private ArrayList<UpdateThumbListener> thumbListeners = new ArrayList<PlaybackMgr.UpdateThumbListener>();
    public Object                          thumbListLock  = new Object();
    /**
     * While true, add and delete requests that do not come from the download listener are queued
     * in the two caches below instead of applied; scanNativeThumbData resets it when its scan
     * ends.
     */
    public boolean                         isAllDownloading = false;// 判断是否正在重新拉取设备端列表
    private List<PlaybackFileInfo>         allDownloadingAddFileCache = new LinkedList<PlaybackFileInfo>();
    private List<PlaybackFileInfo>         allDownloadingDelFileCache = new LinkedList<PlaybackFileInfo>();

    /**
     * Filter names passed to FileUtils.DeleteFolder when clearing thumbnail folders.
     */
    private static final String            filterList[] = {".nomedia"};

    /**
     * Set by startDownloadThumbTask and cleared when a download loop exits; isStopDown is read
     * both by the loop condition and by each transfer's isInterrupt.
     */
    private boolean                        isThumbDowning = false;
    private boolean                        isStopDown   = true;
    /**
     * Playback position in seconds, used to choose the next tar package; Long.MAX_VALUE means no
     * position is set.
     */
    private long                           playTime     = Long.MAX_VALUE;

    /** 
     * 扫描本地存在的缩略图，并进行此设备的旧分组清理 
     **/
    @SuppressLint("SimpleDateFormat")
    public void scanNativeThumbData(final Device dev, List<PlaybackFileInfo> onlineDevGroupfileList) {
        // Rebuilds thumbList from disk. It collects folder names for each online group's start
        // time and split times, reads every file whose name parses as a timestamp, then passes the
        // same name list to a background cleanup. The path is refreshed first so the names resolve
        // under this device's directory.
        updateThumbPath(dev);
        long strmili = System.currentTimeMillis();
        synchronized (thumbListLock) {
            thumbList.clear();

            List<String> needExitDevList = new ArrayList<String>();
            for (PlaybackFileInfo item : onlineDevGroupfileList) {
                needExitDevList.add(getFileNameByTime(item.startTime));// 起始时间文件
                if (item.splitTimeList != null) {
                    for (Long time : item.splitTimeList) {
                        needExitDevList.add(getFileNameByTime(time));
                    }
                }
            }
            // deleteOldThumbGroup reads this sorted list and treats its last entry as the smallest
            // name, so this ordering has to stay consistent with that.
            StringUtils.sort(needExitDevList, true);

            try {
                int fileCount = 0;
                // The walk order does not change the result, because notifyThumbUpdate sorts the
                // list by time.
                for (int i = needExitDevList.size() - 1; i >= 0; i--) {
                    String groupName = needExitDevList.get(i);
                    File groupFile = new File(PLAYBACK_THUMB_FOLDER + groupName);
                    if (groupFile.exists() && groupFile.isDirectory()) {
                        File[] groupSubFileList = groupFile.listFiles();
                        if (null != groupSubFileList) {
                            for (File itemFile : groupSubFileList) {
                                if (itemFile.isFile()) {
                                    // 文件名称为时间
                                    String fileName = itemFile.getName();
                                    // Files whose names do not parse as a timestamp, such as
                                    // .nomedia, give -1 and are left out.
                                    long time = getThumbTime(fileName);
                                    if (-1 == time) {
                                        continue;
                                    }
                                    ThumbInfo itemThumbInfo = new ThumbInfo(itemFile.getCanonicalPath(), time);
                                    thumbList.add(itemThumbInfo);
                                }
                            }
                        }
                        // Counts folders, not files. Because of the post-increment, the first
                        // partial notification comes after the 51st existing folder, then again
                        // after every further 51.
                        if (fileCount++ >= NOTIFY_SCAN_SIZE) {
                            fileCount = 0;
                            notifyThumbUpdate(thumbList);
                        }
                    }
                }
                // Sends the final list if folders were added since the last partial notification;
                // when no folder exists, this scan sends no notification.
                if (fileCount > 0) {
                    notifyThumbUpdate(thumbList);
                }

                //启动删除非此设备的分组+之前不再获取列表时间的分组
                VThreadPool.start(new VRunnable("delete_old_thumb_folder_thread") {
                    @Override
                    public void vrun() {
                        deleteOldThumbGroup(dev, needExitDevList);
                    }
                });
            } catch (Exception e) {
                VLog.e(TAG, e);
            } finally {
                // Runs even when the scan throws, so the queuing of add and delete requests always
                // ends with the scan.
                isAllDownloading = false;
            }

        }

        VLog.v(TAG, "update thumb time cost:" + (System.currentTimeMillis() - strmili));
    }

    /**
     * 清除所有客户端缓存
     * @param isDelete 是否删除缓存文件
     */
    public void clearThumb(boolean isDelete) {
        // Empties the list under the lock and notifies listeners with it. With isDelete set, the
        // current folder's contents are deleted first, with filterList as the filter.
        synchronized (thumbListLock) {
            if (isDelete) {
                FileUtils.DeleteFolder(PLAYBACK_THUMB_FOLDER, PlaybackMgr.filterList);
            }
            thumbList.clear();

            notifyThumbUpdate(thumbList);
        }
    }

    /**
     * 获取当前保留的缩略图列表
     */
    public synchronized List<ThumbInfo> getThumbList() {
        // Returns the shared list itself, not a copy; writers change it under thumbListLock, not
        // under this object's monitor.
        return thumbList;
    }

    /**
     * 获取缩略图对应的当前时间
     */
    @SuppressLint("SimpleDateFormat")
    private long getThumbTime(String fileName) {
        // Parses the file name without its extension as UTC yyyyMMddHHmmss and returns
        // milliseconds, the reverse of getFileNameByTime: a name built from t seconds parses back
        // to t*1000. Any parse failure returns -1, which callers use to skip the file.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            String simId = FileUtils.getFileNameNoEx(fileName);
            Date date = format.parse(simId);
            return date.getTime();
        } catch (Exception e) {
            return -1;
        }

    }

    /**
     * 处理正在下载时候缩略图的增减
     */
    private synchronized void handleDownloadingCache() {
        // Replays requests that were queued while isAllDownloading was set, adds first and then
        // deletes. Passing true makes the calls apply directly instead of queuing again; both
        // caches are emptied afterwards.
        Iterator<PlaybackFileInfo> add = allDownloadingAddFileCache.iterator();
        while (add.hasNext()) {
            addOnePlaybackFile(add.next(), true);
        }
        allDownloadingAddFileCache.clear();

        Iterator<PlaybackFileInfo> del = allDownloadingDelFileCache.iterator();
        while (del.hasNext()) {
            deleteOnePlaybackFile(del.next(), true);
        }
        allDownloadingDelFileCache.clear();
    }

    /**
     *获取本地文件名称  根据时间 
     */
    public static String getFileNameByTime(long time) {

        // Takes seconds and multiplies by 1000 before formatting in UTC, so 0 gives
        // "19700101000000" and 86400 gives "19700102000000". The fixed-width digits make string
        // order match time order. A new formatter is made per call because SimpleDateFormat
        // instances are not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        return format.format(new Date(time * 1000L));
    }

    /**
     * 获取此时间对应的缩略图数据 
     */
    public String getThumbImgByTime(long time) {
        // Returns the path of the thumbnail closest to time, which is compared directly with
        // ThumbInfo.time in milliseconds; returns null on an empty list. It depends on thumbList
        // being sorted.
        String imgPath = null;
        ThumbInfo tempMax = null;
        ThumbInfo tempMin = null;
        synchronized (thumbListLock) {
            if (null == thumbList || thumbList.isEmpty()) {
                return null;
            }

            // After this loop, tempMax is the first thumbnail at or after time and tempMin is the
            // one just before it; either can be null at the ends of the list.
            for (ThumbInfo itemThumbInfo : thumbList) {
                if (time <= itemThumbInfo.time) {
                    tempMax = itemThumbInfo;
                    break;
                }
                tempMin = itemThumbInfo;
            }
        }

        if (null == tempMax && null != tempMin) {
            imgPath = tempMin.fullPath;
        } else if (null == tempMin && null != tempMax) {
            imgPath = tempMax.fullPath;
        } else if (null != tempMin && null != tempMax) {
            long spanMax = Math.abs(tempMax.time - time);
            long spanMin = Math.abs(tempMin.time - time);
            // Ties go to the earlier thumbnail: with thumbnails at 1000 and 3000 and time 2000,
            // both spans are 1000, so the 1000 path is returned.
            if (spanMax < spanMin) {
                imgPath = tempMax.fullPath;
            } else {
                imgPath = tempMin.fullPath;
            }
        }

        return imgPath;
    }

    /**
     * 获取此时间对应的缩略图索引 
     */
    public int getIndexByTime(long time) {
        // Uses the same neighbour search as getThumbImgByTime but returns a list index. With
        // thumbnails at 1000, 2000 and 3000 and time 2400, tempMax is 3000 at index 2 and tempMin
        // is 2000; the spans 600 and 400 favour the lower one, giving 1. A time at or before the
        // first thumbnail gives 0.
        int startIndex = -1;
        ThumbInfo tempMax = null;
        ThumbInfo tempMin = null;
        synchronized (thumbListLock) {
            int index = -1;
            for (ThumbInfo itemThumbInfo : thumbList) {
                index++;
                if (time <= itemThumbInfo.time) {
                    tempMax = itemThumbInfo;
                    startIndex = index;
                    break;
                }
                tempMin = itemThumbInfo;
            }
        }

        // When no thumbnail is at or after time, including when the list is empty, the result is
        // Integer.MAX_VALUE rather than the last index.
        if (null == tempMax) {
            startIndex = Integer.MAX_VALUE;
        } else if (null != tempMin) {
            startIndex = ((Math.abs(tempMax.time - time) < Math.abs(tempMin.time - time)) ? startIndex
                    : startIndex - 1);
        }

        return startIndex;
    }

    /**
     * 删除一个分组的缩略图数据
     */
    public synchronized void deleteOnePlaybackFile(PlaybackFileInfo deletePlayInfo, boolean isFromDownListener) {
        // Calls from outside the download listener are queued while a full reload runs, and
        // handleDownloadingCache replays them later. Otherwise the group's folder is deleted and
        // each thumbnail inside the group's range is removed. startTime and endTime are seconds,
        // so they are scaled by 1000 to compare with thumbnail milliseconds, with both ends
        // inclusive.
        if (isAllDownloading && !isFromDownListener) {
            allDownloadingDelFileCache.add(deletePlayInfo);
            return;
        }

        // Locks are taken in this order: this object's monitor, then thumbListLock.
        deleteThumbGroup(deletePlayInfo.startTime);
        synchronized (thumbListLock) {
            Iterator<ThumbInfo> iterator = thumbList.iterator();
            while (iterator.hasNext()) {
                ThumbInfo thumbElement = iterator.next();
                if (thumbElement.time >= deletePlayInfo.startTime * 1000L
                        && thumbElement.time <= deletePlayInfo.endTime * 1000L) {
                    iterator.remove();
                }
            }
            notifyThumbUpdate(thumbList);
        }
    }

    /**
     * 添加一个分组的缩略图数据
     */
    public synchronized void addOnePlaybackFile(PlaybackFileInfo deletePlayInfo, boolean isFromDownListener) {
        // Queued like deletions while a reload runs. Otherwise it reads the folder named by the
        // group's start time and appends each parseable file as a thumbnail, unsorted until the
        // notification sorts them. Nothing is notified when the folder is missing.
        if (isAllDownloading && !isFromDownListener) {
            allDownloadingAddFileCache.add(deletePlayInfo);
            return;
        }

        String folderName = getFileNameByTime(deletePlayInfo.startTime);
        File groupFile = new File(PLAYBACK_THUMB_FOLDER + folderName);
        synchronized (thumbListLock) {
            if (groupFile.isDirectory()) {
                File[] groupSubFileList = groupFile.listFiles();
                if (null != groupSubFileList) {

                    // If getCanonicalPath throws, the rest of this folder is skipped, but entries
                    // already appended stay in the list.
                    try {
                        for (int i = 0; i < groupSubFileList.length; i++) {
                            long time = getThumbTime(groupSubFileList[i].getName());
                            if (-1 == time) {
                                continue;
                            }
                            ThumbInfo item = new ThumbInfo(groupSubFileList[i].getCanonicalPath(), time);
                            thumbList.add(item);
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                }
                notifyThumbUpdate(thumbList);
            }
        }
    }

    /**
     * 添加一组的缩略图数据 
     */
    public void addThumbFolderList(List<String> needAddList) {
        // Loads every listed folder that exists into thumbList under one hold of the lock and
        // sends a single notification at the end; the download loops use it to publish their
        // batches.
        synchronized (thumbListLock) {
            Iterator<String> iterator = needAddList.iterator();
            while (iterator.hasNext()) {
                String folderName = iterator.next();
                File groupFile = new File(PLAYBACK_THUMB_FOLDER + folderName);
                if (groupFile.exists() && groupFile.isDirectory()) {
                    File[] groupSubFileList = groupFile.listFiles();
                    if (null != groupSubFileList) {

                        try {
                            for (int i = 0; i < groupSubFileList.length; i++) {
                                long time = getThumbTime(groupSubFileList[i].getName());
                                if (-1 == time) {
                                    continue;
                                }
                                ThumbInfo item = new ThumbInfo(groupSubFileList[i].getCanonicalPath(), time);
                                thumbList.add(item);
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, e);
                        }
                    }
                }
            }
            notifyThumbUpdate(thumbList);
        }
    }

    /**
     * 删除指定时间所在文件组的缩略图
     * @param startTime 指定时间（秒值） 
     */
    @SuppressLint("SimpleDateFormat")
    public void deleteThumbGroup(long startTime) {
        // startTime is seconds; it is turned into the group's folder name, and that folder is
        // deleted with filterList as the filter.
        String folderName = getFileNameByTime(startTime);
        String deleteFolderName = PLAYBACK_THUMB_FOLDER + folderName;
        FileUtils.DeleteFolder(deleteFolderName, filterList);
    }

    /**
     * 删除缩略图所有组  
     * @param groupListTime 需要保留的组缩略图
     */
    public void deleteOldThumbGroup(final Device dev, List<String> groupListTime) {
        // With a null or empty list, every directory except .nomedia is deleted. Otherwise only
        // folders whose names sort before the last entry of groupListTime, and that are not in the
        // list, are removed. Folders newer than that entry are kept even when unlisted.
        VLog.v(TAG,
                "delete old thumb group begin. need exist list: "
                        + (groupListTime == null ? "null" : ("" + groupListTime.size())));
        // Refreshes the path so the listing below reads this device's folder.
        updateThumbPath(dev);
        File[] localFile = new File(PLAYBACK_THUMB_FOLDER).listFiles();
        if (null == localFile) {
            return;
        }

        //需要保留的最小的一个文件名称对应时间
        if (null == groupListTime || groupListTime.isEmpty()) {
            for (File fileItem : localFile) {
                if (fileItem.exists() && fileItem.isDirectory() && !".nomedia".equals(fileItem.getName())) {
                    FileUtils.DeleteFolder(fileItem.getAbsolutePath(), null);
                }
            }
        } else {
            String min = groupListTime.get(groupListTime.size() - 1);// 最小的一个时间

            for (File fileItem : localFile) {
                String folderName = fileItem.getName();
                if (fileItem.exists() && fileItem.isDirectory() && !".nomedia".equals(folderName)
                        && folderName.compareTo(min) < 0) {
                    if (!groupListTime.contains(folderName)) {
                        FileUtils.DeleteFolder(fileItem.getAbsolutePath(), filterList);
                    }
                    // Pauses briefly after each older folder it checks, whether or not the folder
                    // was deleted.
                    TimeUtils.sleep(1);
                }

            }

        }

    }

    /**
     * 停止缩略图异步下载
     */
    public void stopDownloadThumbTask() {
        // Only sets the flag. The loop, and the current transfer through isInterrupt, see it; the
        // loop exits after the current download call returns.
        isStopDown = true;
    }

    /**
     *启动缩略图下载  从最后最新时刻依次查找没下载的缩略图，并进行下载 
     */
    public void startDownloadThumbTask(final Device dev) {
        // Nothing starts for a missing or disconnected device, or one without thumbnail support.
        // Mode 1 fetches one JPEG per video file through downOneThumbTast; other modes fetch tar
        // packages per group and unpack them.
        if (null == dev || !dev.isConnected || !dev.capacity.isSupportThumb) {
            return;
        }
        // Only one download loop runs at a time. The flag is cleared whenever the loop exits, so
        // only a start while a loop is running is refused.
        if (isThumbDowning) {
            return;
        }
        // Both flags are set before the thread starts, so a second call made right away is
        // refused.
        isStopDown = false;
        isThumbDowning = true;

        if (dev.params.tar_download_mode == 1) {
            downOneThumbTast(dev);
        } else {

            VThreadPool.start(new VRunnable("download_thumb_thread:" + dev.macAddr) {
                // A name that has failed this many times goes into the skip set and is not chosen
                // again.
                static final int         MAX_FAIL_NUM  = 3;
                String                   downName;
                ArrayList<String>        fileNameList  = new ArrayList<>();
                // Failure counts keyed by package name; onDownError counts against downName, the
                // package currently being fetched.
                HashMap<String, Integer> errorMap      = new HashMap<String, Integer>();

                public void vrun() {
                    TimeUtils.sleep(100);
                    ITransport fileTran = null;

                    try {
                        updateThumbPath(dev);// 每次都重新更新路径

                        fileTran = dev.getTransportLayer(Device.FILE_TP);
                    } catch (TransportUnInitiallizedException e) {
                        VLog.e(TAG, e);
                        isThumbDowning = false;
                        return;
                    }

                    DownloadProgressListener listener = new DownloadProgressListener() {

                        @Override
                        public boolean isInterrupt() {
                            return isStopDown;// 通知停止
                        }

                        @Override
                        public void onStart(long fileSize) {

                        }

                        @Override
                        public void onDownloadSize(long downloadedSize) {

                        }

                        @Override
                        public void onFinish(String fileName) {
                            // 判断文件大小
                            File file = new File(fileName);

                            boolean isValid = false;
                            // Files under 100 bytes are treated as invalid without any attempt to
                            // unpack them.
                            if (file.length() >= 100) {
                                isValid = CommonUtil.unTar(fileName, PLAYBACK_THUMB_FOLDER, true);
                            }

                            // An invalid package is logged line by line, deleted and counted as a
                            // failure, so it is skipped after MAX_FAIL_NUM attempts.
                            if (!isValid) {
                                // 输出错误文件内容
                                getContentErrorTar(fileName);
                                FileUtils.deleteFile(fileName);
                                onDownError(null);

                                VLog.i(TAG, fileName + " untar error, please check.");
                            } else {
                                // The unpacked folder is looked up under the name
                                // FileUtils.getUrlFileName returns, with "_A" removed; if that
                                // folder is missing, the download counts as a failure.
                                String folderName = FileUtils.getUrlFileName(fileName).replace("_A", "");
                                File groupFile = new File(PLAYBACK_THUMB_FOLDER + folderName);
                                if (groupFile.exists() && groupFile.isDirectory()) {
                                    fileNameList.add(folderName);
                                } else {
                                    onDownError(null);
                                }
                                VLog.v(TAG, "thumb tar download  untar ok:" + fileName + "===" + fileNameList.size());
                            }
                        }

                        @Override
                        public void onDownError(TransportException e) {
                            if (errorMap.containsKey(downName)) {
                                errorMap.put(downName, errorMap.get(downName) + 1);
                            } else {
                                errorMap.put(downName, 1);
                            }
                            // Pauses after each failure before the loop continues.
                            TimeUtils.sleep(333);
                        }

                        @Override
                        public void onStopped(String filePath) {
                        }
                    };

                    // The first package is chosen relative to the current play time. The skip set
                    // is rebuilt on each call, so new failures are taken into account.
                    downName = getNoDownThumbPackeNameByPlayTime(dev, getCurrentPlayTime(), getSkipSet());

                    while (null != downName && !isStopDown) {
                        if (!dev.isConnected) {
                            isThumbDowning = false;
                            return;// 断开了链接
                        }

                        // The package is saved directly in the thumbnail folder under its own
                        // name, and onFinish unpacks it there.
                        fileTran.download(downName, new File(PLAYBACK_THUMB_FOLDER + downName), listener,
                                dev.isUnLimitBrandWidth());

                        // The next name is chosen before publishing. A successfully unpacked
                        // folder now exists on disk, so the search moves past it; failed names
                        // stay eligible until they reach the skip threshold.
                        String nextName = getNoDownThumbPackeNameByPlayTime(dev, getCurrentPlayTime(), getSkipSet());
                        // Publishes in batches of NOTIFY_DOWNLOAD_SIZE, and also when nothing is
                        // left or a stop was requested. While thumbList is still empty, two
                        // folders are enough, so thumbnails appear early.
                        if (fileNameList.size() >= NOTIFY_DOWNLOAD_SIZE) {
                            addThumbFolderList(fileNameList);
                            fileNameList.clear();
                        } else if (null == nextName || isStopDown
                                || (thumbList.size() == 0 && fileNameList.size() >= 2)) {
                            addThumbFolderList(fileNameList);
                            fileNameList.clear();
                        }
                        downName = nextName;
                    }

                    isThumbDowning = false;
                }

                private Set<String> getSkipSet() {
                    // Collects every name whose failure count has reached MAX_FAIL_NUM.
                    Set<String> skipSet = new HashSet<>();
                    for (Map.Entry<String, Integer> entry : errorMap.entrySet()) {
                        if (entry.getValue() >= MAX_FAIL_NUM) {
                            skipSet.add(entry.getKey());
                        }
                    }
                    return skipSet;
                }
            });
        }
    }

    private void downOneThumbTast(final Device dev) {
        // Per-file variant: starting from the last entry of the device's video list, it downloads
        // a JPEG thumbnail for each video whose local thumbnail is missing, and publishes every 3
        // folders.
        VThreadPool.start(new VRunnable("download_thumb_thread:" + dev.macAddr) {
            static final int         MAX_FAIL_NUM  = 3;
            String                   downName;
            ArrayList<String>        fileNameList  = new ArrayList<>();
            HashMap<String, Integer> errorMap      = new HashMap<String, Integer>();

            public void vrun() {
                TimeUtils.sleep(100);
                ITransport fileTran = null;

                try {
                    updateThumbPath(dev);// 每次都重新更新路径
                    fileTran = dev.getTransportLayer(Device.FILE_TP);
                } catch (TransportUnInitiallizedException e) {
                    VLog.e(TAG, e);
                    isThumbDowning = false;
                    return;
                }

                DownloadProgressListener listener = new DownloadProgressListener() {

                    @Override
                    public boolean isInterrupt() {
                        return isStopDown;// 通知停止
                    }

                    @Override
                    public void onStart(long fileSize) {

                    }

                    @Override
                    public void onDownloadSize(long downloadedSize) {

                    }

                    @Override
                    public void onFinish(String filePath) {
                        // 判断文件大小
                        File file = new File(filePath);

                        boolean isValid = false;
                        // Any file of at least 100 bytes counts as valid; nothing is unpacked in
                        // this mode.
                        if (file.length() >= 100) {
                            isValid = true;
                        }

                        VLog.v(TAG, "is Valid = " + isValid + ", file name = " + filePath);

                        if (!isValid) {
                            // 输出错误文件内容
                            getContentErrorTar(filePath);
                            FileUtils.deleteFile(filePath);
                            onDownError(null);

                            VLog.i(TAG, filePath + "  error, please check.");
                        } else {
                            // The record is kept only when the thumbnail folder plus the name
                            // FileUtils.getUrlFileName returns is an existing directory; otherwise
                            // the download counts as a failure.
                            String folderName = FileUtils.getUrlFileName(filePath);
                            File groupFile = new File(PLAYBACK_THUMB_FOLDER + folderName);
                            if (groupFile.exists() && groupFile.isDirectory()) {
                                fileNameList.add(folderName);
                                VLog.v(TAG, "thumb  download name = " + folderName + fileNameList.size() + " filePath = " + filePath);
                            } else {
                                onDownError(null);
                            }
                        }
                    }

                    @Override
                    public void onDownError(TransportException e) {
                        if (errorMap.containsKey(downName)) {
                            errorMap.put(downName, errorMap.get(downName) + 1);
                        } else {
                            errorMap.put(downName, 1);
                        }
                        TimeUtils.sleep(333);
                    }

                    @Override
                    public void onStopped(String filePath) {
                    }
                };

                // The "fist" literal makes getPlaybackFileByName return the last video entry
                // without checking whether its thumbnail already exists.
                downName = getPlaybackFileByName("fist", dev, errorMap);

                while (null != downName && !isStopDown) {
                    if (!dev.isConnected) {
                        isThumbDowning = false;
                        return;// 断开了链接
                    }

                    // The name requested from the device is the video name without its extension
                    // plus "_T.jpg". Locally the file goes into its own folder, which
                    // getNewFolderFilePath creates.
                    String thumbName = FileUtils.getFileNameNoEx(downName) + "_T.jpg";
                    String filePath = getNewFolderFilePath(downName, true);
                    VLog.v(TAG, " miniOne 1111 download downName:" + downName + " savePath:" + filePath);

                    // Devices flagged by VerConstant get an extra 100 ms pause before each
                    // transfer.
                    if (VerConstant.isDeviceNeedDownloadOneByOne(dev)) {
                        TimeUtils.sleep(100);
                    }
                    fileTran.download(thumbName, new File(filePath), listener, dev.isUnLimitBrandWidth());

                    // Each search starts from the file just downloaded, so the walk moves outward
                    // from it.
                    String nextName = getPlaybackFileByName(downName, dev, errorMap);
                    if (fileNameList.size() >= 3) {
                        addThumbFolderList(fileNameList);
                        fileNameList.clear();
                    } else if (null == nextName || isStopDown || (thumbList.size() == 0 && fileNameList.size() >= 2)) {
                        addThumbFolderList(fileNameList);
                        fileNameList.clear();
                    }
                    downName = nextName;
                }

                isThumbDowning = false;
            }
        });
    }

    /**
     * Maps a video name to folder/name.jpg under the thumbnail folder, using
     * SportUtils.getVideoNameByName for both parts. The folder is created only when hasMakeFolder
     * is true, so existence checks can call this without creating anything.
     */
    private String getNewFolderFilePath(String filePath, boolean hasMakeFolder) {
        String srcFileName = SportUtils.getVideoNameByName(filePath);
        String fileFolderPath = PLAYBACK_THUMB_FOLDER + srcFileName;
        if (hasMakeFolder) {
            FileUtils.createIfNoExists(fileFolderPath);
        }
        return fileFolderPath + "/" + srcFileName + ".jpg"; // 文件名
    }

    private String getPlaybackFileByName(String fileName, Device dev, HashMap<String, Integer> errorMap) {
        // Finds fileName in the video list, case-insensitively and starting from the end. It
        // returns the nearest entry before it, then after it, that has no local JPEG, fewer than 3
        // recorded failures, and a startTime different from its endTime. Returns null for an empty
        // name, a name not in the list, or when no other entry qualifies.
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }
        List<DevFileInfo> videoList = AppLib.getInstance().liveMgr.getDevVideoFiles(dev);

        // With an empty list, the "fist" case falls through to the loop and returns null.
        if ("fist".equals(fileName) && videoList.size() > 0) {
            return videoList.get(videoList.size() - 1).name;
        }
        for (int i = videoList.size() - 1; i >= 0; i--) {
            int findIndex = (videoList.get(i) != null && videoList.get(i).name.equalsIgnoreCase(fileName)) ? i : -1;
            if (findIndex != -1) {

                // Earlier entries are tried first, nearest first; the entry at findIndex itself is
                // never returned.
                for (int j = findIndex - 1; j >= 0; j--) {
                    String findFilePath = videoList.get(j).name;
                    if (!new File(getNewFolderFilePath(findFilePath, false)).exists()
                            && !(errorMap.containsKey(findFilePath) && errorMap.get(findFilePath) >= 3)) {
                        if (videoList.get(j).startTime != videoList.get(j).endTime) {
                            return findFilePath;
                        }
                    }
                }

                for (int j = findIndex + 1; j < videoList.size(); j++) {
                    String findFilePath = videoList.get(j).name;
                    if (!new File(getNewFolderFilePath(findFilePath, false)).exists()
                            && !(errorMap.containsKey(findFilePath) && errorMap.get(findFilePath) >= 3)) {
                        if (videoList.get(j).startTime != videoList.get(j).endTime) {
                            return findFilePath;
                        }
                    }
                }
            }
        }
        return null;
    }

    public long getCurrentPlayTime() {
        return playTime;
    }

    /**
     * @param playTime 当期播放时间 
     */
    public void setCurrentPlayTime(final long playTime) {
        // Seconds. The tar loop reads this each time it picks a package, so seeking moves the
        // downloads toward the new position.
        this.playTime = playTime;
    }

    private String getFileNameByPlaybackAndTime(final Device dev, PlaybackFileInfo info, long time,
            Set<String> skipSet) {
        // Returns the package name for a group folder of info near time that is neither on disk
        // nor in skipSet, or null. Split times are searched outward from the first split later
        // than time: with splits 100, 200, 300 and time 250, the search starts at 300, then 200,
        // then 100. A time at or after every split starts at the last one. The start-time folder
        // is tried last.
        String retName = null;
        if (null != info.splitTimeList && !info.splitTimeList.isEmpty()) {
            int size = info.splitTimeList.size();
            int index = size - 1;
            long defureTime = info.splitTimeList.get(index);
            for (int i = 0; i < size; i++) {
                long setTime = info.splitTimeList.get(i);
                if (time >= setTime) {
                    index = i;
                } else {
                    // 以第一个晚于此时间的分段为中心查找
                    index = i;
                    break;
                }
            }
            int i = 0;
            // At i = 0 both branches check the same split; after that the two sides alternate, the
            // earlier side first.
            while (index - i > -1 || index + i < size) {
                if (index - i > -1) {
                    defureTime = info.splitTimeList.get(index - i);
                    retName = PLAYBACK_THUMB_FOLDER + getFileNameByTime(defureTime);
                    File file = new File(retName);
                    if (!file.exists()) {
                        // Only the folder's own name is used, so the result is a bare package name
                        // that the loop saves under PLAYBACK_THUMB_FOLDER.
                        retName = changeRearCamFileName(dev, file.getName() + ".tar");
                        if (!skipSet.contains(retName)) {
                            return retName;
                        }
                    }
                }

                if (index + i < size) {
                    defureTime = info.splitTimeList.get(index + i);
                    retName = PLAYBACK_THUMB_FOLDER + getFileNameByTime(defureTime);
                    File file = new File(retName);
                    if (!file.exists()) {
                        retName = changeRearCamFileName(dev, file.getName() + ".tar");
                        if (!skipSet.contains(retName)) {
                            return retName;
                        }
                    }
                }

                i++;
            }
        }

        retName = PLAYBACK_THUMB_FOLDER + getFileNameByTime(info.startTime);
        File file = new File(retName);
        if (!file.exists()) {
            retName = changeRearCamFileName(dev, file.getName() + ".tar");
            if (!skipSet.contains(retName)) {
                return retName;
            }
        }

        return null;
    }

    private String getNoDownThumbPackeNameByPlayTime(final Device dev, long time, Set<String> skipSet) {
        // Picks the next package near time, in seconds. It first asks the group containing time
        // for a missing package near time. Then it widens by j around index, asking earlier groups
        // from their endTime and later groups from their startTime, and returns whichever side
        // finds one. Any exception is logged and gives null.
        List<PlaybackFileInfo> fileList = AppLib.getInstance().liveMgr.getDevPlaybackList(dev);
        if (fileList == null || fileList.isEmpty()) {
            return null;
        }
        try {
            int size = fileList.size();
            PlaybackFileInfo info = fileList.get(size - 1);
            int index = 0;
            // With no play time set, the first probe uses the last group while index stays 0, so
            // the widening search then starts at the first group.
            if (time != Long.MAX_VALUE) {
                for (int i = 0; i < size; i++) {
                    info = fileList.get(i);
                    if (time >= info.startTime && time <= info.endTime) {
                        index = i;
                        break;
                    }
                    // When no group contains time, index ends at the last group and info is that
                    // group.
                    index = i;
                }
            }
            String prevName = getFileNameByPlaybackAndTime(dev, info, time, skipSet);
            if (prevName != null) {
                return prevName;
            }

            int j = 0;
            while (index - j > -1 || index + j < size) {
                String nextName = null;

                if (index - j > -1) {
                    info = fileList.get(index - j);
                    prevName = getFileNameByPlaybackAndTime(dev, info, info.endTime, skipSet);
                } else {
                    prevName = null;
                }

                if (index + j < size) {
                    info = fileList.get(index + j);
                    nextName = getFileNameByPlaybackAndTime(dev, info, info.startTime, skipSet);
                }

                if (prevName != null || nextName != null) {
                    if (null == prevName) {
                        return nextName;
                    } else if (null == nextName) {
                        return prevName;
                    } else {
                        // 对比两个名称哪个离当前时间更近一些
                        String curTimeName = getFileNameByTime(time);

                        // String compareTo returns the difference of the first differing
                        // characters (or of the lengths). The choice therefore goes by the first
                        // differing digit of each name against the current time's name, with ties
                        // going to the earlier name.
                        int prevDiff = curTimeName.compareTo(prevName);
                        int nextDiff = nextName.compareTo(curTimeName);
                        if (prevDiff > nextDiff) {
                            return nextName;
                        } else {
                            return prevName;
                        }
                    }
                }
                j++;
            }

        } catch (Exception e) {
            VLog.e(TAG, "getNoDownThumbPackeNameByPlayTime()", e);
        }

        return null;
    }

    private String changeRearCamFileName(Device device, String fileName) {
        // For devices where isPostCamDev is true, the package name becomes the name without its
        // extension, as FileUtils.getFileNameNoEx returns it, plus "_A.tar". Other devices, empty
        // names, and names with an empty base keep fileName unchanged.
        if (device != null && device.isPostCamDev() && !StringUtils.isEmpty(fileName)) {
            // 后摄文件以名称为基准
            String purName = FileUtils.getFileNameNoEx(fileName);
            if (StringUtils.isEmpty(purName)) {
                return fileName;
            }
            String newName = purName + "_A.tar";
            VLog.v(TAG, "fileName:" + fileName + "--->" + newName);
            return newName;
        }

        return fileName;
    }

    public void updateThumbPath(Device dev) {
        // Points the shared folder at the cache path plus the device bssid passed through
        // FileUtils.forceTrimFileName, ending in "/", and creates it if needed. Every later path
        // in this class follows this value.
        PLAYBACK_THUMB_FOLDER = StorageMgr.CACHE_PATH_PB + FileUtils.forceTrimFileName(dev.bssid) + "/";
        FileUtils.createIfNoExists(PLAYBACK_THUMB_FOLDER);
    }

    /**
     * 注册缩略图更新监听者
     * @param listener 缩略图数据监听者
     * @param immediate 是否立即刷新当前显示的缩略图信息
     */
    public void registerUpdateThumbListener(UpdateThumbListener listener, boolean immediate) {
        // Null listeners are ignored, and a listener that is already registered is not added
        // twice. With immediate set, every listener, not just the new one, is notified from a pool
        // thread after 500 ms.
        if (null == listener) {
            return;
        }

        synchronized (thumbListeners) {
            if (!thumbListeners.contains(listener)) {
                thumbListeners.add(listener);
            }
        }

        if (!immediate) {
            return;
        }

        VThreadPool.start(new VRunnable("register_responese_thread") {
            @Override
            public void vrun() {
                TimeUtils.sleep(500);
                notifyThumbUpdate(thumbList);
            }
        });
    }

    /**
     * 注销缩略图更新监听者
     * @param listener 缩略图数据监听者
     */
    public void unRegisterUpdateThumbListener(UpdateThumbListener listener) {
        // A listener that is not registered is ignored.
        synchronized (thumbListeners) {
            if (thumbListeners.contains(listener)) {
                thumbListeners.remove(listener);
            }
        }
    }

    /**
     *  通知缩略图更新
     */
    public void notifyThumbUpdate(List<ThumbInfo> thumbList) {
        // Sorts the given list in place by time, then calls each listener while holding
        // thumbListLock and then the listener lock, in that order. Listeners receive the live
        // list, and this sort is what keeps thumbList ordered for the lookup methods.
        synchronized (thumbListLock) {
            Collections.sort(thumbList, thumbComparator);

            VLog.v(TAG, "notify updateThumb ,size:" + thumbList.size());
            synchronized (thumbListeners) {
                Iterator<UpdateThumbListener> iterator = thumbListeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().updateThumb(thumbList);
                }
            }
        }
    }

    /**
     * 缩略图更新监听者
     */
    public interface UpdateThumbListener {
        /**
         * 缩略图更新回调
         */
        public void updateThumb(List<ThumbInfo> thumbList);

    }

    /**
     * 缩略图数据  
     */
    public static class ThumbInfo {
        /**
         * Canonical path of the image file.
         */
        public String  fullPath;
        /**
         * Milliseconds parsed from the file name as UTC.
         */
        public long    time;
        public boolean isLive = false;

        public ThumbInfo(String fullPath, long time) {
            this.fullPath = fullPath;
            this.time = time;
        }

        @Override public String toString() {
            return "ThumbInfo [fullPath=" + fullPath + ", time=" + time + ", isLive=" + isLive + "]";
        }

    }

    private Comparator<ThumbInfo> thumbComparator = new Comparator<PlaybackMgr.ThumbInfo>() {

        // Orders by ascending time. Explicit comparisons avoid subtracting two longs, whose
        // difference would not fit the int result.
        @Override public int compare(ThumbInfo v1, ThumbInfo v2) {
            if (v1.time > v2.time) {
                return 1;
            } else if (v1.time < v2.time) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    public boolean isThumblEmpty() {
        return thumbList.isEmpty();
    }

    public static void clearInexistentDeviceFolder(final List<Device> deviceList) {
        // On a pool thread, clears the default "temp" folder with .nomedia and "temp" as filter
        // names. It then clears the cache root with those filters plus the folder name of each
        // given device, so the device folders are passed as filters only to the second call.
        VThreadPool.start(new VRunnable("clear_inexistent_device_folder") {
            @Override
            public void vrun() {
                List<String> filters = new ArrayList<String>();
                filters.add(".nomedia");
                filters.add(PLAYBACK_DFT_THUMB_FOLDER);
                FileUtils.DeleteFolder(StorageMgr.CACHE_PATH_PB + PLAYBACK_DFT_THUMB_FOLDER,
                        filters.toArray(new String[filters.size()]));

                if (null != deviceList && !deviceList.isEmpty()) {
                    for (Device device : deviceList) {
                        filters.add(FileUtils.forceTrimFileName(device.bssid));
                    }
                }
                FileUtils.DeleteFolder(StorageMgr.CACHE_PATH_PB, filters.toArray(new String[filters.size()]));
            }
        });
    }

    private void getContentErrorTar(String fileName) {
        // Writes each line of the rejected download to the log so its contents can be inspected;
        // read errors are only printed.
        try {
            String tempString;
            File file = new File(fileName);
            BufferedReader reader = new BufferedReader(new FileReader(file));
            while ((tempString = reader.readLine()) != null) {
                VLog.v(TAG, "contentErrorTar = " + tempString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
