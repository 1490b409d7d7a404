/*
 * Hosts a web view whose address comes from the "chargeUrl" value and lets the page call named
 * native handlers: QR scanning, listing installed payment and map apps, starting Alipay or WeChat
 * payment, launching navigation and clearing the cache. Handlers that answer later store the
 * page's callback in callBackFunction, and the scan result or payment outcome is sent through it.
 * Scanning runs as a chain: bridge call, an optional EasyPermissions request, QrScanActivity, then
 * onActivityResult. Subclasses supply only the WeChat app id, and the lifecycle overrides pause,
 * resume and destroy the web view with the activity and keep chargeUrl across recreation.
 */
package com.galvino.union;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;

import com.galvino.union.client.MiddlewareChromeClient;
import com.galvino.union.client.MiddlewareWebViewClient;
import com.galvino.union.models.CallParams;
import com.galvino.union.models.NaviInfo;
import com.galvino.union.models.PayInfo;
import com.galvino.union.models.WechatPayParams;
import com.galvino.union.qr_scan.QrScanActivity;
import com.galvino.union.utils.IsInstallApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.xgr.alipay.alipay.AliPay;
import com.xgr.alipay.alipay.AlipayInfoImpli;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.wechatpay.wxpay.WXPay;
import com.xgr.wechatpay.wxpay.WXPayInfoImpli;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import vip.ruoyun.webkit.x5.WeBerChromeClient;
import vip.ruoyun.webkit.x5.WeBerView;
import vip.ruoyun.webkit.x5.WeBerViewClient;
import vip.ruoyun.webkit.x5.jsbridge.BridgeHandler;

public abstract class UnionMainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks  {

