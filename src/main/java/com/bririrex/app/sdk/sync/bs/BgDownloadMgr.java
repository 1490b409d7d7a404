/*
 * Keeps per-device queues of remote images and videos that still need fetching and downloads them
 * in the background. bind2Dev resets all state, finds or creates the device's album and asks the
 * owning service for the remote file list. updateRemoteFileList merges that list with the
 * database, queues new or unfinished files and starts a round through startDownloadThread. The
 * round runs doAutoDownload, which keeps at most one video worker and one image worker alive; each
 * worker repeatedly takes the head of its list and passes it to downloadVideo or downloadImage,
 * whose listeners update the DAOs, remove the file from the queue and report progress through the
 * FileLoadInfo objects and the optional downloadListener. fileLock guards the lists and pathSet.
 */
package com.bririrex.app.sdk.sync.bs;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * app当前设备后台自动下载功能
 */
public class BgDownloadMgr  {
    /**
     * A file's downNum reaches this value on its third failed attempt, and onDownError then drops
     * it from the queue.
     */
    private static final int MAX_DOWN_FAIL_NUM = 3; //文件最大下载失败次数
    public static final String TAG = "DownloadMgr";
    private static final String THUMB_SUFFIX = "_T.jpg";
    /**
     * Every localUrl already seen by updateRemoteFileList; a failed add marks a known file. It is
     * cleared on rebind, and deleteFile removes entries so that a file can count as new again.
     */
    private HashSet<String> pathSet = new HashSet<String>();
    /**
     * Stays true while the thumbnail worker runs, so downloadThumb only appends names instead of
     * starting a second worker.
     */
    private boolean isDownThumbing = false;
    private Object fileLock = new Object();
    /**
     * This flag and isAutoDownImageing are set by doAutoDownload and cleared by each worker when
     * its loop ends, so at most one worker per media type is started.
     */
    private boolean isAutoDownVideoing = false;
    private boolean isAutoDownImageing = false;
    /**
     * Set under downStartLock in startDownloadThread and cleared when a doAutoDownload round
     * returns; while it is true, no second round starts.
     */
    private boolean isDownloading = false;
    /**
     * Master switch read by isNeedDownload: reInit clears it and startDownloadThread sets it.
     */
    private boolean isEnableDownload = false;
    /**
     * Pending downloads, sorted after every addition; the workers always take index 0.
     */
    private ArrayList<VBaseFile> imageList, videoList;
    /**
     * Base names of files whose thumbnails are still to be fetched, consumed from the front.
     */
    private ArrayList<String> thumbList;
    private Device mDev;
    public FileDownloadListener downloadListener;
    private VAlbum album;
    /**
     * Makes the check and set of isDownloading in startDownloadThread one step.
     */
    private Object downStartLock = new Object();
    /**
     * Stop requests polled by the listeners' isInterrupt; each download call resets its own flag
     * to false before it starts.
     */
    private boolean isStopImageDown = false, isStopVideoDown = false;
    /**
     * These locks keep a second video or image download from running at the same time, even when
     * downloadVideo or downloadImage is called from outside the workers.
     */
    private Object downVideoLock = new Object(), downImageLock = new Object();
    /**
     * Progress of the current video and image transfer. A new object replaces each one at the
     * start of every download, so callers should re-read it through getFileDownloadInfo rather
     * than keep the reference.
     */
    private FileLoadInfo videoLoadInfo,  imageLoadInfo;
    /**
     * Owning service that supplies the DAOs, the phone storage manager and the remote-list query.
     */
    private BgProcessService bgSer;

    /**
     * Starts with empty queues and blank load infos; no device is bound until bind2Dev.
     */
    public BgDownloadMgr(BgProcessService ctrler) {
        this.bgSer = ctrler;
        imageList = new ArrayList<VBaseFile>();
        videoList = new ArrayList<VBaseFile>();
        thumbList = new ArrayList<String>();

        videoLoadInfo = new FileLoadInfo();
        imageLoadInfo = new FileLoadInfo();
    }

