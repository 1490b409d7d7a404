/*
 * Shows a full-screen guide that tells the user how to join the camera's WiFi before the device
 * search starts. onCreate binds the views first and then calls updateTextAndBtn. In the custom app
 * mode, updateTextAndBtn uses the stored connection mode and findCameraBssid to pick one of two
 * sets of text, background image and default WiFi password. The chosen password is written into
 * the static GlobalConfig.DFT_VY_WIFI_PWD field. The start button opens DeviceSearchActivity and
 * closes this page, while the close view only closes it.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.sharedata.VParams;

/**
 * 所有产品的连接指引
 */
public class CameraGuideActivityOneImg extends AbsDftActivity implements View.OnClickListener{
	private static final String TAG = "CameraGuideActivityOneImg";
	
	private ImageView bgImg;
	private TextView nextBtn;
	private TextView tvTipBig;
	private TextView tvTipSmall;
	private TextView tvTipSmall2;
	private TextView tvTipSmall3;
	private View tvClose;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title and fullscreen flags are set before super.onCreate and setContentView, because
		// window features must be requested before any content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_guide_activity_layout_one_img);
		tvClose = findViewById(R.id.tv_close);
		tvClose.setOnClickListener(this);
		// Stores this page as the application's current activity in a field on the application
		// object.
		VApplication.getApplication().curActivity = this;
		bgImg = (ImageView) findViewById(R.id.bg_img);
		nextBtn = (TextView)findViewById(R.id.start_button);
		nextBtn.setOnClickListener(this);
		tvTipBig = (TextView)findViewById(R.id.tv_tip_big);
		tvTipSmall = (TextView)findViewById(R.id.tv_tip_small);
		tvTipSmall2 = (TextView)findViewById(R.id.tv_tip_small2);
		tvTipSmall3 = (TextView)findViewById(R.id.tv_tip_small3);
		// Called only after every view is bound, because updateTextAndBtn writes to all of them.
		updateTextAndBtn();
	}
	
	/**
	 * 定制版本的提示文字、背景图和按钮
	 */
	private void updateTextAndBtn(){
		// In any other app mode the layout's own texts, background and button label stay as they
		// are.
		if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_ami_app){
			tvTipBig.setText("记录仪开机状态，且在您的附近");
			tvTipSmall.setText("（开机后请耐心等待，直到听到记录仪提示语）");
			
			// A missing stored value reads as 0, which takes the first branch. For example, mode 2
			// with a known device whose ssid is in the camera list also takes the first branch,
			// but mode 2 with no saved devices takes the second.
			int connectTagint = (Integer) VParams.getParam("connect_mode_tagint", Integer.valueOf(0));
			//连接模式非0且在WiFi列表中找不到已有设备时，提示连接CHZ-WIFI-
			if(connectTagint == 0 || findCameraBssid()){
				tvTipSmall2.setText("在WiFi列表中选择CHZ-US-XXXXXX进行连接");
				bgImg.setBackgroundResource(R.drawable.guide_img_bg_us);
				tvTipSmall3.setText("（记录仪默认的初始密码：1234567890）");
				GlobalConfig.DFT_VY_WIFI_PWD = "1234567890";
			}else{
				tvTipSmall2.setText("在WiFi列表中选择CHZ-WIFI-XXXXXX进行连接");
				bgImg.setBackgroundResource(R.drawable.guide_img_bg_wifi);
				tvTipSmall3.setText("（默认的初始密码：12345678）");
				GlobalConfig.DFT_VY_WIFI_PWD = "12345678";
			}
			tvTipSmall.setVisibility(View.VISIBLE);
			tvTipSmall2.setVisibility(View.VISIBLE);
			tvTipSmall3.setVisibility(View.VISIBLE);
			nextBtn.setText("马上连接");
		}
	}
	
	/**
	 * 第一个已有设备不是按bssid识别的相机设备，且其ssid出现在相机WiFi列表中时返回true
	 */
	private boolean findCameraBssid(){
		// With no saved devices there is nothing to match, so any nonzero mode leads to the second
		// guide.
		if(AppLib.getInstance().devMgr.getDevs().isEmpty()){
			return false;
		}
		Device dev = AppLib.getInstance().devMgr.getDevs().get(0);
		if(dev == null || dev.isCameraDeviceByBssid()){
			return false;
		}
		// SSIDs are compared exactly and case-sensitively, and the first match ends the scan.
		for (WifiHandler.VWifi wifi : AppLib.getInstance().phoneMgr.netMgr.wifiHandler.getCameraWifiList()) {
			if(wifi.SSID.equals(dev.ssid)){
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_close:
				finish();
				break;
			case R.id.start_button:
				startActivity(new Intent(CameraGuideActivityOneImg.this, DeviceSearchActivity.class));
				finish();
				break;
			default:
				break;
		}
	}
}
