/*
 * Keeps the connected camera's list of GPS tracks, merges the track file names the camera reports
 * into it, starts downloads through TrackDownMgr and zips finished tracks for their database
 * records. It also passes live GPS, sensor and point data on as messages. preInit builds the
 * collections and the lock. init registers the service for device events. A connect runs
 * updateData on a background thread, and the camera's file lists then come in through
 * updateTrackFiles and updateTrackList. Any code that walks or changes the shared tracks list does
 * so inside synchronized(tracks), and the live fields are read back by one reusable step runnable.
 */
package com.bririrex.app.sdk.bz.gpsmgr.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.gpsmgr.handler.TrackMsgHandlerHelper;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsLiveCacheTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.SensorDatas;
import com.bririrex.app.sdk.bz.gpsmgr.model.TimeSpanInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.TrackFile;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VStepRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Registered with the device manager in init, so connect and disconnect events drive updateData
 * and the reset of live state.
 */
public class TrackService extends AbsService implements IDeviceStateListener {
	public static final String TAG = "TrackService";
	/**
	 * Seconds. preInit loads it from VParams and setTrackSplitTime changes it. addTrackFiles also
	 * uses it as a grace window past a stored track's end.
	 */
	public static int TRACE_SPLIT_TIME = 900;//每个轨迹文件包含的时间长度s
  /**
   * notifyGps posts the live cache message only when the cache size is a multiple of this value.
   * With 3, that is at sizes 3, 6, 9 and so on.
   */
  public static int LIVE_CACHE_COUNT = 3;//直播时缓存点的数量.
	public static final int MAX_TRACK_CONUT = 30;
  /**
   * Number of GPS files that one background read in findPointByTime loads into backMap.
   */
  public static final int FILE_NUM_READ_MEMORY = 1;
	public GpsStateInfo gpsStateInfo;
	public ArrayList<GpsTrack> tracks;
	
	private String trackDevFolder; 
	/**
	 * Cleared at the start of updateData and on disconnect. Set again only after the local scan
	 * and the first camera queries finish.
	 */
	public boolean isBaseTracksOk = false;// 是否实时数据初始化.
	TrackMsgHandlerHelper helper;
  public TrackDownMgr trackDownMgr;

	/**
	 * Lets only one background read run at a time. While it is true, findPointByTime returns null
	 * at once.
	 */
	private boolean isReading = false;
	private GpsRmcInfo lastGpsData;
	private GpsRmcInfo realGpsData;
	/**
	 * Millisecond range covered by the files loaded into backMap. A value of 0 means nothing is
	 * loaded.
	 */
	private long backStart; 
	private long backEnd;
	/**
	 * Keyed by point time in ms. Each read replaces this map with a new one instead of clearing
	 * it.
	 */
	private HashMap<Long, GpsRmcInfo> backMap;
	/**
	 * FIFO queue that notifyPointData drains. Replaced with an empty list on disconnect.
	 */
	private LinkedList<TrackPointData> realPointDatas;
	private SensorDatas lastSensorData;
	private SensorDatas realSensorData;
	private VStepRunnable realDataNotity;
	private GpsLiveCacheTrack liveCacheTrack;
	private boolean isPacking;
	/**
	 * Lets only one doPackData run at a time.
	 */
	private Object packLock;
	
	public TrackService(Context context) {
		super(context);
	}

	@Override
	public void preInit() {
	  // Loads the stored split time, falling back to the current static value.
	  TRACE_SPLIT_TIME=(Integer) VParams.getParam("track_split_time_tagint", TRACE_SPLIT_TIME);
		// Nothing else here creates these objects, so preInit has to run before init and before
		// any device callback.
		packLock=new Object();
		tracks = new ArrayList<GpsTrack>();
		gpsStateInfo = new GpsStateInfo();
		backMap = new HashMap<Long, GpsRmcInfo>();
		realPointDatas = new LinkedList<TrackPointData>();
		trackDownMgr=new TrackDownMgr(mContext, this);
		liveCacheTrack =new GpsLiveCacheTrack();
	}

	@Override
	public void initData() {

	}

	@Override
	public void init() {
		trackDownMgr.init();
		liveCacheTrack.init();
		AppLib.getInstance().devMgr.registerDeviceStateListener(this);
	}

	@Override
	public void destroy() {
	}
	
