/*
 * A long-lived background service that schedules repeating download checks while the phone is in
 * the background and its battery is not low. onCreate stores itself as the static instance and
 * builds the DAOs and the phone manager. It then loads the config and device list, subscribes to
 * battery and screen-lock messages, and listens for UI-process broadcasts. msgArrival and the
 * broadcast receiver start or cancel a repeating alarm that fires the BgCheckDownMgr broadcast;
 * the intent field records whether that alarm is armed. On destroy it cancels the alarm and
 * restarts itself when background download is enabled.
 */
package com.bririrex.app.sdk.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.db.VAlbumDao;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.confmgr.db.VConfigDao;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.bz.devmgr.db.DeviceDao;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sync.bs.BgCheckDownMgr;
import com.bririrex.app.sdk.sync.bs.BgDownloadMgr;
import com.bririrex.app.sdk.sync.handler.BgMsgHandler;
import com.bririrex.app.sdk.sync.model.UiStatus;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 
 * 类描述：后台进程服务
 *
 *
 */
public class BgProcessService extends Service implements IMsgObserver {
	public static final String TAG = "BgProcessService";
	public static final String Extra_Reboot_Self = "extra_reboot_self";

	/**
	 * Null until onCreate runs, so getInstance returns null before the service has been created.
	 */
	private static BgProcessService bgService;
	public PhoneMgr phoneMgr;
	public BgDownloadMgr downMgr;
	public VConfigDao configDao;
	public DeviceDao devDao;
	public VAlbumDao albumDao;
	public VVideoDao videoDao;
	public VImageDao imageDao;
	/**
	 * Non-null exactly while the download alarm is armed. startTask checks it so the alarm is not
	 * armed twice, and cancelTask clears it.
	 */
	private PendingIntent intent;
	private IMsgHandler handler = new BgMsgHandler();
	private  AlarmManager  alarmManager;
	/**
	 * 7*60*1000 = 420000 ms between alarm repeats. firstTime is in seconds instead, because it is
	 * added with Calendar.SECOND.
	 */
	private static final long   period = 7*60*1000;//单位 毫秒 7分钟
	private static final int   firstTime = 3*60;//单位：秒  3分钟
	public UiStatus uiStatus;

