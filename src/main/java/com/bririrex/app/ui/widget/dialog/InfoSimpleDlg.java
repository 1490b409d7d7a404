/*
 * Builds a message dialog with confirm and cancel controls, inflating one of several layouts and
 * sizing the content either from caller-given pixels or from screen metrics. Each constructor
 * binds the child views it needs, sets the message, and ends with initListen, so the cancel
 * control gets its default behaviour last. show, show(int) and dismiss act directly on the main
 * thread; on any other thread they post a message to uiHandler, which performs the same step
 * later. updateContentText and setCancelButtonEnable always go through the handler. Setters assume
 * their view was found in the inflated layout.
 */
package com.bririrex.app.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.common.VCallBack;

/**
 * 一个只显示信息，两个确认/取消按钮的提醒对话框，其中取消也包括一些操作
 */
public class InfoSimpleDlg extends VDialog {
	/** 更新内容 */
	private static final int  UPATE_TEXT = 0;
	/** 更新按钮 */
	private static final int UPATE_BUTTON = 1;
	/** 关闭对话框 */
	private static final int DISMISS_DLG = 2;
	/** 显示对话框 */
	private static final int SHOW_DLG = 3;
	/** 显示对话框 */
	private static final int SHOW_TIME_DLG = 4;
	
	public interface Callback{
		void onCancel();
	}
	
	private View viewDialog;
	private TextView title;
	private TextView cancel;
	private TextView confirm;
	private TextView hint;
	private TextView text;
	private TextView firstTextTv;
	private TextView secondTextTv;
	private Button    btnOpenWechat;
	/**
	 * 用户界面操作的handler
	 * */
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler(){
		// Maps each message code to one UI step. Any exception thrown by a step is caught and
		// dropped, so a failed step leaves the dialog as it was and reports nothing. The
		// no-argument Handler binds to the Looper of the thread that constructed the dialog.
		public void handleMessage(android.os.Message msg) {
			try{
				switch (msg.what) {
				case UPATE_TEXT:
					// msg.obj must be a String, as posted by updateContentText.
					text.setText((String) msg.obj);
					break;

				case UPATE_BUTTON:
					// Only clickability changes; the click listener stays attached.
					cancel.setClickable((Boolean)msg.obj);
					break;
				case DISMISS_DLG:
					// Calls VDialog's dismiss directly so the thread check in this class's
					// override is not run again.
					InfoSimpleDlg.super.dismiss();
					break;
				case SHOW_DLG:
					dismissDialog("waiting_cancel_dlg");
					InfoSimpleDlg.super.show();
					break;
				case SHOW_TIME_DLG:
						dismissDialog("waiting_cancel_dlg");
						// arg1 carries the timeout that show(int) stored in the message.
						InfoSimpleDlg.super.show(msg.arg1);
						break;
				default:
					break;
				}
				
			}catch(Exception e){
				
			}
		};
	};
	
	private int dlgWidth;
	private int dlgHeight;
	private DisplayMetrics dm;
	/**
	 * Set to true when the default cancel listener runs. No line here resets it, so it stays true
	 * for the rest of the dialog's life.
	 */
	private boolean isCancel;
	
	private Callback callback;
	
	/**
	 * Empty hook for subclasses. The cancel listener calls it before cancleCallBack and callback.
	 */
	public void onCancel() {
	};
	
	private VCallBack cancleCallBack;
	
	public void setCancleCallBack(VCallBack callBack){
		this.cancleCallBack = callBack;
	}