	public int getTrackSplitTime(){
		return TRACE_SPLIT_TIME;
	}
	/**
	 * Stores the value so the next preInit picks it up. The camera only receives it through
	 * sendTrackDivideTime.
	 */
	public void setTrackSplitTime(int time){
		TRACE_SPLIT_TIME=time;
		VParams.putParam("track_split_time_tagint", time);
	}
	
	public String getRouteFileFolder() {
		return trackDevFolder;
	}

	public GpsLiveCacheTrack getLiveCacheTrack(){
		return liveCacheTrack;
	}
	/**
	 * 同步获取GPS状态
	 */
	public boolean queryGpsState(Device curDevice){
		// Returns true only when the reply's faultNo is 0.
		return RemoteOptor.synSendCtrlCmd(curDevice,
        AbsApi.GPS_STATE_QUERY, null).faultNo==0;
	}
	
	/**
	 * 发送补包指令.
	 */
	public boolean sendRouteFilePackage(ArrayList<TimeSpanInfo> backList) {
		return RemoteOptor.synSendCtrlCmd(AppLib.getInstance().devMgr.getCurConnectDev(), AbsApi.GPS_SET_PACKBACK_FILE,backList).faultNo==0;
	}
	public boolean sendTrackDivideTime(){
		return RemoteOptor.synSendCtrlCmd(AppLib.getInstance().devMgr.getCurConnectDev(), AbsApi.GPS_SET_TrackDivideTime,TRACE_SPLIT_TIME).faultNo==0;
	}

	/**
	 * 请求轨迹列表
	 */
	public void queryTrackTarList() {
		// The three queries run one after another on the calling thread, and their return values
		// are ignored.
		Device curDev = AppLib.getInstance().devMgr.getCurConnectDev();
		RemoteOptor.synSendCtrlCmd(curDev, AbsApi.TRACK_FILES_QUERY, null);
		RemoteOptor.synSendCtrlCmd(curDev, AbsApi.GPS_FILE_TAR_QUERY, null);
		RemoteOptor.synSendCtrlCmd(curDev, AbsApi.GSENSOR_FILE_TAR_QUERY, null);
	}

	@Override
	public void disconnected(Device device) {
		// Clears the live cache, marks the data as not ready, stops the notifier and drops any
		// queued point data.
		liveCacheTrack.clearAll();
		isBaseTracksOk=false;
		if(realDataNotity!=null){
			realDataNotity.destroy();
		}
		realPointDatas=new LinkedList<TrackPointData>();
	}

	@Override
	public void connected(final Device dev) {
	  VLog.v(TAG,"TrackService_connected_connected start");
		// updateData does network and file work, so it runs on its own thread instead of inside
		// the callback.
		new VRunnable("TrackService_connected_"+dev.ssid) {
			@Override
			public void vrun() {updateData(dev);}
		}.start();
	}

	/**
	 * 连接相机后，初始化数据
	 */
	public void updateData(final Device dev){
		isBaseTracksOk=false;
		// Each device gets its own cache folder, named from its bssid after
		// FileUtils.forceTrimFileName.
		trackDevFolder=StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(dev.bssid)+"/";
		FileUtils.createIfNoExists(trackDevFolder);
		// Replaces the track list with a scan of the local folder. The GPS state is reset as well.
		tracks = trackDownMgr.scanNativeTrack(dev, trackDevFolder);
		gpsStateInfo = new GpsStateInfo();
		// For every model except the one whose match string equals this literal, the service
		// queries GPS state, sends the split time, restores stored tracks and requests the file
		// lists.
		if(!"BelteTix mix3".equals(VerConstant.modeMatchMethod(dev))){
			queryGpsState(dev);
			//设定轨迹分包时长
			sendTrackDivideTime();
			//首先还原数据库中的数据.
			LocalStoryService.instance().traceMgr.restoreNativeTrack(dev);
			queryTrackTarList();
		}
		isBaseTracksOk=true;
	}
	