    /**
     * The order matters: reInit first drops the previous device's queues and disables downloading,
     * then the album is resolved because updateRemoteFileList stamps album.id on new files, and
     * last the remote list is requested for this device.
     */
    public void bind2Dev(Device dev){
        mDev = dev;
        reInit();
        getAlbumByDev(mDev);
        bgSer.queryRemoterFileList(mDev);
    }

    /**
     * Running workers see the empty lists and the disabled flag, so their isNeedDownload checks
     * end their loops. Clearing pathSet makes every file in the next remote list count as new
     * again.
     */
    private void reInit(){
        synchronized (fileLock){
            setDownloadEnable(false);
            thumbList.clear();
            imageList.clear();
            videoList.clear();
            pathSet.clear();
        }
    }
    /**
     * Looks up the album by bssid. If there is none, it inserts one named through
     * VerConstant.getShowWifiName and queries again so that album carries the stored id; if the
     * second query is still empty, the unsaved object stays in use. A null device leaves album
     * unchanged.
     */
    private void getAlbumByDev(Device dev){
        if (dev == null)
            return;
        List<VAlbum> alums = bgSer.albumDao.queryByDevName(dev.bssid);
        if (alums.isEmpty()) {
            album = new VAlbum();
            album.name = VerConstant.getShowWifiName(dev.ssid,dev);
            album.devName = dev.bssid;
            album.createTime = System.currentTimeMillis();
            bgSer.albumDao.insert(album);
            alums = bgSer.albumDao.queryByDevName(dev.bssid);
            if (!alums.isEmpty())
                album = alums.get(0);
        } else
            album = alums.get(0);

    }

    /**
     * @param remoteList 插入文件列表
     * @param t 是否自动下载缩略图
     */
    public void updateRemoteFileList(List<VBaseFile> remoteList, boolean t, boolean isFirstLoad) {
        // The whole merge runs under fileLock, so workers cannot read the queues halfway through.
        // Sorting remoteList in place uses VBaseFile's natural order.
        synchronized (fileLock){
            Collections.sort(remoteList);
            ArrayList<VBaseFile> newDownList = new ArrayList<VBaseFile>();
            for(VBaseFile remoteFile:remoteList){
                // When add returns false, the localUrl was seen before and the file is not queued
                // again. For images, the attached video URL is still copied into the stored row on
                // every call: for example, a stored row with a null attachVideoUrl and a remote
                // value "a.mp4" gets updated.
                if(!pathSet.add(remoteFile.localUrl)){
                    //更新相应图片关联的视频地址, 每次都去更新
                    if (!remoteFile.isVideoFile()) {
                        VImage rImg = (VImage) remoteFile;
                        if (!StringUtils.isEmpty(rImg.attachVideoUrl)) {
                            VImage lImg = bgSer.imageDao.queryByFilePath(remoteFile.localUrl, false);
                            if (lImg != null) {
                                if (!rImg.attachVideoUrl.equals(lImg.attachVideoUrl)) {
                                    lImg.attachVideoUrl = rImg.attachVideoUrl;
                                    bgSer.imageDao.update(lImg);
                                }
                            }
                        }
                    }
                    continue;
                }

                // A first-seen file gets the current album id, so bind2Dev must have set album
                // before this runs.
                remoteFile.albumsId = album.id;
                remoteFile.isCheck = true;
                if (remoteFile.isVideoFile()) {
                    VVideo srv = (VVideo) remoteFile;
                    // A video with no database row is inserted and queued. An existing row is
                    // queued only when it is neither deleted nor finished, so unfinished files are
                    // tried again and deleted ones are skipped.
                    VVideo lVideo = bgSer.videoDao.queryByFilePath(remoteFile.localUrl, false);
                    if (lVideo == null) {
                        bgSer.videoDao.insert(srv);
                        newDownList.add(remoteFile);
                    } else {
                        if (!lVideo.isDeleted && !lVideo.isDownFinish)
                            newDownList.add(remoteFile);
                    }
                } else {
                    VImage rImg = (VImage) remoteFile;
                    // Images follow the same insert-or-requeue rule as videos, using the image
                    // DAO.
                    VImage lImg = bgSer.imageDao.queryByFilePath(remoteFile.localUrl, false);
                    if (lImg == null) {
                        bgSer.imageDao.insert(rImg);
                        newDownList.add(remoteFile);
                    } else {
                        if (!lImg.isDeleted && !lImg.isDownFinish)
                            newDownList.add(remoteFile);
                    }
                }
            }

            //更新监控文件数量
           bgSer.devDao.updateFileNumByBssid(mDev.bssid, newDownList.size());
            // The device row's file count written just above is the size of this call's new batch,
            // not the whole queue; removeFile later overwrites it with the remaining queue length.
            VLog.v(TAG, "new need Down size: "+newDownList.size());
            // Only a non-empty batch is queued. addFiles2DownloadList then calls
            // startDownloadThread, which does nothing if a round is already running.
            if(!newDownList.isEmpty()) {
                addFiles2DownloadList(newDownList);

                // Thumbnails are requested only when t is set, and only for the files in this
                // batch.
                if(t){
                    downloadThumb(newDownList);
                }
            }
        }
    }

