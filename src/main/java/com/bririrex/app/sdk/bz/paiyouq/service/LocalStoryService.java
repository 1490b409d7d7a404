/*
 * Singleton service for motion tracks ("stories"). It merges tracks stored locally with tracks
 * fetched from the server and wraps each as a Resfrag holding the track, the current user and the
 * album images taken during the trip. It follows the AbsService lifecycle: preInit builds the DAOs
 * and registers for network, login and language messages; init takes the image DAO; initData
 * tidies thumbnails. After login, msgArrival starts a background sync of scores, pending remote
 * deletions and the newest ten remote tracks. Remote deletion happens at once off the main thread,
 * in the background on the main thread, or again on reconnect. GPS data and thumbnail uploads
 * block the caller until the storage upload reports back.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackPointDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackMonthInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackOptResult;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackTotalInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 故事管理服务
 * 
 */
public class LocalStoryService extends AbsService implements IDeviceStateListener ,IMsgObserver {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LocalStoryService instance;

    public LocTrackDao                        trackDao;
    public TrackPointDao                      pointDao;
    public VImageDao                          imageDao;
    public TrackDao                           remoteTrackDao;
    /**
     * Cache of remote tracks, filled only after login when no undeleted local track exists;
     * callers fall back to it when the local list is empty.
     */
    public List<Resfrag>                      newestTenTrackList;// 最新十条
    public TrackTotalInfo                     halfYearTotalInfo;
    public TrackMonthInfo                     monthDayTotalInfo;
    
    public TraceManager                       traceMgr;
    private boolean                       isUpdateTrackPointLocation = false;
    /**
     * Tracks whose remote copy still has to be deleted; doDeleteRemoteTrackWhenCon locks on this
     * list while draining it.
     */
    public List<Resfrag>                      needDeleteTrackList;//需要删除的轨迹列表
    private static final int                  TRACK_FILE_MIN_SIZE = -100;

    /**
     * @param context
     */
    private LocalStoryService(Context context) {
        super(context);
    }

    /**
     * 获取实例
     * 
     * @return
     */
    public static LocalStoryService instance() {
        return getInstance(AppLib.getInstance().appContext);
    }