  /**
   * Under the tracks lock, gives every track four new empty name lists.
   */
  public void cleanTrackNeedDownFiles() {
    synchronized (tracks) {
      for (GpsTrack track : tracks) {
        track.gpsTarNames =new ArrayList<>();
        track.gpsFileNames =new ArrayList<>();
        track.sensorTarNames =new ArrayList<>() ;
        track.sensorFileNames =new ArrayList<>() ;
      }
    }

  }
	/**
	 * 处理相机xxx_file_all.txt列表,只考虑轨迹的递增情况.
	 */
	public void updateTrackFiles(final Device dev,ArrayList<String> trackFileNames){
		// A name must be a 14-digit time string, an underscore, 1 to 8 digits and then the suffix.
		// Only the time group is used, so new tracks start with duration 0.
		if(trackFileNames==null)return;
		String start="([0-9]{14})";
		String dur="([0-9]{1,8})";
		String patt=start+"_"+dur+".txt";
		Pattern pattern=Pattern.compile(patt);
		Matcher matcher;
		for (String trackTotalName : trackFileNames) {
			matcher = pattern.matcher(trackTotalName);
			if(!matcher.matches()){
				continue;
			}
			// A track is reused only when its start equals this time exactly. Otherwise a new one
			// is created and flagged for database insertion.
			long startTime=MapUtils.parseCameraTimeStr( matcher.group(1), true);
			GpsTrack track=null;
			synchronized (tracks) {
				for (GpsTrack track1 : tracks) {
					if(track1.start==startTime){
						track=track1;
						break;
					}
				}
				if(track==null){
					track=new GpsTrack(trackDevFolder, startTime, 0L);
					track.createTrack();
					track.trackTotalName=trackTotalName;
					track.isNeedInsertDb=true;
					tracks.add(track);
				}
			}
		}

		// Copies the sorted list so downloads can run without holding the tracks lock.
		ArrayList<GpsTrack> tempTracks=new ArrayList<GpsTrack>();
		synchronized(tracks){
			GpsTrack.sort(tracks, false);
			tempTracks.addAll(tracks);
		}
		//下载完整的轨迹文件.
		for (GpsTrack track : tempTracks) {
			// Tracks without a total name are skipped. A non-live track whose total file already
			// exists is skipped too, but live tracks are always requested again.
			if(StringUtils.isEmpty(track.trackTotalName))continue;
			if(!track.isLive()){
				File trackFile=new File(track.getTrackFolderPath()+track.trackTotalName);
				if(trackFile.exists()){
					continue;
				}
			}
			trackDownMgr.downTotalTrackFile(track, dev);
		}
	}
	
	/**
	 * 处理相机每个轨迹列表文件, 只考虑轨迹的递增情况.
	 */
	private void addTrackFiles(ArrayList<String> fileNames,int type, String patt) {
		// The type code (0 to 3) comes from updateTrackList. Group 2 is seconds, so "900" becomes
		// 900000 ms.
		if(fileNames == null || patt == null) return;
		Pattern pattern = Pattern.compile(patt);
		Matcher matcher;
		// Reads the stored tracks once per call, even when no name matches.
		List<MotionTrack> temptacks = LocalStoryService.instance().trackDao.queryAll();
		for(String f : fileNames) {
			matcher = pattern.matcher(f);
			if(!matcher.matches()){
				continue;
			}
			long startTime=MapUtils.parseCameraTimeStr( matcher.group(1), true);
			long duration= 1000 * Integer.parseInt(matcher.group(2));
			TrackFile tFile = new TrackFile(type, f, startTime, duration);

			// Offers the file to each track in list order, and the first track that accepts it
			// takes it.
			boolean success = false;
			synchronized (tracks) {
				for(GpsTrack t : tracks) {
					if(t.addTrackFile(tFile)) {
						success = true; break;
					}
				}
			}
      boolean isNeedInsertDb=false;
			// If no track accepts the file, a stored track whose window covers its start supplies
			// the start and duration. The window is createTime up to createTime plus totalTime
			// seconds plus the split time. For example, with totalTime 600 and a split time of
			// 900, a file starting 1200 s after createTime matches, so it gets the stored start
			// and 600000 ms and is not inserted. If nothing matches, the file's own times are used
			// and the track is flagged for insertion.
			if(!success) {
				isNeedInsertDb=true;
				for(MotionTrack t : temptacks) {
					if(t.createTime <= startTime) {
						if(startTime < t.createTime + t.totalTime * 1000L
								+ TRACE_SPLIT_TIME * 1000) { // 找到对应的
							startTime = t.createTime;
							duration = t.totalTime * 1000L;
							isNeedInsertDb=false;
							break;
						}
					}
				}
				GpsTrack track=new GpsTrack(trackDevFolder, startTime, duration);
				track.createTrack();
				track.addTrackFile(tFile);
				track.isNeedInsertDb=isNeedInsertDb;
				// The new track is added under the tracks lock, like the matching loop above.
				synchronized (tracks) {
					tracks.add(track);
				}
			}
		}
	}

