/*
 * Keeps local photos, videos, albums and bundled assets on storage in step with the album, image
 * and video tables and with an in-memory resource set, and announces every change as a global
 * message. preInit must run first, because it creates the DAOs, the download manager, the maps and
 * the three album-mode handlers, loads stored albums into VAlbum and subscribes to messages. init
 * then starts the handlers and the device-state listener, and initData runs the one-time disk
 * reconciliation. Later calls such as saveDownFile, deleteFiles and doFaveFiles change a table
 * row, then allResSet, then post ALBUM_LOCAL_FILE_NUMBER_CHANGE, which comes back through
 * msgArrival and makes every handler reInit.
 */
package com.bririrex.app.sdk.bz.albummgr.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.db.VAlbumDao;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.albummgr.handler.AbsAlbumModeHandler;
import com.bririrex.app.sdk.bz.albummgr.handler.AlbumMapModeHandler;
import com.bririrex.app.sdk.bz.albummgr.handler.AlbumPhotosModeHandler;
import com.bririrex.app.sdk.bz.albummgr.handler.AlbumTimeModeHandler;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.JpegGpsInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.thumb.ThumbnailerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * 本地资源管理模块：负责本地文件相关操作
 */
public class LocalResService extends AbsService implements IDeviceStateListener, IMsgObserver {

    public VAlbumDao albumDao;
    public DownloadMgr downMgr;
    public VImageDao imageDao;
    public VVideoDao videoDao;
    public ThumbnailerUtils thumbUtil;
    public Object fileLock = new Object();
    /**
     * Holds the photos, map and time handlers in that order; init and every
     * ALBUM_LOCAL_FILE_NUMBER_CHANGE walk this list.
     */
    public List<AbsAlbumModeHandler> handlerList;
    public AlbumPhotosModeHandler photosModeHandler;
    public AlbumMapModeHandler mapModeHandler;
    public AlbumTimeModeHandler timeModeHandler;
    /**
     * Keyed by absolute local path (localUrl); rebuilt by scanLocalFile after sacnLocalAlbums
     * clears it, and read by thumbUtilRun to queue thumbnail jobs.
     */
    private HashMap<String, VBaseFile> allVideoMap;
    private HashMap<String, VBaseFile> allImageMap;
    /**
     * Every image and video currently counted as a local resource; membership follows VBaseFile's
     * equals and hashCode, and each add or remove is broadcast as RESOURCE_COUNT_CHANGED.
     */
    private HashSet<VBaseFile> allResSet;

    public LocalResService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
        downMgr = new DownloadMgr();
        albumDao = new VAlbumDao(mContext);
        videoDao = new VVideoDao(mContext);
        imageDao = new VImageDao(mContext);
        allVideoMap = new HashMap<String, VBaseFile>();
        allImageMap = new HashMap<String, VBaseFile>();
        allResSet = new HashSet<>();

        handlerList = new ArrayList<>();
        photosModeHandler = new AlbumPhotosModeHandler(this);
        handlerList.add(photosModeHandler);
        mapModeHandler = new AlbumMapModeHandler(this);
        handlerList.add(mapModeHandler);
        timeModeHandler = new AlbumTimeModeHandler(this);
        handlerList.add(timeModeHandler);

        // Each stored album is registered with VAlbum.putAlbum before any scan or device event
        // runs.
        final List<VAlbum> albums = albumDao.queryAll();
        for (VAlbum vAlbum : albums) {
            VAlbum.putAlbum(vAlbum);
        }

        // 检查设备相册是否都已经创建
        new VTask<Object, Integer>() {
            @Override
            protected Integer doBackground(Object param) {
                // A folder name counts as having an album when it equals the album's devName after
                // forceTrimFileName; albums inserted in this loop are not passed to
                // VAlbum.putAlbum here.
                for (String name : StorageMgr.getAlbumFolderNames()) {
                    VAlbum al = null;
                    for (VAlbum album : albums) {
                        if (FileUtils.forceTrimFileName(album.devName).equals(name)) {
                            al = album;
                            break;
                        }
                    }
                    if (al == null) {
                        al = new VAlbum();
                        al.name = name;
                        // A folder name that StringUtils accepts as a Wi-Fi BSSID is stored in its
                        // BSSID form, so trimming devName again later still gives back this folder
                        // name.
                        if(StringUtils.isAbleToWifiBssid(name)){
                            al.devName = StringUtils.toWifiBssid(name);
                        }else{
                            al.devName = name;
                        }
                        al.createTime = System.currentTimeMillis();
                        albumDao.insert(al);
                        StorageMgr.createTrunkPathByName(name);
                    }
                }
                return null;
            }

            @Override
            protected void doPost(Integer status) {
            }
        };