	/**
	 * 固定dlg的长宽高， 以实现滚动效果
	 */
	public InfoSimpleDlg(final Context context, String msg, int dlgWidth, int dlgHeight) {
		super(context, "waiting_cancel_dlg");
		this.dlgWidth = dlgWidth;
		this.dlgHeight = dlgHeight;
		dm = context.getResources().getDisplayMetrics();
		View view = View.inflate(context, GlobalConfig.isCarVersion()?R.layout.info_dialog_two_btn_car:R.layout.info_dialog_two_btn, null);
		viewDialog = view;
		this.setContentView(view, new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
		title = (TextView) view.findViewById(R.id.title);
		cancel = (TextView) view.findViewById(R.id.cancel_btn);
		confirm = (TextView) view.findViewById(R.id.confirm_btn);
		text = (TextView)view.findViewById(R.id.info_text);
		hint = (TextView)view.findViewById(R.id.hint_text);

		text.setText(msg);
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		initListen();
	}

	public void setContentTextCenter(boolean enable) {
		if(enable && text!=null) {
			text.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Returns null after the two-text constructor, which never binds the text view.
	 */
	public TextView getMsgTextView() {
		if(text!=null){
			return text;
		}
		return null;
	}

	/**
	 * resId is a color resource, resolved through mContext's resources.
	 */
	public void setCancelTextColor(int resId){
		if(cancel!=null){
			cancel.setTextColor(mContext.getResources().getColor(resId));
		}
	}
	
	/**
	 * Width is 0.8 and height 0.3 of the screen, computed on portrait-oriented sides. For example,
	 * 1080x1920 gives 864x576, and landscape 1920x1080 swaps the sides and also gives 864x576.
	 */
	public InfoSimpleDlg(final Context context, String msg, int mode) {
		super(context, "waiting_cancel_dlg");
		dm = context.getResources().getDisplayMetrics();
		viewDialog = View.inflate(context, R.layout.info_dialog_two_btn, null);
		 int dialogW = (int)((float)dm.widthPixels * 0.8);
		 int dialogH = (int)((float)dm.heightPixels * 0.3);
		 if(dm.widthPixels > dm.heightPixels){
			 dialogW = (int)((float)dm.heightPixels * 0.8);
			 dialogH = (int)((float)dm.widthPixels * 0.3);
		 }
		title = (TextView) viewDialog.findViewById(R.id.title);
		cancel = (TextView) viewDialog.findViewById(R.id.cancel_btn);
		confirm = (TextView) viewDialog.findViewById(R.id.confirm_btn);
		text = (TextView)viewDialog.findViewById(R.id.info_text);
		hint = (TextView)viewDialog.findViewById(R.id.hint_text);

		text.setText(msg);
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		int h = 0;
		// Measuring with UNSPECIFIED gives confirm's natural height before any layout pass. That
		// height is the unit for the extra space added per mode.
		confirm.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		h = confirm.getMeasuredHeight();
		// Modes 1 and 2 add 1.5 button heights and mode 3 adds 3; any other mode adds nothing.
		// With h=100, 576 becomes 726 or 876. The cast truncates the double sum.
		if(mode == 1 || mode == 2){
			dialogH = (int) (dialogH + h  * 1.5);
		}else if(mode == 3){
			dialogH += h*3;
		}
		setContentView(viewDialog, new ViewGroup.LayoutParams(dialogW, dialogH));
		initListen();
	}
	
	/**
	 * Matches the mode constructor, except that largeHeight raises the height share from 0.3 to
	 * 0.4. On 1080x1920 that gives 768 before the mode extra.
	 */
	public InfoSimpleDlg(final Context context, String msg, int mode, boolean largeHeight) {
		super(context, "waiting_cancel_dlg");
		dm = context.getResources().getDisplayMetrics();
		viewDialog = View.inflate(context, R.layout.info_dialog_two_btn, null);
		int dialogW = (int) ((float) dm.widthPixels * 0.8);
		float pre = 0.3f;
		if (largeHeight) {
			pre = 0.4f;
		}
		int dialogH = (int) ((float) dm.heightPixels * pre);
		if (dm.widthPixels > dm.heightPixels) {
			dialogW = (int) ((float) dm.heightPixels * 0.8);
			dialogH = (int) ((float) dm.widthPixels * pre);
		}
		title = (TextView) viewDialog.findViewById(R.id.title);
		cancel = (TextView) viewDialog.findViewById(R.id.cancel_btn);
		confirm = (TextView) viewDialog.findViewById(R.id.confirm_btn);
		text = (TextView)viewDialog.findViewById(R.id.info_text);
		hint = (TextView)viewDialog.findViewById(R.id.hint_text);
		
		text.setText(msg);
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		int h = 0;
		confirm.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		h = confirm.getMeasuredHeight();
		if(mode == 1 || mode == 2){
			dialogH = (int) (dialogH + h  * 1.5);
		}else if(mode == 3){
			dialogH += h*3;
		}
		setContentView(viewDialog, new ViewGroup.LayoutParams(dialogW, dialogH));
		initListen();
	}
	
	/**
	 * Same sizing as the String version; the SpannableStringBuilder keeps its spans in the text
	 * view.
	 */
	public InfoSimpleDlg(final Context context, SpannableStringBuilder msg, int mode) {
		super(context, "waiting_cancel_dlg");
		dm = context.getResources().getDisplayMetrics();
		viewDialog = View.inflate(context, R.layout.info_dialog_two_btn, null);
		 int dialogW = (int)((float)dm.widthPixels * 0.8);
		 int dialogH = (int)((float)dm.heightPixels * 0.3);
		 if(dm.widthPixels > dm.heightPixels){
			 dialogW = (int)((float)dm.heightPixels * 0.8);
			 dialogH = (int)((float)dm.widthPixels * 0.3);
		 }
		title = (TextView) viewDialog.findViewById(R.id.title);
		cancel = (TextView) viewDialog.findViewById(R.id.cancel_btn);
		confirm = (TextView) viewDialog.findViewById(R.id.confirm_btn);
		text = (TextView)viewDialog.findViewById(R.id.info_text);
		hint = (TextView)viewDialog.findViewById(R.id.hint_text);

		text.setText(msg);
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		int h = 0;
		confirm.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		h = confirm.getMeasuredHeight();
		if(mode == 1 || mode == 2){
			dialogH = (int) (dialogH + h  * 1.5);
		}else if(mode == 3){
			dialogH += h*3;
		}
		setContentView(viewDialog, new ViewGroup.LayoutParams(dialogW, dialogH));
		initListen();
	}
	
	/**
	 * Uses the two-text layout with a 0.9 width share. The title, hint and info text views are not
	 * bound here.
	 */
	public InfoSimpleDlg(Context context, String firstText, String secondText, int mode) {
		super(context, "waiting_cancel_dlg");
		dm = context.getResources().getDisplayMetrics();
		viewDialog = View.inflate(context, R.layout.info_dialog_two_style_tip_two_btn, null);
		int dialogW = (int) ((float) dm.widthPixels * 0.9);
		int dialogH = (int) ((float) dm.heightPixels * 0.3);
		if (dm.widthPixels > dm.heightPixels) {
			dialogW = (int) ((float) dm.heightPixels * 0.9);
			dialogH = (int) ((float) dm.widthPixels * 0.3);
		}
		firstTextTv = (TextView) viewDialog.findViewById(R.id.first_content);
		secondTextTv = (TextView) viewDialog.findViewById(R.id.second_content);
		cancel = (TextView) viewDialog.findViewById(R.id.cancel_btn);
		confirm = (TextView) viewDialog.findViewById(R.id.confirm_btn);
		firstTextTv.setText(firstText);
		secondTextTv.setText(secondText);

		// Mode 0 hides the cancel control and the separator line and adds no height.
		if (mode==0) {
			cancel.setVisibility(View.GONE);
			viewDialog.findViewById(R.id.line).setVisibility(View.GONE);
		}

		int h = 0;
		confirm.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		h = confirm.getMeasuredHeight();
		if(mode == 1 || mode == 2){
			dialogH = (int) (dialogH + h  * 1.5);
		}else if(mode == 3){
			dialogH += h*3;
		}
		setContentView(viewDialog, new ViewGroup.LayoutParams(dialogW, dialogH));
		initListen();
	}

	public void setCancelVisible(boolean isShow){
		int visibility = isShow ? View.VISIBLE : View.GONE;
		// GONE also removes the cancel control's space from the layout.
		cancel.setVisibility(visibility);
	}
	
	public void updateDialogSize(int width, int height) {
		// Replaces the content layout params with raw pixel sizes; no screen scaling is applied.
		this.setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
	}
	
	private void initListen( ) {
		// Order on cancel: mark isCancel, call the onCancel hook, call the VCallBack with null,
		// call the Callback, then dismiss.
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isCancel = true;
				onCancel();
				if(cancleCallBack != null){
					cancleCallBack.callBack(null);
				}
				if(callback!=null) {
					callback.onCancel();
				}
				// Goes through the overridden dismiss, so the thread check applies.
				InfoSimpleDlg.this.dismiss();
			}
		});
	}
	
