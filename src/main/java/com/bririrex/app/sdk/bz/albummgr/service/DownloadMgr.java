/*
 * Central registry of per-album download managers that fans device-level and file-level requests
 * out to the matching DeviceDownloadMgr and relays every download event back to registered
 * listeners. Managers are created and destroyed per device and looked up by the album id that
 * VAlbum.getIdByDevice derives from the device. File lists are grouped by each file's albumsId
 * before being routed. All managers share the one relaying listener, which filters events by
 * device and file type before calling each subscriber.
 */
package com.bririrex.app.sdk.bz.albummgr.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 所有设备下载任务的管理
 * 
 */
public class DownloadMgr {
    public static final String            TAG       = "DownloadMgr";

    /**
     * Subscribers to download events; guarded by its own lock, separate from the lock on mgrs.
     */
    private HashSet<FileDownloadListener> listeners = new HashSet<>();
    /**
     * Keyed by VAlbum.getIdByDevice, so two devices that map to the same album id share one
     * manager. Every access locks this map; bulk operations iterate over a copy taken under the lock.
     */
    HashMap<Integer, DeviceDownloadMgr>   mgrs      = new HashMap<>();
    /**
     * Fetched once from AppLib in the constructor and handed to every DeviceDownloadMgr this class
     * creates.
     */
    private LocalResService               localResMgr;

