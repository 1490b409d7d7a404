/*
 * Implements a horizontal playback timeline with two stacked bars: a total bar (`totalSacleView`
 * plus `totalThumb`) for seeking through recordings, and a crop bar (`cropSacleView` plus
 * `cropSelectlay`) for choosing a clip window. Touches go from `onTouchEvent` into a
 * `GestureDetector`. `onDown` hit-tests the thumbs and bars to pick a `GestureMode`, captures the
 * matching layout params in `rlp`, and `onScroll` then moves those params by the finger's delta.
 * The static `isTwoThumb` flag switches between a left/right range selector with time popups and a
 * single-thumb layout whose normal and big timelines are toggled by control popups. Results reach
 * callers through `OnSeekListener` and `OnRangeSeekListener`. After each layout a delayed handler
 * message recentres the crop scale on `curTime`, which is kept inside the playback bounds from
 * `setDataSource`.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.widget.PopupView;

import java.util.List;
import java.util.TimeZone;

/**
 * A `LinearLayout` that inflates its child views in the constructor and consumes its own touch
 * stream; its position state lives in the child layout params it moves, not in separate fields.
 */
public class TimeCropSeekBar extends LinearLayout implements GestureDetector.OnGestureListener {
    private static final String TAG = "TimeCropSeekBar";
    private GestureDetector mGestureDetector;
    private GestureMode gestureMode;
    private View totalThumb;
    private View totalLayout;
    /**
     * Which part a gesture drives: `total` moves the total thumb, `crop` slides the whole
     * selection, `left` and `right` resize it from one side, and `idle` makes `onScroll` ignore
     * the gesture.
     */
    private enum GestureMode {
        idle, total, crop, left, right
    }

    private OnSeekListener listener;
    private OnRangeSeekListener rangeListener;
    private View cropBarLay, cropView, cropLeftThumb, cropRightThumb, cropProgressView;
    private ImageView totalAraeView;//时间线
    private ImageView totalAraeViewBig;//大时间线
    private RelativeLayout cropSelectlay;
    private TextView cropText, cropProgressText;
    private boolean seekEnable = true;
    private RelativeLayout.LayoutParams rlp = null;
    /**
     * `locationX` accumulates the unclamped finger offset during a drag, and each move clamps a
     * copy of it. An overshoot must therefore be dragged back before the thumb moves again.
     * `locationXRight` is the selection's right edge at touch-down, and `cropW` is the running
     * selection width.
     */
    private int locationX = 0, locationXRight = 0, cropW = 0;
    private int cropSelectMinW = 0;
    private int totalBarW = 0; // 总进度条的长度
    private int cropScaleW = 0; // 选择条的长度
    private Context mContext;
    /**
     * Current centre time in seconds: wall-clock milliseconds shifted by the zone's raw offset
     * (daylight saving is not included), then divided by 1000.
     */
    private long curTime = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;
    private boolean isFirst = true;
    private boolean isCroping = false;
    private RelativeLayout.LayoutParams totalLp = null;
    private TextView leftTimeTv;
    private View leftTimeView;
    private TextView rightTimeTv;
    private View rightTimeView;
    private boolean isFistSetTime = true; // 是否第一次设置录像时间
    private PopupWindow leftTimePopWindow;
    private PopupWindow rightTimePopWindow;
    /**
     * Static, so it applies to every instance and must be set before construction for `display()`
     * to hide the range-only views; most methods also recheck it at call time.
     */
    public static boolean isTwoThumb = false;
    private ImageView selectTimeIv;
    private ImageView corpTimeTagIv;

    /**
     * X of the last `ACTION_DOWN`; `ACTION_MOVE` compares against it to tell which way the finger
     * is pushing while the single thumb sits at an edge.
     */
    private float ontouchDownX;
    private int mProgress;
    private boolean isNorTimeBar = true; // 是否是正常的时间轴(true),还是单拖动时间轴的时间(false)
    private PopupWindow norCtrlPopWindow; //正常的时间轴的缩放按钮
    private PopupWindow bigCtrlPopWindow; //只显示一个拖动按钮的时间轴的缩放按钮
    public boolean isShowTimeBar = true;
    public boolean isShowPopEnable = true;

