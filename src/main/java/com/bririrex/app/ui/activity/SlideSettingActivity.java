/*
 * Runs the settings screen: auto-download and player-dial switches, rows that open camera settings
 * or sub-setting fragments, and warning badges. onCreate binds views, registers with the alarm
 * service and device manager, and sets which rows are visible. onResume reloads the switches from
 * the shared configMgr.config and refreshes the badges. Sub-setting fragments replace the main
 * layout inside fragment_container, and the actionSwitch flag links switch2OtherFragment with
 * backActionInner. Alarm messages and device connect or disconnect callbacks are posted to a UI
 * handler or runOnUiThread before any view changes, and onDestroy unregisters both listeners.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.alarmmgr.service.AlarmService;
import com.bririrex.app.sdk.bz.confmgr.service.ConfigMgr;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.LanguageSupportChecker;
import com.bririrex.app.sdk.sync.ProcessConstant;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.SettingAppAdvancedFragment;
import com.bririrex.app.ui.fragment.SettingAppGeneralFragment;
import com.bririrex.app.ui.fragment.SettingAppLanguageFragment;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DlgCallBack;
import com.bririrex.app.ui.widget.switcher.Switch;

/**
 * Serves three listener roles: row clicks through onClick, alarm messages through msgArrival, and
 * device state through connected and disconnected.
 */
public class SlideSettingActivity extends AbsActionbarActivity implements View.OnClickListener, IMsgObserver ,IDeviceStateListener {
	private final static String TAG = "SlideSettingActivity";