    /**
     * 删除远程文件
     * @param file
     */
    private void deleteFile(final VBaseFile file) {
        // Wraps the single file in a list, takes it out of the queue by name (which also stops an
        // active transfer of it) and forgets its path so a later list can add it again. Only files
        // whose type is not 3 get a remote delete command.
        if (file==null)
            return;

        ArrayList<VBaseFile> list = new ArrayList<>();
        list.add(file);

        ArrayList<VBaseFile> keepVideoFile = new ArrayList<VBaseFile>();
        for(VBaseFile vbfile:list){
            vbfile.isCheck= false;
            removeFile(vbfile.name);
            pathSet.remove(vbfile.localUrl);
            if (vbfile.type!=3){
                keepVideoFile.add(vbfile);
            }
        }
        deleteRemoteFiles(keepVideoFile);
    }


    /**
     * 删除远程文件
     * @param list
     */
    private void deleteRemoteFiles(List<VBaseFile> list) {
        // The worker thread sends from its own copy of the list. With devApiType 0, one command
        // carries the whole list; with 1, one command goes out per file; any other value sends
        // nothing.
        final List<VBaseFile> delFiles = new ArrayList<VBaseFile>();
        delFiles.addAll(list);
        VThreadPool.start(new VRunnable("res_event_del") {
            @Override
            public void vrun() {
                if (mDev.devApiType == 0) {
                    RemoteOptor.synSendCtrlCmd(mDev, AbsApi.RES_EVENT_DEL, delFiles);
                } else if (mDev.devApiType == 1) {
                    for (VBaseFile delFile : delFiles) {
                        RemoteOptor.synSendCtrlCmd(mDev, AbsApi.RES_EVENT_DEL, delFile);
                    }
                }
            }
        });
    }

    /**
     * 是否自动下载文件
     */
    public void setDownloadEnable(boolean enable) {
        // A plain flag write that neither starts nor stops anything; the next isNeedDownload check
        // reads it.
        isEnableDownload = enable;
    }

    public boolean isDownloading(){
        return isDownloading;
    }
    public FileLoadInfo getFileDownloadInfo(boolean isVideo){
        // Returns the object currently in the field, which changes at the start of every download.
        return isVideo?(videoLoadInfo):(imageLoadInfo);
    }
    /**
     * Every condition must hold: downloads enabled, storage allows downloading, device connected,
     * something queued, and not an api-type-1 device that is recording. Workers check this before
     * every file, so any condition turning false ends them after the current transfer. mDev must
     * be bound.
     */
    public boolean isNeedDownload(){
        if(!isEnableDownload)
            return false;
        if (!bgSer.phoneMgr.storeMgr.isAllowDownload())
            return false;
        if(!mDev.isConnected)
            return false;

        if(imageList.isEmpty()&&videoList.isEmpty())
            return false;

        if (mDev.devApiType== 1&&mDev.recordInfo.isStarted)
            return false;

        return true;
    }

