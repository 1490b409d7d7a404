/*
 * Models one recorded track as a folder under rootPath. The folder is named from the start time
 * and the duration in seconds. It holds a track text file whose name records the milliseconds,
 * events and takes already processed. Callers add downloadable GPS and sensor pieces through
 * addTrackFile, which also stretches duration. getNextDownloadFile hands those pieces out in a
 * fixed order and marks the ones already on disk as done. scan rebuilds the GPS list from the
 * folder, restores the counters from the track file name and deletes files it does not recognise.
 * gpsFileNames is both a list and the lock used by scan and getGpsFilesByTime.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 行车轨迹数据模型
 */
public class GpsTrack{
	
	public static final String TAG = "GpsTrack";
	/**
	 * The folder name pairs the formatted start time with the duration in seconds, as built from
	 * start and duration/1000.
	 */
	public static final String TRACK_FOLDER_PATTERN = "([0-9]{14})_([0-9]{1,8})";
	/**
	 * Matches names written by createTrackFileName; group 2 is the processed seconds, and groups 4
	 * and 5 are the event and take counts.
	 */
	public static final String TRACK_FILE_FILTER_PATTERN = "GPS_([0-9]{14})_([0-9]{1,8})(_([0-9]{1,8})_([0-9]{1,8}))?.txt";
	public static final String TRACK_FILE_TOTAL_PATTERN = "([0-9]{14})_([0-9]{1,8}).txt";
	/**
	 * Both names stay null until createTrack or scan sets them, and the path getters need them
	 * set.
	 */
	public String trackFolderName;
	public String trackFileName;
	/**
	 * rootPath is concatenated straight onto the folder name, so it must end with a separator.
	 */
	public String rootPath;
	public String trackTotalName;
	public GpsRmcInfo pointStart;
	public GpsRmcInfo pointEnd;
	public ArrayList<TrackFile> gpsTarNames = new ArrayList<TrackFile>();
	/**
	 * Besides holding GPS pieces, this list is the monitor that scan and getGpsFilesByTime
	 * synchronize on.
	 */
	public ArrayList<TrackFile> gpsFileNames = new ArrayList<TrackFile>();
	public ArrayList<TrackFile> sensorTarNames = new ArrayList<TrackFile>();
	public ArrayList<TrackFile> sensorFileNames = new ArrayList<TrackFile>();
	
	//是否需要插入到数据库
	public boolean isNeedInsertDb = false;
	
	public int sensorStatus=1;  
	
	public int avgSpeed=0;  
	
	public int peakSpeed=0;  
	
	public int totalMileage=0;
	
	public boolean isContainElevation = false;
	
	/**
	 * 开始时间
	 */
	public long start = 0;
	
	/**
	 * 时长
	 */
	public long duration = 0;
	
	/**
	 * 已经存在的文件数据
	 */
	public long alreadyTime = 0;
	public int alreadyEvt = 0;
	public int alreadyTake = 0;
	
	public GpsTrack(String rootPath) {
		super();
		this.rootPath = rootPath;
	}
	
	public GpsTrack(String rootPath,long start,long duration) {
		super();
		this.rootPath = rootPath;
		this.start = start;
		this.duration = duration;
	}
	
	public String getTrackFilePath(){
		return rootPath+trackFolderName+"/"+trackFileName;
	}
	
	public String getTrackFolderPath(){
		return rootPath+trackFolderName+"/";
	}
	
	/**
	 * Resets the counters before building the file name, so a new track file always reads as
	 * "0_0_0"; an IOException is only logged, which can leave the folder created but not the file.
	 */
	public void createTrack(){
		try {
			trackFolderName = MapUtils.formatCameraTimeStr(start, false)+"_"+duration/1000;
			VLog.v(TAG, "trackFolderName:"+trackFolderName+" "+start);
			FileUtils.createIfNoExists(getTrackFolderPath());
			alreadyTime = 0;
			alreadyEvt = 0;
			alreadyTake = 0;
			trackFileName = createTrackFileName();
			File trackFile = new File(getTrackFilePath());
			trackFile.createNewFile();
			VLog.v(TAG, "createTrack() "+toString());
		} catch (IOException e) {
			VLog.e("GpsTrack.createTrack()",e);
		}
	}
	
