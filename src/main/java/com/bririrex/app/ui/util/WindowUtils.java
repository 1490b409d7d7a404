/*
 * Shows a sequence of full-screen guide images over an activity in a window added directly through
 * the WindowManager. The window is removed once the image after the last one is requested. All
 * state is static and shared. setUpImgList fills the image list and resets the index, and the set
 * methods choose which player and crop controls to change. A show method then inflates the layout,
 * records the activity and adds the window. Each tap advances the index and loads the next
 * drawable; past the last entry, hidePopupWindow removes the window, restores the controls and
 * clears the flags.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.activity.VideoCropActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：Android 页面窗口管理工具类
 */
public class WindowUtils {
	private static final String LOG_TAG = "WindowUtils";
	private static final int OSD_DISMISS_TIME = 100000;
	/**
	 * Guards against adding a second overlay. Both show methods set it, and only hidePopupWindow
	 * clears it.
	 */
	public static Boolean isShown = false;

	private static Context mContext;
	private static boolean showPlayerOsd;
	private static boolean hideSeekBar;
	private static boolean hideCropSelectlay;
	private static View mView;
	private static WindowManager mWindowManager;
	/**
	 * The activity the overlay was opened from, held until hidePopupWindow so its controls and
	 * rotation can be restored.
	 */
	private static AbsActionbarActivity activity;
	private static List<Integer> imgList = new ArrayList<Integer>();
	/**
	 * Index of the image on screen. hidePopupWindow leaves it at the end of the list, so
	 * setUpImgList must be called again before the next show.
	 */
	private static int position = 0;

	//-47: 不更改
	private static int screenorientation = -47;
	/**
	 * False while the next drawable loads. The click listeners ignore taps then, so a slow load
	 * cannot skip an image.
	 */
	private static boolean isImgShown = false;
	private static ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

	public static void showPopupWindow(Context context) {
		if (isShown) {
			return;
		}
		isShown = true;
		// The context must be an AbsActionbarActivity, or the cast below throws. Its application
		// context is used to reach the window service.
		mContext = context.getApplicationContext();
		activity = (AbsActionbarActivity) context;
		mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		mView = setUpView(context);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// A system-level window type drawn above the activity. It is full screen and translucent,
		// and it does not take key input focus.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.TRANSLUCENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;

		// These steps change the activity's own controls before the window is added;
		// hidePopupWindow reverses the seek bar and crop layout changes.
		if (showPlayerOsd && activity instanceof AbsPlayerActivity) {
			((AbsPlayerActivity)activity).getMediaCtrl().show();
		}
		if (hideSeekBar && activity instanceof VideoCropActivity) {
			((VideoCropActivity)activity).cropSeekBarLay.settotalThumbVisiable(false);
		}
		if (hideCropSelectlay && activity instanceof VideoCropActivity) {
			((VideoCropActivity)activity).cropSeekBarLay.setcropSelectlayVisiable(false);
		}
		mWindowManager.addView(mView, params);
	}

	/**
	 * Works like showPopupWindow but uses the layout that places the image against a target view,
	 * given the target's screen location and width. It sets no gravity and leaves the crop select
	 * layout alone.
	 */
	public static void showPopupWindowByRightTopAlign(Context context,final int[] targetLocations,final int targetViewWidth) {
		if (isShown) {
			return;
		}

		isShown = true;
		mContext = context.getApplicationContext();
		activity = (AbsActionbarActivity) context;
		mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		mView = setUpViewForRightTopAlign(context,targetLocations,targetViewWidth);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.TRANSLUCENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;

		if (showPlayerOsd && activity instanceof AbsPlayerActivity) {
			((AbsPlayerActivity)activity).getMediaCtrl().show();
		}
		if (hideSeekBar && activity instanceof VideoCropActivity) {
			((VideoCropActivity)activity).cropSeekBarLay.settotalThumbVisiable(false);
		}
		mWindowManager.addView(mView, params);
	}

	/**
	 * Stores the orientation even when no overlay is open. With an activity recorded, landscape or
	 * portrait locks rotation to that orientation. Any other value, including -47, turns auto
	 * rotation on.
	 */
	public static void setScreenOrientation(int screenorientation) {
		WindowUtils.screenorientation = screenorientation;

		if (activity == null) {
			return;
		}
		switch (screenorientation){
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
				activity.enableAutoGrivate(false,true);
				break;
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
				activity.enableAutoGrivate(false,false);
				break;
			default:
				activity.enableAutoGrivate(true,false);
				break;
		}
	}

	public static void hidePopupWindow() {
		if (isShown && null != mView) {
			mWindowManager.removeView(mView);
			// Auto rotation is turned back on only when the stored orientation is landscape or
			// portrait.
			if(screenorientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					|| screenorientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				activity.enableAutoGrivate(true,false);
			}

			if (showPlayerOsd && activity instanceof AbsPlayerActivity) {
				((AbsPlayerActivity)activity).getMediaCtrl().show();
			}
			if (hideSeekBar && activity instanceof VideoCropActivity) {
				((VideoCropActivity)activity).cropSeekBarLay.settotalThumbVisiable(true);
			}
			if (hideCropSelectlay && activity instanceof VideoCropActivity) {
				((VideoCropActivity)activity).cropSeekBarLay.setcropSelectlayVisiable(true);
			}


			// Resets every per-show flag so the next show starts from defaults; imgList and
			// position are kept.
			isShown = false;
			mView = null;
			activity = null;
			showPlayerOsd = false;
			hideSeekBar = false;
			hideCropSelectlay = false;
			screenorientation = -47;
		}
	}

