/*
 * Keeps the locally stored motion tracks, matches videos to them by device and time, fetches and
 * unpacks watermark templates from the server, and builds chart data for a video's speed and
 * elevation curves. Tracks are loaded from the track DAO into motionTrackList, and the lookups
 * scan that list. Watermarks go from queryWatermark to a background HTTP query, then to
 * downWatermark, then to downFile, and a WATERMARK_DOWN_SUCCESS message is sent if any template
 * unpacked. analyzeCurveValue fills the shared curveValue holder on worker threads, and
 * isInitValue reports when its base fields are ready.
 */
package com.bririrex.app.sdk.bz.ddsport.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkModel;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkRes;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.service.GprmcUtils;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.vod.model.TopvdnMsg;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SportsTrackService extends AbsService {

	/**
	 * Starts empty, so lookups made before initData or updateMotionTrack find no track and return
	 * null.
	 */
	private List<MotionTrack> motionTrackList = new ArrayList<MotionTrack>();
	/**
	 * Null until the first successful query; once it is non-empty, later queryWatermark calls do
	 * nothing.
	 */
	public List<WatermarkRes> watermarkResList;
	/**
	 * Shared by downFile and its listener: reset before each download, set true only after a file
	 * passes the size check and unpacks.
	 */
	private boolean isDownSuccess;
	private static final boolean isSupportDdTrck = true;
	
	/**
	 * Replaced with null at the start of each analyzeCurveValue call and assigned a new holder on
	 * the worker thread, so readers must check it for null.
	 */
	public ValueHodler curveValue;

	public SportsTrackService(Context context) {
		super(context);
	}

	@Override
	public void init() {
		
	}
	
	@Override
    public void preInit() {
    }

	@Override
	public void initData() {
	    // Replaces the whole list with every track the DAO returns; any earlier list is dropped.
	    motionTrackList = LocalStoryService.instance().trackDao.queryAll();
	    VLog.v(TAG, "TrackList initData");
	}
	
	/**
	 * Reloads the track list, off the main thread when called from it. In that case the method
	 * returns at once, and the old list stays in use until the worker thread assigns the new one.
	 */
	public void updateMotionTrack(){
      if(SystemUtils.isInMainThread()){
          new VRunnable("updateMotionTrack") {
            
            @Override
            public void vrun() {
                 LocTrackDao trackDao = LocalStoryService.instance().trackDao;
                 motionTrackList = trackDao.queryAll();
            }
          }.start();
      }else{
          motionTrackList = LocalStoryService.instance().trackDao.queryAll();
      }
	    
	}
	
	public MotionTrack findMotionTrackByTime(VBaseFile videoFile) {
	    // A null file, a file whose name contains "f_sport_", or a file of type 6 never gets a
	    // track.
	    if(videoFile == null || 
	            FileUtils.getFileName(videoFile.localUrl).contains("f_sport_") || 
	            videoFile.type == 6){
	        return null;
	    }
	    long videoTime = videoFile.createTime;
	    int albumId = videoFile.albumsId;
	    if (motionTrackList == null || motionTrackList.size() == 0) {
	        VLog.v(TAG, "tracks = " + (motionTrackList == null));
	        return null;
	    }
	    // The device key used for matching is the owning album's devName, so a video whose album
	    // is gone cannot be matched.
	    VAlbum album = VAlbum.getAlbum(albumId);
	    if (album == null) {
	        return null;
	    }
		String devBssid = album.devName;
		MotionTrack track = findMotionTrackByTime(videoTime, devBssid);		
		return track;
	}

	/**
	 * Returns the first track in list order that belongs to the device and whose time window
	 * covers videoTime; null if the key is empty or no tracks are loaded.
	 */
	public MotionTrack findMotionTrackByTime(long videoTime, String devBssid) {	
	    if (StringUtils.isEmpty(devBssid) || motionTrackList.isEmpty()) {
	        VLog.v(TAG,"findMotionTrackByTime:" + motionTrackList.isEmpty());
	        return null;
	    }
        for (MotionTrack track : motionTrackList) {
        	VLog.v(TAG, "findMotionTrackByTime: time=" + videoTime + " " + track.toString());
            // createTime is in milliseconds and totalTime in seconds, and both ends are inclusive.
            // Example: createTime 1,000,000 and totalTime 60 cover 1,000,000 to 1,060,000, so a
            // videoTime of 1,060,000 matches and 1,060,001 does not.
            if (devBssid.equals(track.devBssid) && (track.createTime <= videoTime) && (videoTime <= (track.createTime + track.totalTime * 1000L))) {
                return track;
            }
        }
        return null;
	}
	
	/**
	 * Always returns a new empty list for any track, including null.
	 */
	public List<GpsRmcInfo> findGpsRmcInfoList(MotionTrack track){
		List<GpsRmcInfo> rmcInfoList = new ArrayList<>();
		return rmcInfoList;
	}
	
	/**
	 * The network call runs on a pool thread. sportsTrackMgr can reach the private overload only
	 * because it is a SportsTrackService; the call always asks for page 1 with 20 entries.
	 */
	public void queryWatermark() {
		if(watermarkResList != null && !watermarkResList.isEmpty()) {
			return;
		}
		VThreadPool.start(new VRunnable("queryWatermarkasy_thread") {
			@Override
			public void vrun() {
				AppLib.getInstance().sportsTrackMgr.queryWatermark(1, 20);
			}
		});
	}
		
	/**
	 * Posts the paging request as JSON with the logged-in user's cookie. On HTTP 200 the parsed
	 * list replaces watermarkResList and downloads start. Any other code leaves the list as it
	 * was, and exceptions are only logged.
	 */
	private void queryWatermark(int page_num, int page_size) {
		//-------1.构建Http请求
		HttpRequest req = HttpRequest.post(String.format(ServerApiV1.QUERY_WATERMARK_LIST));
		req.contentType("application/json");
		req.header("Cookie", AppLib.getInstance().userMgr.cookie);//用户登录后，需要设置此字段
		//请求参数的json
		try {
			JSONObject jo = new JSONObject();
			jo.put("page_num", page_num);
			jo.put("page_size", page_size);
			req.send(jo.toString());
			int rspCode = req.code();
			String rspStr = req.body();
			VLog.v(TAG, String.format("url:%s|rsp:%s", String.format(ServerApiV1.QUERY_WATERMARK_LIST), rspStr+rspCode));
			if (rspCode == HttpURLConnection.HTTP_OK) {
				//解析返回json
				watermarkResList = JsonUtils.toObjectList(TopvdnMsg.omapper, rspStr, ArrayList.class, WatermarkRes.class);
				downWatermark();
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
	}

	/**
	 * Downloads each template one after another on its own thread, pausing 300 ms between them.
	 * The success message is sent if at least one downFile call returned true, and no message is
	 * sent if all failed.
	 */
	private void downWatermark() {
		if (watermarkResList == null || watermarkResList.isEmpty()) {
			return;
		}
		new VRunnable("do_clean_and_download_live") {
			@Override
			public void vrun() {
				boolean isSuccess = false;
				for (WatermarkRes res : watermarkResList) {
					// Cleared here so one template's result cannot carry over to the next;
					// downFile reports only this template.
					isDownSuccess = false;
					if(downFile(res.path)){
						isSuccess = true;
					}
					TimeUtils.sleep(300);
				}
				if(isSuccess) {
				    notifyMessage(GlobalMsgID.WATERMARK_DOWN_SUCCESS, null);
				}
			}
		}.start();
	}

	/**
	 * Downloads one template into CACHE_PATH_TEMPLATE and returns the shared isDownSuccess flag as
	 * it stands once downloadFile returns. An IOException is printed and leaves the flag
	 * unchanged.
	 */
	public boolean downFile(String url) {
    	DownloadProgressListener downListener = new DownloadProgressListener() {
     		@Override
     		public void onStopped(String url) {
     			//业务暂时不需要处理
     		}
     		/**
     		 * 文件下载完毕后,文件处理
     		 * @param url 下载后的文件路径
     		 */
     		@Override
     		public void onFinish(String url) {
     			File file = new File(url);
     			// Files under 100 bytes are deleted and never unpacked, so the flag stays false.
     			if(file.length() < 100){
     				file.delete();
     				//业务层自己捕获异常
     				VLog.e(TAG, url + " file length exception.");
     				return;
     			}
     			// The downloaded file is renamed with a .tar suffix before unpacking into the
     			// template cache. A failed unpack deletes the archive so a later call can download
     			// it again.
     			String urlNew = url + ".tar";
     			VLog.v(TAG, "onFinish url=" + url + "  " + urlNew);
     			file.renameTo(new File(urlNew));
     			boolean result = CommonUtil.unTar(urlNew, StorageMgr.CACHE_PATH_TEMPLATE, true);
     			if(!result){
     				//解压不成功，删除文件，重新下载
     				FileUtils.deleteFile(urlNew);
     				VLog.e(TAG, url +" unTar fail. delete it.");
     				return;
     			}
     			isDownSuccess = true;
     		}
     		@Override
     		public void onStart(final long totalLen) {
     		}


     		@Override
     		public void onDownloadSize(final long fileSize) {
     			//业务暂时不需要处理
     		}

     		@Override
     		public boolean isInterrupt() {
     			return false;
     		}

     		@Override
     		public void onDownError(TransportException e) {
     			VLog.e(TAG, " file download error" + e);
     		}
     	};

    	String outFolderUrl = StorageMgr.CACHE_PATH_TEMPLATE + FileUtils.getUrlFileName(url);
    	File outFolderFile = new File(outFolderUrl);
    	// If anything already exists at the output path, no download happens and the current flag
    	// value is returned. From downWatermark that value was just reset to false.
    	if(outFolderFile.exists()){
    		VLog.v(TAG, "outFolderFile.exists() = true");
    		return isDownSuccess;
    	}
    	HttpDownloader downloader = new HttpDownloader();
    	try {
    		downloader.downloadFile(url, outFolderFile, downListener, true);
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
		return isDownSuccess;
	}

	/**
	 * With isCurrentUsing, intUrl is read directly as the JSON file and localUrl points at
	 * CACHE_PATH_WATER. Otherwise both paths come from the URL's file name under the template
	 * cache, with the JSON read from watermarkJSON.txt inside that folder.
	 */
	public WatermarkModel getWatermarkModel(String intUrl, boolean isCurrentUsing) {
		String outLocalUrl = "";
		String outFolderUrl = "";
		if(isCurrentUsing){
			outLocalUrl = StorageMgr.CACHE_PATH_WATER;
			outFolderUrl = intUrl;
		}else{
			outLocalUrl = StorageMgr.CACHE_PATH_TEMPLATE + FileUtils.getUrlFileName(intUrl);
			outFolderUrl = StorageMgr.CACHE_PATH_TEMPLATE + FileUtils.getUrlFileName(intUrl) + "/watermarkJSON.txt";
		}
		String json = readJson(outFolderUrl);
		VLog.v(TAG, "readJson intUrl:" + intUrl + " outFolderUrl:" + outFolderUrl +"  json"+json);
		// A missing JSON file gives null, not an exception.
		if(json == null){
			return null;
		}
		WatermarkModel watermarkModel = null;
		watermarkModel = JsonUtils.toObject(TopvdnMsg.omapper, WatermarkModel.class, json);
		if(watermarkModel != null){
			// Every sub-info object gets a link back to its parent model. The parsed JSON must
			// therefore supply all ten, or a NullPointerException is thrown here.
			watermarkModel.localUrl = outLocalUrl;
			watermarkModel.logoInfo.setWatermarkModel(watermarkModel);
			watermarkModel.trackInfo.setWatermarkModel(watermarkModel);
			watermarkModel.speedInfo.setWatermarkModel(watermarkModel);
			watermarkModel.speedCurveInfo.setWatermarkModel(watermarkModel);
			watermarkModel.directionInfo.setWatermarkModel(watermarkModel);
			watermarkModel.distanceInfo.setWatermarkModel(watermarkModel);
			watermarkModel.elevationInfo.setWatermarkModel(watermarkModel);
			watermarkModel.elevationCurveInfo.setWatermarkModel(watermarkModel);
			watermarkModel.totalElevationInfo.setWatermarkModel(watermarkModel);
			watermarkModel.gsensorInfo.setWatermarkModel(watermarkModel);;
		}
		return watermarkModel;
	}
	
	
	/**
	 * Returns null only when the file does not exist. Lines are joined with no separator, and
	 * after an IO error whatever was read so far is returned.
	 */
	private String readJson(String path){
		File file = new File(path);
		BufferedReader reader = null;
		if(!file.exists()){
			return null;
		}
		StringBuffer sb = new StringBuffer();
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                    sb.append(tempString);
            }
            return sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
            if (reader != null) {
                try {
                        reader.close();
                } catch (IOException e1) {
                	e1.printStackTrace();
                }
            }
        }
		return sb.toString();
	}
	
    /**
     * True only after analyzeCurveValue's worker has assigned the holder and set its isInitData.
     * The speed and elevation curves carry their own isInitData flags, which may still be false at
     * that point.
     */
    public boolean isInitValue(){
      if(curveValue == null || !curveValue.isInitData){
          return false;
      }
        VLog.v(TAG, "curveValue  motionTrack:" + curveValue.motionTrack +" videoFile:" + curveValue.videoFile);
        return true;
    } 

  /**
   * Chart data for one curve: the values to plot, the x range taken from sample times, and the y
   * maximum used for scaling.
   */
  public static class CurveValue {
      public static final int TYPE_FOR_SPEED = 0;
      public static final int TYPE_FOR_ELEVATION = 1;
      public static final int TYPE_FOR_TRACK = 2;
      
      public int type;
      
      public float xValueMin;//x轴的横坐标范围dp
      public float xValueMax;
      public float valueRangerX;//坐标值的范围
      
      /**
       * Holds only the valid samples, so it can be shorter than the GPS list it came from.
       */
      public List<Float> lineValus = new ArrayList<>();
      
      public float yValueMin;//Y轴的纵坐标范围-1-1 下公用值，最大值要重新设置
      public float yValueMax;
      
      public float valueRangerY;
      
      public boolean isInitData;
  }
  
  /**
   * Everything one video's charts need: the matched track and device, the full GPS list, the
   * subset to mark, and one CurveValue each for speed and elevation.
   */
  public static class ValueHodler {
      public MotionTrack motionTrack;
      public VVideo videoFile;
      public Device device;
      
      public List<GpsRmcInfo> gpsRmcInfoTrackList = new ArrayList<>();
      public List<GpsRmcInfo> gpsRmcInfoMarkList = new ArrayList<>();
      
      public boolean isInitData;
      
      public CurveValue speedValue = new CurveValue();
      public CurveValue elevationValue = new CurveValue();

  }

  public void analyzeCurveValue(final String videoPath){
      curveValue = null;
      if(videoPath == null){
          VLog.i(TAG, "videoPath == null,return");
          return;
      }
      VThreadPool.start(new VRunnable("analyzeCurveValue_thread") {
          
          @Override
          public void vrun() {
              VLog.v(TAG, "videoFile path = " + videoPath);
              String url = videoPath.replace("file://","");
              VVideo videoFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(url);
              if(videoFile == null){
                  return;
              }
              VAlbum album = VAlbum.getAlbum(videoFile.albumsId);
              if (album == null) {
                  return;
              }
              MotionTrack track = AppLib.getInstance().sportsTrackMgr.findMotionTrackByTime(videoFile);
              List<GpsRmcInfo> gpsRmcInfoList = AppLib.getInstance().sportsTrackMgr.findGpsRmcInfoList(track);
              
              curveValue = new ValueHodler();
              // The device is looked up only when a track matched; without a track it stays null.
              curveValue.device = track == null ? null : AppLib.getInstance().devMgr.devDao.queryDeviceByBSSID(album.devName);
              curveValue.videoFile = videoFile;
              curveValue.motionTrack = track;
              
              // Duration is in milliseconds and truncated to whole seconds. Example: 30,500 ms
              // gives 30, which becomes 32 with no device. With a device whose gsensorRefreshTime
              // is 10 it becomes (30 + 1) × 10 = 310.
              int rangerTime = (int) (videoFile.duration / 1000L);
              if(curveValue.device == null){//表示无数数据，为了让标记点少两个点显示
                  rangerTime += 2;
              }else{
                  rangerTime ++;
                  rangerTime = rangerTime * curveValue.device.gsensorRefreshTime;
              }
              curveValue.gpsRmcInfoMarkList = GprmcUtils.checkout(gpsRmcInfoList, videoFile, rangerTime);
              curveValue.gpsRmcInfoTrackList = gpsRmcInfoList;
              
              for (GpsRmcInfo gpsRmcInfo : curveValue.gpsRmcInfoMarkList) {
                  VLog.v(TAG, "GprmcUtils.checkout:" + gpsRmcInfo);
              }
                  
              curveValue.speedValue.type = CurveValue.TYPE_FOR_SPEED;
              curveValue.elevationValue.type = CurveValue.TYPE_FOR_ELEVATION;
              
              // Set before the curve threads start, so the base fields can be read while the
              // curves are still being computed.
              curveValue.isInitData = true; //单独设置，方便使用
              
              // With no GPS samples, the speed and elevation curves keep their defaults and their
              // isInitData stays false.
              if(gpsRmcInfoList.isEmpty()){
            	  return;
              }
              
              new VRunnable("analyzeCurveValue_thread_speed") {
                  
                  @Override
                  public void vrun() {
                      // Speed and elevation run on separate threads; each writes only its own
                      // CurveValue, and both read the same GPS list.
                      getDrawValueAndMaxValue(curveValue.speedValue, gpsRmcInfoList);
                  }
              }.start();
              
              new VRunnable("analyzeCurveValue_thread_elevation") {
                  
                  @Override
                  public void vrun() {
                      getDrawValueAndMaxValue(curveValue.elevationValue, gpsRmcInfoList);
                  }
              }.start();
              
          }
      });
  }

  /**
   * Fills lineValus and the x and y ranges for one curve from the GPS samples, then marks the
   * curve ready through getYMaxValue.
   */
  private void getDrawValueAndMaxValue(CurveValue curveValue, List<GpsRmcInfo> list){
      curveValue.lineValus.clear();
      float maxValue = 0;
      float minValue = 0;
      
      if(curveValue.type == CurveValue.TYPE_FOR_SPEED){
          //先找到最大值
          float speedMax = 0;//运动范围最大速度值
          for(GpsRmcInfo info : list){
              // Invalid speeds are skipped. The maximum starts at 0, so if every valid speed is 0
              // the maximum is 0, not the 126 default.
              if(!info.isValidSpeed){
                  continue;
              }
              
                float gpsSpeed = info.floorSpeed;
                if(gpsSpeed > speedMax){
                  speedMax = gpsSpeed;
              }
                curveValue.lineValus.add(gpsSpeed);
          }
          //无有效数据时使用默认最大值
          maxValue = curveValue.lineValus.isEmpty() ? 126 : speedMax;
      }else if(curveValue.type == CurveValue.TYPE_FOR_ELEVATION){
          int len = list.size();
          float elevationMax = 0;
          // Both extremes start at 0, so the minimum is never above 0. Example: elevations 120 and
          // 340 give a maximum of 340 and a minimum of 0.
          float elevationMin = 0;
          for(int i=0; i<len; i++){
              GpsRmcInfo info = list.get(i);
              //10000 表示无效高度
              if(info.elevation == 10000.0){
                  continue;
              }
              float value = (float)info.elevation;
              if(elevationMax < value) {
                  elevationMax = value;
              }
              if(elevationMin > value) {
                  elevationMin = value;
              }
              curveValue.lineValus.add(value);
          }
          //无有效数据时使用默认最大值
          maxValue = curveValue.lineValus.isEmpty() ? 10000.0F : elevationMax;
          minValue = elevationMin;
      }
      // The x range is set only when there are more than two samples, while xValueMin needs just
      // one. With exactly one or two samples, valueRangerX keeps its earlier value.
      if(list.size() > 2){
          curveValue.valueRangerX = list.get(list.size() - 1).time - list.get(0).time;
        }
      if(list.size() > 0){
          curveValue.xValueMin = list.get(0).time;
      }

        getYMaxValue(curveValue, maxValue, minValue);
  }
  
  /**
   * Sets both yValueMax and valueRangerY to the maximum and marks the curve ready.
   */
  private void getYMaxValue(CurveValue curveValue, float maxValue, float minValue){
      float YMax = maxValue;
      
      curveValue.yValueMax = YMax;
      curveValue.valueRangerY = YMax;
      curveValue.isInitData = true;
  }
}