	private ActionBar actionBar = null;
	private Switch autoDownSwitch, autoBgDownSwitch, playerDialSwitch;
	private View autoBgDownLayout;
	private ImageView storageAlarmImage, generalAlarmImage, languageAlarmImage, devSettingAlarmImage, trafficAlarmImage,
			doubleDecIcon, cloudDevIcon;
	private TextView devConnText;
	private TextView trackSplitText;
	private ViewGroup fragmentContainer;//fragment 的容器
	/**
	 * Holds the fragment last passed to switch2OtherFragment. backActionInner offers it the back
	 * event first and sets it to null when the container closes; popBackStack does not update it.
	 */
	private AbsFragment curFragment;
	private AlarmService alarmMgr;
	private ConfigMgr configMgr;
	/**
	 * Set to true when a fragment is shown and cleared only at the end of backActionInner. While
	 * it is true, switch2OtherFragment returns at once, so a double tap cannot push two fragments.
	 */
	private boolean actionSwitch = false;
	private View originalLayout;
	private SeekBar trackSplitSeekBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.activity_title_setting);
		alarmMgr = AppLib.getInstance().alarmMgr;
		configMgr = AppLib.getInstance().configMgr;
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.mine_setting_fragment_layout);
		setGestureEnable(true);
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getString(R.string.activity_title_setting));
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitleCenter(actionBar, getString(R.string.activity_title_setting));
		
		fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
		originalLayout = findViewById(R.id.original_container_layout);
		devSettingAlarmImage = (ImageView) findViewById(R.id.dev_setting_warn_img);//摄像机设置警告标识
		storageAlarmImage = (ImageView) findViewById(R.id.storage_alarm_img);//存储空间警告标识
		trafficAlarmImage = (ImageView) findViewById(R.id.trafice_alarm_img);//流量警告标识
		generalAlarmImage = (ImageView) findViewById(R.id.general_alarm_img);//app一般设置的警告标识
		languageAlarmImage = (ImageView) findViewById(R.id.language_alarm_img);//语言设置的警告标识

		autoDownSwitch = (Switch) findViewById(R.id.autodown_onwifi_switch);//wifi下自动下载事件的总开关
		autoBgDownSwitch = (Switch) findViewById(R.id.autodown_onbg_switch);
		autoBgDownLayout = findViewById(R.id.autodown_onbg_settting_layout);
		playerDialSwitch = (Switch) findViewById(R.id.player_dial_switch);
		doubleDecIcon = (ImageView) findViewById(R.id.double_device_icon);//摄像机联网
		cloudDevIcon = (ImageView) findViewById(R.id.cloud_device_icon);

		findViewById(R.id.offmaps_settting_layout).setOnClickListener(this);
		findViewById(R.id.camera_settting_layout).setOnClickListener(this);
		findViewById(R.id.traffic_settting_layout).setOnClickListener(this);
		findViewById(R.id.storage_settting_layout).setOnClickListener(this);
		findViewById(R.id.language_settting_layout).setOnClickListener(this);
		findViewById(R.id.general_settting_layout).setOnClickListener(this);
		findViewById(R.id.app_advanced_settting_layout).setOnClickListener(this);
		devConnText = (TextView) findViewById(R.id.camera_conn_text);//摄像机连接信息

		//注册警告相关的消息
		alarmMgr.register(GlobalMsgID.SD_DEVICE_IS_OK, this);
		alarmMgr.register(GlobalMsgID.SD_PHONE_IS_OK, this);
		// Paired with unRegisterDeviceStateListener in onDestroy.
		AppLib.getInstance().devMgr.registerDeviceStateListener(this);//注册摄像机状态
		
		updateAlarmStatus();
		
		trackSplitText = (TextView) findViewById(R.id.track_split_text);
		trackSplitSeekBar = (SeekBar) findViewById(R.id.track_split_seekbar);
		
		isShowDial();
		initListener();
		// At this point autoDownSwitch still has its layout default, because initData only loads
		// the config values in onResume.
		updateAutoDisplay();
		initDisplay();
	}
	
	/**
	 * 判断是否显示row：仪表盘
	 */
	private void isShowDial() {
		// The dial row shows when the version check is false and GPS is supported. If that gives
		// false, VerConstant.isSuporSR(null) can still make it visible.
		boolean isShow = !GlobalConfig.isVolvoVersion()&&GlobalConfig.IS_SUPPORT_GPS;
		if(!isShow) {
			isShow = VerConstant.isSuporSR(null);
		}
		findViewById(R.id.player_dial_settting_layout).setVisibility(isShow?View.VISIBLE:View.GONE);
	}

	private void initData() {
		// Runs on every onResume, so the switches show config values that were changed on other
		// screens.
		autoDownSwitch.setChecked(configMgr.config.isAutoDownFileOnWifi);
		autoBgDownSwitch.setChecked(configMgr.config.isAutoDownFileOnBgRun);
		playerDialSwitch.setChecked(configMgr.config.isShwoPlayerDial);
		updateDevConnTextAndIcon();
	}

	private void updateDevConnTextAndIcon() {
		Device dev_ = AppLib.getInstance().devMgr.getCurConnectDev();//获取正在连接的摄像机
		// A missing device and a disconnected device are handled the same way: "not connected"
		// text and both icons hidden.
		if (dev_ == null || (dev_ != null && !dev_.isConnected)) {
			initTextViewEllipsise(SlideSettingActivity.this.devConnText, getString(R.string.comm_other_not_connected));
			doubleDecIcon.setVisibility(View.GONE);
			cloudDevIcon.setVisibility(View.GONE);
		} else {
			// Uses thirdDeviceSsid when isSsidStartsWithIOV is true and ssid otherwise. Either
			// value is formatted by VerConstant.getShowWifiName together with the device.
			if (IOVWifiUtils.isSsidStartsWithIOV(dev_)) {
				initTextViewEllipsise(SlideSettingActivity.this.devConnText, VerConstant.getShowWifiName(dev_.thirdDeviceSsid, dev_));
			} else {
				initTextViewEllipsise(SlideSettingActivity.this.devConnText, VerConstant.getShowWifiName(dev_.ssid, dev_));
			}
			if (dev_.isAssociated()) {
				doubleDecIcon.setVisibility(View.VISIBLE);
			} else {
				doubleDecIcon.setVisibility(View.GONE);
			}
			
			// The cloud icon is shown for a SIM-capable device with a network type; a network type
			// other than 2, 3 or 4 keeps the previous image.
			if (dev_ != null && dev_.isSupportSim()
					&& dev_.capacity.networkType != 0) {  
				cloudDevIcon.setVisibility(View.VISIBLE);
				if (dev_.capacity.networkType == 2) {
					cloudDevIcon.setImageResource(R.drawable.device_list_network_type_2g_img);
				} else if(dev_.capacity.networkType == 3){
					cloudDevIcon.setImageResource(R.drawable.device_list_network_3g_img);
				}else if (dev_.capacity.networkType == 4) {
					cloudDevIcon.setImageResource(R.drawable.device_list_network_4g_img);
				}
			}else{
				cloudDevIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * If setText throws ArrayIndexOutOfBoundsException, the error is logged and the view is set to
	 * ellipsize at the end, but the text is not set again. A null view is ignored.
	 */
	private void initTextViewEllipsise(TextView textview, String text){
		if(textview!=null){
			try {
				textview.setText(text);
			} catch (ArrayIndexOutOfBoundsException ex) {
				VLog.e(TAG, ex.toString());
				textview.setEllipsize(TextUtils.TruncateAt.END);
			}
		}
	}

	private void initListener() {
		autoDownSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each switch handler follows the same order: write the field on the shared
				// config, persist it through configDao.update, then notifyMessage with the new
				// value so registered observers react.
				configMgr.config.isAutoDownFileOnWifi = autoDownSwitch.isChecked();
				configMgr.configDao.update(configMgr.config);
				// Only this switch calls updateAutoDisplay, because the background-download row
				// depends on it.
				updateAutoDisplay();
				configMgr.notifyMessage(GlobalMsgID.CONFIG_WIFI_AUTO_DOWN_FILE, configMgr.config.isAutoDownFileOnWifi);
			}
		});
		autoBgDownSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				configMgr.config.isAutoDownFileOnBgRun = autoBgDownSwitch.isChecked();
				configMgr.configDao.update(configMgr.config);
				configMgr.notifyMessage(GlobalMsgID.CONFIG_WIFI_AUTO_DOWN_ON_BG, configMgr.config.isAutoDownFileOnBgRun);
			}
		});
		playerDialSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				configMgr.config.isShwoPlayerDial = playerDialSwitch.isChecked();
				configMgr.configDao.update(configMgr.config);
				configMgr.notifyMessage(GlobalMsgID.CONFIG_PLAYER_DIAL_SHOW_CHANGE, configMgr.config.isShwoPlayerDial);
			}
		});
		trackSplitSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags are saved. Each step is 30 seconds, offset by one: progress 0
				// gives 30s, and progress 3 gives (3+1)*30 = 120s.
				if(fromUser) {
					int seconds = (progress + 1) * 30;
					trackSplitText.setText(seconds + "s");
					AppLib.getInstance().trackMgr.setTrackSplitTime(seconds);
				}
			}
		});
	}

	private void updateAutoDisplay() {
		// The background row is visible only when ProcessConstant.IS_ENABLE_BG_DOWN is true and
		// the wifi auto-download switch is checked.
		boolean show = ProcessConstant.IS_ENABLE_BG_DOWN && autoDownSwitch.isChecked();
		autoBgDownLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	private void initDisplay() {
		//轨迹拆分设置始终隐藏
		findViewById(R.id.track_split_settting_layout).setVisibility(View.GONE);
		
		// The offline-maps row shows only when the version check is false and
		// LanguageSupportChecker.isSupportPrecisionMap(null) returns true.
		if (!GlobalConfig.isVolvoVersion() && LanguageSupportChecker.isSupportPrecisionMap(null)) {
			findViewById(R.id.offmaps_settting_layout).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.offmaps_settting_layout).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		updateAlarmStatus();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:{
				// The action-bar home button passes force=true. This skips curFragment.onBack,
				// which the hardware back key would consult.
				backActionInner(true);
				return true;
			}
			default:{
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	public void updateAlarmStatus() {
		// Each badge is shown or hidden on its own, based on whether the alarm service holds a
		// warning for that mode key.
		if (alarmMgr.isContainWarnWithModeKey(1282)) {//有警报才显示
			storageAlarmImage.setVisibility(View.VISIBLE);//警告图标
		} else {
			storageAlarmImage.setVisibility(View.GONE);
		}		
		if (alarmMgr.isContainWarnWithModeKey(1281)) {
			devSettingAlarmImage.setVisibility(View.VISIBLE);
		} else {
			devSettingAlarmImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
			if (v.getId() == R.id.camera_settting_layout) {//摄像机设置
				intoDevSettingView();//进入摄像机设置页面
			} else if (v.getId() == R.id.offmaps_settting_layout) {
				netMgr.startInternetConnectTask(null);
			} else if (v.getId() == R.id.storage_settting_layout) {// 存储空间
			} else if (v.getId() == R.id.traffic_settting_layout) {// 流量
			} else if (v.getId() == R.id.general_settting_layout) {// 一般设置
				switch2OtherFragment(new SettingAppGeneralFragment());
			} else if (v.getId() == R.id.language_settting_layout) { //语言设置
				switch2OtherFragment(new SettingAppLanguageFragment());
			} else if (v.getId() == R.id.app_advanced_settting_layout) { //高级设置
				switch2OtherFragment(new SettingAppAdvancedFragment());
			}
	}
	
	private void intoDevSettingView() {
		Device dev_ = AppLib.getInstance().devMgr.getCurConnectDev();//当前正在连接的设备
		// Same test as in updateDevConnTextAndIcon: with no connected device, only a toast is
		// shown.
		if (dev_ == null || (dev_ != null && !dev_.isConnected)) {
			VToast.makeShort(R.string.comm_msg_device_connect);
		} else {
			// A connected device whose isLegal is false gets a long toast, and network activation
			// is not attempted.
			if (!dev_.isLegal) {
				VToast.makeLong(R.string.device_msg_login_illegal);
				return;
			}else {
				final Device device = dev_ ;
				// The callback first adds the device to the device list and refreshes the
				// connection row. Data 0 then opens DeviceSettingActivity with the device's uuid
				// and bssid extras, and any other value shows a failure toast.
				NetworkUtils.doNetworkActivate(this, dev_, 
						new DlgCallBack() {

					@Override
					public boolean numCallBack(Object data, boolean isCheck) {
						AppLib.getInstance().devMgr.addDevToDevList(device);
						updateDevConnTextAndIcon();
						if((Integer)data == 0) {
							Intent intent = new Intent(getContext(), DeviceSettingActivity.class);
							intent.putExtra("extra_uuid", device.devUuid);
							intent.putExtra("extra_bssid", device.bssid);
							VLog.v(TAG, "intoDevSettingView ,device uuid : " + device.devUuid + "  bssid:" +device.bssid);
							startActivity(intent);
						} else {
							VToast.makeShort(R.string.device_network_conncet_failed);
						}
						return true;
					}
				}, true);
			}
		}
	}

	/**
	 *  跳转到一个fragment
	 */
	public void switch2OtherFragment(final AbsFragment destFragment) {
		if (actionSwitch)
			return;
		actionSwitch = true;
		// Each fragment replaces the previous one and is added to the back stack.
		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved.
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, destFragment);
		curFragment = destFragment;//最新的fragment
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();

		// The slide animation runs only on the first open, while the container is hidden. Later
		// switches just replace the fragment inside the already visible container.
		if (fragmentContainer.getVisibility() != View.VISIBLE) {
			Animation in = AnimationUtils.loadAnimation(this, R.anim.window_horizontal_open_enter);
			fragmentContainer.setAnimation(in);
			fragmentContainer.setVisibility(View.VISIBLE);
			Animation out = AnimationUtils.loadAnimation(this, R.anim.window_horizontal_open_exit);
			originalLayout.setAnimation(out);
			originalLayout.setVisibility(View.GONE);
		}
	}

	private void backActionInner(boolean force) {
		try {
			if (fragmentContainer.getVisibility() == View.VISIBLE) {
				final FragmentManager fm = getSupportFragmentManager();
				// The back-stack size is read before the fragment's onBack runs.
				int backstck = fm.getBackStackEntryCount();
				//交由当前显示的fragment处理返回事件
				if (curFragment != null && !force) {
					boolean consume = curFragment.onBack();
					if (consume) {//当前fragment已处理返回事件
						return;
					}
				}
				// With more than one entry, one fragment is popped and the container stays open.
				// With one entry, the main layout slides back, and the exit listener receives the
				// manager and container. The title is reset and the badges are refreshed.
				if (backstck > 1) {
					fm.popBackStack();
				} else {
					curFragment = null;
					Animation animEnter = AnimationUtils.loadAnimation(this, getCloseEnter());
					originalLayout.setAnimation(animEnter);
					originalLayout.setVisibility(View.VISIBLE);
					Animation animExit = AnimationUtils.loadAnimation(this, getCloseExit());
					animExit.setAnimationListener(new AbsFragment.FragmentCloseExitAnimListener(fm, fragmentContainer));
					fragmentContainer.setAnimation(animExit);
					actionBar.setTitle(getString(R.string.activity_title_setting));
					updateAlarmStatus();
				}
			} else {
				// With no fragment showing, back closes the activity.
				finish();
			}
		} catch (Exception e) {
			VLog.e(TAG,e);
		}
		actionSwitch = false;
	}

	@Override
	public void backAction() {
		backActionInner(false);
	}

	@Override
	public void onBackPressed() {
		backAction();
	}

	@Override
	public boolean onHorizentalSlide(boolean toLeft, int distance) {
		if(toLeft){
			backAction();
			return true;
		}
		return false;
	}

	@Override
	public boolean msgArrival(int what, Object arg) {
		// Only the two alarm IDs registered in onCreate trigger a refresh. Every call returns
		// false.
		if (what==GlobalMsgID.SD_DEVICE_IS_OK
				||what == GlobalMsgID.SD_PHONE_IS_OK) {
			// The badge refresh goes through the application's UI handler, because it changes
			// views.
			VApplication.getApplication().globalUiHanlder.post(new Runnable() {
				
				@Override
				public void run() {
					updateAlarmStatus();
				}
			});
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both unregistrations match the registrations in onCreate, so no callbacks reach the
		// finished activity.
		alarmMgr.unRegister(this);
		AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
	}

	@Override
	public void disconnected(Device dev_) {
		// Both device callbacks ignore their argument and re-read the current device inside
		// updateDevConnTextAndIcon on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateDevConnTextAndIcon();
			}
		});
	}

	@Override
	public void connected(Device dev_) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateDevConnTextAndIcon();
			}
		});
	}
	
	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}
}