    /**
     * 判断在下载成功后是否要删除远程文件 是否自动删除
     * @param vbf
     * @return
     */
    private boolean isNeedDelRemoteFile(VBaseFile vbf){
        // Null files and types 3 and 0 are never deleted remotely; every other file is deleted
        // unless the app runs in Custom_NE mode.
        if (vbf==null||vbf.type==3||vbf.type==0)
            return false;
        if(GlobalConfig.appMode==GlobalConfig.APP_MODE.Custom_NE){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Duplicate checks use VBaseFile.equals. Both queues are re-sorted, and a start is attempted;
     * the method returns true for any non-null list, even if no thread starts.
     */
    private boolean addFiles2DownloadList(Collection<VBaseFile> list) {
        if(list==null)
            return false;

        for (VBaseFile file : list) {
            file.isCheck = true;
            if (file.isVideoFile()) {
                if(!videoList.contains(file))
                    videoList.add(file);
            } else {
                if(!imageList.contains(file))
                    imageList.add(file);
            }
        }

        Collections.sort(videoList);
        Collections.sort(imageList);

        startDownloadThread(0);
        return true;
    }

    /**
     * *停掉单个云端文件下载
     *
     * @param name 文件名
     */
    public void stopDownloadByFileName(String name) {
        // Acts only while a round is running. The name is compared with the file name of the
        // current video download first and then the image download; a match sets that type's stop
        // flag, and no match does nothing.
        if (isDownloading()) {
            if (name != null) {
                if (name.equals(FileUtils.getFileName(getFileDownloadInfo(true).localPath))) {
                    forceStopOnceDownload(true);
                } else if (name.equals(FileUtils.getFileName(getFileDownloadInfo(false).localPath))) {
                    forceStopOnceDownload(false);
                }
            }
        }

    }

    /**
     * Only the current transfer's isInterrupt reads this flag, and the next download of that type
     * resets it.
     */
    public void forceStopOnceDownload(boolean isVideo) {
        if (isVideo)
            isStopVideoDown = true;
        else
            isStopImageDown = true;
    }

    /**
     * Clears isCheck on every queued file before emptying both queues; isInterrupt calls this when
     * an api-type-1 device starts recording.
     */
    private synchronized void removeAllFileFromDownloadList(){
        Iterator<VBaseFile> itr = videoList.iterator();
        while(itr.hasNext()){
            itr.next().isCheck=false;
        }
        itr = imageList.iterator();
        while(itr.hasNext()){
            itr.next().isCheck=false;
        }
        videoList.clear();
        imageList.clear();
    }
    /**
     * 移除对应名称文件下载
     * @param filename
     */
    public void removeFile(String filename) {
        // Empty names are ignored. Any active transfer of the file is stopped first, then the file
        // is removed from the video queue or, if not found there, the image queue, and the device
        // row gets the remaining total.
        if(StringUtils.isEmpty(filename) )
            return;

        stopDownloadByFileName(filename);
        synchronized (fileLock) {
            VBaseFile file = removeFileFormListByName(videoList,filename,false);
            if(file==null){
                removeFileFormListByName(imageList,filename,false);
            }
        }
       bgSer.devDao.updateFileNumByBssid(mDev.bssid, videoList.size()+imageList.size());
    }

    /**
     * Only the first name match is removed, and its isCheck is set to the passed value. When
     * nothing matches, rfile stays null and the method returns null.
     */
    private VBaseFile removeFileFormListByName(List<VBaseFile> list,String filename,boolean isCheck){
        if(list==null||list.isEmpty())
            return null;
        VBaseFile rfile = null;
        Iterator<VBaseFile> itr = list.iterator();
        while (itr.hasNext()) {
            VBaseFile file = itr.next();
            if (file.name.equals(filename)) {
                rfile = file;
                file.isCheck = isCheck;
                break;
            }
        }
        list.remove(rfile);
        return rfile;
    }
    /**
     * Downloading is enabled even when the start is refused. It returns false if no device is
     * bound, a round is already running, or nothing needs downloading; otherwise the delay in
     * milliseconds is slept on the pool thread before the round.
     */
    public boolean startDownloadThread(final int delay) {
        setDownloadEnable(true);
        synchronized (downStartLock) {
            if (mDev == null)
                return false;
            if (isDownloading())
                return false;
            if (!isNeedDownload())
                return false;

            VLog.i(TAG, "start download remote file after delay "+ delay+" millisecond.");
            isDownloading = true;
            String name = mDev.deviceName+"_download_thread";
            VThreadPool.start(new VRunnable(name) {
                @Override
                public void vrun() {
                    TimeUtils.sleep(delay);
                    doAutoDownload();
                    // Cleared only after doAutoDownload returns, which happens once isNeedDownload
                    // turns false.
                    isDownloading = false;
                    VLog.i(TAG, "one round download is finish.");
                }
            });
        }
        return true;
    }

    /**
     * 执行远程文件自动下载
     * @return true-有文件要下载，false-没有文件下载
     */
    private boolean doAutoDownload(){
        // Supervisor loop: while downloading is still needed, it sleeps one second whenever a
        // worker is active and starts a worker for each media type whose flag is clear and whose
        // list is non-empty. It always returns false.
        while(isNeedDownload()) {
            if(isAutoDownVideoing || isAutoDownImageing)
                TimeUtils.sleep(1000);

            if(!isAutoDownVideoing && !videoList.isEmpty()){
                isAutoDownVideoing = true;
                VThreadPool.start(new VRunnable("doAutoDownload_video_thread") {
                    @Override
                    public void vrun() {
                        // The head is read but not removed here. downloadVideo removes it on
                        // success, when the file already exists, or on the third error, so a file
                        // that fails less often stays at the head and is retried: downNum goes 1,
                        // 2 and then 3, when it is dropped. A stopped transfer also leaves the
                        // file at the head.
                        while (!videoList.isEmpty() && isNeedDownload()) {
                            VVideo file = null;
                            synchronized (fileLock) {
                                if (!videoList.isEmpty())
                                    file = (VVideo) videoList.get(0);
                            }
                            downloadVideo(file);
                        }
                        isAutoDownVideoing = false;
                    }
                });
            }

            // The image worker runs the same head-of-queue loop over imageList through
            // downloadImage.
            if(!isAutoDownImageing && !imageList.isEmpty()){
                isAutoDownImageing = true;
                VThreadPool.start(new VRunnable("doAutoDownload_img_thread") {
                    @Override
                    public void vrun() {
                        while (!imageList.isEmpty() && isNeedDownload()) {
                            VImage file = null;
                            synchronized (fileLock) {
                                if (!imageList.isEmpty())
                                    file = (VImage) imageList.get(0);
                            }
                            downloadImage(file);
                        }
                        isAutoDownImageing = false;
                    }
                });
            }
        }
        return false;
    }

    /**
     * Returns null for a null file or while an api-type-1 device is recording. downVideoLock is
     * held for the whole blocking transfer, and the stop flag and load info are reset for this
     * file.
     */
    public VVideo downloadVideo(final VVideo baseFile) {
        if (baseFile==null)
            return null;
        synchronized (downVideoLock) {
            if (mDev.devApiType== 1&&mDev.recordInfo.isStarted) {
                return null;
            }
            isStopVideoDown = false;
            final File targetFile  = new File(baseFile.localUrl);
            videoLoadInfo = new FileLoadInfo(baseFile.localUrl, baseFile.name);
            DownloadProgressListener dpl = new DownloadProgressListener() {
                VVideo video= null;
                @Override
                public void onStart(long total) {
                    videoLoadInfo.fileSize = total;
                    baseFile.fileSize = total;
                    video = bgSer.videoDao.queryByFilePath(baseFile.localUrl,false);
                    if (video==null) {
                        video = baseFile;
                        bgSer.videoDao.insert(baseFile);
                    } else{
                        video.fileSize = total;
                        bgSer.videoDao.update(video);
                    }
                    
                    if(downloadListener != null){
                        downloadListener.onStart(videoLoadInfo);
                    }
                }

                @Override
                public void onFinish(String filePath) {
                    // Success needs at least 1000 bytes on disk and no fewer than the reported
                    // total: a reported 5000 with 5000 written passes, while an 800-byte file
                    // fails even if 800 was reported. The file then leaves the queue, is marked
                    // finished, is scanned into the media store and may be deleted on the device.
                    if (targetFile.length() >= 1000 && targetFile.length() >= baseFile.fileSize) {
                        removeFile(baseFile.name);
                        video.isDownFinish = true;
                        bgSer.videoDao.updateByLocalUrl(video);
                        bgSer.videoDao.scanFileByPath(new String[]{video.localUrl});
                        VLog.v(TAG, baseFile.name + " download finish, downSize = " + targetFile.length());
                        if(isNeedDelRemoteFile(baseFile)){
                            deleteFile(baseFile);
                        }
                        if(downloadListener != null){
                            downloadListener.onFinish(videoLoadInfo);
                        }
                    } else {
                        // In debug mode, the rejected file is copied to the errorFile cache folder
                        // before onDownError deletes it.
                        if (GlobalConfig.IS_DEBUG_MODE) {
                            String errDir = StorageMgr.CACHE_PATH_ROOT + "/errorFile/";
                            FileUtils.createIfNoExists(errDir);
                            FileUtils.copyFile(filePath, errDir + FileUtils.getFileName(filePath));
                        }
                        onDownError(null);
                    }
                }

                @Override
                public void onDownloadSize(long downloadedSize) {
                    videoLoadInfo.loadSize = downloadedSize;

                    if(downloadListener != null){
                        downloadListener.onDownloadSizeChanged(videoLoadInfo);
                    }
                }

                @Override
                public boolean isInterrupt() {
                   
                    // A recording api-type-1 device empties both queues and interrupts; otherwise
                    // the per-type stop flag decides.
                    if (mDev.devApiType==1&&mDev.recordInfo.isStarted){
                        removeAllFileFromDownloadList();
                        return true;
                    }
                    return isStopVideoDown;
                }

                @Override
                //失败后重试3次后就删除该文件
                public void onDownError(TransportException e) {
                    // downNum lives on the queued object, so the count survives across retries of
                    // the same entry.
                    baseFile.downNum++;

                    if(baseFile.downNum>=MAX_DOWN_FAIL_NUM){
                        removeFile(baseFile.name);
                    }
                    VLog.w(TAG, baseFile.name + " download error, downSize = " + targetFile.length());
                    targetFile.delete();
                    if(downloadListener != null){
                        downloadListener.onDownError(videoLoadInfo);
                    }
                }

                @Override
                public void onStopped(String filePath) {
                    // A stop deletes the partial file and reports a cancel, but the file stays
                    // queued.
                    VLog.w(TAG, baseFile.name + " download stopped, downSize = " + targetFile.length());
                    targetFile.delete();
                    if(downloadListener != null){
                        downloadListener.onCanceled(videoLoadInfo);
                    }
                }
            };

            // An existing local file counts as already downloaded: it is unqueued and reported
            // finished with its size, with no transfer and no database update. Api type 0 uses the
            // device's file transport, and api type 1 uses HTTP to the device IP. The remote path
            // has its backslashes turned into slashes, so "C:\DCIM\a.mp4" becomes "C:/DCIM/a.mp4",
            // and is then passed through getFilePathNoDriver.
            if (!targetFile.exists()) {
                try {
                    if (mDev.devApiType == 0) {
                        mDev.getTransportLayer(Device.FILE_TP).download(baseFile.name, targetFile, dpl, mDev.isUnLimitBrandWidth());
                    } else if (mDev.devApiType == 1) {
                        HttpDownloader downloader = new HttpDownloader();
                        downloader.downloadFile("http://" + mDev.ipAddrStr + FileUtils.getFilePathNoDriver(baseFile.remoteUrl.replace("\\", "/")), targetFile, dpl, false);
                    }
                } catch (Exception e) {
                    // An exception from the transfer only removes the partial file; this catch
                    // does not change downNum.
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                }
            } else {
                removeFile(baseFile.name);
                if(downloadListener != null){
                    videoLoadInfo.fileSize = videoLoadInfo.loadSize = targetFile.length();
                    downloadListener.onFinish(videoLoadInfo);
                }
                VLog.v(TAG, "file " + baseFile.name + " has exist.");
            }
            // Returns the stored row, or a new VVideo built from the file, with its cache image
            // URL updated; it returns null when no file is on disk.
            if (targetFile.exists()) {
                VVideo down = bgSer.videoDao.queryByFilePath(baseFile.localUrl,false);
                if (down==null) {
                    down = new VVideo(targetFile);
                }
                down.updateCacheImgUrl();
                return down;
            }else{
                return null;
            }
        }
    }

    /**
     * Same flow as downloadVideo, using the image DAO, downImageLock, isStopImageDown and
     * imageLoadInfo.
     */
    public VImage downloadImage(final VImage baseFile) {
        if (baseFile==null)
            return null;
        synchronized (downImageLock) {
            if (mDev.devApiType== 1&&mDev.recordInfo.isStarted) {
                return null;
            }
            isStopImageDown = false;
            final File targetFile  = new File(baseFile.localUrl);
            imageLoadInfo = new FileLoadInfo(baseFile.localUrl, baseFile.name);
            DownloadProgressListener dpl = new DownloadProgressListener() {
                VImage image = null;
                @Override
                public void onStart(long total) {
                    // The row kept in image is the one onFinish marks finished.
                    baseFile.fileSize = total;
                    imageLoadInfo.fileSize = total;
                    image = bgSer.imageDao.queryByFilePath(baseFile.localUrl,false);
                    if (image==null) {
                        image = baseFile ;
                        bgSer.imageDao.insert(baseFile);
                    }else{
                        image.fileSize = total;
                        bgSer.imageDao.update(image);
                    }
                    
                    if(downloadListener != null){
                        downloadListener.onStart(imageLoadInfo);
                    }
                }

                @Override
                public void onFinish(String filePath) {
                    // The same check of at least 1000 bytes and no fewer than the reported total
                    // decides success for images.
                    if (targetFile.length() >= 1000 && targetFile.length()>= baseFile.fileSize) {
                        removeFile(baseFile.name);
                        image.isDownFinish = true;
                        bgSer.imageDao.updateByLocalUrl(image);
                        //增加到相册
                        bgSer.imageDao.scanFileByPath(new String[]{image.localUrl});
                        VLog.w(TAG, baseFile.name + " download finish, downSize = " + targetFile.length());
                        if(isNeedDelRemoteFile(baseFile)){
                            deleteFile(baseFile);
                        }
                        if(downloadListener != null){
                           downloadListener.onFinish(imageLoadInfo);
                        }
                    } else {
                        if (GlobalConfig.IS_DEBUG_MODE) {
                            String errDir = StorageMgr.CACHE_PATH_ROOT + "/errorFile/";
                            FileUtils.createIfNoExists(errDir);
                            FileUtils.copyFile(filePath, errDir + FileUtils.getFileName(filePath));
                        }
                        onDownError(null);
                    }
                }

                @Override
                public void onDownloadSize(long downloadedSize) {
                    imageLoadInfo.loadSize = downloadedSize;

                    if(downloadListener != null){
                        downloadListener.onDownloadSizeChanged(imageLoadInfo);
                    }
                }

                @Override
                public boolean isInterrupt() {
                    // Recording on an api-type-1 device clears both queues here too.
                    if (mDev.devApiType==1&&mDev.recordInfo.isStarted) {
                        removeAllFileFromDownloadList();
                        return true;
                    }
                    return isStopImageDown;
                }

                @Override
                public void onDownError(TransportException e) {
                    // On the third failure, the image leaves the queue.
                    baseFile.downNum++;
                    if(baseFile.downNum>= MAX_DOWN_FAIL_NUM){
                        removeFile(baseFile.name);
                    }
                    VLog.w(TAG, baseFile.name + " download error, downSize = " + targetFile.length());
                    targetFile.delete();
                    if(downloadListener != null){
                        downloadListener.onDownError(imageLoadInfo);
                    }
                }

                @Override
                public void onStopped(String filePath) {
                    VLog.w(TAG, baseFile.name + " download stopped, downSize = " + targetFile.length());
                    targetFile.delete();
                    if(downloadListener != null){
                        downloadListener.onCanceled(imageLoadInfo);
                    }
                }
            };

            // An existing local image is unqueued and reported finished without a transfer.
            if(!targetFile.exists()){
                try {
                    if(mDev.devApiType == 0) {
                        mDev.getTransportLayer(Device.FILE_TP).download(baseFile.name, targetFile,dpl,mDev.isUnLimitBrandWidth());
                    }else if(mDev.devApiType == 1){
                        HttpDownloader downloader = new HttpDownloader();
                        downloader.downloadFile("http://"+mDev.ipAddrStr+ FileUtils.getFilePathNoDriver(baseFile.remoteUrl.replace("\\","/")), targetFile, dpl, false);
                    }
                } catch (Exception e) {
                    if(targetFile.exists()){
                        targetFile.delete();
                    }
                }
            }else{
                removeFile(baseFile.name);
                if(downloadListener != null){
                    imageLoadInfo.fileSize = imageLoadInfo.loadSize = targetFile.length();
                    downloadListener.onFinish(imageLoadInfo);
                }
                VLog.v(TAG, "file " + baseFile.name + " has exist.");
            }
            // The result is built the same way as for videos.
            if (targetFile.exists()) {
                VImage down = bgSer.imageDao.queryByFilePath(baseFile.localUrl,false);
                if (down==null) {
                    down = new VImage(targetFile);
                }
                down.updateCacheImgUrl();
                return down;
            }else{
                return null;
            }
        }
    }

    /**
     *下载文件的缩略图
     * @param logFile  下载的视频文件列表
     */
    private void downloadThumb(ArrayList<VBaseFile> logFile) {
        // Names are queued even while a worker runs, and that worker drains them in its loop.
        for (VBaseFile bf : logFile) {
            thumbList.add(FileUtils.getUrlFileName(bf.localUrl));
        }
        if (isDownThumbing)
            return;
        isDownThumbing = true;
        VThreadPool.start(new VRunnable("downloadThumb") {
            // Set by onStart of the current thumbnail transfer and compared after it returns.
            long fileSize;
            final DownloadProgressListener listener = new DownloadProgressListener() {
                @Override
                public void onStart(long total) {
                    fileSize = total;
                }

                @Override
                public void onFinish(String filePath) {
                    VLog.v(TAG, "onFinish "+filePath);
                }

                @Override
                public void onDownloadSize(long downloadedSize) {
                }
                @Override
                public boolean isInterrupt() {
                    return false;
                }

                @Override
                public void onStopped(String filePath) {
                }

                @Override
                public void onDownError(TransportException e) {
                    VLog.e(TAG,e);
                }
            };
            @Override
            public void vrun() {
                // Each name becomes a local cache path ending in "_thumb.JPG" and a remote name
                // ending in THUMB_SUFFIX. Existing local thumbnails are skipped, and the file
                // transport is used whatever the devApiType.
                while (!thumbList.isEmpty()) {
                    String name = thumbList.remove(0);
                    String localFile = StorageMgr.getCachePath(mDev,0) + name + "_thumb.JPG";
                    File lookThumb = new File(localFile);
                    String thumbName = name + THUMB_SUFFIX;
                    if (lookThumb.exists())
                        continue;
                    try {
                        mDev.getTransportLayer(Device.FILE_TP).download(thumbName, lookThumb, listener,mDev.isUnLimitBrandWidth());
                        // A thumbnail is kept only if it is at least 1000 bytes and exactly the
                        // reported size: with 1500 reported, 1500 bytes are kept and 1400 are
                        // deleted.
                        if (lookThumb.length() < 1000
                                || lookThumb.length() != fileSize) {
                            lookThumb.delete();
                        }
                    } catch (Exception e) {
                        lookThumb.delete();
                        VLog.e(TAG, e);
                    }
                }
                // Cleared once the list is empty, so the next downloadThumb call starts a new
                // worker.
                isDownThumbing = false;
            }
        });
    }

}