	public void setConfirmBtnText(String text) {
		confirm.setText(text);
	}
	
	public void setCancelBtnText(String text) {
		cancel.setText(text);
	}
	
	public void setTileText(String text) {
		title.setVisibility(View.VISIBLE);
		title.setText(text);
	}
	
	public void setHintText(String text) {
		hint.setVisibility(View.VISIBLE);
		hint.setText(text);
	}
	
	public void setConfirmListener(View.OnClickListener onClickListener) {
		confirm.setOnClickListener(onClickListener);
	}

	/**
	 * Replaces the listener set by initListen, so isCancel, the callbacks and the automatic
	 * dismiss no longer run on a cancel click.
	 */
	public void setSecondBtnListener(View.OnClickListener onClickListener) {
		cancel.setOnClickListener(onClickListener);
	}
	
	public void setOpenConfirmListener(View.OnClickListener onClickListener) {
		this.btnOpenWechat.setOnClickListener(onClickListener);
	}
	
	public void setCallback(Callback callback) {
		this.callback = callback;
	}
	
	public boolean isCancel() {
		return isCancel;
	}
	
	/**
	 * Always posted, even from the main thread, so the text changes only when the handler
	 * processes the message. It can be called from a worker thread.
	 */
	public void updateContentText(String text){
		Message msg = uiHandler.obtainMessage(UPATE_TEXT, text);
		uiHandler.sendMessage(msg);
	}
	
