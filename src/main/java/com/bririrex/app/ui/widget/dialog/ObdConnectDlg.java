/*
 * Shows a status dialog with description text and a flag image. It is sized from the shorter
 * screen side and can close itself after a delay. showTimeOut hands mShowTimeOut to VDialog's
 * timed show. dismissTimeOut starts a DismissTimer that, after mDismissTimeOut, clears itself and
 * calls dismiss. createTimer cancels any earlier timer first, so only the latest one is pending.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.util.DisplayUtils;

import java.util.TimerTask;

public class ObdConnectDlg extends VDialog {

	private DismissTimer mTimer;
	
	private int mShowTimeOut = 100;
	private int mDismissTimeOut = 1;
	protected Context mContext;

	private View mRootView;
	private TextView desText;
	private ImageView imgFlg;

	public ObdConnectDlg(Context context) {
		super(context, "File_Operate_Progress_Dialog");
		mContext= context;
		mRootView = getLayoutInflater().inflate(R.layout.obd_connect_dlg_layout, null);
		imgFlg = mRootView.findViewById(R.id.btn_close_dialog);
		desText = mRootView.findViewById(R.id.progress_desc);
		DisplayMetrics dm = DisplayUtils.getDisplaySize(context);
		// Uses the shorter side so the size does not change with orientation. For example, 1080
		// gives 756x378, since the height is half the width.
		int dialogHor = dm.heightPixels > dm.widthPixels ? dm.widthPixels : dm.heightPixels;
		int dialogW = (int) ((float) dialogHor * 0.7);
		int dialogH = dialogW/2;
		setViewLayoutParams(dialogW, dialogH);
	}

	public void setViewLayoutParams(int w, int h){
		setContentView(mRootView, new ViewGroup.LayoutParams(w, h));
	}

	public void setDesText(int strId){
		setDesText(mContext.getString(strId));
	}

	public void setDesText(String desStr){
		desText.setText(desStr);
	}

	public void setShowTimeOut(int mShowTimeOut) {
		this.mShowTimeOut = mShowTimeOut;
	}

	public void showTimeOut() {
		super.show(mShowTimeOut);
	}

	public void dismissTimeOut() {
		// Starts the delayed dismiss, replacing any timer already pending.
		createTimer(mDismissTimeOut);
	}

	@Override
	public void show() {
		super.show();
	}
	
	public void setImgFlgVisible(boolean isVisible) {
		int visible = isVisible ? View.VISIBLE : View.GONE;
		imgFlg.setVisibility(visible);
	}

	private void createTimer(int timeOut) {
		destroyTimer();
		mTimer = new DismissTimer("dismiss_timer");
		mTimer.schedule(timeOut);
	}

	private void destroyTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	private final class DismissTimer extends VTimer {

		DismissTimer(String name) {
			super(name);
		}
		
		private void schedule(int timeOut) {
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// Clears mTimer before dismissing, so a later dismissTimeOut starts a fresh
					// timer.
					destroyTimer();
					dismiss();
				}
			};
			// timeOut is multiplied by 1000, so the default of 1 passes 1000.
			schedule(task, timeOut * 1000);
		};
	}
}
