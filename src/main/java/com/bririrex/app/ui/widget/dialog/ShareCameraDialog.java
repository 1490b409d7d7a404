/*
 * Presents a bottom-anchored sheet that shows whether a device's camera is shared with friends or
 * open to strangers, and passes share links to third-party platforms. The constructor inflates the
 * layout, picks the title and description by device type, then starts a background query of the
 * share state. The cancel link, switch and state icons are drawn from the isShared and isPublic
 * flags on device.vodRelativeDev by initStateShareBtn, which runs again after each change. Each
 * share flow first registers a URL with the VOD service in the background, and only on success
 * hands title, description, image path and URL to ShareUtils. A completed share arrives at
 * uiHandler as SHARE_SUCCESS, which marks the device shared, refreshes the view and broadcasts
 * APP_SHARE_STATE_CHANGE.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ShareThirdPlatformHandler;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.switcher.Switch;

public class ShareCameraDialog extends VDialog {
	
	/**
	 * Message code posted by sendShareSucessMsg and matched in uiHandler.
	 */
	public static final int SHARE_SUCCESS = 1;
	
	private Device device;
	/**
	 * Passed to VDialog.show(int) each time show() is called.
	 */
	private int timeOut = 90;
	private View viewDialog;
	private TextView cancelShareBtn;
	private Context context;
	private Switch allowScanCa;
	private LinearLayout weChatFrdShare;
	private LinearLayout wCFrdCirclesShare;
	private LinearLayout qqFrdShare;
	private ImageView shareFrdsIcon;
	private ImageView shareStrgIcon;
	private String shareTitle;
	private String shareDes;
	private String shareUrl;
	private String shareImgPath;
	/**
	 * Set by setShareBitMap and dropped in dismiss.
	 */
	private Bitmap shareBmp;
	private DeviceService devMgr;
	private VodService 	vodSerivce;
	private RelativeLayout strangerShaLRl;
	private RelativeLayout coverShareFrds;
	
	private ImageView weixinIcon;
	private ImageView weixinCirIcon;
	private ImageView weiboIcon;
	
	private ShareToWCFListener shareWcFLis;
	private ShareToWcFCircleListener shareWcCLis;
	private shareToWeiboListener  shareWbLis;
	
	/**
	 * Acts only on SHARE_SUCCESS; any other what value is ignored. It sets isShared before calling
	 * initStateShareBtn, so the refresh shows the cancel link and the active friends icon, and
	 * then notifies through the VOD service.
	 */
	public WeakHandler<ShareCameraDialog> uiHandler = new WeakHandler<ShareCameraDialog>(this) {
        @Override
        public void handleMessage(Message msg) {
        	if(msg.what == SHARE_SUCCESS){
        		device.vodRelativeDev.isShared = true;
        		initStateShareBtn();
        		AppLib.getInstance().vodService.notifyMessage(GlobalMsgID.APP_SHARE_STATE_CHANGE, null);
        	}
        };
    };

	/**
	 * Order matters: init must run first because initStateShareBtn, setViewLayoutParams and
	 * initListener all use the views it looks up. The state query runs asynchronously, so the
	 * dialog can appear before its state icons are updated.
	 */
	public ShareCameraDialog(Context context,Device device){
		super(context, "share_camera_to_friend");
		this.context = context;
		this.isBackCancel = true;
		this.device = device;
		devMgr = AppLib.getInstance().devMgr;
		vodSerivce = AppLib.getInstance().vodService;
		Window mWindow = this.getWindow();
		// Bottom gravity, together with the MATCH_PARENT width and WRAP_CONTENT height set below,
		// makes the dialog a full-width sheet along the bottom edge.
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.mystyle); // 添加动画
		this.init();
		this.initData();
		initStateShareBtn();
		setViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initListener();
	}
	
	private void init(){
		viewDialog = this.getLayoutInflater().inflate(R.layout.dialog_share_camera, null);
		cancelShareBtn = (TextView) viewDialog.findViewById(R.id.cancel_friends_share_Link);
		allowScanCa = (Switch) viewDialog.findViewById(R.id.allow_stranger_switch);
		weChatFrdShare = (LinearLayout) viewDialog.findViewById(R.id.weixin_friend_button);
		wCFrdCirclesShare = (LinearLayout) viewDialog.findViewById(R.id.weixin_friend_circles_button);
		qqFrdShare = (LinearLayout) viewDialog.findViewById(R.id.weibo_friends_button);
		coverShareFrds = (RelativeLayout)viewDialog.findViewById(R.id.not_allow_share_friends_rl);
		strangerShaLRl = (RelativeLayout)viewDialog.findViewById(R.id.third_content);
		
		shareFrdsIcon = (ImageView)viewDialog.findViewById(R.id.state_icon);
		shareStrgIcon = (ImageView)viewDialog.findViewById(R.id.state_stranger_icon);
		
		weixinIcon = (ImageView)viewDialog.findViewById(R.id.winxin_frds_icon);
		weixinCirIcon =(ImageView)viewDialog.findViewById(R.id.weixin_frds_circle_icon);
		weiboIcon = (ImageView)viewDialog.findViewById(R.id.weibo_share_icon);
		
		//2G设备，去掉陌生人分享
		if(device.is2GDevice()){
			strangerShaLRl.setVisibility(View.GONE);
		}else{
			strangerShaLRl.setVisibility(View.VISIBLE);
		}
	}
	
	private void initData(){
		// setImagePath can replace this value later.
		shareImgPath = device.getShareImgPath();
		VLog.d("VDialog", "shareImgPath:"+shareImgPath);
		Resources resource = context.getResources();
		if(device.is2GDevice()){
			shareTitle = resource.getString(R.string.camera_2G_share_title);
			shareDes = resource.getString(R.string.camera_2G_share_des);
		}else{
			shareTitle = resource.getString(R.string.camera_4G_share_title);
			shareDes = resource.getString(R.string.camera_4G_share_des);
		}
	}
	
	/**
	 * onPostExecute reads only the isShared and isPublic flags, not the returned Boolean, so the
	 * view shows whatever those flags hold when the query finishes.
	 */
	private void initStateShareBtn(){
		AsyncTask<Object, Void, Boolean> task = new AsyncTask<Object, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(Object... params) {
				int stat = vodSerivce.querySharedUrl(device.vodRelativeDev);
				return (stat == 0) ? true : false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(device.vodRelativeDev.isShared){
					//设备已经被分享
					cancelShareBtn.setVisibility(View.VISIBLE);
					String cancelShare = context.getResources().getString(R.string.device_cancel_share_camera);
					// Html.fromHtml turns the <u> tags into an underline span, so the cancel text
					// is drawn as an underlined link.
					cancelShareBtn.setText(Html.fromHtml("<u>" + cancelShare + "</u>"));
					shareFrdsIcon.setImageResource(R.drawable.device_sharedlg_friends_nor);
				}else{
					//设备未被分享
					cancelShareBtn.setVisibility(View.GONE);
					shareFrdsIcon.setImageResource(R.drawable.device_sharedlg_friends_gray);
				}
				// This is independent of isShared: the switch and the stranger icon follow
				// isPublic alone.
				if(device.vodRelativeDev.isPublic){
					//设备公开分享
					allowScanCa.setChecked(true);
					shareStrgIcon.setImageResource(R.drawable.device_sharedlg_stranger_nor);
				}else{
					//设备不公开分享
					allowScanCa.setChecked(false);
					shareStrgIcon.setImageResource(R.drawable.device_sharedlg_stranger_gray);
				}
			}
		};
		SystemUtils.asyncTaskExec(task);
	}
	
	/**设置好友分享遮盖层的可见性
	 * @param visibility 遮盖层是否可见
	 */
	public void setCoverShareFrdsVisibiliby(boolean visibility){
		// True shows the cover over the friend-share row and swaps all three platform icons to
		// their gray images; false hides the cover and restores the normal images.
		if(visibility){
			coverShareFrds.setVisibility(View.VISIBLE);
			weixinIcon.setImageResource(R.drawable.weixin_friends_icon_gray);
			weixinCirIcon.setImageResource(R.drawable.weixin_friends_circle_icon_gray);
			weiboIcon.setImageResource(R.drawable.weibo_gray_icon);
		}else{
			coverShareFrds.setVisibility(View.GONE);
			weixinIcon.setImageResource(R.drawable.weixin_friends_icon_nor);
			weixinCirIcon.setImageResource(R.drawable.weixin_friends_circle_icon_nor);
			weiboIcon.setImageResource(R.drawable.weibo_nor_icon);
		}
	}
	
	private void initListener(){
		View.OnClickListener  onClickLis = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				v.getId();
			}
		};
		cancelShareBtn.setOnClickListener(onClickLis);
		weChatFrdShare.setOnClickListener(onClickLis);
		wCFrdCirclesShare.setOnClickListener(onClickLis);
		qqFrdShare.setOnClickListener(onClickLis);
		allowScanCa.setOnClickListener(onClickLis);
		// The three share listeners are built here, so the share flows below depend on
		// initListener having run first, since they pass these fields to ShareUtils.
		shareWcFLis = new ShareToWCFListener();
		shareWcCLis = new ShareToWcFCircleListener();
		shareWbLis = new shareToWeiboListener();
	}
	
	/**
	 * Sends 0 when isPublic is true and 1 when it is false; for example, a camera currently public
	 * sends 0. On success the change is broadcast, and on failure a toast is shown. In both cases
	 * initStateShareBtn redraws the switch from isPublic.
	 */
	private void setAllowScanCam(){
		// Read on the calling thread before the task starts, and captured as final so the
		// anonymous task can use it.
		final boolean isShareStr = device.vodRelativeDev.isPublic;
		AsyncTask<Object, Void, Boolean> task = new AsyncTask<Object, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(Object... params) {
				int stat = vodSerivce.setCameraPublicStatus(device.vodRelativeDev,isShareStr?0:1);
				return (stat == 0) ? true : false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(result){
					AppLib.getInstance().vodService.notifyMessage(GlobalMsgID.APP_SHARE_STATE_CHANGE, null);
				}else{
					VToast.makeLong(R.string.comm_msg_set_failed);
				}
				initStateShareBtn();
			}
		};
		SystemUtils.asyncTaskExec(task);
	}
	
	/**
	 * Invalidates the shared URL in the background. On success it shows the canceled toast only
	 * when isSharing() is false, closes the dialog, clears isShared and broadcasts the change. On
	 * failure it shows a toast and leaves the dialog open.
	 */
	private void cancelFriendShare(){
		AsyncTask<Object, Void, Boolean> task = new AsyncTask<Object, Void, Boolean>(){
			@Override
			protected Boolean doInBackground(Object... params) {
				int stat = AppLib.getInstance().vodService.invalidSharedUrl(device.vodRelativeDev);
				if(stat == 0){
					return true;
				}else{
					return false;
				}
				
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(result){
					if(!device.vodRelativeDev.isSharing()){
						VToast.makeShort(R.string.device_share_camrea_to_friends_canceled);
					}
					dismiss();//关闭对话框
					// Cleared only after the server call reports 0, so a failed cancel keeps the
					// shared state.
					device.vodRelativeDev.isShared = false;
					initStateShareBtn();
					AppLib.getInstance().vodService.notifyMessage(GlobalMsgID.APP_SHARE_STATE_CHANGE, null);
				}else{
					VToast.makeShort(R.string.device_share_camera_friends_cancel_failed);
				}
			}
			
		};
		SystemUtils.asyncTaskExec(task);
	}
	
	/**设置 取消分享按钮是否可见
	 * @param visibility 按钮是否可见
	 */
	public void setCancelBtnVisibility(boolean visibility){
		if(visibility){
			cancelShareBtn.setVisibility(View.VISIBLE);
		}else{
			cancelShareBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Can be called again to re-set the same inflated view with a new size.
	 */
	public void setViewLayoutParams(int width, int height){
		this.setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
	}
	
	/**
	 * A null value is stored as an empty string, so the share calls never receive a null title;
	 * setShareDes and setShareUrl follow the same rule.
	 */
	public void setShareTitle(String title){
		if(title == null)
			shareTitle = "";
		else
			shareTitle = title;
	}
	
	public void setShareDes(String des){
		if(des == null)
			shareDes = "";
		else
			shareDes = des;
	}
	
	public void setShareBitMap(Bitmap bitmap){
		// A null bitmap falls back to a bitmap decoded from a bundled drawable.
		if(bitmap == null){
					Resources res = context.getResources();
			shareBmp = BitmapFactory.decodeResource(res, R.drawable.auth_wx_promp);
		}else{
			shareBmp = bitmap;
		}
	}
	
	public void setShareUrl(String url){
		if(url == null)
			shareUrl = "";
		else
			shareUrl = url;
	}
	
	/**
	 * Unlike the other setters, this one stores null as given.
	 */
	public void setImagePath(String path){
		this.shareImgPath = path;
	}
	
	@Override
	public void dismiss(){
		shareBmp = null;
		super.dismiss();
	}
	
	@Override
	public void show(){
		// After showing with timeOut, the dialog is made cancelable by the back key and by a touch
		// outside it.
		super.show(timeOut);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Only onComplete changes state, by posting SHARE_SUCCESS. Errors and cancels are only logged,
	 * so the shared flag stays as it was.
	 */
	private class ShareToWCFListener implements ShareThirdPlatformHandler.OnShareListener{

		@Override
		public void onError(int code,Throwable t) {
			VLog.d("VDialog", "ShareToWCFListener onError");
			VLog.d("VDialog", "ShareToWCFListener onError");
		}

		@Override
		public void onComplete() {
			VLog.d("VDialog", "ShareToWCFListener onComplete");
			sendShareSucessMsg();
		}

		@Override
		public void onCancel() {
			VLog.d("VDialog", "ShareToWCFListener onCancel");
		}
		
	}
	
	private class ShareToWcFCircleListener implements ShareThirdPlatformHandler.OnShareListener{

		@Override
		public void onError(int code,Throwable t) {
			VLog.d("VDialog", "ShareToWcFCircleListener onError");
		}

		@Override
		public void onComplete() {
			VLog.d("VDialog", "ShareToWcFCircleListener onComplete");
			sendShareSucessMsg();
		}

		@Override
		public void onCancel() {
			VLog.d("VDialog", "ShareToWcFCircleListener onCancel");
		}
	}
	
	private class shareToWeiboListener implements ShareThirdPlatformHandler.OnShareListener{

		@Override
		public void onError(int code,Throwable t) {
			VLog.d("VDialog", "shareToWeiboListener onError");
		}

		@Override
		public void onComplete() {
			VLog.d("VDialog", "shareToWeiboListener onComplete");
			sendShareSucessMsg();
		}

		@Override
		public void onCancel() {
			VLog.d("VDialog", "shareToWeiboListener onCancel");
		}
	}
	
	/**
	 * Fetches a type-1 URL from the device and registers it with insertSharedUrl. Only a status of
	 * 0 opens the friends share; any other status shows a network-error toast and stops. shareUrl
	 * is written in doInBackground and read in onPostExecute, and AsyncTask makes that write
	 * visible on the main thread.
	 */
	private void shareToWeixinFrds(){
		VLog.d("VDialog", "shareToWeixinFrds():");
		AsyncTask<Object, Void, Boolean> task = new AsyncTask<Object, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(Object... params) {
				int type = 1;
				shareUrl = device.getShareUrl(type);
				VLog.d("VDialog", "shareUrl:"+shareUrl);
				int stat = AppLib.getInstance().vodService.insertSharedUrl(device.vodRelativeDev,shareUrl);
				return (stat == 0)?true:false;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				if(result){
					VLog.d("VDialog", "shareUrl:"+shareUrl+" shareImgPath:"+shareImgPath);
					ShareUtils.getInstance().shareWechatFrientsLink(context, 
							shareTitle, 
							shareDes,
							shareImgPath,
							shareUrl,
							shareWcFLis);
				}else{
					VToast.makeLong(R.string.svr_network_err);
				}
			}
		};
		SystemUtils.asyncTaskExec(task);
	}
	
	/**
	 * Works the same way as shareToWeixinFrds, with the same type-1 URL, but calls the moments
	 * share and reports through shareWcCLis.
	 */
	private void shareToWeixinFrdCircles(){
		VLog.d("VDialog", "shareToWeixinFrdCircles():");
		AsyncTask<Object, Void, Boolean> task = new AsyncTask<Object, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(Object... params) {
				int type = 1;
				shareUrl = device.getShareUrl(type);
				VLog.d("VDialog", "shareUrl:"+shareUrl);
				int stat = AppLib.getInstance().vodService.insertSharedUrl(device.vodRelativeDev,shareUrl);
				return (stat == 0)?true:false;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				if(result){
					VLog.d("VDialog", "shareUrl:"+shareUrl+"  shareImgPath:"+shareImgPath);
					ShareUtils.getInstance().shareWechatMomentsLink(context, 
							shareTitle, 
							shareDes,
							shareImgPath,
							shareUrl,
							shareWcCLis);
				}else{
					VToast.makeLong(R.string.svr_network_err);
				}
			}
		};
		SystemUtils.asyncTaskExec(task);
	}
	
	private void shareToWeibo(){
		VLog.d("VDialog", "shareToWeibo():");
		AsyncTask<Object, Void, Boolean> task = new AsyncTask<Object, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(Object... params) {
				// This flow asks the device for a type-2 URL, while the two other flows use type
				// 1.
				int type = 2;
				shareUrl = device.getShareUrl(type);
				VLog.d("VDialog", "shareUrl:"+shareUrl);
				int stat = AppLib.getInstance().vodService.insertSharedUrl(device.vodRelativeDev,shareUrl);
				return (stat == 0)?true:false;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				if(result){
					VLog.d("VDialog", "shareUrl:"+shareUrl+" shareImgPath:"+shareImgPath);
					// The two null arguments fill extra parameters that this share call takes and
					// the other two calls lack.
					ShareUtils.getInstance().shareWeiboLink(context, 
							shareTitle, 
							shareDes,
							null,
							shareImgPath,
							shareUrl,
							null,
							shareWbLis);
				}else{
					VToast.makeLong(R.string.svr_network_err);
				}
			}
		};
		SystemUtils.asyncTaskExec(task);
	}
	
	private void sendShareSucessMsg(){
		VLog.d("VDialog", "sendShareSucessMsg()");
		// Message.obtain takes a message from the shared pool, and sendMessage queues it for the
		// handler's thread.
		Message msg = Message.obtain();
		msg.what = SHARE_SUCCESS;
		uiHandler.sendMessage(msg);
	}
}