        // Subscribes this service to its own file-change message, so every notifyMessage of it
        // reaches msgArrival and reinitialises the handlers.
        register(GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE, 1000, this);
        // Connection-status changes from the device manager also arrive in msgArrival, which acts
        // only on the reported device's slave device.
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE, this);
    }

    @Override
    public void init() {
        // The handlers were created in preInit; they are started here before the device-state
        // listener is added.
        for (AbsAlbumModeHandler h : handlerList) {
            h.init();
        }

        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
    }

    @Override
    public void initData() {
        // The bundled default video is copied first; the album scan then does the full
        // reconciliation of files, tables and thumbnails.
        scanDefVideoFile();
        sacnLocalAlbums();
    }

    /**
     * 扫描本地相册
     */
    private void sacnLocalAlbums() {
        // For each album, rows whose paths do not match the album's folder are moved into that
        // folder, first images with trunk type 0 and then videos with trunk type 1.
        List<VAlbum> allAlbums = albumDao.queryAll();
        for (VAlbum album : allAlbums) {
            String nm = FileUtils.forceTrimFileName(album.devName);
            // The folder is created before any rename, since File.renameTo returns false when the
            // target directory is missing.
            StorageMgr.createTrunkPathByName(nm);
            List<String> files = imageDao.queryNotLikeAlbumPaths(album.id, nm);
            for (String path : files) {
                String oldPath = path;
                // When the stored path is not under the image trunk path, the file is looked for
                // under the same name in the trunk folder returned for a null name.
                if (!path.contains(StorageMgr.TRUNK_PATH_IMAGE)) {
                    oldPath = StorageMgr.getTrunkPathByName(null, 0) + FileUtils.getFileName(path);
                }
                String newPath = StorageMgr.getTrunkPathByName(nm, 0) + FileUtils.getFileName(path);
                File f = new File(oldPath);
                // The table path changes only after a successful move; a failed move leaves the
                // row as it is, and the next scan tries again.
                if (f.renameTo(new File(newPath))) { // 移动到新文件夹
                    imageDao.updatePath(path, newPath);
                }
            }
            files = videoDao.queryNotLikeAlbumPaths(album.id, nm);
            for (String path : files) {
                String oldPath = path;
                if (!path.contains(StorageMgr.TRUNK_PATH_VIDEO)) {
                    oldPath = StorageMgr.getTrunkPathByName(null, 1) + FileUtils.getFileName(path);
                }
                String newPath = StorageMgr.getTrunkPathByName(nm, 1) + FileUtils.getFileName(path);
                File f = new File(oldPath);
                if (f.renameTo(new File(newPath))) { // 移动到新文件夹
                    videoDao.updatePath(path, newPath);
                }
            }
        }
        /************图片视频文件刷新***************/
        thumbUtil = new ThumbnailerUtils(mContext);
        thumbUtil.start();
        // 先遍历出所有的缩略图，等遍历完所有的原图，再删除多余的thumb
        List<File> thumbs = StorageMgr.getThumbFiles(false);
        // Both maps are emptied so that scanLocalFile fills them again from the tables and the
        // disk, with no entries left from an earlier scan.
        allVideoMap.clear();
        allImageMap.clear();
        scanLocalFile();
        scanMusicFile();
        scanDefWaterFile();
        // 删除所有的临时文件
        deleteTempFile();

        // Videos that are not deleted, or that are still favourites and therefore keep their file,
        // are queued for thumbnails.
        ArrayList<VVideo> videos = new ArrayList<VVideo>();
        for (Map.Entry<String, VBaseFile> ent : allVideoMap.entrySet()) {
            VVideo video = (VVideo) ent.getValue();
            if (!video.isDeleted || video.isFave) {
                videos.add(video);
            }
        }
        thumbUtil.addJobs(videos);
        // This message comes back through msgArrival and makes every handler reInit with the new
        // counts.
        notifyMessage(GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE, null);

        // 扫描完图片，再遍历需要忽略的缩略图
        String videosQueryKey = "";
        for (File thumb : thumbs) {
            try {
                // A thumbnail becomes a lookup key of its parent folder name plus its name without
                // the suffix, for example "Dev1/clip_thumb.JPG" gives "Dev1/clip"; it is deleted
                // when neither table contains that path, and any exception is logged and the loop
                // goes on.
                if (thumb.getName().endsWith("_thumb.JPG")) {
                    videosQueryKey = thumb.getParentFile().getName() + "/" + thumb.getName().replace("_thumb.JPG", "");
                } else if (thumb.getName().endsWith("_thumb_phone.JPG")) {
                    videosQueryKey = thumb.getParentFile().getName() + "/" + thumb.getName().replace("_thumb_phone.JPG", "");
                }
                if (!videoDao.isContainPath(videosQueryKey) && !imageDao.isContainPath(videosQueryKey)) {
                    thumb.delete();
                }
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    /**
     * 扫描本地文件
     */
    private void scanLocalFile() {
        // Takes a snapshot of the table rows keyed by localUrl; the snapshot keys are used at the
        // end to find rows whose file is gone, while the copies in allVideoMap and allImageMap are
        // edited during the scan.
        HashMap<String, VBaseFile> videoMap = new HashMap<>();
        HashMap<String, VBaseFile> imageMap = new HashMap<>();
        for (VVideo video : videoDao.queryAll(false)) {
            videoMap.put(video.localUrl, video);
        }
        for (VImage image : imageDao.queryAll(false)) {
            imageMap.put(image.localUrl, image);
        }
        allVideoMap.putAll(videoMap);
        allImageMap.putAll(imageMap);

        // These sets collect the paths found on disk that are kept; a path removed from them is
        // treated below as a file that no longer exists.
        HashSet<String> videoPaths = new HashSet<String>();
        HashSet<String> imagePaths = new HashSet<String>();
        // 视频处理
        List<File> videos = StorageMgr.getAllVideos();
        List<String> thumbs = StorageMgr.getThumbVideoPaths();
        // Collects the file names of video thumbnails that belong to kept videos; every path in
        // thumbs that is not in this list is deleted after the video pass.
        List<String> existsThumbs = new ArrayList<String>();
        if (videos != null) {
            for (File file : videos) {
                // Directories are skipped, so only regular files are matched against the table.
                if (!file.isFile()) {
                    continue;
                }
                String picuturePath = file.getAbsolutePath();
                videoPaths.add(picuturePath);
                VVideo video = (VVideo) videoMap.get(picuturePath);
                if (!videoMap.containsKey(picuturePath)) {
                    // 视频太小，则认为是坏包，按脏数据处理
                    if (file.length() < 1000L) {
                        FileUtils.deleteFile(picuturePath);
                        videoPaths.remove(picuturePath);
                        continue;
                    }
                    // A new row takes its album from VAlbum.getIdByPath, is marked as fully
                    // downloaded, and goes into both allVideoMap and the table.
                    video = new VVideo(file);
                    video.updateCacheImgUrl();
                    video.albumsId = VAlbum.getIdByPath(video.localUrl);
                    video.isDownFinish = true;
                    allVideoMap.put(video.localUrl, video);
                    videoDao.insert(video);
                    existsThumbs.add(FileUtils.getFileName(video.getThubmVideoPath()));
                } else {
                    video = (VVideo) videoMap.get(picuturePath);
                    // 有数据表，但是文件大小不符合了，认为不完全，或者下载没有下载完成
                    if (file.length() < video.fileSize || !video.isDownFinish) {
                        FileUtils.deleteFile(picuturePath);
                        videoPaths.remove(picuturePath);
                        video.isDownFinish = false;
                        video.isDeleted = false;
                        video.isFave = false;
                        videoDao.update(video);
                    } else {
                        existsThumbs.add(FileUtils.getFileName(video.getThubmVideoPath()));
                    }
                }
            }
        }


        // Thumbnails whose entry is missing from existsThumbs are deleted.
        for (int i = 0; i < thumbs.size(); i++) {
            if (!existsThumbs.contains(thumbs.get(i))) {
                FileUtils.deleteFile(thumbs.get(i));
            }
        }
        // 图片
        List<File> images = StorageMgr.getAllImages();
        if (images != null) {
            for (File file : images) {
                if (!file.isFile()) {
                    continue;
                }
                String picuturePath = file.getAbsolutePath();
                imagePaths.add(picuturePath);
                VImage image = (VImage) imageMap.get(picuturePath);
                if (!imageMap.containsKey(picuturePath)) {
                    // 图片太小，则认为是坏包，按脏数据处理
                    if (file.length() < 1000L) {
                        FileUtils.deleteFile(picuturePath);
                        imagePaths.remove(picuturePath);
                        continue;
                    }
                    image = new VImage(file);
                    image.updateCacheImgUrl();
                    image.albumsId = VAlbum.getIdByPath(image.localUrl);
                    // Links the image to a video in its folder's attach-video path created within
                    // 5000 ms on either side; for createTime 100000 the window is 95000 to 105000.
                    long fileTime = image.createTime;
                    long minTime = fileTime - 5000;
                    long maxTime = fileTime + 5000;
                    String path = StorageMgr.getImageAttachVideoFolderPath(file.getParentFile().getName());
                    image.attachVideoUrl = videoDao.queryOneByCreateDate(minTime, maxTime, path);
                    image.isDownFinish = true;
                    allImageMap.put(image.localUrl, image);
                    imageDao.insert(image);
                } else {
                    // 有数据表，但是文件大小不符合了，认为不完全，或者下载没有下载完成
                    if (file.length() < image.fileSize || !image.isDownFinish) {
                        FileUtils.deleteFile(picuturePath);
                        imagePaths.remove(picuturePath);
                        image.isDownFinish = false;
                        image.isDeleted = false;
                        image.isFave = false;
                        imageDao.update(image);
                    }
                }
            }
        }

        // Snapshot paths that are missing from disk are dropped from the maps; only rows that had
        // finished downloading are marked deleted, so unfinished rows keep their state.
        Set<String> allVideos = videoMap.keySet();
        Set<String> allImages = imageMap.keySet();
        // 数据库文件不存在了，同步处理
        for (String video : allVideos) {
            if (!videoPaths.contains(video)) {
                VBaseFile vv = allVideoMap.remove(video);
                if (vv.isDownFinish) {
                    // 文件已不存在，更新数据库中的标记
                    vv.isDeleted = true;
                    // A missing video also loses its favourite flag; the image branch below sets
                    // only isDeleted.
                    vv.isFave = false;
                    videoDao.update((VVideo) vv);
                }
            }
        }
        for (String image : allImages) {
            if (!imagePaths.contains(image)) {
                VBaseFile vi = allImageMap.remove(image);
                if (vi.isDownFinish) {
                    vi.isDeleted = true;
                    imageDao.update((VImage) vi);
                }
            }
        }
        // The scan-finish message goes out before the resource set is filled; allResSet is not
        // cleared here, so entries added earlier stay in it.
        notifyMessage(GlobalMsgID.ALBUM_LOCAL_FILE_SCAN_FINISH, null);
        addResSet(allImageMap.values());
        addResSet(allVideoMap.values());
    }

    /**
     * 扫描本地默认音乐文件
     */
    private void scanMusicFile() {
        VLog.v(TAG, "scanMusicFile: ");
        try {
            // Makes the local music folder mirror the "music" assets: missing files and files of a
            // different size are copied, and local audio files with no matching asset are deleted.
            String defMusicSource = StorageMgr.CACHE_PATH_MUSIC;

            File sourceFile = new File(defMusicSource);
            // 扫描存储卡里的音频文件
            String[] localMusics = sourceFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    boolean isMusic = FileUtils.isAudio(filename);
                    if (isMusic) {
                        return true;
                    }
                    return false;
                }
            });

            AssetManager assetManager = mContext.getAssets();
            String[] defMusics = assetManager.list("music");
            for (int j = 0; j < defMusics.length; j++) {
                VLog.v(TAG, ": " + defMusics[j]);
                boolean equal = false;
                for (String music : localMusics) {
                    if (defMusics[j].equals(music)) {
                        equal = true;
                        break;
                    }
                }
                // 已存在的文件大小不一致时重新拷贝
                if (equal) {
                    // The local length is compared with the asset's length from openFd; openFd
                    // throws for an asset stored compressed, and that IOException ends the whole
                    // sync in the catch below.
                    AssetFileDescriptor assetFileDescriptor = assetManager.openFd("music/" + defMusics[j]);
                    long length = new File(StorageMgr.CACHE_PATH_MUSIC + defMusics[j]).length();
                    if (length != assetFileDescriptor.getLength()) {
                        equal = false;
                    }
                    assetFileDescriptor.close();
                }

                if (!equal) {
                    VLog.v(TAG, "copy: " + defMusics[j]);
                    // The old copy is removed first, then the asset is streamed over in 1024-byte
                    // chunks.
                    FileUtils.deleteFile(StorageMgr.CACHE_PATH_MUSIC + defMusics[j]);
                    InputStream myInput = assetManager.open("music/" + defMusics[j]);
                    // 拷贝数据文件
                    FileOutputStream myOutput = new FileOutputStream(new File(StorageMgr.CACHE_PATH_MUSIC + defMusics[j]));
                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = myInput.read(buffer)) != -1) {
                        myOutput.write(buffer, 0, length);
                    }

                    // 关闭文件流
                    myInput.close();
                    myOutput.close();
                }
            }

            // For example, with local "a.mp3" and "x.mp3" and only "a.mp3" among the assets,
            // "x.mp3" is deleted.
            for (int i = 0; i < localMusics.length; i++) {
                boolean deletable = true;
                for (String defMusic : defMusics) {
                    if (localMusics[i].equals(defMusic)) {
                        deletable = false;
                        break;
                    }
                }
                // 删除某一文件
                if (deletable) {
                    VLog.v(TAG, "deleteFile: " + localMusics[i]);
                    FileUtils.deleteFile(StorageMgr.CACHE_PATH_MUSIC + localMusics[i]);
                }
            }

        } catch (IOException e1) {
            VLog.e(TAG, e1);
        }
    }

    /**
     * 扫描本地默认水印文件
     */
    private void scanDefWaterFile() {
        VLog.v(TAG, "scanDefWaterFile: ");
        try {
            // Runs the same copy-and-prune procedure for the watermark folder against the
            // "waterdefault" assets.
            String defWaterSource = StorageMgr.CACHE_PATH_WATER;

            File sourceFile = new File(defWaterSource);
            // The filter keeps only names that FileUtils.isAudio accepts; only those names are
            // compared with the assets or deleted.
            String[] localWaters = sourceFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    boolean isMusic = FileUtils.isAudio(filename);
                    if (isMusic) {
                        return true;
                    }
                    return false;
                }
            });

            AssetManager assetManager = mContext.getAssets();
            String[] defWaters = assetManager.list("waterdefault");
            for (int j = 0; j < defWaters.length; j++) {
                VLog.v(TAG, ": " + defWaters[j]);
                boolean equal = false;
                for (String water : localWaters) {
                    if (defWaters[j].equals(water)) {
                        equal = true;
                        break;
                    }
                }
                // 已存在的文件大小不一致时重新拷贝
                if (equal) {
                    AssetFileDescriptor assetFileDescriptor = assetManager.openFd("waterdefault/" + defWaters[j]);
                    long length = new File(StorageMgr.CACHE_PATH_MUSIC + defWaters[j]).length();
                    if (length != assetFileDescriptor.getLength()) {
                        equal = false;
                    }
                    assetFileDescriptor.close();
                }

                if (!equal) {
                    VLog.v(TAG, "copy: " + defWaters[j]);
                    FileUtils.deleteFile(StorageMgr.CACHE_PATH_WATER + defWaters[j]);
                    InputStream myInput = assetManager.open("waterdefault/" + defWaters[j]);
                    // 拷贝数据文件
                    FileOutputStream myOutput = new FileOutputStream(new File(StorageMgr.CACHE_PATH_WATER + defWaters[j]));
                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = myInput.read(buffer)) != -1) {
                        myOutput.write(buffer, 0, length);
                    }

                    // 关闭文件流
                    myInput.close();
                    myOutput.close();
                }
            }

            for (int i = 0; i < localWaters.length; i++) {
                boolean deletable = true;
                for (String defWater : defWaters) {
                    if (localWaters[i].equals(defWater)) {
                        deletable = false;
                        break;
                    }
                }
                // 删除某一文件
                if (deletable) {
                    VLog.v(TAG, "deleteFile: " + localWaters[i]);
                    FileUtils.deleteFile(StorageMgr.CACHE_PATH_WATER + localWaters[i]);
                }
            }

        } catch (IOException e1) {
            VLog.e(TAG, e1);
        }
    }

    /**
     * 扫描本地默认视频文件
     */
    private void scanDefVideoFile() {
        // The bundled "h265.mp4" is copied only when no file exists at the target, in 7 * 1024 =
        // 7168-byte chunks; an existing file is never checked for size, and any exception is
        // printed and swallowed.
        String video = StorageMgr.CACHE_PATH_VIDEO + "h265.mp4";
        try {
            if (!new File(video).exists()) {
                VLog.v(TAG, "scanDefVideoFile :" + video);
                AssetManager asset = mContext.getResources().getAssets();
                InputStream inputStream = asset.open("h265.mp4");

                FileOutputStream outputStream = new FileOutputStream(video);

                int bufSize = 7 * 1024;
                byte[] buffer = new byte[bufSize];
                int count = -1;
                while ((count = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, count);
                }
                outputStream.close();
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取变更的设备新的图片
     *
     * @param device
     * @return
     */
    public VImage getDeviceNewImage(Device device) {
        // Returns the first row the DAO gives for the device's album, or null when the album has
        // no images.
        VAlbum album = VAlbum.getAlbum(device);
        List<VImage> images = imageDao.queryAllByAlbumId(album.id);
        if (images.size() != 0) {
            return images.get(0);
        }
        return null;
    }

    /**
     * 删除临时文件
     */
    private void deleteTempFile() {
        // Deletes every entry in the temp folder whose name contains "_vyoucrop_temp", logging
        // each failure on its own, and then clears the compression cache folder.
        String path = StorageMgr.CACHE_PATH_TEMP;
        File folder = new File(path);
        String[] justCopyList = folder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                boolean justCopy = false;
                if (filename.contains("_vyoucrop_temp")) {
                    justCopy = true;
                }
                return justCopy;
            }
        });
        if (justCopyList != null) {
            for (String name : justCopyList) {
                try {
                    FileUtils.DeleteFolder(StorageMgr.CACHE_PATH_TEMP + name, null);
                } catch (Exception e) {
                    VLog.e(TAG, "DeleteFolder error:" + StorageMgr.CACHE_PATH_TEMP + name + "-" + e);
                }
            }
        }
        // 清空压缩缓存文件夹
        FileUtils.DeleteFolder(StorageMgr.CACHE_TEMP_COMPRESS, new String[]{".nomedia"});
    }

    public void redothumbUtil() {
        // Runs thumbUtilRun on the shared thread pool; any exception there is logged and not
        // thrown to the caller.
        VThreadPool.start(new VRunnable("redothumbUtil") {
            @Override
            public void vrun() {
                try {
                    thumbUtilRun();
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        });
    }

    /**
     * Synchronized on this service, the same monitor as the delete methods.
     */
    private synchronized void thumbUtilRun() {
        Queue<VVideo> queue = null;
        boolean isStop = true;
        // When there is no thumbnailer, or the current one is stopping, a new one is started; the
        // old queue is read first so its pending jobs can be handed on.
        if (thumbUtil != null) {
            queue = thumbUtil.getQueue();
            isStop = thumbUtil.isStopping;
        }
        if (isStop) {
            thumbUtil = new ThumbnailerUtils(mContext);
            thumbUtil.start();
        }

        // Jobs go in with the current videos first and the old queue after; for example, a stopped
        // thumbnailer with 3 queued jobs leaves the new one with every live video and then those
        // 3.
        ArrayList<VVideo> videos = new ArrayList<VVideo>();
        for (Map.Entry<String, VBaseFile> ent : allVideoMap.entrySet()) {
            VVideo video = (VVideo) ent.getValue();
            if (!video.isDeleted || video.isFave) {
                videos.add(video);
            }
        }
        if (thumbUtil != null) {
            thumbUtil.addJobs(videos);
            if (queue != null) {
                thumbUtil.addJobs(queue);
            }
        }
    }

    /**
     * 根据路径删除视频文件
     */
    public synchronized boolean delteVideoFileByPath(String path) {
        // Returns false when no row has this path; otherwise the single video goes through
        // deleteFiles, and the nested synchronized call simply re-enters this same monitor.
        VVideo video = videoDao.queryByFilePath(path);
        if (video == null) {
            return false;
        }
        ArrayList<VBaseFile> baseFiles = new ArrayList<VBaseFile>(1);
        baseFiles.add(video);
        deleteFiles(baseFiles);
        return true;
    }


    /**
     * 保存下载文件
     *
     * @param file
     * @param isVideo
     * @param bindDevice 是否指定到某一设备上
     */
    public void saveDownFile(File file, boolean isVideo, Device bindDevice) {
        // Files go to the album id from VAlbum.getOtherId unless a device is given; in that case
        // the device's album is used, and created and inserted first if it is missing.
        int albumId = VAlbum.getOtherId();
        if (bindDevice != null) {
            VAlbum album = VAlbum.getAlbum(bindDevice);
            if (album == null) {
                album = new VAlbum();
                album.name = VerConstant.getShowWifiName(bindDevice.ssid, bindDevice);
                album.devName = bindDevice.bssid;
                album.createTime = System.currentTimeMillis();
                albumDao.insert(album);
            }
            albumId = album.id;
        }
        if (isVideo) {
            VVideo idbVideo = videoDao.queryByFilePath(file.getAbsolutePath());
            // An existing row is brought back: it is undeleted, marked finished and given the
            // current file size.
            if (idbVideo != null) {
                idbVideo.isDeleted = false;
                // 指定了设备相册时更新相册id
                if (albumId != VAlbum.getOtherId()) {
                    idbVideo.albumsId = albumId;
                }
                idbVideo.isDownFinish = true;
                idbVideo.fileSize = file.length();
                videoDao.update(idbVideo);
                addRes(idbVideo);
            } else {
                idbVideo = new VVideo(file);
                idbVideo.isDownFinish = true;
                idbVideo.fileSize = file.length();
                idbVideo.albumsId = albumId;
                videoDao.insert(idbVideo);
                addRes(idbVideo);
            }
            // Video saves add a thumbnail job; thumbUtil is set in sacnLocalAlbums or
            // thumbUtilRun, so one of them must have run before this call.
            videoDao.scanFileByPath(new String[]{idbVideo.localUrl});
            thumbUtil.addJob(idbVideo);
        } else {
            VImage idbImage = imageDao.queryByFilePath(file.getAbsolutePath());
            if (idbImage != null) {
                idbImage.isDeleted = false;
                // 指定了设备相册时更新相册id
                if (albumId != VAlbum.getOtherId()) {
                    idbImage.albumsId = albumId;
                }
                idbImage.isDownFinish = true;
                idbImage.fileSize = file.length();
                imageDao.update(idbImage);
                addRes(idbImage);
            } else {
                idbImage = new VImage(file);
                idbImage.isDownFinish = true;
                idbImage.fileSize = file.length();
                idbImage.albumsId = albumId;
                imageDao.insert(idbImage);
                addRes(idbImage);
            }
            imageDao.scanFileByPath(new String[]{idbImage.localUrl});
        }
        notifyMessage(GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE, null);
    }

    /**
     * 保存单个文件
     *
     * @param file
     */
    public void saveNormalImg(File file) {
        // Saved with album id -1 and not added to allResSet; only the table, the media scan and
        // the file-change message are updated.
        VImage image = new VImage(file);
        image.isDownFinish = true;
        image.fileSize = file.length();
        image.albumsId = -1;
        imageDao.insert(image);
        imageDao.scanFileByPath(new String[]{image.localUrl});
        notifyMessage(GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE, null);
    }

    /**
     * 根据路径删除图片文件
     */
    public synchronized boolean delteImageFileByPath(String path) {
        VImage image = imageDao.queryByFilePath(path);
        if (image == null) {
            return false;
        }
        ArrayList<VBaseFile> baseFiles = new ArrayList<VBaseFile>(1);
        baseFiles.add(image);
        deleteFiles(baseFiles);
        return true;
    }

    /**
     * 多文件一起删除,需要根据是否收藏，来做不同的处理
     */
    public synchronized void deleteFiles(Collection<VBaseFile> files, VCallBack deleteListener) {
        // Null or empty input returns at once, with no messages sent.
        if (files == null || files.isEmpty()) {
            return;
        }
        List<VBaseFile> delList = new ArrayList<VBaseFile>();
        int deleteCount = 0;
        for (VBaseFile file : files) {
            // 收藏的文件不删除实体文件
            if (!file.isFave && !file.delete()) {
                continue;
            }
            // 没有下载完成的文件需要加入待删除列表
            if (!file.isDownFinish) {
                delList.add(file);
            }
            VLog.v(TAG, "delete file: " + file.localUrl);
            // 标记为已删除
            file.isDeleted = true;
            // The row is removed when the file was fully downloaded, is not a favourite and has a
            // type other than 0; otherwise it is kept with isDeleted set to true.
            if (file.isVideoFile()) {
                if (file.isDownFinish && !file.isFave && file.type != 0) {
                    videoDao.deleteVideoByFilePath(file.localUrl);
                } else {
                    videoDao.update((VVideo) file);
                }
                SportUtils.deleteSportFile(file.localUrl);//运动模块删除已删除的文件
            } else {
                if (file.isDownFinish && !file.isFave && file.type != 0) {
                    imageDao.deleteImageByFilePath(file.localUrl);
                } else {
                    imageDao.update((VImage) file);
                }
            }
            deleteCount++;
            // Progress is posted after every 20th deletion; for example, 45 files give messages
            // after 20 and 40, while the listener gets the running count after each file.
            if (deleteCount % 20 == 0) {
                notifyMessage(GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE, null);
            }
            if (deleteListener != null) {
                deleteListener.callBack(deleteCount);
            }
        }

        // 未下载完成的文件按设备分组，设备已连接时删除设备端文件
        if (!delList.isEmpty()) {
            // Unfinished files are grouped by the device found from their album id; files whose
            // device cannot be found are dropped from this step.
            Map<Device, List<VBaseFile>> splitFiles = new HashMap<Device, List<VBaseFile>>();
            Iterator<VBaseFile> ite = delList.iterator();
            while (ite.hasNext()) {
                VBaseFile file = ite.next();
                final Device device = getDeviceByAlbumId(file.albumsId);
                if (device == null) {
                    continue;
                }
                if (!splitFiles.containsKey(device)) {
                    ArrayList<VBaseFile> fs = new ArrayList<VBaseFile>();
                    fs.add(file);
                    splitFiles.put(device, fs);
                } else {
                    ArrayList<VBaseFile> fs = (ArrayList<VBaseFile>) splitFiles.get(device);
                    fs.add(file);
                }
            }
            for (Map.Entry<Device, List<VBaseFile>> entry : splitFiles.entrySet()) {
                Device device = entry.getKey();
                // Device-side deletion is asked for only while the device is connected, but the
                // device's pending-download count is recomputed either way, as images plus videos
                // still to download for its album.
                if (device.isConnected) {
                    downMgr.delete(entry.getValue());
                }
                device.remoteFileNum = imageDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(device)) + videoDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(device));
                notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, device);
            }
        }
        // All input files leave allResSet, including any that were skipped because their delete
        // failed.
        removeResSet(files);
    }

    /**
     * 多文件一起删除,需要根据是否收藏，来做不同的处理
     */
    public synchronized void deleteFiles(Collection<VBaseFile> files) {
        deleteFiles(files, null);
    }

    public void doFaveFiles(Collection<VBaseFile> files, boolean isFave) {
        if (files == null || files.isEmpty()) {
            return;
        }
        Iterator<VBaseFile> iterator = files.iterator();
        while (iterator.hasNext()) {
            VBaseFile file = iterator.next();
            // Null entries and unfinished downloads are skipped, which also covers a failed lookup
            // in doFaveImage or doFaveVideo.
            if (file == null || !file.isDownFinish) {
                continue;
            }
            file.isFave = isFave;
            if (file.isVideoFile()) {
                // Unfavouriting a file that was already deleted removes it from disk; its row is
                // removed when its type is not 0, and otherwise updated like every other case.
                if (!isFave && file.isDeleted) {
                    FileUtils.deleteFile(file.localUrl);
                    if (file.type != 0) {
                        videoDao.deleteVideoByFilePath(file.localUrl);
                        continue;
                    }
                }
                videoDao.update((VVideo) file);
            } else {
                if (!isFave && file.isDeleted) {
                    FileUtils.deleteFile(file.localUrl);
                    if (file.type != 0) {
                        imageDao.deleteImageByFilePath(file.localUrl);
                        continue;
                    }
                }
                imageDao.update((VImage) file);
            }
        }
    }

    /**
     * 收藏或者取消收藏图片
     */
    public void doFaveImage(String path, boolean isFave) {
        List<VBaseFile> images = new ArrayList<>();
        images.add(imageDao.queryByFilePath(path));
        doFaveFiles(images, isFave);
    }

    /**
     * 收藏或者取消收藏视频
     */
    public void doFaveVideo(String path, boolean isFave) {
        List<VBaseFile> videos = new ArrayList<>();
        videos.add(videoDao.queryByFilePath(path));
        doFaveFiles(videos, isFave);
    }

    /**
     * 获取相册名称
     *
     * @param albumId
     * @return
     */
    public String getAlbumNameById(int albumId) {
        // Returns the name of the first matching album, or null when there is none.
        List<VAlbum> albums = albumDao.queryById(albumId);
        if (!albums.isEmpty()) {
            return albums.get(0).name;
        }
        return null;
    }

    /**
     * 将文件new标记更新到db中
     *
     * @param file
     */
    public void updateFileNewTag2Db(VBaseFile file) {
        if (file == null) {
            return;
        }
        // Clears the new flag and saves it through the DAO that matches the file type.
        file.isNew = false;
        if (file.isVideoFile()) {
            videoDao.update((VVideo) file);
        } else {
            imageDao.update((VImage) file);
        }
    }

    public ArrayList<VBaseFile> getImagesByDevice(Device device) {
        // For a device with a slave whose images are present, both lists are merged, sorted in
        // VBaseFile's natural order and cut to 9; for example, 6 plus 5 images gives the first 9
        // of 11.
        ArrayList<VBaseFile> images = photosModeHandler.devsImages.get(device.bssid);
        Device subSlaveDev = device.getSlaveDev();
        if (subSlaveDev != null) {
            ArrayList<VBaseFile> subSlaveDevImages = photosModeHandler.devsImages.get(subSlaveDev.bssid);
            if (subSlaveDevImages != null) {
                if (images != null) {
                    ArrayList<VBaseFile> totalImages = new ArrayList<>();
                    totalImages.addAll(images);
                    totalImages.addAll(subSlaveDevImages);
                    Collections.sort(totalImages);
                    if (totalImages.size() > 9) {
                        // subList is only a view, so the first 9 are copied into a new list before
                        // being returned.
                        List<VBaseFile> subImages = totalImages.subList(0, 9);
                        totalImages = new ArrayList<>();
                        totalImages.addAll(subImages);
                    }
                    return totalImages;
                } else {
                    // With only the slave's images present, that list is returned untrimmed; as
                    // with the master-only case, this is the handler's own list, not a copy.
                    images = subSlaveDevImages;
                }
            }
        }
        if (images == null || images.isEmpty()) {
            return new ArrayList<>();
        }
        return images;
    }

    public ArrayList<VBaseFile> getVideosByDevice(Device device) {
        // Only the device's own videos are returned, with no slave merge; a missing entry gives a
        // new empty list.
        ArrayList<VBaseFile> videos = photosModeHandler.devsVideos.get(device.bssid);
        if (videos == null) {
            return new ArrayList<>();
        } else {
            return videos;
        }
    }

    public Device getDeviceByAlbumId(int albumId) {
        // Maps the album id to a BSSID through the photos handler, then asks the device manager
        // for the device with that BSSID.
        String bssid = photosModeHandler.devsAlbums.get(albumId);
        return AppLib.getInstance().devMgr.getDevByBSSID(bssid);
    }

    @Override
    public void disconnected(Device device) {
        downMgr.destoryDeviceDownloadMgr(device);
    }

    @Override
    public void connected(Device device) {
        // 当连接上设备时，该设备相册不存在的话，创建该相册
        VAlbum album = VAlbum.getAlbum(device);
        if (album == null) {
            album = new VAlbum();
            album.name = VerConstant.getShowWifiName(device.ssid, device);
            album.devName = device.bssid;
            album.createTime = System.currentTimeMillis();
            albumDao.insert(album);
        }

        StorageMgr.createTrunkPathByDevice(device);
        downMgr.createDeviceDownloadMgr(device, true);
    }

    public void createDeviceDownloadMgr(Device device) {
        // Guards against calls made before preInit has created downMgr.
        if (downMgr == null) {
            VLog.v(TAG, "null ==downMgr");
            return;
        }
        downMgr.createDeviceDownloadMgr(device, false);

    }

    public Bitmap maskingAndCompoundBitmap(Bitmap bmp, Bitmap mask) {
        return null;
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        // Every message returns false.
        switch (what) {
            // 设备管理器管理的设备连接发生变化
            case GlobalMsgID.DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE:
                // Only the reported device's slave is passed on to connected or disconnected; a
                // null device or one with no slave is ignored.
                Device device = (Device) obj;
                if (device == null) {
                    break;
                }
                Device subSlaveDev = device.getSlaveDev();
                if (subSlaveDev == null) {
                    break;
                }
                if (subSlaveDev.isConnected) {
                    connected(subSlaveDev);
                } else {
                    disconnected(subSlaveDev);
                }
                break;
            case GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE:
                // 本地文件变化后刷新数据
                for (AbsAlbumModeHandler h : handlerList) {
                    h.reInit();
                }
                break;
        }
        return false;
    }


    public HashSet<VBaseFile> getAllResSet() {
        return allResSet;
    }

    public void addResSet(Collection<VBaseFile> baseFiles) {
        if (baseFiles == null) {
            return;
        }
        // A null collection is ignored; otherwise the files are added and a count message with no
        // payload is sent.
        allResSet.addAll(baseFiles);
        notifyMessage(GlobalMsgID.RESOURCE_COUNT_CHANGED, null);
    }

    public void addRes(VBaseFile baseFile) {
        if (baseFile == null) {
            return;
        }
        // The single file is sent as the message payload.
        allResSet.add(baseFile);
        notifyMessage(GlobalMsgID.RESOURCE_COUNT_CHANGED, baseFile);
    }

    public void removeResSet(Collection<VBaseFile> baseFiles) {
        if (baseFiles == null) {
            return;
        }
        // Sends both a count change and a local-delete message, each carrying the removed
        // collection.
        allResSet.removeAll(baseFiles);
        notifyMessage(GlobalMsgID.RESOURCE_COUNT_CHANGED, baseFiles);
        notifyMessage(GlobalMsgID.RESOURCE_LOCAL_FILE_DELETE, baseFiles);
    }

    /**
     * 查找上传后的文件
     *
     * @param createTime
     * @param folderName
     * @return
     */
    public VImage queryAttachImgUrl(long createTime, String folderName) {
        //由于时间误差的问题，查找1秒范围内的抓拍图片
        VImage vImage = imageDao.queryOneExistByCreatTime(createTime, folderName);
        // Tries the exact time first, then 1000 ms later, then 1000 ms earlier, and returns the
        // first hit; for createTime 50000 it tries 50000, 51000 and 49000.
        if (vImage == null) {
            vImage = imageDao.queryOneExistByCreatTime(createTime + 1000, folderName);
            if (vImage == null) {
                vImage = imageDao.queryOneExistByCreatTime(createTime - 1000, folderName);
            }
        }
        return vImage;
    }

    public void setJpegExInfo(String originImgUrl, String newImgUrl, JpegGpsInfo info) {
        VImage vImage = imageDao.queryByFilePath(originImgUrl);
        File newImgFile = new File(newImgUrl);
        // A row for the new image is inserted only when the original has one; it takes the
        // original's album and story, links back to the original path, and uses the new GPS values
        // when given, otherwise the original's.
        if (vImage != null) {
            VImage image = new VImage(newImgFile);
            image.isDownFinish = true;
            image.fileSize = newImgFile.length();
            image.albumsId = vImage.albumsId;
            image.storyId = vImage.storyId;
            image.attachImgUrl = originImgUrl;

            if (info != null) {
                image.latitude = info.latitude;
                image.longitude = info.longitude;
            } else {
                image.latitude = vImage.latitude;
                image.longitude = vImage.longitude;
            }

            imageDao.insert(image);
            notifyMessage(GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE, null);
        }
        // The media scan of the new path runs even when no row was inserted, and it goes through
        // the imageDao of the global localResMgr instance.
        AppLib.getInstance().localResMgr.imageDao.scanFileByPath(new String[]{newImgUrl});
    }
}