	private static final String TAG = "UnionMainActivity";
	/**
	 * Request code for QrScanActivity; onActivityResult only handles results carrying this code.
	 */
	private static final int REQUEST_CODE_QR_SCAN = 111;
	/**
	 * Request code for the scan permission request; onPermissionsGranted starts scanning only for
	 * this code.
	 */
	private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 112;
	private static Gson gson = new Gson();
	/**
	 * All six must be granted before scanning starts or the capture intercept answers true; one
	 * missing permission sends qrScan through the permission request instead.
	 */
	private String[] qrScanPermissions = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE};
	private WeBerView mWeBerView = null;
	private MiddlewareChromeClient chromeClient = null;
	private MiddlewareWebViewClient viewClient = null;
	/**
	 * Holds only the most recent page callback stored by qrScan, payList, doPay or mapList, so a
	 * later bridge call replaces an earlier one and the earlier one is never answered.
	 */
	private ValueCallback<String> callBackFunction = null;

	protected String chargeUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_union_main);
		// A recreated activity takes chargeUrl from the saved bundle; a first start requires the
		// launching intent to carry a "chargeUrl" extra. Either way it must be set before getUrl()
		// is loaded below.
		if (savedInstanceState != null) {
			chargeUrl = savedInstanceState.getString("chargeUrl");
		} else {
			chargeUrl = getIntent().getExtras().getString("chargeUrl");
		}

		// 设置调试模式
		BGAQRCodeUtil.setDebug(false);

		chromeClient = new MiddlewareChromeClient(UnionMainActivity.this);

		mWeBerView = findViewById(R.id.mWeBerView);
		viewClient = new MiddlewareWebViewClient(mWeBerView);

		WeBerView.setWebContentsDebuggingEnabled(false);

		//设置webview的显示层WebChromeClient
		mWeBerView.setWebChromeClient(chromeClient);
		//设置webview内部业务层WebViewClient
		mWeBerView.setWebViewClient(viewClient);

		//设置webview的监听
		viewClient.setOnLoadWebViewListener(new WeBerViewClient.OnLoadWebViewListener() {
			@Override
			public void onPageFinished(boolean success) {

				if(success) {
					Log.i(TAG, "成功显示成功界面");
				} else {
					Log.i(TAG, "显示失败界面");

				}

			}
		});

		//设置文件选择拦截 拍摄视频或照片且已获得权限时拦截
		chromeClient.setFileChooserIntercept(new WeBerChromeClient.FileChooserIntercept() {
			@Override
			public boolean onFileChooserIntercept(boolean activityResult, String[] objFilter, Intent intent) {

				// Answers true only for a video or image capture request while every permission in
				// qrScanPermissions is held; any other request, or a missing permission, gives
				// false.
				if (MediaStore.ACTION_VIDEO_CAPTURE == intent.getAction() && hasQrScanPermissions()) {
					//"android.media.action.VIDEO_CAPTURE"

					return true;
				} else if (MediaStore.ACTION_IMAGE_CAPTURE == intent.getAction() && hasQrScanPermissions()) {
					//"android.media.action.IMAGE_CAPTURE"

					return true;
				}
				return false;
			}

		});

		WebSettings webSettings = mWeBerView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);

		mWeBerView.loadUrl(getUrl());

		//注册方法，供前端调用
		viewClient.registerHandler("submitFromWeb", new BridgeHandler() {

			@Override
			public void handler(String data, ValueCallback<String> callback) {
				Log.i(TAG, "handler = submitFromWeb, data from web = $data");
				callback.onReceiveValue("submitFromWeb exe, response data 中文 from Java");
			}

		});

		//注册方法，供前端调用 启动原生扫描
		viewClient.registerHandler("qrScan", new BridgeHandler() {

			@Override
			public void handler(String data, ValueCallback<String> callback) {
				Log.i(TAG, "扫描二维码");

				// The callback is kept so handleScanResult can reply after QrScanActivity returns,
				// possibly after a permission prompt.
				callBackFunction = callback;
				if(hasQrScanPermissions()) {
					startQrScan();
				} else {
					qrScanPermissionTask();
				}

			}

		});

		//注册方法，供前端调用 获取原生安装的支付app
		viewClient.registerHandler("payList", new BridgeHandler() {

			@Override
			public void handler(String data, ValueCallback<String> callback) {
				Log.i(TAG, "获取支付应用列表");

				callBackFunction = callback;
				payList(UnionMainActivity.this);

			}

		});

		//注册方法，供前端调用 启动原生支付
		viewClient.registerHandler("doPay", new BridgeHandler() {

			@Override
			public void handler(String data, ValueCallback<String> callback) {
				Log.i(TAG, "支付" + data);

				callBackFunction = callback;
				// The data is parsed twice: the outer CallParams carries params as a JSON string,
				// which is parsed again into PayInfo. A missing params value means no reply is
				// sent.
				CallParams callParams = gson.fromJson(data, CallParams.class);
				if (callParams.getParams() != null) {
					PayInfo payInfo = gson.fromJson(callParams.getParams(), PayInfo.class);
					// Only payType 0 (Alipay) and 3 (WeChat) are handled; any other value starts
					// nothing and the stored callback is never answered.
					switch (payInfo.getPayType()) {
						case 0 -> { // 支付宝
							alipay(payInfo.getPayInfo());
						}

						case 3 -> { // 微信
							wxpay(payInfo.getPayInfo());
						}
					}
				}

			}

		});

		//注册方法，供前端调用 清除缓存
		viewClient.registerHandler("clearCache", new BridgeHandler() {

			@Override
			public void handler(String data, ValueCallback<String> callback) {
				Log.i(TAG, "清除缓存");

				// Passing true also clears disk cache files, not only memory.
				mWeBerView.clearCache(true);

				finish();
				callback.onReceiveValue("success");

			}

		});

		//注册方法，供前端调用 获取原生安装的地图应用
		viewClient.registerHandler("mapList", new BridgeHandler() {

			@Override
			public void handler(String data, ValueCallback<String> callback) {
				Log.i(TAG, "获取地图应用列表");

				callBackFunction = callback;
				mapList(UnionMainActivity.this);

			}

		});

		//注册方法，供前端调用 启动导航
		viewClient.registerHandler("mapNavigation", new BridgeHandler() {

			@Override
			public void handler(String data, ValueCallback<String> callback) {
				Log.i(TAG, "唤起导航" + data);

				CallParams callParams = gson.fromJson(data, CallParams.class);
				if (callParams.getParams() != null) {
					NaviInfo naviInfo = gson.fromJson(callParams.getParams(), NaviInfo.class);
					// Only "amap" and "baidumap" are supported; any other type gets the text reply
					// from the else branch.
					if(naviInfo.getType().equals("amap") ||
							naviInfo.getType().equals("baidumap")) {
						Uri uri = Uri.parse(naviInfo.getUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						// Pinning the package means only that map app may open the URI; if it is
						// not installed, startActivity throws ActivityNotFoundException and the
						// page receives "failed".
						intent.setPackage(naviInfo.getType().equals("amap") ?
								"com.autonavi.minimap" : "com.baidu.BaiduMap");
						try {
							startActivity(intent);
							callback.onReceiveValue("success");
						} catch (ActivityNotFoundException e) {
							Log.e(TAG, "导航应用未安装", e);
							callback.onReceiveValue("failed");
						}

					} else {
						// 暂不支持该导航

						callback.onReceiveValue("暂不支持该导航");
					}
				}

			}

		});

	}

	private String getUrl() {
		return chargeUrl;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "requestCode:$requestCode resultCode:${resultCode == RESULT_OK}");

		// A cancelled scan, or any result without RESULT_OK, sends nothing back, so the page
		// callback stays waiting.
		if (REQUEST_CODE_QR_SCAN == requestCode && Activity.RESULT_OK == resultCode) {
			//扫描二维码回调
			handleScanResult(data);

		}

	}

	@Override
	public void onBackPressed() {

		// Back first walks the web view's page history; only with no earlier page does the
		// activity handle back itself.
		if (mWeBerView != null && mWeBerView.canGoBack()) {
			mWeBerView.goBack(); // goBack()表示返回WebView的上一页面
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onDestroy() {
		if (mWeBerView != null) {
			((ViewGroup) mWeBerView.getParent()).removeView(mWeBerView);
			mWeBerView.destroy();
			mWeBerView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWeBerView != null) {
			mWeBerView.onPause();
			// Paired with resumeTimers() in onResume so page timers stop only while the activity
			// is paused.
			mWeBerView.pauseTimers();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		Log.i(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

		// Only a permanent denial opens the settings dialog; an ordinary denial does nothing more
		// and the qrScan callback is not answered.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this)
					.setTitle(getResources().getString(R.string.permission_dialog_title))
					.setRationale(getResources().getString(R.string.permission_dialog_rationale))
					.build()
					.show();
		}

	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		Log.i(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());

		// Permissions are checked again because this can run when only part of the set was
		// granted; scanning starts only once all six are held.
		if (REQUEST_CODE_QRCODE_PERMISSIONS == requestCode && hasQrScanPermissions()) {
			startQrScan();

		}

	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Hands the result to EasyPermissions, which calls onPermissionsGranted or
		// onPermissionsDenied and reruns methods marked with this request code.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Uses the same "chargeUrl" key written in onSaveInstanceState.
		chargeUrl = savedInstanceState.getString("chargeUrl");

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mWeBerView != null) {
			mWeBerView.onResume();
			mWeBerView.resumeTimers();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("chargeUrl", chargeUrl);

	}

	/**
	 * When EasyPermissions reruns this after all are granted, the check below is false and nothing
	 * is requested; the scan itself starts from onPermissionsGranted.
	 */
	@AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
	protected void qrScanPermissionTask() {

		if (!hasQrScanPermissions()) {
			EasyPermissions.requestPermissions(this,
					getResources().getString(R.string.qr_scan_permission),
					REQUEST_CODE_QRCODE_PERMISSIONS, qrScanPermissions);

		}

	}

	protected void startQrScan() {
		startActivityForResult(new Intent(this, QrScanActivity.class), REQUEST_CODE_QR_SCAN);
	}

	private Boolean hasQrScanPermissions() {
		return EasyPermissions.hasPermissions(this, qrScanPermissions);
	}

	private void handleScanResult(Intent data) {

		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return;
			}
			// The scan text is read from the "qrCode" extra; missing data or extras send nothing
			// to the page.
			String result = bundle.getString("qrCode");

			//扫描结果回传
			if (callBackFunction != null) {
				callBackFunction.onReceiveValue(result);
			}

		}

	}

	private void payList(Context context) {
		// Builds the JSON by hand from the two install checks; for example results true and false
		// give {"alipay":true,"wechat":false}.
		String str = "{" + "\"alipay\":" + IsInstallApp.checkAliPayInstalled(context) + "," + "\"wechat\":" + IsInstallApp.isWechatAvalible(context) + "}";
		Log.i(TAG, "支付宝、微信安装情况：" + str);

		if(callBackFunction != null) {
			callBackFunction.onReceiveValue(str);

		}

	}

	private void alipay(String orderInfo) {
		// An empty or null order string returns at once, and the stored callback gets no reply.
		if (TextUtils.isEmpty(orderInfo)) {
			return;
		}

		AliPay aliPay = new AliPay();
		AlipayInfoImpli infoImpli = new AlipayInfoImpli();
		infoImpli.setOrderInfo(orderInfo);

		// Each outcome answers the stored callback with "cancel", "failed" or "success"; the
		// failure type and info are not passed to the page.
		EasyPay.pay(aliPay, UnionMainActivity.this, infoImpli,
				new IPayCallback() {

					@Override
					public void cancel() {

						if(callBackFunction != null) {
							callBackFunction.onReceiveValue("cancel");

						}

					}

					@Override
					public void failed(int type, String info) {

						if(callBackFunction != null) {
							callBackFunction.onReceiveValue("failed");

						}

					}

					@Override
					public void success() {

						if(callBackFunction != null) {
							callBackFunction.onReceiveValue("success");

						}

					}

				});

	}

	private void wxpay(String payInfo) {
		if (TextUtils.isEmpty(payInfo)) {
			return;
		}

		List<WechatPayParams> payParamsList = null;
		try {
			// A parse failure is only printed, leaving the list null, so the payment is skipped
			// without a reply to the page.
			payParamsList = gson.fromJson(payInfo, new TypeToken<List<WechatPayParams>>(){}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		if(payParamsList != null && !payParamsList.isEmpty()) {
			// Only the first entry of the parsed list is used; any further entries are ignored.
			WechatPayParams weixinPayParams = payParamsList.get(0);
			WXPay wxPay = WXPay.getInstance();
			WXPayInfoImpli wxPayInfoImpli = new WXPayInfoImpli();
			wxPayInfoImpli.setTimestamp(weixinPayParams.getTimestamp());
			wxPayInfoImpli.setSign(weixinPayParams.getPaySign());
			wxPayInfoImpli.setPrepayId(weixinPayParams.getPrepayid());
			wxPayInfoImpli.setPartnerid(weixinPayParams.getPartnerid());
			// The app id comes from the subclass rather than the page data, while the package
			// value is always the fixed "Sign=WXPay".
			wxPayInfoImpli.setAppid(getWechatAppId());
			wxPayInfoImpli.setNonceStr(weixinPayParams.getNoncestr());
			wxPayInfoImpli.setPackageValue("Sign=WXPay");

			EasyPay.pay(wxPay, UnionMainActivity.this, wxPayInfoImpli,
					new IPayCallback() {

						@Override
						public void cancel() {

							if(callBackFunction != null) {
								callBackFunction.onReceiveValue("cancel");

							}

						}

						@Override
						public void failed(int type, String info) {

							if(callBackFunction != null) {
								callBackFunction.onReceiveValue("failed");

							}

						}

						@Override
						public void success() {

							if(callBackFunction != null) {
								callBackFunction.onReceiveValue("success");

							}

						}

					});

		}

	}

	/**
	 * Supplies the WeChat app id put into every WeChat payment request.
	 */
	protected abstract String getWechatAppId();

	private void mapList(Context context) {
		// Apple Maps is always reported false; for example with only the amap app installed the
		// reply is {"amap":true,"baidumap":false,"applemap":false}.
		String str = "{" +"\"amap\":" + IsInstallApp.isAppAvalible(context, "com.autonavi.minimap") +
				"," + "\"baidumap\":" + IsInstallApp.isAppAvalible(context, "com.baidu.BaiduMap") +
				"," + "\"applemap\":" + false + "}";
		Log.i(TAG, "高德、百度地图安装情况：" + str);

		if(callBackFunction != null) {
			callBackFunction.onReceiveValue(str);

		}

	}

}