	public void updateTrackList(final Device dev, ArrayList<String> gitTar, ArrayList<String> gpxTar,
			ArrayList<String>gstTar, ArrayList<String>gsxTar) {

		LocTrackDao trackDao = LocalStoryService.instance().trackDao;
		//更新轨迹列表
		addTrackFiles(gitTar, 0, "([0-9]{14})_([0-9]{1,8}).git");
		addTrackFiles(gpxTar, 1, "([0-9]{14})_([0-9]{1,3}).gpx");
		addTrackFiles(gstTar, 2, "([0-9]{14})_([0-9]{1,8}).gst");
		addTrackFiles(gsxTar, 3, "([0-9]{14})_([0-9]{1,3}).gsx");
		synchronized (tracks) {
      GpsTrack.sort(tracks, false);
		}

		//删除已经删除的轨迹
		if((gitTar != null && gitTar.size() > 2) || (gstTar != null && gstTar.size() > 2)) {
			List<PlaybackFileInfo> files = AppLib.getInstance().liveMgr.getDevPlaybackList(dev);
			if(tracks.size() > 20 && files.size() > 2) {
			//删除相机上已经不再存在的
			boolean remove = false;
			ArrayList<MotionTrack> dbs = trackDao.queryAlreadyDelete(dev.bssid);
			synchronized (tracks) {
				for(MotionTrack t : dbs) {
					remove = true;
					for(GpsTrack trackInfo : tracks) {
						if(t.createTime == trackInfo.start) {
							remove = false;
							break;
						}
					}
					if(remove) {
						VLog.v(TAG, "deleteTrack updateTrackList");
						trackDao.deleteTrack(t);
						VLog.v(TAG,"updateTrackList() delete old track: " + t);
					}
				}
				ArrayList<GpsTrack> downFishs=new ArrayList<GpsTrack>();
				for (GpsTrack track : tracks) {
					if(track.isDownFinish()){
						downFishs.add(track);
					}
				}
				doSometingOnTrackDownloadFinish(dev, downFishs);
			}
			}
		}
		// Each flagged track has its flag cleared and gets a database record, unless the model
		// supports git targz. Unflagged tracks go through reversalBaseData instead. A renamed
		// folder also updates the stored duration.
		synchronized (tracks) {
      for(GpsTrack track : tracks) {
        if(track.isNeedInsertDb) {
          track.isNeedInsertDb=false;
              if(!VerConstant.supportGitTargz(dev.model)){
              LocalStoryService.instance().traceMgr.createTrack(track,dev);
              }
        }else{
          LocalStoryService.instance().traceMgr.reversalBaseData(dev, track, null);
        }
        if(track.updateTrackFolderName()){
          //本地文件夹改名了。。。;
          LocalStoryService.instance().trackDao.updateDuration(dev.bssid, track);
        }
      }

		}
		//启动轨迹文件下载
    trackDownMgr.startDownloadTrack(dev);

	}


	/**
	 * While a pack runnable is running, isPacking makes further calls do nothing, and onEnd clears
	 * it. A null or empty list also does nothing.
	 */
	private void doSometingOnTrackDownloadFinish(final Device dev, final List<GpsTrack> downFishs) {
		if (!isPacking && downFishs != null && !downFishs.isEmpty()) {
			isPacking = true;
			new VRunnable("doSometingOnTrackDownloadFinish") {

				@Override
				public void vrun() {
					for (GpsTrack track : downFishs) {
						doSometingOnTrackDownloadFinish(track, dev);
					}
				}

				@Override
				protected void onEnd() {
					isPacking = false;
				}
			}.start();
		}
	}