	/**
	 * For example, alreadyTime 125000, alreadyEvt 2 and alreadyTake 0 give "GPS_" + formatted
	 * start + "_125_2_0.txt".
	 */
	public String createTrackFileName(){
		String trackFileStr = "GPS_"+MapUtils.formatCameraTimeStr(start, false)+"_";
		trackFileStr +=(alreadyTime/1000)+ "_"+alreadyEvt+"_"+alreadyTake;
		trackFileStr += ".txt";
		return trackFileStr;
	}
	
	//更新文件夹名
	public boolean updateTrackFolderName(){
		try {
			if(alreadyTime > duration){
				duration = alreadyTime;
			}
			String folderName = MapUtils.formatCameraTimeStr(start, false)+"_"+duration/1000;
			if(!trackFolderName.equals(folderName)){
				File oldFolder = new File(rootPath+trackFolderName+"/");
				File newFolder = new File(rootPath+folderName+"/");
				oldFolder.renameTo(newFolder);
				trackFolderName = folderName;
				return true;
			}
		} catch (Exception e) {
			VLog.e("GpsTrack.updateTrackFolderName",e);
		}
		return false;
	}
	
	//扫描原有的文件
	public void scan(){
		File fileDir = new File(getTrackFolderPath());
		File [] allFiles = fileDir.listFiles();
		if(allFiles==null || allFiles.length==0){
			VLog.v("GpsTrack.scan", getTrackFolderPath()+" list files is null");
			return;
		}
		
		// Previous entries are merged with the ones found on disk; the HashSet drops duplicates by
		// type, start and duration.
		HashSet<TrackFile> tempNames = new HashSet<TrackFile>();
		synchronized (gpsFileNames) {
			tempNames.addAll(gpsFileNames);
		}
		
		for(File f:allFiles){
			Pattern gpsfilePatten = Pattern.compile(TrackFile.PATTERN_GPS_FILE);
			Matcher m = gpsfilePatten.matcher(f.getName());
			Pattern pattern = Pattern.compile(TRACK_FILE_FILTER_PATTERN);
			Pattern gpxPattern = Pattern.compile(TrackFile.PATTERN_GPS_FILE);
			Pattern gsxPattern = Pattern.compile(TrackFile.PATTERN_SENSOR_FILE);
			if(m.matches()) {
				// A ".gpx" piece whose name starts with "1970" is deleted from disk rather than
				// listed.
				if(!isFileNameValid(f.getName())){
					VLog.v(TAG,"TrackFile1 isFileNameValid "+f.getName());
					f.delete();
					continue;
				}
				// Group 2 holds at most three digits, so seconds times 1000 fits in an int; files
				// found on disk count as already downloaded.
				TrackFile tf = new TrackFile(TrackFile.TYPE_GPS_FILE,f.getName(),MapUtils.parseCameraTimeStr(m.group(1), true),Integer.parseInt(m.group(2))*1000);
				tf.isDownladOK = true;
				tempNames.add(tf);
			}else{
				Matcher patternMatcher = pattern.matcher(f.getName());
				if(patternMatcher.matches()){
					long maxDuration = Integer.parseInt(patternMatcher.group(2))*1000;
					// Groups 4 and 5 belong to the optional suffix; if a name lacks it, both
					// counts are taken as 0.
					int evtFile = patternMatcher.group(4)==null?0:Integer.parseInt(patternMatcher.group(4));
					int tagFile = patternMatcher.group(5)==null?0:Integer.parseInt(patternMatcher.group(5));
					if(trackFileName==null  || maxDuration>=alreadyTime || evtFile>=alreadyEvt || tagFile>=alreadyTake){
						trackFileName = f.getName();
						alreadyTime = maxDuration;
						alreadyEvt = evtFile;
						alreadyTake = tagFile;
					}
				}else if(!gpxPattern.matcher(f.getName()).matches() && !gsxPattern.matcher(f.getName()).matches()){
					f.delete();
					VLog.v(TAG, "TrackFile3 isFileNameValid "+f.getName());
				}
			}
		}
		// If no track file was found, the folder name is recomputed and an empty track file is
		// created, so trackFileName is set after scan.
		if(trackFileName==null){
			trackFolderName = MapUtils.formatCameraTimeStr(start, false)+"_"+duration/1000;
			FileUtils.createIfNoExists(getTrackFolderPath());
			trackFileName = createTrackFileName();
			File trackFile;
			try {
				trackFile = new File(getTrackFilePath());
				if(!trackFile.exists()){
					trackFile.createNewFile();
				}
			} catch (IOException e) {
				VLog.e(TAG, "GpsTrack.scan().createFile",e);
			}
			
		}
		
		synchronized (gpsFileNames) {
			gpsFileNames.clear();
			gpsFileNames.addAll(tempNames);
			TrackFile.sort(gpsFileNames);
			// Called for its side effect: it marks listed files that already exist in the folder
			// as downloaded.
			getNextDownloadFile();
		}
	}
	
