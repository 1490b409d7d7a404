/*
 * Keeps the database records of a device's motion tracks in step with the GPS data files in its
 * trunk folder. restoreNativeTrack scans that folder and relinks, skips or deletes each file.
 * createTrack inserts a record plus start and end points. updateTrack copies a newer GPS file in
 * and merges its statistics into the stored record. reversalBaseData then copies the stored
 * figures back onto the GpsTrack. folderPath is written only by restoreNativeTrack.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackPointDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * Function: 本地轨迹管理. <br/> 
 * 
 */
public class TraceManager {
    private static final String TAG = "TraceManager";
    //轨迹的有效时长
    public static final int MIN_TRACK_DURATION = 30;  
    //轨迹的最大持续时间
    public static final long MAX_TIME = 7*24*3600;
    //轨迹的最大个数
    public static final int MAX_TRACK_CONUT = 20;
    
    private LocalStoryService storySer;
    /**
     * Overwritten on each restoreNativeTrack call with the device's trunk path; no other shown
     * method reads it.
     */
    private String folderPath;
    private LocTrackDao trackDao;
    private TrackPointDao pointDao;
    
    /**
     * Group 1 is the 14-digit creation time string, and group 2 is the duration in seconds; the
     * two trailing number groups are optional.
     */
    private Pattern cleanPattern = Pattern.compile("GPS_([0-9]{14})_([0-9]{1,8})(_([0-9]{1,8})_([0-9]{1,8}))?.txt");

    /**
     * Creates a new instance of TraceManager.
     *
     */
    public TraceManager(LocalStoryService storySer,LocTrackDao trackDao,TrackPointDao pointDao){
        this.storySer = storySer;
        this.trackDao = trackDao;
        this.pointDao = pointDao;
    }
    
    /**
     * Files already linked, or already represented by a record with the same creation time, are
     * left alone. A file known by name under another path gets its path relinked. Other pattern
     * matches are handed to restoreAndCreateTrack and deleted when that returns false.
     * Non-matching files survive only if StorageService accepts them as GPS/sensor names.
     */
    public void restoreNativeTrack(Device dev) {
        VLog.v(TAG, "restoreNativeTrack "+dev.bssid+" "+dev.ssid);
        folderPath = StorageMgr.getTrunkPath(dev, 2);
        FileUtils.createIfNoExists(folderPath);
        File folder = new File(folderPath);
        if (folder.exists() && folder.isDirectory() ) {
            // listFiles returns null on an I/O error, so the method stops here rather than
            // iterate.
            if(folder.listFiles() == null){
                return;
            }
            // Collected across the loop so the sports track manager is reloaded and notified once,
            // not per file.
            boolean hasTrackHasData = false;
            File[]  files = folder.listFiles();
            for (File file : files) {
                Matcher m = cleanPattern.matcher(file.getName());
                if (m.matches()) {
                    if(trackDao.isContainPath(file.getAbsolutePath())){
                        continue;
                    }
                    MotionTrack localTrack = trackDao.queryByFileName(dev.bssid,file.getName());
                    if(localTrack != null){
                        // The old stored path is passed as the key and replaced with the file's
                        // current absolute path.
                        trackDao.updateGpsDataFilePath(localTrack.gpsDataPath,file.getAbsolutePath());
                        continue;
                    }
                    long createTime = MapUtils.parseCameraTimeStr(m.group(1), true);
                    // For a group 2 of "90", the duration is 90 * 1000 = 90000 ms, added to
                    // createTime to give the end time.
                    long duration = Integer.parseInt(m.group(2))*1000;
                    if(trackDao.queryByCreateTime(dev.bssid,createTime) != null){
                        continue;
                    }
                    if(restoreAndCreateTrack(dev,file,createTime,createTime+duration,dev.bssid)){
                        hasTrackHasData = true;
                    }else {
                        file.delete();
                        continue;
                    }
                }else {
                    // A negative result means the name is not a recognised GPS/sensor file, so the
                    // file falls through to deletion.
                    if (StorageService.isGpsAndSensorFileName(file)
                            >= 0) {
                        //key1_gps_20160802112523_90_5_130.txt
                        continue;
                    }
                    file.delete();
                }
            }
            
            if(hasTrackHasData){
                AppLib.getInstance().sportsTrackMgr.initData();
                AppLib.getInstance().sportsTrackMgr.notifyMessage(
                        GlobalMsgID.TRACK_UPDATE_SUCCESS, null);
            }
        }
    }
    