	/**
	 * Returns early for live or unfinished tracks and for tracks with no database record. The
	 * first finished pass marks the record done and deletes it if totalTime is 30 seconds or less.
	 * A record that already has a resource path, or a config that forbids collecting drive data,
	 * also stops here. Otherwise the track is zipped under packLock and the zip path is stored.
	 */
	public void doSometingOnTrackDownloadFinish(GpsTrack track, Device dev) {
		if (track.isLive()|| !track.isDownFinish()) {
			return;
		}
		MotionTrack t = LocalStoryService.instance().trackDao.queryByCreateTime(dev.bssid, track.start);
		if(t == null) return;
		if(!t.isDone) {
			// 已下完
			LocalStoryService.instance().trackDao.updateDoneTag(t.id, true); // 标记
			if(t.totalTime <= 30L) { // <=30秒的删除
				VLog.v(TAG, "deleteTrack DownloadFinish");
				LocalStoryService.instance().trackDao.deleteTrack(t);
				return;
			}
		}
		if(!StringUtils.isEmpty(t.resourcePath)) {
			return;
		}
		if (!AppLib.getInstance().configMgr.isAllowCollectDriveData()) {
			return;
		}
		synchronized (packLock) {
			String resultPath=doPackData(dev, track, t);
			if(resultPath!=null){
				LocalStoryService.instance().trackDao.updateResourcePath(t.id, resultPath);
			}
		}
	}

