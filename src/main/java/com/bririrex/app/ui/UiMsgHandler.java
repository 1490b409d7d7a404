/*
 * Turns messages published by the SDK managers into user feedback: toasts, dialogs and a settings
 * shortcut. The constructor reads the managers from AppLib and registers this object for a fixed
 * set of message IDs, and onDestroy unregisters it from the same instances. msgArrival switches on
 * the ID: some cases only fill a message string that is toasted at the end, others post dialog
 * work to the global UI handler or the current activity's UI thread. Incoming video call requests
 * queue in a shared list while one answer dialog is open. Agreeing or rejecting answers every
 * queued request, and dismissing that dialog empties the queue.
 */
package com.bririrex.app.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.alarmmgr.model.Alarm;
import com.bririrex.app.sdk.bz.alarmmgr.service.AlarmService;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.handler.FeatureSupportChecker;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.livemgr.service.LiveVideoService;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.model.CallRequestMsg;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.ShareCameraStopDialog;
import com.bririrex.app.ui.widget.dialog.VDialog;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class UiMsgHandler implements IMsgObserver{
	private static final String TAG = "UiMsgHandler";
	/**
	 * Notification id passed to notify in createAlarmNotifacation, so each new alarm notification
	 * replaces the one already posted under this id.
	 */
	private static final int NOTIFICATION_FLAG = 001;
	private Context context;
	private PhoneMgr phoneMgr;
	private LiveVideoService liveMgr;
	private LocalResService localResMgr;
	private DeviceService devMgr;
	private AlarmService alarmMgr;
	private TrackService trackMgr;
	
	/**
	 * AppLib must already hold its managers, since each reference is read once here. Registration
	 * comes last, after every field that registerMsgId uses has been set.
	 */
	public UiMsgHandler(Context context)
	{
		this.context = context;
		phoneMgr = AppLib.getInstance().phoneMgr;
		liveMgr = AppLib.getInstance().liveMgr;
		localResMgr = AppLib.getInstance().localResMgr;
		devMgr = AppLib.getInstance().devMgr;
		alarmMgr = AppLib.getInstance().alarmMgr;
		trackMgr = AppLib.getInstance().trackMgr;
		
		registerMsgId();
	}
	
	/**
	 * Each ID is registered on the manager that publishes it. The vod service may be null, so its
	 * two call IDs are registered only when it exists.
	 */
	private void registerMsgId()
	{
		phoneMgr.register(GlobalMsgID.PHONE_WIFI_CONNECTED, this);
		phoneMgr.register(GlobalMsgID.PHONE_WIFI_CONNECTED_USELESS, this);
		devMgr.register(GlobalMsgID.DEVICE_SDCARD_FORMAT_FAILED, this);
		devMgr.register(GlobalMsgID.DEVICE_SDCARD_FORMAT_SUCCESS, this);
		devMgr.register(GlobalMsgID.DEVICE_SHARE_STATE_CHANGE, this);
		devMgr.register(GlobalMsgID.DEVICE_REMOTE_CTRL_MATCH_OPT_RSP, this);
		devMgr.register(GlobalMsgID.LIVE_PLAY_SHOW_COLLECTDRIVEDATA_DLG, this);
		devMgr.register(GlobalMsgID.AP_WIFI_STATUS_CHANGE, this);
		alarmMgr.register(GlobalMsgID.SD_PHONE_SPACE_INSUFFICIENT_ALARM, this);
		trackMgr.register(GlobalMsgID.GPS_STATE_CHANGE, this);
		devMgr.register(GlobalMsgID.PARKING_LOCAL_ALARM_SHOW_DLG, this);
		if(AppLib.getInstance().vodService != null){
			VLog.v(TAG, "AppLib.getInstance().vodService.register(GlobalMsgID.VOD_CALL_REQUEST, this);");
			AppLib.getInstance().vodService.register(GlobalMsgID.VOD_CALL_REQUEST, this);
			AppLib.getInstance().vodService.register(GlobalMsgID.VOD_CALL_REQUEST_RESPONE, this);
		}
	}

	/**
	 * Unregisters from the same cached managers used in registerMsgId, so this must run before the
	 * handler is dropped, or the managers keep calling it.
	 */
	public void onDestroy()
	{
		phoneMgr.unRegister(this);
		devMgr.unRegister(this);
		alarmMgr.unRegister(this);
		trackMgr.unRegister(this);
		
		// Uses the same null check as registerMsgId.
		if(AppLib.getInstance().vodService != null){
			AppLib.getInstance().vodService.unRegister(this);
		}
	}
	
	/**
	 * obj's type depends on msgId: a Boolean for pairing results, an Alarm, a CallRequestMsg, a
	 * String for the camera Wi-Fi change, and a Device for share changes. Cases that set msg end
	 * in one toast after the switch. The others show their own dialogs or just log.
	 */
	@Override
	public boolean msgArrival(int msgId, Object obj) {
		// Left empty by every case that shows a dialog instead, so the toast check at the end
		// skips them.
		String msg = "";
		Device dev;
		switch (msgId) {
		case GlobalMsgID.PHONE_WIFI_CONNECTED:
			// phone connected to a Wi-Fi network
			msg = String.format(getString(R.string.wifi_connetected), obj);
			// The formatted text is checked, not obj itself. When it ends with this suffix, msg is
			// cleared so that no toast appears for that network.
			if (msg.endsWith("_ddp_rear")) {
				msg = "";
			}
			break;
		case GlobalMsgID.PHONE_WIFI_CONNECTED_USELESS:
			//处理使用数据流量弹出框
			VApplication.getApplication().globalUiHanlder.post(new Runnable() {
				@Override
				public void run() {
					showMobileDataAlarmDialog();
				}
			});
			break;

		case GlobalMsgID.DEVICE_SDCARD_FORMAT_FAILED:
			// sdcard format failed
			showGeneralDlg(getString(R.string.storage_msg_dev_sdcard_format_fail));
			break;
		case GlobalMsgID.DEVICE_SDCARD_FORMAT_SUCCESS:
			// sdcard formatted and device reset
			if (devMgr.getCurConnectDev() != null 
					&& (VerConstant.modeMatchMethod(devMgr.getCurConnectDev()).equals("BelteTix Mini3"))) {
				showGeneralDlg(getString(R.string.storage_msg_dev_sdcard_format_and_reset_ok_emmc));
			}else{
				showGeneralDlg(getString(R.string.storage_msg_dev_sdcard_format_and_reset_ok));
			}
			break;
		case GlobalMsgID.DEVICE_REMOTE_CTRL_MATCH_OPT_RSP:
			// camera pairing result
			boolean suc = (boolean) obj;
			if (suc) {
				msg = getString(R.string.setting_msg_camera_match_pair_success);
			} else {
				msg = getString(R.string.setting_msg_camera_match_pair_fail);
			}
			break;
			case GlobalMsgID.PARKING_LOCAL_ALARM_SHOW_DLG:
				VLog.d(TAG,"GlobalMsgID.PARKING_LOCAL_ALARM_SHOW_DLG");
				break;
			case GlobalMsgID.SD_PHONE_SPACE_INSUFFICIENT_ALARM:
				// location alarm
				int state = ((Alarm)obj).state;
				// Only state 1 produces the storage hint toast. Any other alarm state is ignored
				// without a message.
				if (state == 1) {
					msg = getString(R.string.storage_msg_arrive_doorsill_hint);
				}
				break;
			case GlobalMsgID.LIVE_PLAY_SHOW_COLLECTDRIVEDATA_DLG:
				// ask once whether drive data may be collected
				if (!devMgr.getCurConnectDev().isFirstAdded) {
					break;
				}
				if (!FeatureSupportChecker.isSuporGps(null)) {
					break;
				}
				if (AppLib.getInstance().configMgr.isAllowCollectDriveData()) {
					break;
				}
				if (devMgr.getCurConnectDev().isHasShowCollectDataDlg) {
					break;
				}
				if (!GlobalConfig.isSupportBeltetixCommunity()) {
					break;
				}

				VApplication.getApplication().globalUiHanlder.post(new Runnable() {
					@Override
					public void run() {
						createCollectDataCofirmDlg();
					}
				});
				break;
			case GlobalMsgID.PUSH_MSG_NEW_CAMERA_ALARM:{
				VLog.d(TAG, "PUSH_MSG_NEW_CAMERA_ALARM");
				break;
			}
			case GlobalMsgID.PUSH_MSG_DEVICE_AUTHORITY_CHANGE:{
				User user = AppLib.getInstance().userMgr.getUser();
				// The authority query runs only for a logged-in user and goes to the thread pool.
				// The user local is captured by the anonymous runnable, so it must stay
				// effectively final.
				if(user != null && user.isLogon){
					VThreadPool.start(new VRunnable("PUSH_MSG_DEVICE_AUTHORITY_CHANGE"){
						@Override
						public void vrun() {
							AppLib.getInstance().vodService.queryRemoteDevAuthority(user);
						}
					});
				}
				break;
			}
			case GlobalMsgID.VOD_CALL_REQUEST:{
				//对方发送请求，显示靠谱, 等待本地用户确认
				callRequestList.add((CallRequestMsg) obj);
				final CallRequestMsg callMsg = (CallRequestMsg) obj;
				VLog.v(TAG, "GlobalMsgID.VOD_CALL_REQUEST");
				//如果已经显示对话框，那么久跳过
				if(vodAnswerDialog != null && vodAnswerDialog.isShowing()){
					break;
				}
				// initVodAnswerView must run first, because it sets vodAnswerInfoView, the view
				// handed to createVodAnswerDialog.
				initVodAnswerView(callMsg);
				createVodAnswerDialog(vodAnswerInfoView);

				break;
			}
			case GlobalMsgID.VOD_CALL_REQUEST_RESPONE:{
				//有提示框的情况下，才去关闭它；
				if(vodAnswerDialog != null && vodAnswerDialog.isShowing()){
					vodAnswerDialog.dismiss();
				}
				break;
			}
			case GlobalMsgID.AP_WIFI_STATUS_CHANGE:{
				// Wi-Fi state of the camera changed
				showWifiStateChangeDlg((String) obj);
				break;
			}
			case GlobalMsgID.DEVICE_SHARE_STATE_CHANGE:{
				// camera sharing ended
				dev = (Device)obj;
				// The end-of-share dialog appears only once the related vod device reports it is
				// no longer sharing. A change into sharing shows nothing.
				if (!dev.vodRelativeDev.isSharing()) {
					createShareVideoOverDlg(dev);
				}
				break;
			}
			default:
				break;

		}
		if (!StringUtils.isEmpty(msg)) {
			VToast.makeShort(msg);
		}
		return false;
	}
	
	private CircleNetworkImageView vodHeadIv;
	private ImageView agreeView, rejectView;
	private TextView vodNickname;
	private View vodAnswerInfoView;
	/**
	 * Passed to VDialog.show(int) when the answer dialog opens.
	 */
	private int timeOut = 15;//最长显示十五秒的显示提示框
	private VDialog vodAnswerDialog;
	/**
	 * Copy-on-write lets the background response loops iterate a snapshot while msgArrival adds
	 * requests or dismiss clears them, without ConcurrentModificationException.
	 */
	private List<CallRequestMsg> callRequestList = new CopyOnWriteArrayList<>();
	/**
	 * Held only while the agree or reject click schedules its response task.
	 */
	private Object lock = new Object();
	
	/**
	 * A new view is inflated for each dialog that opens. The nickname is set at once. The avatar
	 * comes from a background queryUser with only the id set, and a null or failed lookup leaves
	 * the image as it is.
	 */
	private void initVodAnswerView(CallRequestMsg callMsg){
		vodAnswerInfoView = View.inflate(context, R.layout.vod_answer_dialog_layout, null);
		vodHeadIv = (CircleNetworkImageView) vodAnswerInfoView.findViewById(R.id.requester_head_img);
		vodNickname = (TextView) vodAnswerInfoView.findViewById(R.id.requester_nickname_tv);
		agreeView = (ImageView) vodAnswerInfoView.findViewById(R.id.yes_iv);
		rejectView = (ImageView) vodAnswerInfoView.findViewById(R.id.no_iv);
		SystemUtils.asyncTaskExec(new AsyncTask<Object,Void,User>(){
			@Override
			protected User doInBackground(Object... params) {
				User user = new User();
				user.id = callMsg.userid;
				try {
					return AppLib.getInstance().userMgr.queryUser(user);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(User result) {
				if (result != null) {
					vodHeadIv.setImageUrl(RemoteUtils.getImgDownUrls(result.coverPath));
				}
			}
		});
		vodNickname.setText(callMsg.nick);
		
		agreeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VLog.v(TAG, "onClick agreeView");
				synchronized (lock) {
				// Answers every queued request with true. The result is 0 if at least one call
				// returned 0. Otherwise, including an empty queue, it is -1 and a failure toast
				// appears. For example, with three queued requests where only the second returns
				// 0, the result is 0. The dialog is dismissed either way, which clears the queue.
				SystemUtils.asyncTaskExec(new AsyncTask<Object,Void,Integer>(){
					@Override
					protected Integer doInBackground(Object... params) {
						int reslut = -1;
						for (CallRequestMsg request:callRequestList) {
							if (AppLib.getInstance().vodService.responeCallRequest(request, true) == 0) {
								reslut = 0;
							}
						}
						return reslut;
					}

					@Override
					protected void onPostExecute(Integer result) {
						if (result != 0) {
							VToast.makeLong(R.string.comm_msg_set_failed);
						}
						vodAnswerDialog.dismiss();
					}
				});
				}
			}
		});

		rejectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VLog.v(TAG, "onClick rejectView");
				synchronized (lock) {
					// Same as the agree path, but answers every queued request with false.
					SystemUtils.asyncTaskExec(new AsyncTask<Object,Void,Integer>(){
						@Override
						protected Integer doInBackground(Object... params) {
							int reslut = -1;
							for (CallRequestMsg request:callRequestList) {
								if (AppLib.getInstance().vodService.responeCallRequest(request, false) == 0) {
									reslut = 0;
								}
							}
							return reslut;
						}

						@Override
						protected void onPostExecute(Integer result) {
							if (result != 0) {
								VToast.makeLong(R.string.comm_msg_set_failed);
							}
							vodAnswerDialog.dismiss();
						}
					});
				}
			}
		});
	}

	/**
	 * Ties the request queue to the dialog's life. Any call to dismiss on this dialog also empties
	 * callRequestList, so the next request starts a new batch.
	 */
	class VodAnswerDialog extends VDialog {
		public VodAnswerDialog(Context ctx, String layoutName) {
			super(ctx, layoutName);
		}

		@Override
		public void show(int time) {
			super.show(time);
		}

		@Override
		public void dismiss() {
			super.dismiss();
			callRequestList.clear();
		}
	}
	
	/**
	 * Runs on the current activity's UI thread. One dialog instance is created once and reused,
	 * and each call replaces its content view. Width is 80% of the shorter screen side: 1080x1920
	 * portrait and 1920x1080 landscape both give 864 pixels.
	 */
	private void createVodAnswerDialog(final View areaInfoView) {
		
		 VApplication.getApplication().curActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				vodAnswerDialog = vodAnswerDialog == null ? new VodAnswerDialog(context, "live_broadcast_dialog") :
					vodAnswerDialog;
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				double d = metrics.widthPixels * 0.8;
				int dialogWidth = (int) d;
				if (metrics.widthPixels > metrics.heightPixels) {
					d = metrics.heightPixels * 0.8;
					dialogWidth = (int) d;
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				vodAnswerDialog.setContentView(areaInfoView, params);
				vodAnswerDialog.show(timeOut);
			}
		});
	}
	
	/**
	 * The device is marked as prompted before the dialog shows, so the guard in msgArrival stops a
	 * repeat even if the user leaves without confirming. Only the confirm button stores the
	 * permission.
	 */
	private void createCollectDataCofirmDlg() {
		final InfoSimpleDlg confirmDlg = DialogUitls.createConfirmDlg(VApplication.getApplication().curActivity, getString(R.string.track_data_allow_collect_tip));//创建提示框
		confirmDlg.isBackCancel = true;
		confirmDlg.setConfirmListener(new View.OnClickListener() {//确定监听
					@Override
					public void onClick(View v) {
						confirmDlg.dismiss();
						AppLib.getInstance().configMgr.setAllowCollectDriveData(true);
					}
				});
		devMgr.getCurConnectDev().isHasShowCollectDataDlg = true;
		confirmDlg.show();
	}
	
	/**
	 * Empty text is a no-op. Otherwise VDialog.dismissAll is called first, then a one-button
	 * dialog is built on the UI handler in the current activity, and its button only closes it.
	 */
	private void showGeneralDlg(String msg) {
		if (StringUtils.isEmpty(msg)) {
			return;
		}
		VApplication.getApplication().globalUiHanlder.post(new Runnable() {
			@Override
			public void run() {
				VDialog.dismissAll();
				VDialog dlg = new VDialog(VApplication.getApplication().curActivity, "general_single_button_dlg");
				dlg.setContentView(VDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
				dlg.setText(msg);
				dlg.isBackCancel = true;
				dlg.setFirstBtnListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				dlg.show();
			}
		});
	}
	
	/**
	 * Builds a custom view whose text is wifi_sta_change, passed through IOVWifiUtils.ToDBC and
	 * then formatted with msg. Width follows the same 80%-of-shorter-side rule as the answer
	 * dialog.
	 */
	private void showWifiStateChangeDlg(final String msg) {
		VApplication.getApplication().globalUiHanlder.post(new Runnable() {
			@Override
			public void run() {
				VDialog.dismissAll();
				final VDialog dlg = new VDialog(VApplication.getApplication().curActivity, "general_single_button_dlg");
				View childView = View.inflate(context, R.layout.dialog_wifi_state_change, null);
				TextView contentTextView = (TextView) childView.findViewById(R.id.tv_dlg_iov);
				String str = getString(R.string.wifi_sta_change);
				contentTextView.setText(String.format(IOVWifiUtils.ToDBC(str),msg));
				childView.findViewById(R.id.btn_dialog_wifi_sta_change).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				double d = metrics.widthPixels * 0.8;
				int dialogWidth = (int) d;
				if (metrics.widthPixels > metrics.heightPixels) {
					d = metrics.heightPixels * 0.8;
					dialogWidth = (int) d;
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				dlg.setContentView(childView, params);
				dlg.show();
			}
		});
	}

	/**
	 * Resolves string resources through the context passed to the constructor.
	 */
	public String getString(int id) {
		return context.getString(id);
	}

	private InfoSimpleDlg mobileDataAlarmDialog;
	 /**
	  * Does nothing with no current activity, or while an earlier dialog is still showing, so
	  * repeated messages never stack dialogs. Confirm reads curActivity again at click time,
	  * because the activity may have changed since the dialog was built, and then opens the data
	  * roaming settings.
	  */
	 public void showMobileDataAlarmDialog(){
	     String msg = context.getResources().getString(R.string.device_con_wifi_useless);
	     final Activity activity = VApplication.getApplication().curActivity;
	     if (activity == null) {
	    	 return;
		 }
	     if(mobileDataAlarmDialog != null && mobileDataAlarmDialog.isShowing()){
	     	return;
		 }
		 mobileDataAlarmDialog = DialogUitls.createConfirmDlg(activity, msg);//创建提示框
		 mobileDataAlarmDialog.setConfirmBtnText(getString(R.string.comm_btn_setting));
		 mobileDataAlarmDialog.setCancelBtnText(getString(R.string.comm_btn_cancel));
		 mobileDataAlarmDialog.setConfirmListener(new View.OnClickListener() {//确定监听
			 @Override
			 public void onClick(View v) {
			     	mobileDataAlarmDialog.dismiss();
					Activity activity = VApplication.getApplication().curActivity;
					if (activity == null) {
						return;
					}
					Intent intent = new Intent(
							Settings.ACTION_DATA_ROAMING_SETTINGS);
					activity.startActivity(intent);
			 	}
			 });
		     mobileDataAlarmDialog.show();
	 }
	
	/**
	 * Posts a notification that opens MainActivity, plays the default sound and clears itself when
	 * tapped.
	 */
	private void createAlarmNotifacation(){
		VLog.d("jdoe", "createAlarmNotifacation()");
		NotificationManager notificationManager = (NotificationManager) VApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(VApplication.getApplication().curActivity,MainActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(VApplication.getContext(), 0, notificationIntent, 0);  
		Notification notific = new Notification.Builder(VApplication.getContext())
        		.setSmallIcon(R.drawable.slide_about_logo)
        		.setTicker(context.getText(R.string.camera_alarm_notification_content))
        		.setContentTitle(context.getText(R.string.camera_alarm_notification_title))
        		.setContentText(context.getText(R.string.camera_alarm_notification_content))
        		.setContentIntent(pIntent).setNumber(1)
				.getNotification();
		notific.defaults = Notification.DEFAULT_SOUND;
		notific.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(NOTIFICATION_FLAG, notific);
	}

	/**
	 * Queries the total watched count for the related vod device on a background thread, then
	 * shows ShareCameraStopDialog for dev on the UI thread.
	 */
	private void createShareVideoOverDlg(final Device dev){
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Object... params) {
				int num = AppLib.getInstance().vodService.queryTotalWatchedNum(dev.vodRelativeDev);
				if (num == 0) {
					return true;
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				new ShareCameraStopDialog(context, dev).show();
			}
		});
	}
}