	public static BgProcessService getInstance(){
		return bgService;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		bgService = this;
		GlobalConfig.init(this);
		ProcessConstant.init(true);
		// Clears any check-download task left from an earlier run before the new state is built.
		BgCheckDownMgr.cancelLastTask();
		uiStatus = new UiStatus();
		alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		VLog.LogName = "/vlog_sync_";
		VLog.progressName="[sync]";

		downMgr = new BgDownloadMgr(this);
		phoneMgr = new PhoneMgr(this);
		phoneMgr.init();
		
		configDao = new VConfigDao(this);
		devDao = new DeviceDao(this);
		albumDao = new VAlbumDao(this);
		videoDao = new VVideoDao(this);
		imageDao = new VImageDao(this);

		phoneMgr.setConfig(getConfig());
		phoneMgr.setDevcieList(devDao.queryAll(), true);
		// 手机状态消息
		phoneMgr.register(GlobalMsgID.PHONE_PATTERY_CHANGE, this);
		phoneMgr.register(GlobalMsgID.PHONE_SCRREN_LOCK_CHANGE, this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ProcessConstant.ACTION_NAME_UI_PROCESS_LIVE);
		intentFilter.addAction(ProcessConstant.ACTION_NAME_UI_PROCESS_CONNECT_DEV);
		intentFilter.addAction(ProcessConstant.ACTION_NAME_UI_PROCESS_DOWNLOAD);
		//注册监听
		registerReceiver(uiProcessStateRecv, intentFilter);
	}
	private void startRebootTask(){
		Intent intent = new Intent(this, BgProcessService.class);
		intent.putExtra(Extra_Reboot_Self,true);
		PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		mCalendar.add(Calendar.SECOND, 10);
		long triggerAtTime  = mCalendar.getTimeInMillis();
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, 60*1000, pi);
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the service,
	 * which is the main thread.
	 */
	Handler msgHandler = new Handler() {
	};
	private void startTask(){
		VConfig config = getConfig();
		phoneMgr.setConfig(config);
		// Both config flags must be true. Example: background run on but Wi-Fi download off
		// returns without arming anything.
		if(!(config.isAutoDownFileOnBgRun && config.isAutoDownFileOnWifi)){
			return;
		}
		if(!phoneMgr.storeMgr.isAllowDownload()){
			return;
		}
		
		// The device list is reloaded from the database on each attempt, so devices stored after
		// onCreate are counted.
		phoneMgr.setDevcieList(devDao.queryAll(), true);
		if(phoneMgr.deviceList.isEmpty()){
			return;
		}
		msgHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// The null check is repeated on the handler thread, so two posts queued before the
				// first one runs arm only one alarm.
				if(intent!=null){
					return;
				}
				//启动下载任务
		        Intent intent1 = new Intent(bgService, BgCheckDownMgr.class);
		        intent = PendingIntent.getBroadcast(bgService, 0, intent1, 0);
				Calendar mCalendar = Calendar.getInstance();
	   		 	mCalendar.setTimeInMillis(System.currentTimeMillis());
	   		 	mCalendar.add(Calendar.SECOND, firstTime);
	   		 	long triggerAtTime  = mCalendar.getTimeInMillis();
	   		 	// First fires 180 s from now, then every 420 s, waking the device. On newer
	   		 	// Android versions, repeating alarms may be delivered inexactly.
	   		 	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, period, intent);
	   		 	VLog.i(TAG,"startTask()");
			}
		});
		
	}
	private void cancelTask(){
		// When no alarm is armed, this only repeats the BgCheckDownMgr cancel.
		BgCheckDownMgr.cancelLastTask();
		if(intent!=null){
			alarmManager.cancel(intent);
			intent = null;
		}
		VLog.i(TAG,"cancelTask()");
	}

	public VConfig getConfig() {
		List<VConfig> configs = configDao.queryAll();
		// Uses the first stored row. An empty table yields a fresh default VConfig that is not
		// saved.
		if (!configs.isEmpty()) {
			return configs.get(0);
		}
		return new VConfig();
	}

	public boolean isPatteryLow() {
		return phoneMgr.statusMgr.getPatteryInfo().isPatteryLow();
	}
	public boolean isPhoneBg() {
		return phoneMgr.statusMgr.getScreenLockInfo().isPhoneBg();
	}
	public int connectToDev(Device dev, int loginLevel) {
		dev.loginLevel = loginLevel;
		IOVWifiUtils.getThirdPartyWifi(dev,false);
		// A faultNo of 0 means the session was granted. Any other value is returned unchanged, and
		// isConnected is left as it was.
		int result = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_SESSION_REQ, null, handler).faultNo;
		if (result != 0) {
			VLog.v(TAG, "get session failed.");
		} else {
			dev.isConnected = true;
			VLog.v(TAG, "connect to dev success.");
		}
		return result;
	}

	public void queryRemoterFileList(Device dev) {
		// Rear-camera devices use the rear query command, sent without the shared handler.
		if (dev.isPostCamDev()) {
			RemoteOptor.synSendCtrlCmd(dev, AbsApi.RES_EVENT_QUERY_REAR, null);
		} else {
			RemoteOptor.synSendCtrlCmd(dev, AbsApi.RES_EVENT_QUERY, null, handler);
		}
	}

    //UI进程状态
	private BroadcastReceiver uiProcessStateRecv = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionName = intent.getAction();
			//页面停留在直播页面
			if(ProcessConstant.ACTION_NAME_UI_PROCESS_LIVE.equals(actionName)){
				boolean isInLive = intent.getExtras().getBoolean(ProcessConstant.EXTRA_UI_STATUS_LIVE);
				uiStatus.updateLiveStatus(isInLive);
		    }else if(ProcessConstant.ACTION_NAME_UI_PROCESS_CONNECT_DEV.equals(actionName)){
		    	boolean connDev = intent.getExtras().getBoolean(ProcessConstant.EXTRA_UI_STATUS_CONNECT_DEV);
		    	uiStatus.updateConnDevStatus(connDev);
		    	// Only a connect event cancels the alarm. Nothing here re-arms it; that waits for
		    	// the next battery or screen message.
		    	if(connDev){
		    		//暂停等待下载
		    		cancelTask();
		    	}
		    }else if(ProcessConstant.ACTION_NAME_UI_PROCESS_DOWNLOAD.equals(actionName)){
				boolean onDown = intent.getExtras().getBoolean(ProcessConstant.EXTRA_UI_STATUS_DOWNLOAD);
				uiStatus.updateDownStatus(onDown);
		    }
		}
	};
	@Override
	public boolean msgArrival(int msgId, Object data) {
		switch(msgId){
		case GlobalMsgID.PHONE_PATTERY_CHANGE:
			// A low battery always cancels. Otherwise the alarm is armed only if none is armed yet
			// and the phone is in the background.
			if(isPatteryLow()){
				this.cancelTask();
				break;
			}
			if(intent==null && this.isPhoneBg()) {
				this.startTask();
			}
			break;
		case GlobalMsgID.PHONE_SCRREN_LOCK_CHANGE:
			// Example: the screen moves to background with a good battery and no alarm, so
			// startTask runs. Returning to the foreground calls cancelTask.
			if(isPhoneBg()){
				if(intent==null && !isPatteryLow()){
					this.startTask();
				}
			}else{
				this.cancelTask();
			}
			break;
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * START_STICKY asks the system to recreate the service after it is killed. The intent may then
	 * be null, which this method never reads.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//保持粘性
		return START_STICKY;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		VLog.i(TAG, "BgProcess Destroy...");
		// Cancelled first, because otherwise the repeating alarm would keep firing with no
		// instance holding its PendingIntent to cancel it.
		this.cancelTask();
		tryRebootBgProcess(this);
		msgHandler.removeCallbacksAndMessages(null);
	}
	/**
	 * Starts the service again only when ProcessConstant.IS_ENABLE_BG_DOWN is true.
	 * GlobalConfig.init runs with the given context before the flag is read.
	 */
	public static void tryRebootBgProcess(Context context){
		GlobalConfig.init(context);
		VLog.i(TAG, "need reboot bg process? "+ProcessConstant.IS_ENABLE_BG_DOWN);
		if(ProcessConstant.IS_ENABLE_BG_DOWN){
			context.startService(new Intent(context, BgProcessService.class));
		}
	}
}