	public void setCancelButtonEnable(boolean enable){
		Message msg = uiHandler.obtainMessage(UPATE_BUTTON,(Boolean) enable);
		uiHandler.sendMessage(msg);
	}

	@Override
	public void dismiss() {
		// On the main thread, dismisses at once; elsewhere, defers to uiHandler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.dismiss();
		} else {
			Message msg = uiHandler.obtainMessage(DISMISS_DLG);
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void show() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// Passes VDialog the same tag this dialog gave its constructor, before showing.
			dismissDialog("waiting_cancel_dlg");
			super.show();
		} else {
			Message msg = uiHandler.obtainMessage(SHOW_DLG);
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onBackPressed() {
		// Only acts when the inherited isBackCancel is set. It runs cancleCallBack but not
		// onCancel or callback, and leaves isCancel unchanged. Otherwise the back press is
		// ignored, because super is never called.
		if (isBackCancel) {
			if (cancleCallBack != null) {
				cancleCallBack.callBack(null);
			}
			InfoSimpleDlg.this.dismiss();
			return;
		}
	}

	@Override
	public void show(int timeOut) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dismissDialog("waiting_cancel_dlg");
			super.show(timeOut);
		} else {
			Message msg = uiHandler.obtainMessage(SHOW_TIME_DLG);
			msg.arg1 = timeOut;
			uiHandler.sendMessage(msg);
		}
	}
}
