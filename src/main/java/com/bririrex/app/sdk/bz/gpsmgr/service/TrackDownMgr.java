/*
 * Downloads a camera's recorded GPS tracks over the file transport and merges them into one local
 * text file per track. Camera Wi-Fi connect and SD card format messages drive it. scanNativeTrack
 * builds tracks from local folders. startDownloadTrack runs one thread for the live track and one
 * for the other tracks. Each thread calls downTrack, which fetches the pending files and unpacks
 * the archives. cleanTrack then has filterNewDownloadFiles append new points to the merged file,
 * and filterCompres thins that file when it is too large. The isEnableDown flag is shared by these
 * threads and lets disconnect or format stop them between files.
 */
package com.bririrex.app.sdk.bz.gpsmgr.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.TrackFile;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.model.VNetworkInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 轨迹下载管理
 **/
public class TrackDownMgr implements IMsgObserver, NetworkSwitchListener {
    /**
     * Falls back to "\n" when the property is unset; every record written to merged track files
     * ends with this separator.
     */
    public static final String LINE_SPLIT = System.getProperty("line.seperator", "\n");
    public static final String TAG = "TrackDownMgr";
    public static final String LIVE_CACHE_GPX_NAME = "current.gpx";
    /**
     * downTrack gives up on a track once a file's downNum, raised in onDownError, reaches this
     * count.
     */
    public static final int MAX_ALLOW_DOWN_ERRNUM = 3;
    /** 轨迹下载线程上限 */
    public static final int MAX_TRACK_THREAD = 2;
    /** 轨迹管理服务 */
    private TrackService trackMgr;
    private Context mContext;

    /**
     * Each flag is tested and set inside synchronized(this) and cleared in its runnable's onEnd,
     * so at most one old-track thread and one live-track thread run at a time.
     */
    private volatile boolean isDownloading = false;
    private volatile boolean isDownLiveing = false;
    /** 允许下载 */
    private boolean isEnableDown = false;
    /** 清理锁 */
    private Object cleanLock = new Object();
    /** 下载线程数量 */
    private int downThreadNum = 0;
    /** 现场缓存轨迹文件下载中 */
    private boolean isLiveCacheTrackDowning = false;