	//是否下载完成
	public boolean isDownFinish(){
		return getNextDownloadFile() == null;
	}
	
	//判断是不是还在录制状态
	public boolean isLive(){
		return Math.abs((start+duration)-System.currentTimeMillis())<(TrackService.TRACE_SPLIT_TIME * 1000);
	}
	
	/**
	 * Order is GPS archives, GPS files, sensor archives, then sensor files. Archives are only
	 * checked by flag, while plain files are also looked up in the track folder. Null means
	 * nothing is pending.
	 */
	public TrackFile getNextDownloadFile(){
		for(TrackFile tf : gpsTarNames){
			if(!tf.isDownladOK){
				return tf;
			}
		}
		
		for(TrackFile tf : gpsFileNames){
			if(!tf.isDownladOK){
				if(new File(getTrackFolderPath()+tf.name).exists()){
					tf.isDownladOK = true;
				}else{
					return tf;
				}
			}
		}
		
		for(TrackFile tf : sensorTarNames){
			if(!tf.isDownladOK){
				return tf;
			}
		}
		
		for(TrackFile tf : sensorFileNames){
			if(!tf.isDownladOK){
				if(new File(getTrackFolderPath()+tf.name).exists()){
					tf.isDownladOK = true;
				}else{
					return tf;
				}
			}
		}
		
		return null;
	}
	
	//添加下载的文件，时间不在本轨迹范围内时返回false
	public boolean addTrackFile(TrackFile tf){
		if(tf.start<start){
			return false;
		}
		if(tf.start>start+duration+(TrackService.TRACE_SPLIT_TIME * 1000)){
			return false;
		}
		// A piece with zero or negative duration counts as belonging to the track but is not
		// stored.
		if(tf.duration<1){
			VLog.v(TAG, "addTrackFile exception: "+tf);
			return true;
		}
		switch (tf.type) {
		case TrackFile.TYPE_GPS_TAR:
			if(!gpsTarNames.contains(tf)){
				gpsTarNames.add(tf);
			}
			break;
		case TrackFile.TYPE_GPS_FILE:
			if(!gpsFileNames.contains(tf)){
				gpsFileNames.add(tf);
			}
			break;
		case TrackFile.TYPE_SENSOR_TAR:
			if(!sensorTarNames.contains(tf)){
				sensorTarNames.add(tf);
			}
			break;
		case TrackFile.TYPE_SENSOR_FILE:
			if(!sensorFileNames.contains(tf)){
				sensorFileNames.add(tf);
			}
			break;
		default:
			// An unknown type is reported as accepted without being stored.
			return true;
		}
		// Runs for duplicates too. For example, start 1000000 and a piece at 1060000 lasting 30000
		// give 90000, so a duration of 60000 grows to 90000.
		long idur = tf.start+tf.duration-start;
		if(idur > duration){
			duration = idur;
		}
		return true;
	}
	
	//获取需要做定位过滤的文件列表
	public ArrayList<TrackFile> getNeedFilterGpsFiles(){
		ArrayList<TrackFile> needFilterFiles = new ArrayList<TrackFile>();
		long mustAddTime = start + alreadyTime;
		for(TrackFile tf : gpsFileNames){
			if(tf.isDownladOK && tf.start >= mustAddTime){
				needFilterFiles.add(tf);
			}
		}
		return needFilterFiles;
	}
	