	private static View setUpView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.popwindow_layout, null);
		final ImageView imgIv = (ImageView) view.findViewById(R.id.root);
		// Throws if imgList is empty or position is past its end, so setUpImgList must come first.
		imgIv.setImageResource(imgList.get(position));
		isImgShown = true;
		imgIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isImgShown == false){
					return;
				}
				updateGuideView(imgIv);
			}
		});
		return view;
	}

	private static View setUpViewForRightTopAlign(Context context,final int[] targetLocations,final int targetViewWidth) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.popwindow_guide_by_point_layout, null);
		final ImageView imgIv = (ImageView) view.findViewById(R.id.root);
		imgIv.setImageResource(imgList.get(position));
		isImgShown = true;
		imgIv.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener removes itself on the first layout pass, so the image is
						// placed only once. The removal method was renamed in API 16, hence the
						// version check.
						if(Build.VERSION.SDK_INT >= 16){
							imgIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							imgIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}

						int[] imLocations = new int[2];
						imgIv.getLocationOnScreen(imLocations);

						// The target's x is wrapped into one screen width, and the width
						// difference lines up the right edges. Example: target x 1200 on a 1080 px
						// screen gives 120; with target width 200 and image width 150, x = 120 +
						// 50 = 170.
						imgIv.setX(targetLocations[0] % DisplayUtils.getDisplaySize(imgIv.getContext()).widthPixels + (targetViewWidth-imgIv.getWidth()));
						// Subtracts the image's own on-screen y from the target's. Example: a
						// target at 300 and the image laid out at 75 give setY(225).
						imgIv.setY(targetLocations[1] - imLocations[1]);
					}
				});

		imgIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isImgShown == false){
					return;
				}
				updateGuideView(imgIv);
			}
		});
		return view;
	}

	private static void updateGuideView(final ImageView imgIv){
		// With three images, the first two taps move position to 1 and 2. The third tap makes it
		// 3, which hides the window.
		position++;
		if(position >= imgList.size()){
			hidePopupWindow();
		} else {
			new VTask<Object, Drawable>() {
				@Override
				protected void doPre() {
					isImgShown = false;
				}

				@Override
				protected void doPost(Drawable drawable) {
					imgIv.setImageDrawable(drawable);
					isImgShown = true;
				}

				@Override
				protected Drawable doBackground(Object param) {
					// Reads position when the load runs, so it uses the index the tap has already
					// advanced.
					return mContext.getResources().getDrawable(imgList.get(position));
				}
			};
		}
	}

	public static void setUpImgList(List<Integer> list) {
		// The items are copied into the shared list, so later changes to the caller's list do not
		// reach it.
		if(!imgList.isEmpty()) {
			imgList.clear();
		}
		imgList.addAll(list);
		position = 0;
	}

	public static void setPlayerOsdShow(boolean show) {
		showPlayerOsd = show;
	}

	public static void setSeekBarShow(boolean show) {
		// Passing true hides the crop seek bar thumbnails while the overlay is shown;
		// hidePopupWindow makes them visible again.
		hideSeekBar = show;
	}

	public static void setCropSelectLayShow(boolean show) {
		// Passing true hides the crop select layout, but only for overlays opened with
		// showPopupWindow.
		hideCropSelectlay = show;
	}

	/**
	 * Holds a view to move and a target view. Once both location arrays are set, notifyReady
	 * applies the same x and y placement as the right-top layout listener, using the target view's
	 * width.
	 */
	private static class NotifyChange{
		private View needChangeView;
		private View targetView;
		private int[] imLocations;
		private int[] targetLocations;
		private final DisplayMetrics displaySize;

		public NotifyChange(View needChangeView,View targetView){
			this.needChangeView = needChangeView;
			this.targetView = targetView;
			displaySize = DisplayUtils.getDisplaySize(needChangeView.getContext());
		}

		public int[] getImLocations() {
			return imLocations;
		}

		public void setImLocations(int[] imLocations) {
			this.imLocations = imLocations;
		}

		public int[] getTargetLocations() {
			return targetLocations;
		}

		public void setTargetLocations(int[] targetLocations) {
			this.targetLocations = targetLocations;
		}

		public void notifyReady(){
			// Until both arrays are set, the call leaves the view where it is.
			if(imLocations != null
			   && targetLocations != null){
				needChangeView.setX(targetLocations[0] % displaySize.widthPixels + (targetView.getWidth()-needChangeView.getWidth()));
				needChangeView.setY(targetLocations[1] - imLocations[1]);
			}
		}
	}
}