    /**
     * 获取实例
     * 
     * @param context
     * @return
     */
    public static LocalStoryService getInstance(Context context) {
        // Only the context from the first call is kept; later calls return the same instance
        // whatever context they pass.
        if (instance == null) {
            synchronized (LocalStoryService.class) {
                if (instance == null) {
                    instance = new LocalStoryService(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void preInit() {
        halfYearTotalInfo = new TrackTotalInfo();
        monthDayTotalInfo = TrackMonthInfo.bulid();
        newestTenTrackList = new ArrayList<>();
        trackDao = new LocTrackDao(mContext);
        pointDao = new TrackPointDao(mContext);
        remoteTrackDao = new TrackDao();
        // TraceManager shares the same track and point DAOs, so both see one local store.
        traceMgr = new TraceManager(this, trackDao, pointDao);
        // 监听手机状态
        AppLib.getInstance().phoneMgr.register(GlobalMsgID.PHONE_INTERNET_CONNECTED, this);
        //监听用户
        AppLib.getInstance().userMgr.register(GlobalMsgID.SVR_USER_LOGGED, this);
    	//监听语言切换
        LanguageMgr.getInstance().register(GlobalMsgID.LANGUAGE_CHANGE, this);
    }

    @Override
    public void init() {
        // packResfrag queries this DAO, so building Resfrags needs init to have run after preInit.
        imageDao = AppLib.getInstance().localResMgr.imageDao;
        // 监听卡，连接Wi-Fi等
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
    }

    @Override
    public void initData() {
    	trackDao.cleanThumbException();
        clearLoaclTrackThumb();
    }
    
    //删除本地多余的轨迹缩略图
	private void clearLoaclTrackThumb() {
		// Each thumbnail becomes the key "parentDir/name" with the "_thumb.JPG" suffix removed,
		// e.g. "abc/123_thumb.JPG" gives "abc/123". It is kept if the key contains ".nomedia" or
		// matches a thumb_url value in the track table; every other file is deleted. The suffix
		// match is case sensitive.
		List<File> thumbFiles = StorageMgr.getThumbFiles(true);
		for (File thumbFile : thumbFiles) {
			String key = thumbFile.getParentFile().getName() + "/"
					+ thumbFile.getName().replace("_thumb.JPG", "");
			if (key.contains(".nomedia") || trackDao.isContainPath(key, "thumb_url"))
				continue;
			thumbFile.delete();
		}
	}

    /**
     * 删除资源封装
     * 
     * @param frag
     */
    public int doDelete(final Resfrag frag) {
        // Returns 0 on success or when the deletion carries on in the background, 1 when a
        // remote-only track could not be deleted at once, and -1 when a remote-only track is being
        // deleted in the background.
        if (frag == null)
            return 0;

        // Tracks with id -1 exist only on the server (see getRemoteResFrags), so only local rows
        // get the delete tag.
        if (frag.track.id > -1) {
            trackDao.updateDeleteTag(frag.track.id, true);
        }
        int result = 0;
        // 同时删除服务器数据
        if (frag.track.remoteSvrId > -1) {
            // Off the main thread the server call runs right here. Success clears remoteSvrId to
            // -1. On failure a local row keeps its remote id, and only a remote-only track reports
            // 1.
            if (!SystemUtils.isInMainThread()) {
                if (remoteTrackDao.deleteTrack(frag.track.remoteSvrId)) {
                    trackDao.updateRemoteSvrId(frag.track.id, -1);
                } else {
                    // 删除失败，标记删除
                    result = frag.track.id > -1 ? 0 : 1;
                }
            } else {
                // On the main thread the server call moves to a background runnable, and the
                // outcome arrives later as TRACK_REMOTE_DELETE_RESULT: 0 deleted, 1 server
                // refused, 4 no internet. This path leaves remoteSvrId in the local row untouched.
                new VRunnable("do_delete_svr_motionTrack") {
                    @Override
                    public void vrun() {
                        TrackOptResult trackOptResult = new TrackOptResult();
                        if (AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
                            if (remoteTrackDao.deleteTrack(frag.track.remoteSvrId)) {
                                trackOptResult.result = 0;
                                trackOptResult.track = frag.track;
                                notifyMessage(GlobalMsgID.TRACK_REMOTE_DELETE_RESULT, trackOptResult);
                            } else {
                                trackOptResult.result = 1;
                                trackOptResult.track = frag.track;
                                notifyMessage(GlobalMsgID.TRACK_REMOTE_DELETE_RESULT, trackOptResult);
                            }
                        } else {
                            trackOptResult.result = 4;
                            trackOptResult.track = frag.track;
                            notifyMessage(GlobalMsgID.TRACK_REMOTE_DELETE_RESULT, trackOptResult);
                        }
                    }
                }.start();
                // 在后台删除服务器数据
                result = frag.track.id > -1 ? 0 : -1;
            }
        }
        
        return result;
    }

    // 获取未删除数目
    public int queryUndeleteCount() {
        return trackDao.queryUndeleteCount();
    }

    // 获取未删除数目
    public int queryGpsUndeleteCount() {
        return trackDao.queryUndeleteGpsCount();
    }

    // 获取收藏列表
    public List<Resfrag> getLocalEnshrineFrags() {
        List<Resfrag> list = new ArrayList<Resfrag>();
        
        return list;
    }

    // 封装的资源列表
    public List<Resfrag> getLocalResFrags() {
        return packResfrags(trackDao.queryUndelete());
    }

    // 封装的资源列表
    public List<Resfrag> getLocalGpsResFrags() {
        return packResfrags(trackDao.queryGpsUndelete());
    }

    // 封装的资源列表
    public List<Resfrag> getResFrags() {
        // Local tracks win. The remote cache is used only when the local list is empty and a user
        // is logged in, and it is copied so callers cannot change the cache.
        List<Resfrag> list = getLocalResFrags();
        if (list != null && list.size() != 0) {
            return list;
        }
        List<Resfrag> newest = newestTenTrackList;
        if (AppLib.getInstance().userMgr.isLogon() && newest != null) {
            return new ArrayList<Resfrag>(newest);
        }
        return new ArrayList<Resfrag>();

    }

    // 封装的资源
    public Resfrag getLocalLastResFrags() {
        return packResfrag(trackDao.queryLast());
    }

    public boolean isAllTrackNoSensor() {
        // Includes every row from queryAll, then the cached remote tracks; the answer is true for
        // empty data and false as soon as any track has sensorStatus 1.
        List<MotionTrack> queryAll = trackDao.queryAll();
        for (MotionTrack motionTrack : queryAll) {
            if (motionTrack.sensorStatus == 1) {
                return false;
            }
        }
        if (newestTenTrackList != null) {
            for (Resfrag resfrag : newestTenTrackList) {
                if (resfrag.track.sensorStatus == 1) {
                    return false;
                }
            }
        }
        return true;
    }

    public Resfrag getLastResFrags() {
        Resfrag frag = getLocalLastResFrags();
        if (frag != null) {
            return frag;
        }
        // The cache is filled newest first (queried back from the current time), so element 0
        // stands for the latest remote track.
        if (newestTenTrackList != null && newestTenTrackList.size() > 0 && AppLib.getInstance().userMgr.isLogon()) {
            return newestTenTrackList.get(0);
        }
        return frag;
    }
    
    /**
     * 获取远程Resfrag
     * 
     * @return
     */
    public List<Resfrag> getRemoteResFrags(long startCreateTime , int count) {
        try {
            List<Resfrag> resfrags = new ArrayList<Resfrag>();
            List<MotionTrack> list = remoteTrackDao.queryTracks(startCreateTime , count);
            if(list == null){
                return resfrags;
            }
            for (MotionTrack track : list) {
                Resfrag frag = new Resfrag();
                frag.track = track;
                // The server id moves to remoteSvrId and id becomes -1, which marks the track as
                // remote only for doDelete and other id > -1 checks.
                track.remoteSvrId = track.id;
                track.id = -1;
                frag.commitDate = track.createTime;
                frag.user = AppLib.getInstance().userMgr.getUser();
                resfrags.add(frag);
            }
            return resfrags;
        } catch (Exception e) {
            // Any failure gives null, unlike the empty list for a null query result;
            // updateNewestTrackFromCurrent can therefore leave the cache null.
            return null;
        }
      
    }

    /**
     * 封装资源
     * 
     * @param tracks
     * @return
     */
    private List<Resfrag> packResfrags(List<MotionTrack> tracks) {
        List<Resfrag> resfrags = new ArrayList<Resfrag>();

        // packResfrag gives null only for a null track, so a list with null entries yields null
        // Resfrags.
        for (MotionTrack track : tracks) {
            Resfrag resfrag = packResfrag(track);
            resfrags.add(resfrag);
        }

        return resfrags;
    }

    /**
     * 封装资源
     * 
     * @param track
     */
    private Resfrag packResfrag(MotionTrack track) {
        if (track == null) {
            return null;
        }

        Resfrag resfrag = new Resfrag();
        resfrag.commitDate = track.createTime;
        resfrag.resobjs = new ArrayList<ResObj>();
        resfrag.user = AppLib.getInstance().userMgr.getUser();
        resfrag.track = track;

        // Photo window: from the first GPS fix, or createTime, to the last GPS fix, or createTime
        // plus totalTime seconds. E.g. createTime 1,000,000 ms with totalTime 60 and no fixes
        // gives 1,000,000 to 1,060,000.
        long beginTime = track.gpsFirst == null ? track.createTime : track.gpsFirst.time;
        long endTime = track.gpsLast == null ? track.createTime + track.totalTime * 1000L : track.gpsLast.time;
        // 添加图片
        List<VImage> images = imageDao.queryAllExist(VAlbum.getIdByBssid(track.devBssid), beginTime, endTime);
        if (! images.isEmpty()) {
            for (VBaseFile bf : images) {
                resfrag.resobjs.add(ResObj.copyFromBaseFile(bf));
            }
        }
        return resfrag;
    }

    /**
     * 可以联网了，删除服务器上待删除的轨迹
     */
    public void doDeleteRemoteTrackWhenCon() {
        // Runs on each PHONE_INTERNET_CONNECTED. Entries whose server delete succeeds are removed
        // under the list lock; failures stay for the next connection.
        if (needDeleteTrackList != null && needDeleteTrackList.size() > 0) {
            new VRunnable("do_delete_svr_motionTrack") {
                @Override
                public void vrun() {
                    synchronized (needDeleteTrackList) {
                        Iterator<Resfrag> iterator = needDeleteTrackList.iterator();
                        while (iterator.hasNext()) {
                            Resfrag frag = iterator.next();
                            if (remoteTrackDao.deleteTrack(frag.track.remoteSvrId)) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }.start();
        }

    
    }

    /**
     * 标记轨迹点位置更新状态
     */
    public void doTransAddrAndUploadTrack() {
        isUpdateTrackPointLocation = true;
        if (isUpdateTrackPointLocation) {
            return;
        }
        isUpdateTrackPointLocation = true;
       
    }

    /**
     * 基础数据,登录成功后做的动作
     */
    private void doSyncBaseData() {
        // Background work after login, in order: fetch the grade, retry the remote deletions left
        // over from local deletes, then load totals, half-year and month-day scores. The newest
        // ten remote tracks are fetched only when there is no undeleted local track.
        new VRunnable("user_logon_query_base_track_data") {
            @Override
            public void vrun() {
                // 查询当前账号积分
                remoteTrackDao.queryGrade();
                // 用户本地删除轨迹后未能删除服务器的操作
                List<MotionTrack> localDeleteTacks = trackDao.queryNeedDeleteRemote();
                ArrayList<Long> idList = new ArrayList<Long>();
                for (MotionTrack track : localDeleteTacks) {
                    idList.add(track.remoteSvrId);
                }
                // All pending ids go in one batch; their remoteSvrId is reset to -1 only when the
                // whole batch succeeds, otherwise they are tried again at the next login.
                if (remoteTrackDao.deleteTracks(idList)) {
                    for (MotionTrack track : localDeleteTacks) {
                        // 将删除标志置为-1
                        trackDao.updateRemoteSvrId(track.id, -1);
                    }
                }
                // 查询自驾总记录
                remoteTrackDao.queryTotalInfo(-1, -1);
                // 查询得分明细
                halfYearTotalInfo = remoteTrackDao.queryHalfYearTotalInfo();
                monthDayTotalInfo = remoteTrackDao.queryMonthDayScores();
                if (trackDao.queryUndeleteCount() > 0) {
                    return;
                }
                updateNewestTrackFromCurrent();
            }
        }.start();
    }

    /**
     * 从服务器更新最新轨迹记录
     */
    public void updateNewestTrackFromCurrent() {
        // Replaces the cache outright, possibly with null or an empty list; listeners are told
        // only when at least one track came back.
        newestTenTrackList = getRemoteResFrags(System.currentTimeMillis(), 10);
        if (newestTenTrackList != null && newestTenTrackList.size() > 0) {
            notifyMessage(GlobalMsgID.TRACK_REMOTE_DOWNLOAD_SUCCESS, null);
        }
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case GlobalMsgID.LANGUAGE_CHANGE:
                // After a language switch the half-year summary is fetched again, but it replaces
                // the cached one only when its driveComment is non-empty and differs.
                if (AppLib.getInstance().userMgr.isLogon() && AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
                    new VRunnable("_location") {
                        @Override
                        public void vrun() {
                            TrackTotalInfo result = remoteTrackDao.queryHalfYearTotalInfo();
                            if (!StringUtils.isEmpty(result.driveComment) && !result.driveComment.equals(halfYearTotalInfo.driveComment)) {//替换历史评语
                                halfYearTotalInfo = result;
                            }
                        }
                    }.start();
                }
                break;
            case GlobalMsgID.PHONE_INTERNET_CONNECTED: {
                // 每次联网了需要删除服务器上面的数据
                doDeleteRemoteTrackWhenCon();
                doTransAddrAndUploadTrack();
                break;
            }
            case GlobalMsgID.SVR_USER_LOGGED: {
                // 执行基础数据请求
                doSyncBaseData();
                break;
            }
            default:
                break;
        }
        // Always false, whatever the message.
        return false;
    }

    @Override
    public void connected(Device device) {

    }

    @Override
    public void disconnected(Device device) {

    }
    
    public void doEnshrine(Resfrag resfrag, boolean isEnshrine) {
	}
    
    /**
     * Blocks the calling thread, polling every 100 ms until the upload reports onFinish or
     * onUpError. Returns null when the thumbnail path is empty, the file is missing or the upload
     * failed. Type 4 uploads may be compressed.
     */
    UploadInfo uploadGpsThumb(MotionTrack track) {
		if (!StringUtils.isEmpty(track.thumbUrl) && new File(track.thumbUrl).exists()) {
			UploadInfo uploadInfo = new UploadInfo();
			uploadInfo.resType = 4;
			uploadInfo.localPath = track.thumbUrl;
			uploadInfo.createTime = track.createTime;
			uploadInfo.duration = track.totalTime * 1000L;
			uploadInfo.isAllowCompress = true;
			TrackUploadListener trackUploadListener = new TrackUploadListener();
			AppLib.getInstance().userMgr.storageMgr.upload(uploadInfo, trackUploadListener);
			while (!trackUploadListener.isEnd()) {
				TimeUtils.sleep(100L);
			}
			return trackUploadListener.getResult();
		}
		return null;
	}

	// 上传gps原始数据
	private boolean uploadGpsData(MotionTrack track) {
		// A stored remote path counts as already uploaded; a missing local file counts as failure
		// without trying.
		if (!StringUtils.isEmpty(track.remoteGpsDatas)) {
			return true;
		}
		if (!new File(track.gpsDataPath).exists()) {
			return false;
		}
		UploadInfo uploadInfo = new UploadInfo();
		uploadInfo.resType = 3;
		uploadInfo.localPath = track.gpsDataPath;
		uploadInfo.createTime = track.createTime;
		uploadInfo.duration = track.totalTime * 1000L;
		// Type 3 raw GPS data is sent without compression. Like uploadGpsThumb, this waits by
		// polling until the upload ends.
		uploadInfo.isAllowCompress = false;
		TrackUploadListener trackUploadListener = new TrackUploadListener();
		AppLib.getInstance().userMgr.storageMgr.upload(uploadInfo, trackUploadListener);
		while (!trackUploadListener.isEnd()) {
			TimeUtils.sleep(100L);
		}
		UploadInfo remotePath = trackUploadListener.getResult();
		// On success the remote path goes into the track object and its database row, so the next
		// call returns true at once.
		if (remotePath != null) {
			track.remoteGpsDatas = remotePath.remotePath;
			trackDao.updateRemoteGpsDatas(track.id, track.remoteGpsDatas);
			return true;
		}
		return false;
	}
    
	/**
	 * Turns the callback upload into a blocking one for the two upload methods: either final
	 * callback sets isEnd. result is set only by onFinish, so a null result after the wait means
	 * the upload failed.
	 */
	private static class TrackUploadListener implements ISvrUploadListener {

		boolean isEnd = false;
		UploadInfo result;

		@Override
		public void onStart(Object resObj) {
		}

		@Override
		public void onUploadSize(Object resObj) {
		}

		@Override
		public void onUpError(Object resObj, Exception e) {
			isEnd = true;
		}

		@Override
		public void onFinish(Object resObj) {
			isEnd = true;
			result = (UploadInfo) resObj;
		}
		
		UploadInfo getResult(){
			return result;
		}

		boolean isEnd() {
			return isEnd;
		}
	}
}
