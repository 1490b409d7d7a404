/*
 * Base fragment that binds to its host activity, the phone and network managers and the support
 * action bar, then keeps the action bar title and menu in step with its lifecycle. onAttach and
 * onCreateView both call initActivity, which keeps only the first non-null activity. onResume
 * shows the title, asks the network manager to reconnect when the subclass wants it, and refreshes
 * the host's menu; onPause refreshes the menu again. Weak tools go to a lazily created VWeakMgr
 * that is destroyed with the fragment, and UI posts go through the application-wide handler.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.widget.IWeakMgr;
import com.bririrex.app.ui.util.widget.IWeakTool;
import com.bririrex.app.ui.util.widget.VWeakMgr;

public abstract class AbsFragment extends Fragment implements IWeakMgr {
	protected Activity activity;
	protected ActionBar actionBar;
	protected PhoneMgr phoneMgr;
	protected NetworkMgr netMgr;
	protected InputMethodManager imm;
	private VWeakMgr weakMgr;
	/**
	 * Replaced with the runtime subclass's simple name on every initActivity call, so logs name
	 * the concrete fragment.
	 */
	private String TAG = "AbsFragment";
	/**Fragment标题*/
	public String titleName = "";
	/**Fragment标题图标*/
	public int titleIconId = -1;
	/**
	 * Set through setTitleValid; false hides the title even when getTitle returns text.
	 */
	private boolean isTitleValid = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Covers the case where onAttach has not set activity yet; initActivity ignores this call
		// if an activity is already held.
		initActivity(getActivity());
		phoneMgr = AppLib.getInstance().phoneMgr;
		netMgr = phoneMgr.netMgr;
		setHasOptionsMenu(true);
		// Returns no view; subclasses call this first and then build their own view.
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		initActivity(activity);
	}

	private void initActivity(Activity act) {
		TAG = getClass().getSimpleName();
		// Keeps the first non-null activity; later calls with another activity change nothing.
		if (act == null || activity != null) {
			return;
		}
		activity = act;
		checkInitStatus();
		imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(activity instanceof AbsActionbarActivity) {
			// For other hosts actionBar stays null, and showTittle then does nothing.
			actionBar = ((AbsActionbarActivity)activity).getSupportActionBar();
		}
	}

	@Override
    public void onResume() {
    	checkInitStatus();
		VLog.d(TAG,"onResume()");
		showTittle();
        super.onResume();
        // Runs only when the subclass asks for it and the network manager has been set in
        // onCreateView.
        if (isAutoRestoreAPDeviceWifi() && netMgr != null) {
        	netMgr.reconnectApCameraNetwork();
		}
        updateActionBarMenu();
    }
	
	@Override
	public void onStop() {
        checkInitStatus();
		VLog.d(TAG,"onStop()");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		checkInitStatus();
		VLog.d(TAG,"onDestroy()");
		// The manager exists only if addWeakTool was called at least once.
		if (weakMgr != null) {
			weakMgr.destroy(true);
		}
		super.onDestroy();
	}
	
	@Override
	public void addWeakTool(IWeakTool weakTool) {
		if (weakMgr == null) {
			weakMgr = new VWeakMgr();
		}
		weakMgr.addWeakTool(weakTool);
	}
	
	@Override
	public void removeWeakTool(IWeakTool weakTool) {
		if (weakMgr != null) {
			weakMgr.removeWeakTool(weakTool);
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		updateActionBarMenu();
	}

	public void updateActionBarMenu(){
		if(activity instanceof AbsActionbarActivity){
			((AbsActionbarActivity)activity).updateActionBarMenu();
		}
	}
	/**获取自定actionbar要显示的标题*/
	public abstract String getTitle();
	
	/**显示Fragment对应的标题*/
	private void showTittle() {
		if(actionBar == null)
			return;
		if(getTitle() == null || !isTitleValid){
			// Hidden both when the subclass gives no title and after setTitleValid(false).
			actionBar.setDisplayShowTitleEnabled(false);
		}else{
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(getTitle());
			// setTitleCenter turns the built-in title off again, so the text actually seen is the
			// centered custom view.
			setTitleCenter(actionBar, getTitle());
		}
	}

	/***
	 * 是否需要自动开启AP网络体系
	 * 
	 * @return
	 */
	protected abstract boolean isAutoRestoreAPDeviceWifi();

	/**返回操作*/
	public boolean onBack() {
		return false;
	}
	
	/**
	 * fragment界面点返回按钮,执行返回动画之前,需要调用的finish
	 */
	public void finish() {
		// Only hosts of type AbsActionbarActivity handle this; other hosts ignore the call.
		if(activity instanceof AbsActionbarActivity){
		    ((AbsActionbarActivity)activity).backAction();
		}
		
	}
	
	/**传参数接口*/
	public void setParameters(Object object) {
		
	}

	/**传参数接口*/
	public void updateData(Object object) {

	}
	
	/**
	 * 在UI线程运行
	 * @param runnable
	 */
	public void runOnUi(Runnable runnable){
		if(runnable != null) {
			// Always posted, even from the UI thread, so it runs after the current message
			// finishes.
			VApplication.getApplication().globalUiHanlder.post(runnable);
		}
	}
	
	/**
	 * 在UI线程运行
	 * @param runnable
	 * @param delayMillis
	 */
	public void runOnUiDelayed(Runnable runnable, long delayMillis){
		if(runnable != null) {
			VApplication.getApplication().globalUiHanlder.postDelayed(runnable, delayMillis);
		}
	}
	
	private void checkInitStatus() {
	}

	@Override
	public final Context getContext() {
		// Before the fragment is attached, this falls back to the application's context, so getRes
		// and getStrings still work.
		return activity == null ? VApplication.getApplication().getContext() : activity;
	}

	public final Resources getRes() {
		return getContext().getResources();
	}
	
	public void setTitleValid(boolean isEnable) {
		isTitleValid = isEnable;
		// Re-applies the title at once, so the change shows without waiting for the next onResume.
		showTittle();
	}
	
	public String getStrings(int strkey) {
	    return getContext().getString(strkey);
	}

	public void setTitleCenter(ActionBar actionBar, String str) {
		// Mask and value are the same, so both custom-view and title display are switched on and
		// all other options are left as they were.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
		TextView title = new TextView(activity);
		title.setText(str);
		title.setTextColor(getResources().getColor(R.color.white_full));
		// The dimension is already in pixels, so COMPLEX_UNIT_PX stops it being scaled a second
		// time.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_20));
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		title.setLayoutParams(layoutParams);
		title.setGravity(Gravity.CENTER);
		// Wraps the text width and centers it across the bar's full height.
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		actionBar.setCustomView(title, layout);
		actionBar.setDisplayShowTitleEnabled(false);
	}


	/** fragment关闭动画*/
	public static class FragmentCloseExitAnimListener implements Animation.AnimationListener {
		ViewGroup container;
		FragmentManager fm;

		public FragmentCloseExitAnimListener(FragmentManager fm, ViewGroup container) {
			this.container = container;
			this.fm = fm;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// Pops the back stack and empties and hides the container as soon as the exit
			// animation starts; the end and repeat callbacks do nothing, and any exception is only
			// logged.
			try{
				// 退回fragment栈
				if (fm.getBackStackEntryCount() > 0) {
					fm.popBackStack();
				}
				container.removeAllViews();
				container.setVisibility(View.GONE);
			} catch (Exception e) {
				VLog.e("FragmentCloseExitAnimListener", e);
			}
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}
}
