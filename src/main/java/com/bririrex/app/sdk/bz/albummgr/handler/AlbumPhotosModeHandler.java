/*
 * Builds the folder list for photo mode and short per-device preview lists from the album, image
 * and video DAOs of LocalResService. A VItemTask does the refresh: doBackground fills fresh
 * temporary collections, and onDobgOk then assigns them to folderList, devsImages, devsVideos and
 * devsAlbums. Each collection is therefore replaced whole rather than edited in place. Callers of
 * getFolderList and updateFolderList get the list held at call time. Real album folders use the
 * album's positive row id as albumId, while the aggregate folders use the negative KEY constants.
 */
package com.bririrex.app.sdk.bz.albummgr.handler;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VFolder;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.utils.bean.VItemTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片模式处理器
 *
 */
public class AlbumPhotosModeHandler extends AbsAlbumModeHandler {

    public static final String TAG = "AlbumPhotosModeHandler";

    /**
     * 所有图片ID,
     * 查找属于相册的图片使用相册记录id，所以相册id大于0，
     * 为表示特殊意义的图片，使用负数做key
     */
    public static final int KEY_ALL_IMAGE = -10;
    public static final int KEY_ALL_VIDEO = -20;
    /**
     * A warning folder is built from files of type 0 rather than from an album row, so it needs
     * its own key.
     */
    public static final int KEY_ALL_WARN = -30;//设备warn目录不存在相册记录
    public static final int KEY_ALL_FAVE = -40;
    public static final int KEY_ALL_TRACK = -50;

    private LocalResService localResSer;
    private LocalStoryService storyService;
    /**
     * Replaced by the refresh task on each run rather than modified, so a returned list is not
     * changed by a later refresh.
     */
    private List<VFolder> folderList = new ArrayList<>();

    /**
     * 每个设备显示的文件个数
     */
    public static final int IMAGE_NUM_SHOW = 9;
    /**
     * Maps an album's device name to at most IMAGE_NUM_SHOW preview images.
     */
    public HashMap<String, ArrayList<VBaseFile>> devsImages = new HashMap<String, ArrayList<VBaseFile>>();
    public HashMap<String, ArrayList<VBaseFile>> devsVideos = new HashMap<String, ArrayList<VBaseFile>>();

    /**
     * Maps an album row id to its device name. An entry is added for every album, including albums
     * with no files.
     */
    public HashMap<Integer, String> devsAlbums = new HashMap<Integer, String>();

    /**
     * 保护以上4个synchronize的对象
     */
    public Object fileLock = new Object();

    public AlbumPhotosModeHandler(LocalResService localResSer) {
        // All file and album lookups below go through the DAOs held by localResSer.
        this.localResSer = localResSer;
        storyService = LocalStoryService.instance();
    }

    @Override
    public void destory() {

    }

    @Override
    public void init() {
        updateFolderList();
    }

    @Override
    public synchronized void reInit() {
        updateFolderList();
    }

    public List<VFolder> getFolderList(boolean isUpdate) {
        // With isUpdate true, a refresh is started, but the list returned is still the one held
        // before it finishes.
        if (isUpdate) {
            updateFolderList();
        }
        return folderList;
    }

    /**
     * 启动后台任务刷新文件夹列表，返回当前列表
     */
    public List<VFolder> updateFolderList() {
        // Passes null as task data, and doBackground never reads its argument.
        itemTask.start(null);
        return folderList;
    }

    /**
     * 目前一个设备只对应一个album
     */
    public VFolder getFolderByDevice(Device device) {
        // queryByDevName sorts by _ID descending, so the newest album for the device's bssid is
        // used.
        List<VAlbum> dateList = localResSer.albumDao.queryByDevName(device.bssid);
        if (dateList.isEmpty()) {
            return null;
        }
        VAlbum album = dateList.get(0);
        VFolder folder = new VFolder();
        // An image cover is preferred, and then the count adds videos and images. A video-only
        // album counts videos only. With neither, an empty VFolder is returned, not null.
        VImage cImg = localResSer.imageDao.queryOneByAlbumId(album.id);
        if (cImg != null) {
            folder.albumId = album.id;
            folder.coverFile = cImg;
            folder.fileNum = localResSer.videoDao.queryCountByAlbumId(album.id)
                    + localResSer.imageDao.queryCountByAlbumId(album.id);
        } else {
            VVideo cVideo = localResSer.videoDao.queryOneByAlbumId(album.id);
            if (cVideo != null) {
                folder.albumId = album.id;
                folder.coverFile = cVideo;
                folder.fileNum = localResSer.videoDao.queryCountByAlbumId(album.id);
            }
        }
        return folder;
    }