	private String doPackData(Device dev, GpsTrack track, MotionTrack t){
		FileWriter fw=null;
		String resultPath=null;
		try {
			File trackTotalFile=new File(track.getTrackFolderPath()+track.trackTotalName);
			if(trackTotalFile.exists()){
				TrackDao trackDao=LocalStoryService.instance().remoteTrackDao;
				String trackInfo= trackDao.omapper.writeValueAsString(t);
				fw =new FileWriter(trackTotalFile,true);
				fw.append(trackInfo);
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}finally{
			IoUtils.closeSilently(fw);
		}
		// listFiles returns null when the path is not a directory or on an I/O error.
		File[] files=new File(track.getTrackFolderPath()).listFiles();
		if(files==null||files.length==0) {
			return null;
		}
		List<File> files1=new ArrayList<File>();
		files=new File(track.getTrackFolderPath()).listFiles();
		if(files!=null)
		for (File file : files) {
			files1.add(file);
		}
		String zipDir=StorageMgr.getTrunkPath(dev, 2);
		FileUtils.createIfNoExists(zipDir);
		String zipName=track.trackFolderName+"@"+dev.devUuid+".zip";
		File zipFile=new File(zipDir+zipName);
		CommonUtil.zipFiles(files1, zipFile, track.trackFolderName);
		VLog.v(TAG,"doPackData "+zipFile.exists() +" "+zipFile.getAbsolutePath());
		if (zipFile.exists()) {
			resultPath=zipFile.getAbsolutePath();
		}
		return resultPath;
	}
	
	int randomType=0;
	/**
	 * Each call moves randomType through 1 to 7 and then back to 0. Only values 2 to 6 feed a
	 * fixed JSON sample to mailSportPointData. For example, starting from 0, the first call does
	 * nothing and the next five send samples.
	 */
	public void testPointData(){
		randomType++;
    if (randomType > 7) {
      randomType = 0;
    }
		String res=null;
		switch (randomType) {
		case 2:
			res="{\"sportdata\":\"$ABILITY,U,1487318006079,1487318140710,0,60,629\",\"gpsarr\":[\"$GPRMC,075326.00,A,2231.69054,N,11355.84546,E,2.703,243.38,170217,,,A*65\",\"$GPGGA,075326.00,2231.69054,N,11355.84546,E,1,07,1.91,11.5,M,-2.7,M,,*7E\",\"$GPRMC,075541.00,A,2232.01752,N,11355.57052,E,32.389,27.07,170217,,,A*69\",\"$GPGGA,075541.00,2232.01752,N,11355.57052,E,1,08,1.18,12.1,M,-2.7,M,,*72\"]}";
			break;
		case 3:
			res="{\"sportdata\":\"$GPSEVT,N,N_20170217160012_0007_L.jpg,1487318424055\",\"gpsarr\":[\"$GPRMC,080023.00,A,2233.92374,N,11355.74535,E,26.632,0.49,170217,,,A*53\",\"$GPGGA,080023.00,2233.92374,N,11355.74535,E,1,08,1.14,33.1,M,-2.8,M,,*77\"]}";
			break;
		case 4:
			res="{\"sportdata\":\"$SENSOR,T,1487319451003\",\"gpsarr\":[\"$GPRMC,081730.00,A,2236.68562,N,11349.06491,E,14.051,143.29,170217,,,A*53\",\"$GPGGA,081730.00,2236.68562,N,11349.06491,E,1,10,0.76,2.0,M,-3.2,M,,*41\"]}";
			break;
		case 5:
			res="{\"sportdata\":\"$SENSOR,U,1487319695999\",\"gpsarr\":[\"$GPRMC,082135.00,A,2236.34996,N,11349.62354,E,48.463,158.28,170217,,,A*56\",\"$GPGGA,082135.00,2236.34996,N,11349.62354,E,1,10,0.76,3.0,M,-3.2,M,,*42\"]}";
			break;
		case 6:
			res="{\"sportdata\":\"$SENSOR,D,1487320843546\",\"gpsarr\":[\"$GPRMC,084042.00,A,2234.44213,N,11350.42115,E,54.643,134.24,170217,,,D*51\",\"$GPGGA,084042.00,2234.44213,N,11350.42115,E,2,12,0.68,-4.1,M,-3.1,M,,0000*6D\"]}";
			break;
		default:
			break;
		}
		if(res==null)return;
		try {
		 // The helper is created on first use.
		 if(helper==null){
		 	helper=new TrackMsgHandlerHelper();
		 }
		 // The sample is passed along with whatever device is connected at that moment, which may
		 // be null.
		 Device dev=AppLib.getInstance().devMgr.getCurConnectDev();
		 JSONObject jo=new JSONObject(res);
			helper.mailSportPointData(dev, jo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * size counts the inputs that were accepted. Sensor data and point data always count. GPS is
	 * always stored but only counts, and only goes into the cache, when it is valid. For example,
	 * an invalid GPS reading alone updates realGpsData but sends no notification.
	 */
	public void onRealTrackData(SensorDatas sensorDatas, GpsRmcInfo gpsRmcInfo, TrackPointData pointData) {
		int size=0;
		if(sensorDatas!=null){
			realSensorData=sensorDatas;
			size++;
		}
		if(gpsRmcInfo!=null){
			realGpsData=gpsRmcInfo;
			if(realGpsData.isValid){
				size++;
				liveCacheTrack.add(realGpsData);
			}
		}
		if(pointData!=null){
			size++;
			realPointDatas.add(pointData);
			liveCacheTrack.add(pointData);
		}
		if(size>0){
			doCurNotify();
		}
	}

	/**
	 * One VStepRunnable is created once and reused, and each resume has onStep run on the shared
	 * pool. The device is captured when it is created and fetched again when it is null or
	 * disconnected.
	 */
	public void doCurNotify() {
		if(realDataNotity==null){
			realDataNotity = new VStepRunnable(TAG+".updateCurLocation") {
				DeviceService devMgr=AppLib.getInstance().devMgr;
				Device dev = devMgr.getCurConnectDev();
				@Override
				public void onStep() {
					if(dev==null ||!dev.isConnected){
						dev=devMgr.getCurConnectDev();
					}
					if(dev==null)return;
					notifySensor();
					notifyGps(devMgr,dev);
					notifyPointData();
				}
			};
			realDataNotity.setExecutor(VThreadPool.getInstance().getThreadPool());
		}
		realDataNotity.resume();
	}


	private void notifySensor() {
		if(realSensorData!=null&&realSensorData.isValid){
			// Compares object identity, so the same object is not sent twice, but a new object
			// with equal values is.
			if(realSensorData==lastSensorData)return;
			lastSensorData=realSensorData;
			notifyMessage(GlobalMsgID.TRACK_G_SENSOR_CHANGE,realSensorData);
		}
	}



	private void notifyGps(DeviceService devMgr,Device dev) {
		if(realGpsData!=null&&realGpsData.isValid){
			if(lastGpsData==realGpsData)return;
			lastGpsData=realGpsData;
			// The device's last RMC and speed are updated before the message goes out. On every
			// cache-size multiple, the cache is posted and the RMC is saved by bssid.
			dev.lastGpsRmc = lastGpsData.getRmc();
			dev.currentRate = lastGpsData.getSpeed();
			notifyMessage(GlobalMsgID.GPS_LOCATION_CHANGE, lastGpsData);
			if(liveCacheTrack.size()%LIVE_CACHE_COUNT==0){
				notifyMessage(GlobalMsgID.TRACK_LIVE_CACHE_ADD_GPRMC, liveCacheTrack);
				devMgr.devDao.updateLastGpsRmsByBssid(dev.bssid,dev.lastGpsRmc);
			}
		}

	}

	private void notifyPointData() {
		// Sends the queued points oldest first until the queue is empty.
		while(!realPointDatas.isEmpty()){
			notifyMessage(GlobalMsgID.TRACK_POINT_DATA_GENERATE,realPointDatas.removeFirst());
		}
	}

	/**
	 * Prefers the newest valid reading. Otherwise it returns the last one sent, which may be null.
	 */
	public GpsRmcInfo getCurrLastLocation() {
		if(realGpsData!=null&&realGpsData.isValid){
			return realGpsData;
		}
		return lastGpsData;
	}
	public GpsTrack findTrackByTime(long time) {
		// 2147483647000 is Integer.MAX_VALUE taken as seconds and written in ms. Any time at or
		// above it asks for the live track.
		final long beginTime = 2147483647000L;// 不小于此值表示查找实时轨迹
		GpsTrack track = null;
		boolean isLive = time >= beginTime;
		synchronized (tracks) {
			for(GpsTrack t : tracks) {
				boolean success = false;
				if(isLive) {
					if(t.isLive()) {
						success = true;
					}
				} else {
					// Both ends of the range are inclusive, and the first match in list order
					// wins. For the live track, the sensor and elevation flags are set from the
					// last readings, and zero speed stats are filled in from the live cache.
					if(t.start <= time && time <= t.start + t.duration) {
						success = true;
					}
				}
				if(success) {
					track = t;
					if(isLive){
						if(track.sensorStatus!=1
								&&lastSensorData!=null&&lastSensorData.isValid){
							track.sensorStatus=1;
						}
						if(!track.isContainElevation
								&&lastGpsData!=null&&lastGpsData.elevation!=10000.0){
							track.isContainElevation=true;
						}
						if(track.peakSpeed==0&&liveCacheTrack!=null){
							liveCacheTrack.reStati();
							track.peakSpeed =(int)liveCacheTrack.peakSpeed;
							track.avgSpeed =(int)liveCacheTrack.avgSpeed;
							track.totalMileage =(int)liveCacheTrack.totalMileage;
						}
					}
					break;
				}
			}
		}
		return track;
	}
	
	/**
	 * Returns a point only when time falls inside the loaded range and a point exists at that
	 * exact ms. Otherwise it starts a background load and returns null, so callers need to ask
	 * again. The read resets the range, loads up to FILE_NUM_READ_MEMORY files of the matching
	 * track and widens the range over them. When nothing is loaded it sleeps 5 s, which keeps
	 * isReading set so repeated calls do not start reads in a loop.
	 */
	public GpsRmcInfo findPointByTime(final  long time) {
		if(isReading)return null;
		
		if(time>=backStart&&backEnd>=time){
			return backMap.get(time);
		}else {
			isReading = true;
			new VRunnable("findPointByTime_read_gpxfile") {
				@Override
				public void vrun() {
					backStart = 0;
					backEnd = 0;
					backMap = new HashMap<Long, GpsRmcInfo>();
					GpsTrack track = findTrackByTime(time);
					if(track == null) {
						if(backMap.isEmpty()) {
							TimeUtils.sleep(5000);
						}
						return;
					}
					for(TrackFile file : track.getGpsFilesByTime(time, FILE_NUM_READ_MEMORY)) {
						String path = track.getTrackFolderPath() + file.name; 
						List<GpsRmcInfo> list =  MapUtils.getRoutesByFlie(null, new File(path), null);
						if(backStart == 0) {
							backStart = file.start;
							backEnd = file.start + file.duration;
						} else {
							// The range is the union of the files' ranges, gaps included. Files
							// covering 1000–2000 and 2500–3000 give 1000–3000.
							backStart = Math.min(backStart, file.start);
							backEnd = Math.max(backEnd, file.start + file.duration);
						}
						for(GpsRmcInfo p : list) {
							backMap.put(p.time, p);
						}
					}

					if(backMap.isEmpty()) {
						TimeUtils.sleep(5000);
					}
				}
				
				@Override
				protected void onEnd() {
					super.onEnd();
					isReading = false;
				}
			}.start();
		}
		
		return null;
	}

	/**
	 * Returns "gps: " followed by the state value. It returns "gps: -1" when the device is null or
	 * disconnected, or when reading the state throws.
	 */
	public static String getGpsStatus(Device dev) {
		String result = "gps: -1";
		if(dev != null && dev.isConnected) {
			try {
				int satNum = AppLib.getInstance().trackMgr.gpsStateInfo.state;
				result = "gps: "+ satNum;
			} catch (Exception e) {
			}
		}
		return result;
	}

}