	/**
	 * 根据时间戳获取gps文件列表
	 * @param time
	 * @param limitNum
	 */
	public ArrayList<TrackFile> getGpsFilesByTime(long time,int limitNum){
		ArrayList<TrackFile> tarFiles = new ArrayList<TrackFile>();
		synchronized (gpsFileNames) {
			if(gpsFileNames.isEmpty()){
				scan();
			}
			TrackFile resultFile = null;
			// Remembers the last piece that ends before time, then stops at the first piece that
			// doesn't. It takes that piece only if it has already started.
			for(int i=0;i<gpsFileNames.size();i++){
				TrackFile iFile = gpsFileNames.get(i);
				if(iFile.start+iFile.duration<time){
					resultFile = iFile;
					continue;
				}
				if(iFile.start<=time){
					resultFile = iFile;
				}
				break;
			}
			// The piece must cover time. With pieces 0–10 s, 10–20 s and 30–40 s, time 15 s picks
			// the second piece, while 25 s finds the second piece ending too early and returns an
			// empty list.
			if(resultFile!=null && resultFile.start+resultFile.duration>=time){
				tarFiles.add(resultFile);
				if(limitNum==1){
					return tarFiles;
				}
				// Appends the following pieces until limitNum is reached; a limitNum below 1 still
				// returns the covering piece.
				int index = gpsFileNames.indexOf(resultFile);
				for(int i = index+1;i<gpsFileNames.size() && tarFiles.size()<limitNum;i++){
					tarFiles.add(gpsFileNames.get(i));
				}
			}
		}
		return tarFiles;
	}
	
	/**
	 * 获取事件数据
	 */
	public List<TrackPointData> getEventDatas(Device dev){
		if(dev == null){
			dev = AppLib.getInstance().devMgr.getCurConnectDev();
		}
		if(dev == null){
			return null;
		}
		List<TrackPointData> trackEvtDatas = LocalStoryService.instance().pointDao.queryAll(dev.bssid,start,start + duration);
		if(isLive()){
			//录制中时过滤掉类型为8的点
			for(Iterator<TrackPointData> it = trackEvtDatas.iterator();it.hasNext();){
				TrackPointData point = it.next();
				if(point.type == 8){
					it.remove();
				}
			}
		}
		return trackEvtDatas;
	}
	
	/**
	 * Orders tracks by start, ascending when isOrderAsc is true. Collections.sort is stable, so
	 * tracks with equal starts keep their order.
	 */
	public static void sort(List<GpsTrack> list,final boolean isOrderAsc) {
		Collections.sort(list, new Comparator<GpsTrack>() {
			@Override
			public int compare(GpsTrack lhs, GpsTrack rhs) {
				if (lhs.start > rhs.start) {
					return isOrderAsc?1:-1;
				} else if (lhs.start < rhs.start) {
					return isOrderAsc?-1:1;
				}
				return 0;
			}
		});
	}
	
	/**
	 * Same rule as sort, applied to TrackFile; TrackFile.sort gives the ascending order only.
	 */
	public static void sortTrackFile(List<TrackFile> list,final boolean isOrderAsc) {
		Collections.sort(list, new Comparator<TrackFile>() {
			@Override
			public int compare(TrackFile lhs, TrackFile rhs) {
				if (lhs.start > rhs.start) {
					return isOrderAsc?1:-1;
				} else if (lhs.start < rhs.start) {
					return isOrderAsc?-1:1;
				}
				return 0;
			}
		});
	}
	
	/**
	 * Only rejects names beginning with "1970"; null input throws.
	 */
	public static boolean isFileNameValid(String filename){
		if(filename.startsWith("1970")){
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		return "GpsTrack{" +
				"trackFolderName='" + trackFolderName + '\'' +
				", trackFileName='" + trackFileName + '\'' +
				", rootPath='" + rootPath + '\'' +
				", trackTotalName='" + trackTotalName + '\'' +
				", gpsTarNames=" + gpsTarNames +
				", gpsFileNames=" + gpsFileNames +
				", sensorTarNames=" + sensorTarNames +
				", sensorFileNames=" + sensorFileNames +
				", isNeedInsertDb=" + isNeedInsertDb +
				", sensorStatus=" + sensorStatus +
				", avgSpeed=" + avgSpeed +
				", peakSpeed=" + peakSpeed +
				", totalMileage=" + totalMileage +
				", isContainElevation=" + isContainElevation +
				", start=" + start +
				", duration=" + duration +
				", alreadyTime=" + alreadyTime +
				", alreadyEvt=" + alreadyEvt +
				", alreadyTake=" + alreadyTake +
				'}';
	}
}