    /**
     * Only the three SD card format messages registered here reach msgArrival.
     */
    public TrackDownMgr(Context context, TrackService trackMgr) {
        super();
        this.mContext = context;
        this.trackMgr = trackMgr;
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_SDCARD_FORMAT_START, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_SDCARD_FORMAT_FAILED, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_SDCARD_FORMAT_SUCCESS, this);
    }

    /**
     * Must be called after construction, or onCameraWifiConnected never fires and no download
     * starts on connect.
     */
    public void init() {
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(this);
    }

    /**
     * Starts the live cache download in the background, then builds an unsorted list from
     * subfolders whose names are 14 digits, an underscore and 1 to 8 digits; other files and
     * folders are ignored.
     */
    public ArrayList<GpsTrack> scanNativeTrack(Device dev, String trackPath) {
        //先下载现场缓存轨迹
        downLiveCacheTrack(dev);
        ArrayList<GpsTrack> fileTracks = new ArrayList<GpsTrack>();
        // listFiles gives null for a missing path or a plain file; the method then returns an
        // empty list.
        File[] subFiles = new File(trackPath).listFiles();
        if(subFiles != null && subFiles.length > 0) {
            Pattern dayPattern = Pattern.compile("([0-9]{14})_([0-9]{1,8})");
            Matcher dayMatcher;
            for(File subFile:subFiles) {
                dayMatcher = dayPattern.matcher(subFile.getName());
                if(subFile.isDirectory() && dayMatcher.matches()) {
                    GpsTrack track = new GpsTrack(trackPath);
                    track.trackFolderName = subFile.getName();
                    track.start = MapUtils.parseCameraTimeStr(dayMatcher.group(1), true);
                    // The second group times 1000 gives the duration, e.g. folder
                    // "12345678901234_90" gives 90000.
                    track.duration = Integer.parseInt(dayMatcher.group(2))*1000;
                    fileTracks.add(track);
                }
            }
        }
        //按时间排序
        GpsTrack.sort(fileTracks, false);
        return fileTracks;
    }
    /**
     * 开始下载轨迹
     * @param dev
     */
    public void startDownloadTrack(final Device dev) {
        // The track list is filled asynchronously, so it is copied under its own lock. Only the
        // first live track goes to downLive; any later live track is downloaded with the others.
        final ArrayList<GpsTrack> oldTracks = new ArrayList<>();
        //在轨迹文件初始化完成 这里先下载现场
        //注意：因为轨迹列表初始化是异步的
        GpsTrack liveTrack = null;
        synchronized (trackMgr.tracks) {
            for (GpsTrack track : trackMgr.tracks) {
                if (liveTrack == null && track.isLive()) {
                    liveTrack = track;
                } else {
                    oldTracks.add(track);
                }
            }
        }
        //下载现场轨迹
        downLive(liveTrack, dev);

        // The live download above has already started, so a repeated call still retries the live
        // track while the old-track thread is busy.
        synchronized (this) {
            if(isDownloading) return;
            isDownloading = true;
        }
        new VRunnable("do_clean_and_download_tracks") {
            @Override
            public void vrun() {
                // Setting this to true here re-enables downloads that an earlier disconnect or
                // format stopped.
                isEnableDown = true;
                //下载已有的轨迹
                for (GpsTrack track:oldTracks) {
                    // Returning ends the whole batch; the remaining tracks wait for the next call.
                    if(!dev.isConnected || !isEnableDown) return;
                    if(track.isDownFinish()) continue;
                    try {
                        downTrack(track, dev);
                        // Runs whenever downTrack returns normally, including its early returns on
                        // transport errors or too many failures.
                        trackMgr.doSometingOnTrackDownloadFinish(track, dev);
                    }catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                }
            }
            @Override
            protected void onEnd() {
                isDownloading = false;
            }
        }.start();

    }

    /**
     * The null or finished check on liveTrack runs inside the thread, so a thread is started and
     * the flag set even when there is nothing to fetch.
     */
    private void downLive(final GpsTrack liveTrack, final Device dev) {
        //下载锁
        synchronized (this) {
            if(isDownLiveing) return;
            isDownLiveing = true;
        }
        new VRunnable("do_clean_and_download_live") {
            @Override
            public void vrun() {
                isEnableDown = true;
                /** 因现场轨迹为异步生成 可能延迟 */
                if(!dev.isConnected || liveTrack == null || liveTrack.isDownFinish()) return;
                try {
                    downTrack(liveTrack, dev);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
            @Override
            protected void onEnd() {
                isDownLiveing = false;
            }
        }.start();
    }

    /**
     * 轨迹下载下来后并缓存到本地
     * @param track
     */
    private void downTrack(final GpsTrack track, final Device dev) {
        //
        //重新先按时间顺序排序
        //
        GpsTrack.sortTrackFile(track.gpsTarNames, false);
        GpsTrack.sortTrackFile(track.gpsFileNames, false);
        GpsTrack.sortTrackFile(track.sensorTarNames, false);
        GpsTrack.sortTrackFile(track.sensorFileNames, false);

        // One listener serves every file. setCurTrackFile points it at the current TrackFile, and
        // the loop below reads the isDownladOK and downNum flags set by these callbacks right
        // after download returns.
        DownListener downlisten = new DownListener() {
            @Override
            public void onFinish(String filePath) {
                VLog.v(TAG, "trackFile DownladOK:"+new File(track.getTrackFolderPath()).listFiles().length + " " + filePath);
                // The file counts as done before unpacking, so a short or broken archive below is
                // deleted but not downloaded again.
                trackFile.isDownladOK = true;
                //解析tar文件
                switch (trackFile.type) {
                    // Types 0 and 2 are unpacked into the track folder; any other type stays as
                    // downloaded.
                    case 0:
                    case 2:
                        //支持targz压缩包下载
                        String trackLocalPath = getgitDownPath(filePath);
                        File trackTargzFile = new File(trackLocalPath);
                        //文件错误 大小没超过100字节都为异常
                        if(trackTargzFile.length() < 100) {
                            trackTargzFile.delete();
                            VLog.e(TAG, trackLocalPath + " file length exception.");
                            break;
                        }
                        // Only type 0 on a model that supportGitTargz accepts is treated as
                        // tar.gz; type 2, and type 0 on other models, go to plain tar. The file is
                        // first renamed to its path without extension plus the new suffix.
                        if(VerConstant.supportGitTargz(dev.model) && trackFile.type == 0) {
                            String targetPath = FileUtils.getFileNameNoEx(trackLocalPath) + ".tar.gz";
                            trackTargzFile.renameTo(new File(targetPath));
                            boolean result = CommonUtil.doUnTarGz(dev, targetPath, track.getTrackFolderPath(), true);
                            if (!result) {
                                //解析失败 删除文件
                                FileUtils.deleteFile(targetPath);
                                VLog.e(TAG, targetPath + " doUnTarGz fail. delete it.");
                                break;
                            }
                        } else {
                            String targetPath = FileUtils.getFileNameNoEx(trackLocalPath) + ".tar";
                            trackTargzFile.renameTo(new File(targetPath));
                            boolean result = CommonUtil.unTar(targetPath, track.getTrackFolderPath(), true);
                            if (!result) {
                                //解析失败 删除文件
                                FileUtils.deleteFile(targetPath);
                                VLog.e(TAG, trackLocalPath + " unTar fail. delete it.");
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDownError(TransportException exception) {
                // Only counts the failure; the loop below decides between retry and giving up.
                trackFile.downNum++;
                VLog.e(TAG, trackFile.name + " file download error num:" + trackFile.downNum, exception);
            }
        };
        TrackFile nextTrackFile = track.getNextDownloadFile();
        // The loop runs until the track reports no next file, downloads are disabled, or the
        // device disconnects. Only then does cleanTrack merge what was fetched.
        while(nextTrackFile != null && isEnableDown && dev.isConnected) {
            File localFile = new File(track.getTrackFolderPath() + nextTrackFile.name);
            // Canonical path checking stops names such as "../x" from writing outside the track
            // folder. Such a file is marked done so getNextDownloadFile moves past it.
            if (!isInsideFolder(track.getTrackFolderPath(), localFile)) {
                VLog.e(TAG, "track file name out of track folder: " + nextTrackFile.name);
                nextTrackFile.isDownladOK = true;
                nextTrackFile = track.getNextDownloadFile();
                continue;
            }
            try {
                downlisten.setCurTrackFile(nextTrackFile);
                dev.getTransportLayer(Device.FILE_TP)
                .download(nextTrackFile.name, localFile, downlisten, dev.isUnLimitBrandWidth());
            } catch (TransportUnInitiallizedException e) {
                VLog.v(TAG, "download file transport error:" + localFile.getAbsolutePath());
                return;
            }
            //没下载成功删除该文件
            if(!nextTrackFile.isDownladOK) {
                VLog.v(TAG, nextTrackFile.downNum + " num downlown failed. " + localFile.getName());
                localFile.delete();
                if(nextTrackFile.downNum < MAX_ALLOW_DOWN_ERRNUM) {
                    TimeUtils.sleep(2000);
                } else {
                    nextTrackFile.isDownladOK = true;
                    return;
                }
            }
            nextTrackFile = track.getNextDownloadFile();
        }
        cleanTrack(track, dev);
    }

    /**
     * Fetches the track's total file with no progress listener. Each parsed point is stored
     * through pointDao against the track's start and duration. Exceptions other than an
     * uninitialised transport reach the caller.
     */
    public void downTotalTrackFile(GpsTrack track, Device dev) {
        //下载轨迹
        try {
            File localFile = new File(track.getTrackFolderPath() + track.trackTotalName);
            if (!isInsideFolder(track.getTrackFolderPath(), localFile)) {
                VLog.e(TAG, "track total file name out of track folder: " + track.trackTotalName);
                return;
            }
            dev.getTransportLayer(Device.FILE_TP).download(track.trackTotalName, localFile, null, dev.isUnLimitBrandWidth());
            List<TrackPointData> points = new ArrayList<>();
            MapUtils.getRoutesByFlie(dev, localFile, points);
            for (TrackPointData point : points) {
                LocalStoryService.instance().pointDao.insertAndUpdate(point, track.start, track.duration);
            }
        } catch (TransportUnInitiallizedException e) {
            //传输层未初始化 忽略
        }
    }

    /**
     * 下载现场缓存轨迹点
     * @param dev
     */
    public void downLiveCacheTrack(final Device dev) {
        // A null or disconnected device starts no thread and leaves the lock flag unset.
        if(dev == null || !dev.isConnected) {
            return;
        }
        //下载锁
        if(isLiveCacheTrackDowning) return;
        isLiveCacheTrackDowning = true;
        //现场轨迹文件只有一个 清除删除文件 下载文件
        new VRunnable("do_download_live_cache"+LIVE_CACHE_GPX_NAME) {
            @Override
            public void vrun() {
                // The old copy is deleted first, so a failed download leaves no stale cache file
                // to parse.
                File localFile = new File(trackMgr.getRouteFileFolder() + LIVE_CACHE_GPX_NAME);
                if (localFile.exists()) {
                    localFile.delete();
                }
                try {
                    dev.getTransportLayer(Device.FILE_TP).download(LIVE_CACHE_GPX_NAME, localFile, null, dev.isUnLimitBrandWidth());
                    ArrayList<TrackPointData> points = new ArrayList<>();
                    // This overload fills points with the parsed track point data and returns the
                    // GPS records. Both go into the live cache before listeners are notified.
                    List<GpsRmcInfo> gpsInfos = MapUtils.getRoutesByFlie(dev, localFile, points);
                    trackMgr.getLiveCacheTrack().updateCache(gpsInfos, points);
                    trackMgr.findTrackByTime(2147483647000L);
                    trackMgr.notifyMessage(GlobalMsgID.TRACK_LIVE_CACHE_UPDATE, trackMgr.getLiveCacheTrack());
                } catch (TransportUnInitiallizedException e) {
                    VLog.v(TAG, "download file transport error:" + localFile.getAbsolutePath());
                }
            }
            @Override
            protected void onEnd() {
                super.onEnd();
                isLiveCacheTrackDowning = false;
            }
        }.start();
    }

    /**
     * 解析新下载的GPS文件，刷新本地轨迹信息
     */
    @SuppressWarnings("resource")
    private void cleanTrack(final GpsTrack track, final Device dev) {
        //更新已有文件
        track.scan();
        // Merging is done in steps. It rescans the folder, appends new points, and stops if
        // nothing was merged or alreadyTime is not positive. It then compresses to at most 9999
        // points, saves the summary, and notifies listeners. For a live track it also trims the
        // live cache using pointEnd and start + alreadyTime.
        ArrayList<TrackPointData> eventPoints = new ArrayList<>();
        //过滤新下载文件
        final MotionTrack motionTrack = filterNewDownloadFiles(dev, track, eventPoints);
        if(motionTrack == null) return;
        //过滤合并已有文件
        if(track.alreadyTime <= 0) return;
        //创建压缩文件
        filterCompres(dev, track, null, 9999, 1);
        //文件保存完成后，保存轨迹相关信息文件
        LocalStoryService.instance().traceMgr.updateTrack(motionTrack, track, dev, eventPoints);

        //主动发出消息，更新轨迹列表
        trackMgr.notifyMessage(GlobalMsgID.TRACK_SELF_CHANGE, track);
        if(track.isLive()) {
            //更新现场轨迹缓存
            trackMgr.getLiveCacheTrack().clearByTime(track.pointEnd, track.start + track.alreadyTime);
            trackMgr.findTrackByTime(2147483647000L);
            trackMgr.notifyMessage(GlobalMsgID.TRACK_LIVE_CACHE_UPDATE, trackMgr.getLiveCacheTrack());
        }
    }

    /**
     * 压缩轨迹，判断公式在MapUtils.isPointValid
     * @param device
     * @param track
     * @param trackLines 需要过滤压缩的轨迹数据
     * @param maxFilterSize 超过这个点数就压缩
     * @param filterLevel 压缩等级
     */
    private void filterCompres(Device device, GpsTrack track, List<GpsRmcInfo> trackLines, int maxFilterSize, int filterLevel) {
        try {
            // The upper limit of 9999 matches the value cleanTrack passes; values outside 2..9999
            // do nothing.
            if(maxFilterSize < 2 || maxFilterSize > 9999) return;
            // Group 2 is the duration field, group 4 is kept, and group 5 is the point count. For
            // example, "GPS_12345678901234_90_5_12000.txt" has count 12000, which is at least
            // 9999, so it is compressed.
            Pattern pattern = Pattern.compile("GPS_([0-9]{14})_([0-9]{1,8})(_([0-9]{1,8})_([0-9]{1,8}))?.txt");
            Matcher matcher = pattern.matcher(track.trackFileName);
            if(!matcher.matches()) {
                VLog.v(TAG, "can not filter compres, because gps track file name no matches. " + track);
                return;
            }
            //如果已经达到压缩目标，不需要再继续压缩了
            String maxLineNum = matcher.group(5);
            // No count suffix, or a count below the limit, means the file is already small enough
            // and is left alone.
            if(StringUtils.isEmpty(maxLineNum) || Integer.parseInt(maxLineNum) < maxFilterSize) {
                VLog.v(TAG, "not need filter compres, gps line num tag condition down. " + track);
                return;
            }
            // Only the first level reads the file; deeper recursive levels pass the already
            // thinned list.
            if(trackLines == null) trackLines = MapUtils.getRoutesByFlie(device,new File(track.getTrackFilePath()));
            // Base case: the list fits, so the file is rewritten with group 5 replaced by the new
            // size. For example, 8000 points give "GPS_12345678901234_90_5_8000.txt", and
            // alreadyTake becomes 8000.
            if(trackLines.size() <= maxFilterSize) {
                track.alreadyTake = trackLines.size();

                File oldTrackFile = new File(track.getTrackFilePath());
                String newTrackName = "GPS_" + matcher.group(1) + "_" + matcher.group(2) + "_" + matcher.group(4)
                        + "_" + trackLines.size() + ".txt";

                oldTrackFile.delete();
                //写入新轨迹文件
                FileWriter writer = null;
                File newFile = new File(track.getTrackFolderPath() + newTrackName);
                try {
                    writer = new FileWriter(newFile, true);
                    // Each point is written in the order events, RMC, optional GGA, sensor flag,
                    // the same layout filterNewDownloadFiles writes. $GPSENDTIME closes the file.
                    for(GpsRmcInfo line:trackLines) {
                        //先把事件点写入文件中
                        if(line.eventDatas != null) {
                            for(TrackPointData eventData:line.eventDatas) {
                                writer.append(eventData.originalFlag + LINE_SPLIT);
                            }
                        }
                        //GPRMC数据
                        writer.append(line.getRmc() + LINE_SPLIT);
                        //GPGGA数据
                        if(line.getGpgga() != null) {
                            writer.append(line.getGpgga() + LINE_SPLIT);
                        }
                        //Qoe_point(QOE数据标识)：
                        if(line.sensorDatas != null && line.sensorDatas.originalFlag != null){
                            writer.append(line.sensorDatas.originalFlag + LINE_SPLIT);
                        }
                    }
                    writer.append("$GPSENDTIME" + LINE_SPLIT);
                    // The new name is stored only when writing succeeds; after an exception
                    // trackFileName still holds the deleted file's name.
                    track.trackFileName = newFile.getName();
                    VLog.i(TAG, "result ok end with compres level:" + filterLevel
                            + " size:" + trackLines.size() + " " + track);
                } catch (Exception e) {
                    VLog.e(TAG, "compres level:"+filterLevel+"　"+track, e);
                } finally {
                    IoUtils.closeSilently(writer);
                }
                return;
            }
            // Each pass filters at the next level, starting at 2 for the first call with level 1.
            filterLevel++;
            List<GpsRmcInfo> filterLines = new ArrayList<>();
            GpsRmcInfo lastPoint = null;
            for(GpsRmcInfo point:trackLines) {
                if(lastPoint == null) {
                    filterLines.add(point);
                } else {
                    // Points with events are always kept. The others are tested against the last
                    // kept point, not the previous raw point, so long runs of small moves are
                    // dropped as a group.
                    if(point.eventDatas != null || MapUtils.isPointValid(lastPoint, point, filterLevel)){
                        filterLines.add(point);
                    } else {
                        continue;
                    }
                }
                lastPoint = point;
            }
            // The last raw point is compared by reference and added if it was filtered out, so the
            // route always ends at its true end.
            GpsRmcInfo lastPoint1 = trackLines.get(trackLines.size()-1);
            if(lastPoint != lastPoint1) {
                filterLines.add(lastPoint1);
            }
            VLog.i(TAG, "compres level:" + filterLevel + " result:" + filterLines.size()
            + " " + track);
            // Recursion ends once a pass gets the list down to maxFilterSize or fewer.
            filterCompres(device, track, filterLines, maxFilterSize, filterLevel);
        } catch (Exception e) {
            VLog.e(TAG, "compres level:"+filterLevel+"　"+track, e);
        }
    }

    /**
     * 过滤新下载文件合并到老旧文件中
     * @param device
     * @param track
     * @param eventPoints
     * @return 轨迹信息
     */
    public MotionTrack filterNewDownloadFiles(Device device, GpsTrack track, ArrayList<TrackPointData> eventPoints) {
        //把GPS和G-Sensor数据合并存储到一个txt文件中
        List<TrackFile> vailePointss = track.getNeedFilterGpsFiles();
        VLog.v(TAG, "filterNewDownloadFiles() " + track.trackFolderName + " needFilterFiles "+vailePointss.size());
        if(vailePointss.isEmpty()) {
            return null;
        }
        // Counters continue from the values already encoded in the merged file.
        int  newTakeNum = track.alreadyTake;
        int newEvtNum  = track.alreadyEvt;

        String oldTrackPath = track.getTrackFilePath();
        String newTrackPath = track.getTrackFolderPath() + "GPS_" + MapUtils.formatCameraTimeStr(track.start, false) + "_temp.txt";
        //拷贝原有的老数据到新文件中
        File oldFile = new File(oldTrackPath);
        // With no merged file yet, the temp file starts empty and holds only the new points.
        if(oldFile.exists() && !FileUtils.copyFile(oldTrackPath, newTrackPath)){
            VLog.e(TAG, "filterNewDownloadFiles() cache old track failed.");
            return null;
        }
        File newFile = new File(newTrackPath);
        FileWriter writer = null;
        //合并所有数据文件
        double totalMileage = 0;
        double addElevation = 0;
        double totalElevation = 0;
        float peakSpeed = 0;
        double topElevation = 0;
        int pointSize = 0;
        GpsRmcInfo lastPoint = null;
        GpsRmcInfo pointStart = null;
        GpsRmcInfo pointEnd = null;
        boolean isFindValidePoint = false;
        try {
            writer = new FileWriter(newFile, true);
            for(TrackFile needFilterFile:vailePointss) {
                //有效的轨迹点列表
                List<GpsRmcInfo> validPoints = MapUtils.getRoutesByFlie(device,
                        new File(track.getTrackFolderPath() + needFilterFile.name));
                if(validPoints.isEmpty()) continue;

                // The first parsed point of the first non-empty file is written without checks. It
                // becomes pointStart, pointEnd and lastPoint, so isPointValid and the distance
                // sums have a reference.
                if(lastPoint == null) {
                    pointEnd = validPoints.get(0);
                    //第一个会精确处理成对象的进行写文件
                    newTakeNum++;
                    writer.append(pointEnd.getRmc() + LINE_SPLIT);
                    if(pointEnd.getGpgga() != null) {
                        writer.append(pointEnd.getGpgga() + LINE_SPLIT);
                    }
                    //Qoe_point(QOE数据标识)：
                    if(pointEnd.sensorDatas != null && pointEnd.sensorDatas.originalFlag != null){
                        writer.append(pointEnd.sensorDatas.originalFlag + LINE_SPLIT);
                    }
                    lastPoint = pointEnd;
                    pointStart = lastPoint;
                }
                for(GpsRmcInfo point:validPoints) {
                    //跳过不在文件时间范围内的点
                    if((point.time < needFilterFile.start || point.time > needFilterFile.start + needFilterFile.duration)) {
                        continue;
                    }
                    // Points with events are always written and their events are also returned
                    // through eventPoints.
                    if(point.eventDatas != null){
                        //先写入事件点
                        eventPoints.addAll(point.eventDatas);
                        for(TrackPointData eventData:point.eventDatas) {
                            newEvtNum++;
                            writer.append(eventData.originalFlag + LINE_SPLIT);
                        }
                        //再写入GPS数据
                        newTakeNum++;
                        writer.append(point.getRmc() + LINE_SPLIT);
                        //GPGGA数据
                        if(point.getGpgga() != null) {
                            writer.append(point.getGpgga() + LINE_SPLIT);
                        }
                        //Qoe_point(QOE数据标识)：
                        if(point.sensorDatas != null && point.sensorDatas.originalFlag != null){
                            writer.append(point.sensorDatas.originalFlag + LINE_SPLIT);
                        }
                        lastPoint = point;
                    }
                    else if(MapUtils.isPointValid(lastPoint, point)){
                        newTakeNum++;
                        //写入文件
                        writer.append(point.getRmc() + LINE_SPLIT);
                        //GPGGA数据
                        if(point.getGpgga() != null) {
                            writer.append(point.getGpgga() + LINE_SPLIT);
                        }
                        //Qoe_point(QOE数据标识)：
                        if(point.sensorDatas != null && point.sensorDatas.originalFlag != null){
                            writer.append(point.sensorDatas.originalFlag + LINE_SPLIT);
                        }
                        lastPoint = point;
                    }
                    // Statistics cover every in-window point, written or not. Distance is measured
                    // from the previous in-window point, pointEnd.
                    peakSpeed = Math.max(peakSpeed, point.floorSpeed);
                    totalMileage += MapUtils.getDistance(pointEnd, point);
                    if(track.sensorStatus != 1 && point.sensorDatas != null && point.sensorDatas.isValid) {
                        track.sensorStatus = 1;
                    }
                    //高程
                    if(point.getGpgga() != null) {
                        track.isContainElevation = true;
                        totalElevation+=point.elevation;
                        pointSize++;
                        topElevation = Math.max(topElevation, point.elevation);
                        //累计爬升高度
                        if(point.getGpgga() != null && point.elevation > pointEnd.elevation) {
                            addElevation += (point.elevation - pointEnd.elevation);
                        }
                    }
                    pointEnd = point;
                }
                // Set for any file with parsed points, even if every point lay outside its time
                // window.
                isFindValidePoint = true;
            }
            //确保最后一个点写入文件
            if(pointEnd != null && !pointEnd.equals(lastPoint)){
                if(pointEnd.eventDatas != null){
                    for(TrackPointData eventData:pointEnd.eventDatas) {
                        newEvtNum++;
                        writer.append(eventData.originalFlag + LINE_SPLIT);
                    }
                }
                //防止有的有开始点没结束点
                //$GPRMC 1
                newTakeNum++;
                writer.append(pointEnd.getRmc() + LINE_SPLIT);
                //$GPGGA 2
                if(pointEnd.getGpgga() != null) {
                    writer.append(pointEnd.getGpgga() + LINE_SPLIT);
                }
                //$Qoeacc 3
                if(pointEnd.sensorDatas != null && pointEnd.sensorDatas.originalFlag != null){
                    writer.append(pointEnd.sensorDatas.originalFlag + LINE_SPLIT);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "Write new track file falied.", e);
            IoUtils.closeSilently(writer);
            newFile.delete();
            return null;
        } finally {
            IoUtils.closeSilently(writer);
        }
        track.peakSpeed = Math.max(track.peakSpeed, GpsRmcInfo.speed(peakSpeed));
        //ALERT:选择新下载文件的最后一个文件作为基准点
        TrackFile lastTrackFile = vailePointss.get(vailePointss.size()-1);
        long oldAlreadyTime = track.alreadyTime;
        int oldAlreadyTake = track.alreadyTake;
        int oldAlreadyEvt = track.alreadyEvt;
        track.alreadyTime = lastTrackFile.start + lastTrackFile.duration - track.start;
        track.alreadyTake = newTakeNum;
        track.alreadyEvt = newEvtNum;
        //按新的统计信息重命名轨迹文件
        String newName = track.createTrackFileName();
        File proFile = new File(track.getTrackFolderPath() + newName);
        boolean reOk = newFile.renameTo(proFile);
        // On rename failure the counters are restored so they still match the old file name.
        if(!reOk) {
            track.alreadyTime = oldAlreadyTime;
            track.alreadyTake = oldAlreadyTake;
            track.alreadyEvt = oldAlreadyEvt;
            VLog.e(TAG, "filterNewDownloadFiles rename failed. " + proFile);
            return null;
        }
        track.trackFileName = proFile.getName();
        //删除原有老轨迹文件
        oldFile.delete();
        //新下载的数据无有效点则返回null
        if(!isFindValidePoint) {
            VLog.i(TAG, "filterNewDownloadFiles new download not find valid GPRMC data." + track);
            return null;
        }
        // The start point is kept from the first merge; the end point moves forward with each
        // merge.
        if(track.pointStart == null) {
            track.pointStart = pointStart;
        }
        track.pointEnd = pointEnd;

        // totalTime is in seconds, e.g. duration 90000 gives 90; mileage is truncated to an int;
        // elevation is stored as sum "/" count, e.g. "318.0/3".
        MotionTrack motionTrack = new MotionTrack();
        motionTrack.createTime = track.start;
        motionTrack.startPos = pointStart.getLocaticonFlag("////");
        motionTrack.endPos = pointEnd.getLocaticonFlag("////");
        motionTrack.sensorStatus = track.sensorStatus;
        motionTrack.peakSpeed = track.peakSpeed;
        motionTrack.totalTime = track.duration / 1000;
        motionTrack.totalMileage = (int)totalMileage;
        motionTrack.totalElevationStr = totalElevation +"/"+pointSize;
        motionTrack.topElevation = topElevation;
        motionTrack.addElevation = addElevation;

        // Start and end markers, types 7 and 8, follow any event points already collected, so
        // callers get them last.
        TrackPointData startPointdata = new TrackPointData();
        startPointdata.type = 7;
        startPointdata.time = pointStart.time;
        startPointdata.devBssid = device.bssid;
        startPointdata.latitude = pointStart.getLatitude();
        startPointdata.longitude = pointStart.getLongitude();
        startPointdata.speed = pointStart.getSpeed();
        startPointdata.elevation = pointStart.elevation;
        eventPoints.add(startPointdata);
        TrackPointData endPointdata = new TrackPointData();
        endPointdata.type = 8;
        endPointdata.time = pointEnd.time;
        endPointdata.devBssid = device.bssid;
        endPointdata.latitude = pointEnd.getLatitude();
        endPointdata.longitude = pointEnd.getLongitude();
        endPointdata.speed = pointEnd.getSpeed();
        endPointdata.elevation = pointEnd.elevation;
        eventPoints.add(endPointdata);

        return motionTrack;
    }

    /**
     * Only stops the loops between files; the next connect sets the flag again in each new
     * download thread.
     */
    @Override
    public void onCameraWifiDisconnected(boolean isHostWifi) {
        isEnableDown = false;
    }

    /**
     * Connecting starts all three downloads, each behind its own guard flag.
     */
    @Override
    public void onCameraWifiConnected(Device curDevice) {
        downLiveCacheTrack(curDevice);
        startDownloadTrack(curDevice);
    }

    @Override
    public void onInternetConnected(VNetworkInfo curNet) {

    }

    @Override
    public boolean msgArrival(int msgId, Object arg) {
        // Format start halts downloads and clears pending file lists; format failure or success
        // both query the tar list again. Returning false in every case.
        switch (msgId) {
        //摄像机wifi断开情况
        case GlobalMsgID.DEVICE_SDCARD_FORMAT_START:
            isEnableDown = false;
            trackMgr.cleanTrackNeedDownFiles();
            break;
        //摄像机wifi刚建立
        case GlobalMsgID.DEVICE_SDCARD_FORMAT_FAILED:
        //摄像机wifi完全可用
        case GlobalMsgID.DEVICE_SDCARD_FORMAT_SUCCESS:
            trackMgr.queryTrackTarList();
            break;
        }
        return false;
    }

    /**
     * Subclasses only implement onFinish and onDownError; isInterrupt always returns false, so the
     * transport is never asked to stop mid-file.
     */
    abstract class DownListener implements DownloadProgressListener {
        TrackFile trackFile;

        public void setCurTrackFile(TrackFile trackFile) {
            this.trackFile = trackFile;
        }

        @Override
        public void onStart(long allFileByte) {

        }

        @Override
        public void onDownloadSize(long downloadByte) {

        }

        @Override
        public boolean isInterrupt() {
            return false;
        }

        @Override
        public void onStopped(String savePath) {

        }
    }


    /**
     * Returns the path unchanged when the file exists or no alternative is found. Otherwise it
     * uses findFileDevMacPath's parent folder and numeric prefix, finds the first child folder
     * whose name contains that prefix, and returns the same file name inside it.
     */
    private String getgitDownPath(String originalPath){
        if(FileUtils.isFileExist(originalPath)){
            return originalPath;
        }
        String originalFoldePath = FileUtils.getFileUrlNoName(originalPath);
        //判断文件夹路径是否存在
        if(!new File(originalPath).exists()){
            String[] pathss =findFileDevMacPath(originalFoldePath);
            if(pathss == null){
                return  originalPath;
            }
            VLog.v(TAG,pathss[0] + " ---- " + pathss[1]);
            boolean isFind =false;
            File file = new File(pathss[0]);
            String floderName ="";
            if(file.exists() && file.isDirectory()) {
                // The first child whose name contains the prefix wins; listing order decides
                // between several matches.
                for (File childFile : file.listFiles()) {
                    if (childFile.getName().contains(pathss[1])) {
                        floderName = childFile.getName();
                        isFind = true;
                        break;
                    }
                }
            }else{
                VLog.v(TAG,"find folde unexists");
                return originalPath;
            }

            if(isFind) {
                String findPath =  pathss[0]+floderName+"/"+FileUtils.getFileName(originalPath);
                VLog.v(TAG,"isFind:" +originalPath + " ---- "+findPath);
                originalPath = findPath;
            }

            return originalPath;
        }
        return originalPath;
    }

    /**
     * Canonical paths resolve ".." and symbolic links first. The added separator stops base
     * "/a/track" from accepting "/a/track2/x"; the folder itself does not count, and IOException
     * gives false.
     */
    private static boolean isInsideFolder(String folderPath, File file) {
        try {
            String base = new File(folderPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Splits on "/". Segments of 14 or more characters whose part before "_" is numeric are
     * removed, and the last one becomes element 1; all other segments are rejoined into element 0.
     * For example, "/sdcard/app/12345678901234_90" gives "/sdcard/app/" and "12345678901234".
     */
    private String[] findFileDevMacPath(String floderPath){
        String[]  floderNames = floderPath.split("/");
        int timeIndex = -1;
        String floderNPath ="";
        String devMac= "";
        String[] floderNamess = {floderNPath,devMac};
        for(int i=0; i<floderNames.length;i++){
            if(floderNames[i].length() >=14){
                //判断是否是数字
                String className = floderNames[i].split("_")[0];
                if(StringUtils.isNumeric(className)){
                    floderNamess[1] = className;
                    timeIndex =i;
                }else{
                    floderNPath += floderNames[i] +"/";
                }
            }else{
                floderNPath += floderNames[i] +"/";
            }
        }
        VLog.v(TAG,"findTimeIndex:" +timeIndex);
        // Null when no numeric segment was found or the remaining path has 10 characters or fewer.
        if(timeIndex ==-1 || floderNPath.length() <=10){
            return null;
        }
        //构造文件路径
        floderNamess[0] =floderNPath;
        return floderNamess;
    }
}