    /**
     * The temp fields hold one run's results until onDobgOk assigns them to the handler's fields.
     */
    private VItemTask itemTask = new VItemTask(VItemTask.obtainGroupName()) {
        List<VFolder> tempFolderList = null;
        HashMap<String, ArrayList<VBaseFile>> tempDevImages = null;
        HashMap<String, ArrayList<VBaseFile>> tempDevVideos = null;
        HashMap<Integer, String> tempDevAlbums = null;

        @Override
        protected void doPost(Object data) {
            // onDobgOk also runs at the end of doBackground, so the fields are assigned on both
            // paths.
            onDobgOk();
        }

        private void onDobgOk() {
            folderList = tempFolderList;
            devsImages = tempDevImages;
            devsVideos = tempDevVideos;
            devsAlbums = tempDevAlbums;
        }

        @Override
        protected Object doBackground(Object data) {
            // New collections on each run keep this run from writing into collections callers
            // already hold.
            tempFolderList = new ArrayList<>();
            tempDevImages = new HashMap<>();
            tempDevVideos = new HashMap<>();
            tempDevAlbums = new HashMap<>();

            // 自定义应用不显示预警文件夹
            if (!(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_NE
                    || GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD)) {
                // The two custom app modes skip this block, so they never get a warning folder.
                VBaseFile img = localResSer.imageDao.queryOneExistByType(0);
                VVideo video = localResSer.videoDao.queryOneExistByType(0);
                if (img != null || video != null) {
                    VFolder warnfFolder = new VFolder();
                    warnfFolder.albumId = KEY_ALL_WARN;
                    // The image is the preferred cover. For example, with no type-0 image and one
                    // type-0 video, the video is the cover and fileNum is 0 + 1 = 1.
                    warnfFolder.coverFile = img == null ? video : img;
                    warnfFolder.fileNum = localResSer.imageDao.queryCountExistByType(0)
                            + localResSer.videoDao.queryCountExistByType(0);
                    if (warnfFolder.fileNum > 0) {
                        tempFolderList.add(warnfFolder);
                    }
                }
            }

            //相册
            List<VAlbum> albums = localResSer.albumDao.queryAll();
            // Each album takes either the image path or, when it has no image, the video path, so
            // only one of tempDevImages and tempDevVideos gets an entry for it.
            for (VAlbum album : albums) {
                ArrayList<VBaseFile> devImages = new ArrayList<>();
                ArrayList<VBaseFile> devVideos = new ArrayList<>();

                VImage images = localResSer.imageDao.queryOneByAlbumId(album.id);
                if (images != null) {
                    VFolder folder = new VFolder();
                    folder.albumId = album.id;
                    folder.coverFile = images;
                    // The count covers both kinds of file, while the previews hold only the top
                    // IMAGE_NUM_SHOW images.
                    folder.fileNum = localResSer.videoDao.queryCountByAlbumId(album.id)
                            + localResSer.imageDao.queryCountByAlbumId(album.id);
                    devImages.addAll(localResSer.imageDao.queryTopSizeByAlbumId(album.id, IMAGE_NUM_SHOW));
                    if (folder.fileNum > 0) {
                        tempFolderList.add(folder);
                    }
                    // Keyed by device name, so if two albums share a device name, the later one in
                    // queryAll order replaces the earlier.
                    tempDevImages.put(album.devName, devImages);
                } else {
                    VVideo vVideo = localResSer.videoDao.queryOneByAlbumId(album.id);
                    if (vVideo != null) {
                        VFolder folder = new VFolder();
                        folder.albumId = album.id;
                        folder.coverFile = vVideo;
                        // Only videos are counted here, because this branch is reached when the
                        // album yielded no image.
                        folder.fileNum = localResSer.videoDao.queryCountByAlbumId(album.id);
                        devVideos.addAll(localResSer.videoDao.queryTopSizeByAlbumId(album.id, IMAGE_NUM_SHOW));
                        if (folder.fileNum > 0) {
                            tempFolderList.add(folder);
                        }
                        tempDevVideos.put(album.devName, devVideos);
                    }
                }
                tempDevAlbums.put(album.id, album.devName);
            }

            // The all-images folder is added only when queryOneExist finds an image and the
            // existing count is above zero.
            VImage allImage = localResSer.imageDao.queryOneExist();
            if (allImage != null) {
                VFolder folder = new VFolder();
                folder.albumId = KEY_ALL_IMAGE;
				folder.coverFile = allImage;
                folder.fileNum = localResSer.imageDao.queryCountExist();
                if (folder.fileNum > 0) {
                    tempFolderList.add(folder);
                }
            } else {
                VFolder folder = new VFolder();
                folder.albumId = KEY_ALL_IMAGE;
                if (folder.fileNum > 0) {
                    tempFolderList.add(folder);
                }
            }
            //所有视频
            VVideo allVideo = localResSer.videoDao.queryOneExist();
            // Same rule as for all images: the all-videos folder needs an existing video and a
            // positive count.
            if (allVideo != null) {
                VFolder folder = new VFolder();
                folder.albumId = KEY_ALL_VIDEO;
				folder.coverFile = allVideo;
                folder.fileNum = localResSer.videoDao.queryCountExist();
                if (folder.fileNum > 0) {
                    tempFolderList.add(folder);
                }
            } else {
                VFolder folder = new VFolder();
                folder.albumId = KEY_ALL_VIDEO;
                if (folder.fileNum > 0) {
                    tempFolderList.add(folder);
                }
            }
            // Assigns this run's collections before returning, ahead of doPost.
            onDobgOk();
            return true;
        }
    };
}