    /**
     * Merges one new segment into the record whose createTime equals story.start. Nothing changes
     * if no such record exists or the track's endPos equals the literal below.
     */
    public void updateTrack(MotionTrack track,GpsTrack story,Device dev,ArrayList<TrackPointData> points){
        MotionTrack localTrack = trackDao.queryByCreateTime(dev.bssid, story.start);
        if (localTrack == null) {
            VLog.i(TAG, "updateTrack() can find scuh track exist. " + story);
            return;
        }
        if(track == null || "0000.00000////00000.00000".equals(track.endPos)){
            VLog.v(TAG, "updateTrack() current track not gpspoint need update. " + track);
            return;
        }
        String tatgetFilePath = StorageMgr.getTrunkPath(dev,2) + story.trackFileName;
        VLog.v(TAG, "updateTrack() start copy gpsData to trunk folder."
                + story.trackFileName + " -> " + tatgetFilePath);
        // On copy failure the stored record is left untouched, but the story still receives the
        // stored figures.
        if (!FileUtils.copyFile(story.getTrackFilePath(),tatgetFilePath)){
            VLog.e(TAG, "updateTrack() copy gpsData to trunk folder failed."
                    + story.trackFileName + " -> " + tatgetFilePath);
            reversalBaseData(dev,story,localTrack);
            return;
        }
        
        for (TrackPointData point : points) {
            pointDao.insertAndUpdate(point, story.start,story.duration);
        }
        
        localTrack.thumbUrl = null;
        if(StringUtils.isEmpty(localTrack.startPos) || localTrack.startPos.equals("0000.00000////00000.00000")){
            localTrack.startPos = track.startPos;
        }
        localTrack.endPos = track.endPos;
        if(localTrack.sensorStatus != 1 && story.sensorStatus == 1){
            localTrack.sensorStatus = 1;
        }
        localTrack.peakSpeed = Math.max(localTrack.peakSpeed, track.peakSpeed);
        // totalTime is replaced by the story's whole duration, while mileage and added elevation
        // are summed with the segment.
        localTrack.totalTime = story.duration/1000;
        localTrack.totalMileage += track.totalMileage;
        localTrack.topElevation = Math.max(localTrack.topElevation, track.topElevation);
        localTrack.addElevation += track.addElevation;
        String localArr[] = localTrack.totalElevationStr.split("/");
        String trackArr[] = track.totalElevationStr.split("/");
        // Each string holds "sum/count". For example, "120.5/3" merged with "80/2" becomes
        // "200.5/5", with an average of 40.1. If either string lacks exactly two parts, both
        // fields stay as they were.
        if(localArr.length == trackArr.length && trackArr.length == 2){
            double localTotalElevation = Double.parseDouble(localArr[0]);
            int localCount = Integer.parseInt(localArr[1]);
            double trackTotalElevation = Double.parseDouble(trackArr[0]);
            int trackCount = Integer.parseInt(trackArr[1]);
            double totalElevation = localTotalElevation + trackTotalElevation;
            int totalCount = localCount + trackCount;
            localTrack.totalElevationStr = totalElevation+"/"+totalCount;
            localTrack.averageElevation = totalElevation/totalCount;
        }
        // Uses the merged totals. For example, a mileage of 5 over 1800 seconds gives 5 * 3600 /
        // 1800 = 10.
        localTrack.avgSpeed = (int)(localTrack.totalMileage * 3600 / localTrack.totalTime);
        String oldPath = localTrack.gpsDataPath;
        localTrack.gpsDataPath = tatgetFilePath;
        trackDao.update(localTrack);
        reversalBaseData(dev,story,localTrack);
        // The old GPS file is removed only after the record points to the new copy.
        if (!tatgetFilePath.equals(oldPath)) {
            FileUtils.deleteFile(oldPath);
        }
    }
    
    /**
     * Copies speed, mileage, sensor status and elevation flag from the stored record onto the
     * story. When localTrack is null, it is looked up by start time, and without a match the story
     * is unchanged.
     */
    public void reversalBaseData(Device dev,GpsTrack story, MotionTrack localTrack){
        if(localTrack == null){
            localTrack = trackDao.queryByCreateTime(dev.bssid, story.start);
        }
        if(localTrack == null){
            return;
        }
        story.sensorStatus = localTrack.sensorStatus;
        story.avgSpeed = localTrack.avgSpeed;
        story.peakSpeed = localTrack.peakSpeed;
        story.totalMileage = localTrack.totalMileage;
        story.isContainElevation = localTrack.isElevationInvidlid();
    }
    
    /**
     * Returns the existing record for the start time if there is one, so repeated calls do not
     * create duplicates.
     */
    public MotionTrack createTrack(GpsTrack story,Device dev){
        MotionTrack tempTrack = trackDao.queryByCreateTime(dev.bssid, story.start);
        if (tempTrack != null){
            return tempTrack;
        }
        tempTrack = new MotionTrack();
        tempTrack.createTime = story.start;
        tempTrack.totalTime = story.duration/1000;
        tempTrack.gpsDataPath = "";
        tempTrack.devBssid = dev.bssid;
        trackDao.insert(tempTrack);
        
        // Trims old records to MAX_TRACK_CONUT after each new insert.
        trackDao.cleanOldTrack(TraceManager.MAX_TRACK_CONUT);
        TrackPointData point = new TrackPointData();
        // Type 0 marks the start point at story.start; the second point uses type 1 at start plus
        // duration.
        point.type = 0;
        point.time = story.start;
        point.devBssid = dev.bssid;
        pointDao.insertAndUpdate(point,story.start,story.duration);
        
        point = new TrackPointData();
        point.type = 1;
        point.time = story.start + story.duration;
        point.devBssid = dev.bssid;
        pointDao.insertAndUpdate(point,story.start,story.duration);
        return tempTrack;
    }

    private boolean restoreAndCreateTrack(Device dev,File file ,long start ,long end, String bssid){
        return false;
    }
}