    /**
     * Inflation must come before `init()`, because every `findViewById` there resolves views from
     * the inflated layout.
     */
    public TimeCropSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.widget_time_crop_seekbar, this);
        mContext = context;
        init();
    }

    private void init() {
        totalThumb = findViewById(R.id.total_thumb);
        totalSacleView = (TotalScaleView) findViewById(R.id.total_scale_view);

        cropBarLay = findViewById(R.id.crop_bar_lay);
        cropLeftThumb = findViewById(R.id.crop_left_thumb);
        cropRightThumb = findViewById(R.id.crop_right_thumb);
        cropSelectlay = (RelativeLayout) findViewById(R.id.crop_select_lay);
        cropSacleView = (CropScaleView) findViewById(R.id.crop_scale_view);

        cropView = findViewById(R.id.crop_area_view);
        cropText = (TextView) findViewById(R.id.crop_text);
        cropProgressText = (TextView) findViewById(R.id.crop_progress_text);
        cropProgressView = findViewById(R.id.crop_progress_view);

        selectTimeIv = (ImageView) findViewById(R.id.select_time_line);
        corpTimeTagIv = (ImageView) findViewById(R.id.corp_time_tag);
        totalAraeView = (ImageView) findViewById(R.id.total_area_view);
        totalAraeViewBig = (ImageView) findViewById(R.id.total_area_view_big);
        totalLayout = findViewById(R.id.total_seebar_layout);

        // The two scale views are linked so the crop scale can read the total scale and call back
        // into this bar; all later calls assume these links exist.
        totalSacleView.setThumbView(totalThumb);
        cropSacleView.totalScaleView = totalSacleView;
        cropSacleView.seekbar = this;
        cropSacleView.setCropThumb(cropLeftThumb, cropRightThumb);
        cropSacleView.setCropAreaView(cropView);
        cropSacleView.setCropTextView(cropText);

        // `this` is the gesture listener, so `onDown` and `onScroll` below receive the events
        // passed in by `onTouchEvent`.
        mGestureDetector = new GestureDetector(mContext, this);
        display();
    }

    /**
     * Only acts in single-thumb mode, where every range-selection view is hidden and the two
     * timeline images are shown; in two-thumb mode the inflated visibilities stay as they are.
     */
    private void display() {
        if (!(isTwoThumb)) {
            cropText.setVisibility(View.GONE);
            selectTimeIv.setVisibility(View.GONE);
            corpTimeTagIv.setVisibility(GONE);
            cropView.setVisibility(View.GONE);
            cropProgressView.setVisibility(View.GONE);
            cropProgressText.setVisibility(View.GONE);
            cropRightThumb.setVisibility(View.GONE);
            totalAraeView.setVisibility(VISIBLE);
            totalAraeViewBig.setVisibility(VISIBLE);
        }
    }

    public void setSeekEnable(boolean seekEnable) {
        this.seekEnable = seekEnable;
    }

    public void setCropScaleVisibility(int v) {
        cropBarLay.setVisibility(v);
        // 0 is `View.VISIBLE`, so the crop text is shown only when the bar becomes visible; both
        // `INVISIBLE` and `GONE` hide the text with `GONE`.
        cropText.setVisibility(v == 0 ? v : View.GONE);
    }

    /**
     * Calls `recList.size()` without a null check, so null is not accepted. An empty list only
     * disables the bar, and the previous playback bounds stay in place.
     */
    public void setDataSource(List<PlaybackFileInfo> recList) {
        if (recList.size() > 0) {
            setEnabled(true);
            totalSacleView.setDataSource(recList);
            if (isFistSetTime) {
                isFistSetTime = false;
            }
        } else {
            setEnabled(false);
        }
        // The bounds are the first entry's start and the last entry's end, which assumes the list
        // is ordered by time; the handler and `seekTotalByCrop` clamp `curTime` against them.
        if (!recList.isEmpty()) {
            playbackStartTime = recList.get(0).startTime;
        }
        if (!recList.isEmpty()) {
            playbackEndTime = recList.get(recList.size() - 1).endTime;
        }

    }

    /**
     * Sizes the selection to `selectLayWidth` plus one thumb width, so each thumb's centre sits on
     * an edge of the range. In single-thumb mode the selection collapses to exactly one thumb
     * wide.
     */
    void setDefaultCropSelectlay(int selectLayWidth) {
        int selectW = selectLayWidth;
        int cropThumbW = cropLeftThumb.getWidth();
        if (!(isTwoThumb)) {
            selectW = 0;
        }
        RelativeLayout.LayoutParams cropLp = (RelativeLayout.LayoutParams) cropSelectlay.getLayoutParams();
        cropLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cropLp.width = selectW + cropThumbW;
        cropLp.height = LayoutParams.MATCH_PARENT;
        cropSelectlay.setLayoutParams(cropLp);

        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
        clp.width = LayoutParams.MATCH_PARENT;
        clp.height = LayoutParams.MATCH_PARENT;
        // Insetting by half a thumb makes the crop area and the progress fill span from thumb
        // centre to thumb centre instead of outer edge to outer edge.
        clp.leftMargin = cropThumbW / 2;
        clp.rightMargin = cropThumbW / 2;
        cropView.setLayoutParams(clp);

        RelativeLayout.LayoutParams cpLp = (RelativeLayout.LayoutParams) cropProgressView.getLayoutParams();
        cpLp.width = LayoutParams.WRAP_CONTENT;
        cpLp.height = LayoutParams.MATCH_PARENT;

        cpLp.leftMargin = cropThumbW / 2;
        cpLp.rightMargin = cropThumbW / 2;
        cropProgressView.setLayoutParams(cpLp);
    }

	/**
	 * Playback bounds in seconds, filled by `setDataSource`; they stay 0 until a non-empty list
	 * arrives.
	 */
	public long playbackStartTime;
	public long playbackEndTime;
    /**
     * Programmatic seek: sends the progress to the total scale view and reports it with `fromUser`
     * false.
     */
    public void setProgress(int progress) {
        VLog.v(TAG, "progress=" + progress);
        if (mProgress == progress) {
            if (listener != null) {
                listener.onTotalSeek(this, progress, false);
            }
        }
        mProgress = progress;
        totalSacleView.setProgress(progress);
        if (listener != null) {
            listener.onTotalSeek(this, progress, false);
        }

        // Reads the thumb margin after the scale view has been given the progress, then puts the
        // timeline image's left edge at the thumb's centre.
        if(!(isTwoThumb) ){
            RelativeLayout.LayoutParams totalThumbParam =(RelativeLayout.LayoutParams)totalThumb.getLayoutParams();

            int left = totalThumbParam.leftMargin;
            RelativeLayout.LayoutParams tparams =(RelativeLayout.LayoutParams)totalAraeView.getLayoutParams();
            tparams.leftMargin = left +totalThumb.getWidth()/2;
            totalAraeView.setLayoutParams(tparams);
        }
    }

    /**
     * Pins the total thumb to the right end of the display, less the navigation-bar width when the
     * bar is shown, and keeps the timeline image at the thumb's centre.
     */
    public void setProgressMax(boolean isHideNavi) {

        RelativeLayout.LayoutParams tparams =(RelativeLayout.LayoutParams)totalAraeView.getLayoutParams();
        tparams.leftMargin =  DisplayUtils.getDisplaySize(mContext).widthPixels - totalThumb.getWidth()/2 - DisplayUtils.getVirtualBarHeight(mContext, isHideNavi);
        totalAraeView.setLayoutParams(tparams);

        RelativeLayout.LayoutParams totalThumbParam =(RelativeLayout.LayoutParams)totalThumb.getLayoutParams();
        totalThumbParam.leftMargin = DisplayUtils.getDisplaySize(mContext).widthPixels -  totalThumb.getWidth()  - DisplayUtils.getVirtualBarHeight(mContext, isHideNavi);
        totalThumb.setLayoutParams(totalThumbParam);

    }

    /**
     * 根据时间设置当前进度
     */
    public void setProgressByTime(long timestampSec) {
		VLog.v(TAG, "setProgressByTime="+timestampSec);
        // Out-of-range timestamps snap to an end. Zero or negative goes to progress 0, and
        // anything at or above `Integer.MAX_VALUE` goes to `getMax()`. `curTime` takes the time of
        // that end so the handler recentres on it.
        if (timestampSec <= 0) {
            curTime = totalSacleView.getTimeByProgress(0);
            setProgress(0);
        }
        else if (timestampSec >= Integer.MAX_VALUE) {
            curTime = totalSacleView.getTimeByProgress(totalSacleView.getMax());
            setProgress(totalSacleView.getMax());
        }
        else {
            curTime = timestampSec;
            setProgress(totalSacleView.getProgressByTime(timestampSec));
        }
    }

    /**
     * Clamps to a percentage of the crop area's width; for example, an area 300 px wide at 40
     * gives a fill 300*40/100 = 120 px wide.
     */
    public void setCropProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        ViewGroup.LayoutParams params = cropProgressView.getLayoutParams();
        params.width = cropView.getWidth() * progress / 100;
        cropProgressView.setLayoutParams(params);
    }

    /**
     * Null becomes an empty string, so the label is cleared rather than left with old text.
     */
    public void setCropProgressText(String text) {
        if (text == null) {
            text = "";
        }
        cropProgressText.setText(text);
    }

    public int getMax() {
        return totalSacleView.getMax();
    }

    public int getProgress() {
        return totalSacleView.getProgress();
    }

    public long getTimeByProgress(int progress) {
        return totalSacleView.getTimeByProgress(progress);
    }

    public long getCurrentTime() {
        return totalSacleView.getCurrentTime();
    }

    public long getCurrentTime(int progress) {
        return totalSacleView.getTimeByProgress(progress);
    }

    /**
     * `isFullVideo` is passed straight to the crop scale view; the single-argument overload passes
     * false.
     */
    public VVideo getCropVideo(Device dev, boolean isFullVideo) {
        return cropSacleView.getCropVideo(dev, isFullVideo);
    }

    public VVideo getCropVideo(Device dev) {
        return cropSacleView.getCropVideo(dev, false);
    }

    /**
     * Chooses the gesture mode with 12 dp of slop around each target. The total thumb is tested
     * first, then the total scale, then the crop scale; the total bar counts only while its layout
     * is visible. Always returns false, and `onTouchEvent` returns true for the down event itself
     * so later events still arrive.
     */
    @Override
    public boolean onDown(MotionEvent ev) {
        int touchSlop = DisplayUtils.dip2px(mContext, 12);
        // Grabbing the thumb keeps its current margin as the drag origin and uses `getMax()` as
        // the pixel limit, so a left margin maps one to one to progress.
        if (TouchUtils.isTouchOnViewAround(totalThumb, ev, touchSlop, 0) && totalLayout.getVisibility() == View.VISIBLE) {
            gestureMode = GestureMode.total;
            rlp = (RelativeLayout.LayoutParams) totalThumb.getLayoutParams();
            locationX = rlp.leftMargin;
            totalBarW = totalSacleView.getMax();
            if (listener != null) {
                listener.onStartTrackingSeek(this);
            }
        }
        else if (TouchUtils.isTouchOnViewAround(totalSacleView, ev, touchSlop, 0) && totalLayout.getVisibility() == View.VISIBLE) {
            // Tapping the bar jumps the thumb to the tap x, clamped to [0, `getMax()`]. For
            // example, a tap at 1200 on a bar whose max is 1000 puts the thumb at 1000 and reports
            // progress 1000 with `fromUser` true.
            locationX = (int) ev.getX();
            locationX = locationX < 0 ? 0 : locationX;
            totalBarW = totalSacleView.getMax();
            locationX = locationX > totalBarW ? totalBarW : locationX;
            rlp = (RelativeLayout.LayoutParams) totalThumb.getLayoutParams();
			VLog.v(TAG, "before click rlp.leftMargin = " + rlp.leftMargin);
            rlp.leftMargin = locationX;
			VLog.v(TAG, "after click rlp.leftMargin = " + rlp.leftMargin);
            totalThumb.setLayoutParams(rlp);
            gestureMode = GestureMode.total;
            if (listener != null) {
                listener.onTotalSeek(this, locationX, true);
            }


            if(!(isTwoThumb) ){
                RelativeLayout.LayoutParams tparams =(RelativeLayout.LayoutParams)totalAraeView.getLayoutParams();
                tparams.leftMargin = rlp.leftMargin +totalThumb.getWidth()/2;
                totalAraeView.setLayoutParams(tparams);
            }
        }
        else if (TouchUtils.isTouchOnViewAround(cropSacleView, ev, touchSlop, 0)) {
            // Records the selection's width and both edges at touch-down so resizing can pin the
            // opposite edge. The minimum width of two thumbs keeps the thumbs from overlapping.
            isCroping = true;
            rlp = (RelativeLayout.LayoutParams) cropSelectlay.getLayoutParams();
            cropW = rlp.width;
            // left和right是录像选择工具条左右两边的间距等于 进度条（ProgressBar）两边的间距
            locationX = rlp.leftMargin;
            locationXRight = rlp.width + rlp.leftMargin;
            // 选择时间段右边工具条的最小间距
            cropSelectMinW = cropLeftThumb.getWidth() * 2;
            cropScaleW = cropSacleView.getWidth();
            if (TouchUtils.isTouchOnViewAround(cropLeftThumb, ev, touchSlop, 0)) {
                gestureMode = GestureMode.left;
            }
            else if (TouchUtils.isTouchOnViewAround(cropRightThumb, ev, touchSlop, 0)) {
                gestureMode = GestureMode.right;
            }
            else {
                gestureMode = GestureMode.crop;

                // With a single thumb, tapping the crop bar moves the thumb under the finger and
                // switches to `left` mode, so the rest of the drag moves that thumb. The big
                // timeline image follows the thumb's centre.
                if(!(isTwoThumb)){
                    locationX = (int) ev.getX();
                    locationX = locationX < 0 ? 0 : locationX;
                    totalBarW = totalSacleView.getMax();
                    locationX = locationX > totalBarW ? totalBarW : locationX;
                    rlp = (RelativeLayout.LayoutParams) cropSelectlay.getLayoutParams();//left和right是录像选择工具条左右两边的间距等于进度条两边的间距
                    rlp.leftMargin =  locationX;
                    cropSelectlay.setLayoutParams(rlp);
                    gestureMode = GestureMode.left;

                    RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) totalAraeViewBig.getLayoutParams();
                    mlp.width = LayoutParams.MATCH_PARENT;
                    mlp.height = LayoutParams.MATCH_PARENT;
                    mlp.leftMargin = rlp.leftMargin +  cropLeftThumb.getWidth()/2;
                    totalAraeViewBig.setLayoutParams(mlp);

                    updateTimePopupWindow();
                    if (rangeListener != null) {
                        rangeListener.onSeekTimeChanged(this, cropSacleView.getCropLeftTime(), -1, true);
                    }
                }

            }
            // In two-thumb mode a fresh pair of time popups is inflated and shown on each
            // touch-down, then positioned over the thumbs; `ACTION_UP` dismisses them.
            showTimePopWindow();
            updateTimePopupWindow();
            if (rangeListener != null) {
                rangeListener.onStartTrackingSeek(this, cropSacleView.getCropLeftTime(), cropSacleView.getCropRightTime());
            }
        }
        else {
            gestureMode = GestureMode.idle;
        }
        return false;
    }

    /**
     * Creates both popups together because `updateTimePopupWindow` positions both and would fail
     * on a missing one.
     */
    private void showTimePopWindow() {
        if(!(isTwoThumb)) {
            return;
        }
        showLeftTimePopWindow();
        showRightTimePopWindow();
    }

    private void showLeftTimePopWindow() {
        // `TimeUtils` renders each thumb's time into the `crop_time_tv` label of its popup.
        leftTimeView = View.inflate(getContext(), R.layout.video_crop_time_popupview_layout, null);
        leftTimeTv = (TextView) leftTimeView.findViewById(R.id.crop_time_tv);
        leftTimePopWindow = new PopupView().showActionWindow(mContext, cropLeftThumb, leftTimeView, 2);
        leftTimePopWindow.setOutsideTouchable(false);
    }

    private void showRightTimePopWindow() {
        rightTimeView = View.inflate(getContext(), R.layout.video_crop_time_popupview_layout, null);
        rightTimeTv = (TextView) rightTimeView.findViewById(R.id.crop_time_tv);
        rightTimePopWindow = new PopupView().showActionWindow(mContext, cropRightThumb, rightTimeView, 2);
        rightTimePopWindow.setOutsideTouchable(false);
    }

    /**
     * Shows the normal-timeline control popup on the total thumb, replacing any earlier one. Its
     * button switches to the big timeline: it centres the crop thumb, hides the total layout with
     * `INVISIBLE` so it keeps its space, and shows the other control.
     */
    public void showNorCtrPop(){
        if(!isShowTimeBar) return;
        if(!isShowPopEnable) {
            dismissPopupWindow(norCtrlPopWindow);
            return ;
        }
        dismissPopupWindow(norCtrlPopWindow);
        View view = View.inflate(getContext(), R.layout.video_crop_nor_ctrl_popupview_layout, null);
        View left_grow_ly = view.findViewById(R.id.popuview_time_ctrl);
        norCtrlPopWindow = new PopupView().showActionWindow(mContext, totalThumb, view, 5);
        left_grow_ly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isNorTimeBar = false;
                setCropLeftThumbMiddle();
                cropBarLay.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.INVISIBLE);

                dismissPopupWindow(norCtrlPopWindow);
                showBigCtrPop();
            }
        });
    }

    /**
     * Mirror of `showNorCtrPop`, anchored to the crop left thumb; its button returns to the normal
     * timeline.
     */
    private void showBigCtrPop(){
        if(!isShowTimeBar) return;
        if(!isShowPopEnable) {
            dismissPopupWindow(norCtrlPopWindow);
            return ;
        }
        dismissPopupWindow(bigCtrlPopWindow);
        View view = View.inflate(getContext(), R.layout.video_crop_big_ctrl_popupview_layout, null);
        View right_grow_ly = view.findViewById(R.id.popuview_time_ctrl);
        bigCtrlPopWindow = new PopupView().showActionWindow(mContext, cropLeftThumb, view, 5);
        right_grow_ly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isNorTimeBar = true;
                cropBarLay.setVisibility(View.INVISIBLE);
                totalLayout.setVisibility(View.VISIBLE);
                dismissPopupWindow(bigCtrlPopWindow);
                showNorCtrPop();
            }
        });
    }

    /**
     * In single-thumb mode visibility changes drive the control popups. Becoming visible shows the
     * control for the current timeline. Becoming hidden resets to the normal timeline and
     * dismisses both controls, so hidden popups are not left on screen.
     */
    public void setVisibility(int visibility){
        super.setVisibility(visibility);
        if(visibility == View.VISIBLE && !(isTwoThumb)){
            if(isNorTimeBar){
                showNorCtrPop();
                dismissPopupWindow(bigCtrlPopWindow);
            }else{
                showBigCtrPop();
                dismissPopupWindow(norCtrlPopWindow);
            }
        }else if(visibility == View.GONE && !(isTwoThumb)){
            isNorTimeBar = true;
            cropBarLay.setVisibility(View.INVISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
            dismissCtrlPopupWindow();
        }else if(visibility == View.INVISIBLE && !(isTwoThumb)){
            isNorTimeBar = true;
            cropBarLay.setVisibility(View.INVISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
            dismissCtrlPopupWindow();
        }
    }

    /**
     * Calls the superclass directly, skipping the popup logic above, and dismisses any control
     * popups.
     */
    public void setVisibilityNotPopup(){
        super.setVisibility(View.VISIBLE);
        dismissCtrlPopupWindow();
    }

    /**
     * No-op with a single thumb. Otherwise each popup moves over its thumb and shows that thumb's
     * crop time.
     */
    private void updateTimePopupWindow() {
        if(!(isTwoThumb)) {
            return;
        }
        updatePopupWindowPosition(cropLeftThumb, leftTimeView, leftTimePopWindow);
        updateTime(leftTimeTv, cropSacleView.getCropLeftTime());
        updatePopupWindowPosition(cropRightThumb, rightTimeView, rightTimePopWindow);
        updateTime(rightTimeTv, cropSacleView.getCropRightTime());
    }

    private void updateTime(TextView tv, long timestampSec) {
        if (null != tv) {
            tv.setText(TimeUtils.formatTime(timestampSec, false));
        }
    }

    /**
     * Centres the popup above the anchor, 3 px higher than its own height. For example, an anchor
     * at x 200 that is 40 wide with a popup 120 wide gives x = 200 - (120 - 40)/2 = 160. The
     * measured size is valid only after the popup has been shown.
     */
    private void updatePopupWindowPosition(View view, View parentView, PopupWindow pw) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int popupw = parentView.getMeasuredWidth();
        int popuph = parentView.getMeasuredHeight();
        int tvw = view.getWidth();
        pw.update(location[0] - (popupw - tvw) / 2, location[1] - popuph - 3, pw.getWidth(), pw.getHeight());
    }

    private void dismissPopupWindow(PopupWindow pw) {
        if (null != pw) {
            pw.dismiss();
        }
    }

    public void dismissCtrlPopupWindow(){
        dismissPopupWindow(norCtrlPopWindow);
        dismissPopupWindow(bigCtrlPopWindow);
    }

    /**
     * Nothing moves while `idle` or while seeking is disabled. `distanceX` is the previous x minus
     * the current x, so subtracting it follows the finger.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if(gestureMode == GestureMode.idle){
            return false;
        }
        if(!seekEnable){
            return false;
        }
        // Rounding keeps the integer margins from drifting on fractional deltas.
        distanceX = Math.round(distanceX);
        // For example, with a max of 1000 and `locationX` at 995, moving the finger 10 px right
        // gives `distanceX` -10 and `locationX` 1005. The thumb stops at 1000 and listeners get
        // 1000.
        if (gestureMode == GestureMode.total) {
            locationX -= distanceX;
			int selectX = locationX;
            selectX = selectX < 0 ? 0 : selectX;
            selectX = selectX > totalBarW ? totalBarW : selectX;
            rlp.leftMargin = selectX;
            totalThumb.setLayoutParams(rlp);
            if (listener != null) {
                listener.onTotalSeek(this, selectX, true);
            }

            if(!(isTwoThumb) ){
                RelativeLayout.LayoutParams tparams =(RelativeLayout.LayoutParams)totalAraeView.getLayoutParams();
                tparams.leftMargin = selectX +totalThumb.getWidth()/2 ;
                totalAraeView.setLayoutParams(tparams);
            }

        }
        else if (gestureMode == GestureMode.crop && isTwoThumb) {
            // Slides the whole window while keeping its width, clamped so its right edge stays
            // within the crop scale (`cropScaleW`).
            locationX -= distanceX;
			int selectX = locationX;
            selectX = selectX < 0 ? 0 : selectX;
            selectX = selectX > cropScaleW - cropW ? cropScaleW - cropW : selectX;
            rlp.leftMargin = selectX;
            cropSelectlay.setLayoutParams(rlp);
            updateTimePopupWindow();
            if (rangeListener != null) {
                rangeListener.onSeekTimeChanged(this, cropSacleView.getCropLeftTime(), -1, true);
            }
        }
        else if (gestureMode == GestureMode.left) {
            
            // Dragging left (`distanceX` > 0) widens the selection by the same amount the left
            // margin moves left, so the right edge stays fixed. Below the two-thumb minimum, the
            // width sticks at the minimum and the window is pinned against the right edge recorded
            // at touch-down.
            cropW += distanceX;
            if (cropW < cropSelectMinW && isTwoThumb) {
                rlp.width = cropSelectMinW;
                rlp.leftMargin = locationXRight - cropSelectMinW;
                locationX -= distanceX;
            }
            else {
                rlp.width = cropW;
                locationX -= distanceX;
                rlp.leftMargin = locationX;
                if (rlp.leftMargin < 0) {
                    // Past the left end, the overshoot is taken from the width and the margin is
                    // held at 0, so the right edge still does not move.
                    rlp.width = cropW + rlp.leftMargin;
                    rlp.leftMargin = 0;
                }
                else if (rlp.leftMargin > cropScaleW - cropLeftThumb.getWidth() && !isTwoThumb) {
                    rlp.leftMargin = cropScaleW - cropLeftThumb.getWidth();
                }

                if (rlp.width < cropLeftThumb.getWidth() && !isTwoThumb) {
                    rlp.width = cropLeftThumb.getWidth();
                }

                
            }
            cropSelectlay.setLayoutParams(rlp);

            if(!(isTwoThumb) ){
                RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) totalAraeViewBig.getLayoutParams();
                mlp.width = LayoutParams.MATCH_PARENT;
                mlp.height = LayoutParams.MATCH_PARENT;
                mlp.leftMargin = rlp.leftMargin +  cropLeftThumb.getWidth()/2;
                totalAraeViewBig.setLayoutParams(mlp);
            }

            updateTimePopupWindow();
            if (rangeListener != null) {
                rangeListener.onSeekTimeChanged(this, cropSacleView.getCropLeftTime(), -1, true);
            }
        }
        else if (gestureMode == GestureMode.right) {
            

            // Only the width changes here, with the left margin fixed. For example, a 600 px scale
            // with margin 400 and width 180: dragging 30 px right gives `cropW` 210, which is cut
            // to 600 - 400 = 200. The width never falls below two thumbs.
            cropW -= distanceX;
            int w = cropW;
            if (cropW < cropSelectMinW) {
                w = cropSelectMinW;
            }
            else if (rlp.leftMargin + w > cropScaleW) {
                w = cropScaleW - rlp.leftMargin;
            }
            rlp.width = w;
            cropSelectlay.setLayoutParams(rlp);
            updateTimePopupWindow();
            if (rangeListener != null) {
                rangeListener.onSeekTimeChanged(this, -1, cropSacleView.getCropRightTime(), true);
            }
        }
        return false;
    }



    /**
     * When the bounds change, the crop area and the progress fill are inset again by half a thumb,
     * because thumb widths are known only after layout.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);


        
        if (changed) {
            RelativeLayout.LayoutParams cropLp = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
            cropLp.leftMargin = cropLeftThumb.getWidth() / 2;
            cropLp.rightMargin = cropLeftThumb.getWidth() / 2;
            cropView.setLayoutParams(cropLp);

            RelativeLayout.LayoutParams cpLp = (RelativeLayout.LayoutParams) cropProgressView.getLayoutParams();
            cpLp.leftMargin = cropLeftThumb.getWidth() / 2;
            cpLp.rightMargin = cropLeftThumb.getWidth() / 2;
            cropProgressView.setLayoutParams(cpLp);
        }
        
        // Removing any pending message first means a burst of layouts produces one update, 30 ms
        // after the last one.
        uiHandler.removeMessages(ID_HANDLER_UPDATE_CROPBAR);
        uiHandler.sendEmptyMessageDelayed(ID_HANDLER_UPDATE_CROPBAR, 30);
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.listener = listener;
    }

    public void setOnRangeSeekListener(OnRangeSeekListener listener) {
        this.rangeListener = listener;
    }
    /**
     * `what` code for the delayed crop-bar update that `onLayout` posts.
     */
    private static final int ID_HANDLER_UPDATE_CROPBAR = 0x101;
    public CropScaleView cropSacleView;
    public TotalScaleView totalSacleView;
    public boolean isOnTouch = false;
    /**
     * Runs the deferred crop-bar update on the UI thread, once the child views have their final
     * sizes.
     */
    WeakHandler<TimeCropSeekBar> uiHandler = new WeakHandler<TimeCropSeekBar>(this) {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == ID_HANDLER_UPDATE_CROPBAR) {
                
                
                
                // On the first update only, the selection is centred in the crop bar through a
                // left-aligned margin, which replaces the `CENTER_HORIZONTAL` rule that
                // `setDefaultCropSelectlay` adds. Later drags can then move it by changing the
                // margin.
                if (isFirst) {
                    isFirst = false;
                    RelativeLayout.LayoutParams cropLp = (RelativeLayout.LayoutParams) cropSelectlay.getLayoutParams();
                    cropLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    cropLp.leftMargin = cropBarLay.getWidth() / 2 - cropLp.width / 2;
                    cropSelectlay.setLayoutParams(cropLp);

                    if (!(isTwoThumb)) {

                        // Uses the thumb's position in the window rather than its margin, so the
                        // big timeline lines up with the thumb's centre on screen.
                        int[] location = new int[2];
						cropLeftThumb.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			            int xx = location[0];
			            RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams)totalAraeViewBig.getLayoutParams();
				        mlp.width = LayoutParams.MATCH_PARENT;
				        mlp.height = LayoutParams.MATCH_PARENT;
				        mlp.leftMargin = xx +  cropLeftThumb.getWidth()/2;
				        totalAraeViewBig.setLayoutParams(mlp);
				        VLog.v(TAG, "totalAraeViewBig0="+mlp.leftMargin);
                    }

                }
                
                cropSacleView.updateCropText();


                // Keeps `curTime` 150 s inside both playback bounds. For bounds 1000 to 5000, 4900
                // becomes 4850. When the span is shorter than 300 s the start check runs last: for
                // 1000 to 1200, 1100 becomes 1050 and then 1150.
                if(curTime+150>playbackEndTime)
                    curTime = playbackEndTime-150;
                if(curTime-150<playbackStartTime)
                    curTime = playbackStartTime+150;

                // `curTime` is in seconds while `setCenterTime` receives it times 1000, i.e.
                // milliseconds.
                cropSacleView.setCenterTime(curTime * 1000);

            }
        };
    };
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float flingVelocityX, float flingVelocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    /**
     * Total-bar callbacks. During touch the `progress` is the thumb's left margin clamped to [0,
     * `getMax()`], and `fromUser` is true; `setProgress` reports with false.
     */
    public interface OnSeekListener {
        
        void onTotalSeek(TimeCropSeekBar seekBar, int progress, boolean fromUser);

        
        void onStartTrackingSeek(TimeCropSeekBar seekBar);

        
        /**
         * Sent on `ACTION_UP` only when the gesture began on the total bar.
         */
        void onStopTrackingSeek(TimeCropSeekBar seekBar);
    }

    /**
     * Crop-range callbacks with times taken from the crop scale view; in `onSeekTimeChanged` -1
     * marks the side that did not move.
     */
    public interface OnRangeSeekListener {
        void onSeekProgessChanged(TimeCropSeekBar seekBar, int left, int right, boolean fromUser);

        
        void onSeekTimeChanged(TimeCropSeekBar seekBar, long leftTime, long rigntTime, boolean fromUser);

        
        void onStartTrackingSeek(TimeCropSeekBar seekBar, long leftTime, long rightTime);

        
        void onStopTrackingSeek(TimeCropSeekBar seekBar, long leftTime, long rightTime);
    }

    /**
     * Every event except `ACTION_DOWN` is also passed to the gesture detector at the end, after
     * the edge handling on move and the clean-up on up.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        // In single-thumb mode a new touch records its x and hides the control popups while the
        // finger is down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            isOnTouch = true;
            if(!(isTwoThumb)){
                 ontouchDownX = ev.getX();
                 dismissCtrlPopupWindow();
            }
            
            mGestureDetector.onTouchEvent(ev);
            return true;
        }
        else if (ev.getAction() == MotionEvent.ACTION_MOVE){
            // Uses the `rlp` captured by the last `onDown`. With a single thumb held at either end
            // of the crop scale and the finger pushing outward, each move event steps `curTime` by
            // 60 s instead of moving the thumb.
            if(!(isTwoThumb) && rlp != null) {
                    if (rlp.leftMargin == 0 && !(isTwoThumb) && (ev.getX()-ontouchDownX)<0) {
                        seekTotalByCrop(false);
                    } else if (rlp.leftMargin >= (cropScaleW - cropLeftThumb.getWidth()) && !(isTwoThumb)
                            && (ev.getX()-ontouchDownX)>=0) {
                        seekTotalByCrop(true);
                    }
                }

        }
        else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Ending a touch always dismisses the time popups. A crop gesture reports the final
            // range once, because `isCroping` is cleared first.
            isOnTouch = false;
            dismissPopupWindow(leftTimePopWindow);
            dismissPopupWindow(rightTimePopWindow);
            if (isCroping && rangeListener != null) {
                isCroping = false;
                rangeListener.onStopTrackingSeek(this, cropSacleView.getCropLeftTime(), cropSacleView.getCropRightTime());
            }
            if (gestureMode == GestureMode.total && listener != null) {
                listener.onStopTrackingSeek(this);
            }

            // In single-thumb mode the control popup for the current timeline comes back after the
            // finger lifts.
            if(!(isTwoThumb) ) {
                if (isNorTimeBar)
                    showNorCtrPop();
                else
                    showBigCtrPop();
            }

        }
        return mGestureDetector.onTouchEvent(ev);
    }
    /**
     * Uses `INVISIBLE` rather than `GONE`, so the thumb keeps its space when hidden; the same
     * holds for `setcropSelectlayVisiable`.
     */
    public void settotalThumbVisiable(boolean visibility){
        if (totalThumb != null){
            if(visibility){
                totalThumb.setVisibility(View.VISIBLE);
            }

           else {
                totalThumb.setVisibility(View.INVISIBLE);
            }
        }
    }
    public void setcropSelectlayVisiable(boolean visibility){
        if(cropSelectlay != null){
            if(visibility){
                cropSelectlay.setVisibility(View.VISIBLE);
            }
            else{
                cropSelectlay.setVisibility(View.INVISIBLE);
            }
        }

    }
    /**
     * Steps 60 s in the requested direction unless that would cross a playback bound, then applies
     * the same 150 s margin as the handler. It recentres the crop scale in milliseconds and moves
     * the total bar to the new time.
     */
    private void seekTotalByCrop(boolean isRight){

		// For example, with an end of 5000 and `curTime` at 4950, the step is skipped because 5010
		// is past the end. From 4800 it steps to 4860, and the margin then pulls it back to 4850.
		if(isRight){
			if(curTime+60>playbackEndTime)
				return;
			curTime+=60;
		}else {
			if(curTime-60<playbackStartTime)
				return;
			curTime-=60;
		}
		if(curTime+150>playbackEndTime)
			curTime = playbackEndTime-150;
		if(curTime-150<playbackStartTime)
			curTime = playbackStartTime+150;

		cropSacleView.setCenterTime(curTime*1000);
		setProgressByTime(curTime);
    }
    /**
     * Puts the crop thumb's left edge at half the display width, not the crop bar's width, and
     * moves the big timeline to the thumb's centre.
     */
    private void setCropLeftThumbMiddle(){
        RelativeLayout.LayoutParams cropLp = (RelativeLayout.LayoutParams) cropSelectlay.getLayoutParams();

        int halfScreenMiddle = DisplayUtils.getDisplaySize(mContext).widthPixels/2;

        cropLp.leftMargin = halfScreenMiddle;
        cropSelectlay.setLayoutParams(cropLp);

        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) totalAraeViewBig.getLayoutParams();
        mlp.width = LayoutParams.MATCH_PARENT;
        mlp.height = LayoutParams.MATCH_PARENT;
        mlp.leftMargin = cropLp.leftMargin +  cropLeftThumb.getWidth()/2;
        totalAraeViewBig.setLayoutParams(mlp);

    }

}