    // 文件下载监听器
    protected FileDownloadListener        listener  = new FileDownloadListener() {
                                                        // Internal codes that call() switches on to pick
                                                        // which subscriber callback to invoke; they are not
                                                        // the file types that subscribers filter on.
                                                        static final int start  = 0; // 记录开始下载
                                                        static final int finish = 1; // 文件下载完成
                                                        static final int loading = 2; // 文件下载中
                                                        static final int error  = 3; // 下载错误
                                                        static final int cancel = 4; // 取消下载

                                                        // Dispatches one event to the subscribers that want
                                                        // it, iterating over a copy taken under the
                                                        // listeners lock. A callback that registers or
                                                        // unregisters on the same thread re-enters the lock
                                                        // and changes only the set, so the loop is not
                                                        // disturbed. A subscriber with a null dev receives
                                                        // events from all devices, and a type of -1 accepts
                                                        // every file type.
                                                        private void call(int callType, FileLoadInfo info) {
                                                            synchronized (listeners) {
                                                                for (FileDownloadListener listener : new ArrayList<>(listeners)) {
                                                                    // Devices are compared by reference, so an equal but
                                                                    // distinct Device object is filtered out.
                                                                    if (listener.dev != null
                                                                            && listener.dev != info.dev) {
                                                                        VLog.i(TAG, "FileDownloadListener continue dev:"
                                                                                + listener.dev + " "
                                                                                + info.dev);
                                                                        continue;
                                                                    }
                                                                    if (listener.type != -1) {
                                                                        if (listener.type != info.type) {
                                                                            VLog.i(TAG, "FileDownloadListener continue type:"
                                                                                    + listener.type + " "
                                                                                    + info.type);
                                                                            continue;
                                                                        }
                                                                    }
                                                                    // Each callback is wrapped on its own, so an
                                                                    // exception from one subscriber is logged and the
                                                                    // remaining subscribers are still notified.
                                                                    try {
                                                                        switch (callType) {
                                                                        case start:
                                                                            listener.onStart(info);
                                                                            break;
                                                                        case finish:
                                                                            listener.onFinish(info);
                                                                            break;
                                                                        case loading:
                                                                            listener.onDownloadSizeChanged(info);
                                                                            break;
                                                                        case error:
                                                                            listener.onDownError(info);
                                                                            break;
                                                                        case cancel:
                                                                            listener.onCanceled(info);
                                                                            break;
                                                                        }
                                                                    } catch (Exception e) {
                                                                        VLog.e(TAG, "callType " + callType, e);
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        public void onStart(FileLoadInfo info) {
                                                            call(start, info);
                                                        }

                                                        public void onFinish(FileLoadInfo info) {
                                                            call(finish, info);
                                                        }

                                                        public void onDownloadSizeChanged(FileLoadInfo info) {
                                                            call(loading, info);
                                                        }

                                                        public void onDownError(FileLoadInfo info) {
                                                            call(error, info);
                                                        }

                                                        public void onCanceled(FileLoadInfo info) {
                                                            call(cancel, info);
                                                        }
                                                    };

    public DownloadMgr() {
        this.localResMgr = AppLib.getInstance().localResMgr;
    }

    /**
     * Creates a manager only if none exists for the album id, so a repeated call for the same
     * device, or for another device that maps to the same id, does nothing and does not trigger a
     * query.
     */
    public void createDeviceDownloadMgr(Device dev, boolean needUpdate) {
        synchronized (mgrs) {
            int albumId = VAlbum.getIdByDevice(dev);
            if (!mgrs.containsKey(albumId)) {
                VLog.v(TAG, "createDeviceDownloadMgr albumId=" + albumId + " dev = " + dev);
                DeviceDownloadMgr tmp = new DeviceDownloadMgr(localResMgr, dev, albumId, listener);
                // The manager must be stored before update runs, because update finds it again
                // through getMgr; the nested lock on mgrs is re-entered by the same thread.
                mgrs.put(albumId, tmp);
                if (needUpdate) {
                    update(tmp.mDev);
                }
            }
        }
    }

    /**
     * Removes the album's manager and tears it down with destory; a device that has no manager is
     * ignored.
     */
    public void destoryDeviceDownloadMgr(Device dev) {
        synchronized (mgrs) {
            int albumId = VAlbum.getIdByDevice(dev);
            if (mgrs.containsKey(albumId)) {
                DeviceDownloadMgr tmp = mgrs.remove(VAlbum.getIdByDevice(dev));
                tmp.destory();
            }
        }
    }

    /**
     * Reports true when no manager exists for the device, so an unknown device counts as stopped.
     */
    public boolean isDownloadStop(Device dev) {
        DeviceDownloadMgr tmp = getMgr(VAlbum.getIdByDevice(dev));
        if (tmp != null) {
            return !tmp.isDownloading;
        }
        return true;
    }

    public boolean isDownloading(VBaseFile f) {
        if (f == null) {
            return false;
        }
        // Files are routed by their own albumsId, not by a device, so a file whose album has no
        // manager gives false.
        DeviceDownloadMgr tmp = getMgr(f.albumsId);
        if (tmp != null) {
            return tmp.handler.isDownloading(f);
        }
        return false;
    }

    public boolean isOnDownList(VBaseFile f) {
        if (f == null) {
            return false;
        }
        DeviceDownloadMgr tmp = getMgr(f.albumsId);
        if (tmp != null) {
            return tmp.isOnDownList(f);
        }
        return false;
    }

    /**
     * Returns the handler's live progress object only when it is tracking this very file, matched
     * on local path. The video slot is checked for video files and the image slot otherwise. Null
     * means the file is not the one being transferred, or its album has no manager.
     */
    public FileLoadInfo getFileLoadInfo(VBaseFile f) {
        if (f == null) {
            return null;
        }
        DeviceDownloadMgr tmp = getMgr(f.albumsId);
        if (tmp != null) {
            if (f.isVideoFile()) {
                if (tmp.handler.videoLoadInfo.localPath.equals(f.localUrl)) {
                    return tmp.handler.videoLoadInfo;
                }
            } else {
                if (tmp.handler.imageLoadInfo.localPath.equals(f.localUrl)) {
                    return tmp.handler.imageLoadInfo;
                }
            }
        }
        return null;
    }

    /**
     * Asks a device to report its resources. A null device broadcasts the query to every
     * registered manager, iterating a snapshot so the map lock is not held during the blocking
     * sends.
     */
    public void update(Device dev) {
        if (dev == null) {
            for (DeviceDownloadMgr mgr : snapshotMgrs()) {
                // Post-camera devices take the rear-camera query command, and all other devices
                // take the standard one.
                if (mgr.mDev.isPostCamDev()) {
                    RemoteOptor.synSendCtrlCmd(mgr.mDev, AbsApi.RES_EVENT_QUERY_REAR, null);
                } else {
                    RemoteOptor.synSendCtrlCmd(mgr.mDev, AbsApi.RES_EVENT_QUERY, null);
                }
            }
        } else {
            DeviceDownloadMgr tmp = getMgr(VAlbum.getIdByDevice(dev));
            if (tmp != null) {
                // 发送查询
                if (tmp.mDev.isPostCamDev()) {
                    RemoteOptor.synSendCtrlCmd(tmp.mDev, AbsApi.RES_EVENT_QUERY_REAR, null);
                } else {
                    RemoteOptor.synSendCtrlCmd(tmp.mDev, AbsApi.RES_EVENT_QUERY, null);
                }
            }
        }
    }

    /**
     * 更新文件数据
     * 
     * @param dev
     *            {@link Device}
     * @param fls
     *            当前文件数组
     * @param append
     *            true 数组追加到下载管理的文件数组，false 直接替换
     */
    public void updateFiles(Device dev, List<VBaseFile> fls, boolean append, boolean eraseNotExist) {
        // When eraseNotExist is false, the manager first syncs the list with the device and then
        // merges it; when true, the list goes straight to updateFiles, which may drop files not
        // present in it.
        DeviceDownloadMgr tmp = getMgr(VAlbum.getIdByDevice(dev));
        if (tmp != null) {
            if (!eraseNotExist) {
                tmp.syncData2Device(fls);
            }
            tmp.updateFiles(fls, append, eraseNotExist);
        } else {
            VLog.e(TAG, "mgr = null");
        }
    }

    /**
     * With a null device, starts every manager and returns true if at least one reports
     * isDownloading right after start; with a known device, returns that manager's state; an
     * unknown device gives false.
     */
    public boolean start(Device dev) {
        if (dev == null) {
            boolean result = false;
            for (DeviceDownloadMgr mgr : snapshotMgrs()) {
                mgr.start();
                if (result || mgr.isDownloading) {
                    result = true;
                }
            }
            return result;
        }
        DeviceDownloadMgr tmp = getMgr(VAlbum.getIdByDevice(dev));
        if (tmp != null) {
            tmp.start();
            return tmp.isDownloading;
        }
        return false;
    }

    public void stop(Device dev) {
        if (dev == null) {
            for (DeviceDownloadMgr mgr : snapshotMgrs()) {
                mgr.stop();
            }
        } else {
            DeviceDownloadMgr tmp = getMgr(VAlbum.getIdByDevice(dev));
            if (tmp != null) {
                tmp.stop();
            }
        }
    }

    /**
     * 分组下载
     * 
     * @param fls
     *            需要下载的文件
     */
    public void download(List<VBaseFile> fls) {
        // A null list is ignored; an empty list yields an empty grouping, so no manager is
        // touched.
        if (fls != null) {
            doGroupOperate(0, initGroup(fls));
        }
    }

    /**
     * 分组取消下载
     * 
     * @param fls
     *            需要取消的文件
     */
    public void canel(List<VBaseFile> fls) {
        if (fls != null) {
            doGroupOperate(1, initGroup(fls));
        }
    }

    /**
     * 分组删除文件
     * 
     * @param fls
     *            需要删除的文件
     */
    public void delete(List<VBaseFile> fls) {
        if (fls != null) {
            doGroupOperate(2, initGroup(fls));
        }
    }

    /**
     * 分组移除文件
     * 
     * @param fls
     *            需要移除的文件
     */
    public void remove(List<VBaseFile> fls) {
        if (fls != null) {
            doGroupOperate(3, initGroup(fls));
        }
    }

    /**
     * 执行分组操作
     * 
     * @param type
     *            {0 下载 1 取消下载 2 删除 3移除}
     * @param groupFls
     *            按相册分组的文件
     */
    private void doGroupOperate(int type, HashMap<Integer, List<VBaseFile>> groupFls) {
        // Each album group goes to its own manager; groups whose album has no manager are logged
        // and skipped, while the other groups still run.
        Iterator<Map.Entry<Integer, List<VBaseFile>>> iter = groupFls.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, List<VBaseFile>> entry = iter.next();
            VLog.v(TAG, "entry.getKey() = " + entry.getKey() + " operateType:" + type);
            DeviceDownloadMgr tmp = getMgr(entry.getKey());
            if (tmp != null) {
                switch (type) {
                case 0:
                    // The undownloaded list is updated before the download is queued with a zero
                    // second argument. Cancelling below passes true instead of false to the same
                    // list update.
                    tmp.updateUndownList(false, entry.getValue());
                    tmp.download(entry.getValue(), 0L);
                    break;
                case 1:
                    tmp.updateUndownList(true, entry.getValue());
                    tmp.canel(entry.getValue());
                    break;
                case 2:
                    tmp.delete(entry.getValue());
                    break;
                case 3:
                    // Removal passes true as the second argument to the manager's remove.
                    tmp.remove(entry.getValue(), true);
                    break;
                }
            } else {
                VLog.v(TAG, "mgr == null");
            }
        }
    }

    /**
     * 分组整理，按相册id分组
     */
    private HashMap<Integer, List<VBaseFile>> initGroup(List<VBaseFile> fls) {
        // Splits files into lists keyed by albumsId, keeping the input order within each list; for
        // example, files a(5), b(7), c(5) give {5: [a, c], 7: [b]}.
        HashMap<Integer, List<VBaseFile>> groupFls = new HashMap<>();
        if (fls != null && !fls.isEmpty()) {
            for (VBaseFile f : fls) {
                VLog.v(TAG, "f.name = " + f.name + ", f.albumsId = " + f.albumsId
                            + ", containsKey = " + groupFls.containsKey(f.albumsId)
                            + " type:" + f.type);
                if (groupFls.containsKey(f.albumsId)) {
                    groupFls.get(f.albumsId).add(f);
                } else {
                    List<VBaseFile> entryList = new ArrayList<>();
                    entryList.add(f);
                    groupFls.put(f.albumsId, entryList);
                }
            }
        }
        return groupFls;
    }

    public DeviceDownloadMgr getDeviceDownloadMgr(Device dev) {
        return getMgr(VAlbum.getIdByDevice(dev));
    }

    private DeviceDownloadMgr getMgr(Integer albumId) {
        synchronized (mgrs) {
            return mgrs.get(albumId);
        }
    }

    /**
     * Copies the managers under the lock so callers can iterate and call into them without holding
     * mgrs.
     */
    List<DeviceDownloadMgr> snapshotMgrs() {
        synchronized (mgrs) {
            return new ArrayList<>(mgrs.values());
        }
    }

    public void registerListener(FileDownloadListener l) {
        // Null is ignored, and a listener already present is not added twice.
        if (l == null) return;
        VLog.v(TAG, "registerListener:" + l);
        synchronized (listeners) {
            if (listeners.contains(l)) {
                return;
            }
            listeners.add(l);
        }
    }

    public void unRegisterListener(FileDownloadListener l) {
        VLog.v(TAG, "unRegisterListener:" + l);
        synchronized (listeners) {
            listeners.remove(l);
        }
    }
}
