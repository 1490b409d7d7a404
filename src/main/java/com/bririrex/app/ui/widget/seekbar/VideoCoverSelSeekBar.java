/*
 * A horizontal strip of video frame thumbnails with a draggable selector block, used to pick a
 * cover time within a video. setVideo stores the path and duration, shows the time for the current
 * progress, and starts a background task that extracts or reuses frame images and adds each one to
 * the strip as an ImageView. Touches pass from onTouchEvent into a GestureDetector: onDown decides
 * whether the finger is on the selector, and onScroll moves it within the strip's bounds, turning
 * its centre into a progress fraction from 0 to 1. That shared progress field drives both the time
 * label and the OnSeekListener callbacks, which are throttled while dragging and sent once more
 * when the finger lifts.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TouchUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频选择封面、跟新封面
 */
public class VideoCoverSelSeekBar extends LinearLayout implements GestureDetector.OnGestureListener{
    private final static String TAG = "VideoCoverSelSeekBar";

    /**
     * Number of thumbnail slots. The screen width less 28 dp is divided by this to size each
     * square thumbnail, and the background loading loop stops after this many images.
     */
    public final static int          MAXIMGNUM          = 10;
    private VideoOperateListener     videoOperateListener;
    private LinearLayout.LayoutParams thumbnailLp;
    /**
     * Set false while thumbnails load, so onScroll and the release update ignore drags until
     * loading ends.
     */
    private boolean                  seekEnable         = true;
    private DisplayMetrics dm;
    private GestureDetector          mGestureDetector;
    private RelativeLayout.LayoutParams rlp = null;
    private RelativeLayout coverDownThumb;// 封面选中
    private View                     coverUpThumb;// 覆盖在缩略图上边界的view
    private LinearLayout             coverThumbnailView;//缩略图区
    private ViewGroup.LayoutParams coverSacleLp;
    private ProgressBar              waitBar;
    private long                     videoTotalTime;
    /**
     * Minimum gap in milliseconds between time updates posted during a drag.
     */
    private static final int PERIOD_TIME = 40;
    private long lastScrollTime;
    private int thubmnailWidth;
    private int thubmnailHeight;
    private Context mContext;
    /**
     * Static, so it is shared by all instances and recomputed by each instance's init. It is the x
     * of the strip's left edge, and MAXLEFTMARGIN is its right edge.
     */
    private static int MINLEFTMARGIN;// 起始距离左边一段距离
    private static int MAXLEFTMARGIN ;// 结束距离屏幕右边一段距离
    private int roundX;
    private int roundY;
    /**
     * Lets updateTimeRunnable pass this seek bar to the listener, since inside the anonymous
     * Runnable "this" is the Runnable.
     */
    private VideoCoverSelSeekBar instance;
    private GestureMode     gestureMode;
    private OnSeekListener seekListener;
    private TextView selectTime;//选择视频时间位置
    private String vedioUrl;
    private VideoLib vlib;
    public LinearLayout getCoverThumbnailView() {
        return coverThumbnailView;
    }
    public int getThumbnailWidth() {
        return thubmnailWidth;
    }

    public int getThubmnailHeight() {
        return  thubmnailHeight;
    }
    /**
     * x of the selector's centre, in the same coordinates as MINLEFTMARGIN and MAXLEFTMARGIN, and
     * always clamped between them.
     */
    private int locationX = 0;
    /**
     * Fraction of the strip to the left of the selector's centre; multiplied by videoTotalTime to
     * get the selected time.
     */
    private float progress = 0;

    public OnSeekListener getSeekListener() {
        return seekListener;
    }

    public void setSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    private static final int  ID_HANDLER_UPDATE_CROPBAR = 257;
    /**
     * onLayout posts ID_HANDLER_UPDATE_CROPBAR here, and onScroll posts updateTimeRunnable through
     * it.
     */
    WeakHandler<VideoCoverSelSeekBar> uiHandler = new WeakHandler<VideoCoverSelSeekBar>(this) {
        public void handleMessage(Message msg) {
            int id = msg.what;
            switch(id){

            }
        }
    };
    /**
     * Refreshes the label and reports progress * videoTotalTime. It runs through the handler
     * during a drag and directly in onTouchEvent on release; fromUser is true in both cases.
     */
    private Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime(progress);
            if(seekListener != null){
                seekListener.onSeekTimeChanged(instance, (long) (progress * videoTotalTime), true);
            }
        }
    };

    public long getVideoTime() {
        return videoTotalTime;
    }
    /**
     * updateTime uses the current progress, so a selector left from an earlier video keeps its
     * position and shows the matching time. A null or empty url only updates the label; otherwise
     * existing thumbnails are replaced.
     */
    public void setVideo(String url, long time) {
        this.vedioUrl = url;
        this.videoTotalTime = time;
        VLog.v(TAG, "videoTime = " + time);
        updateTime(progress);
        fillVedioThumb(url);
    }

    /**
     * The shown code only assigns idle and select. Before the first down event the mode is null,
     * which matches neither branch in onScroll, so nothing moves.
     */
    private enum GestureMode{
        idle,//空闲
        total,
        crop,
        left,
        right,
        select
    }

    /**
     * onStartTrackingSeek fires on every ACTION_DOWN, even one that misses the selector;
     * onStopTrackingSeek fires on ACTION_UP; onSeekTimeChanged carries the selected time in
     * videoTotalTime's unit.
     */
    public interface OnSeekListener{
        void onSeekProgessChanged(VideoCoverSelSeekBar seekBar, int progress, boolean fromUser);
        void onSeekTimeChanged(VideoCoverSelSeekBar seekBar, long progress, boolean fromUser);
        void onStartTrackingSeek(VideoCoverSelSeekBar seekBar);
        void onStopTrackingSeek(VideoCoverSelSeekBar seekBar);
    }

    /**
     * The layout is inflated into this LinearLayout before init, because init looks up its child
     * views by id.
     */
    public VideoCoverSelSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_video_setting_cover_seekbar, this);
        mContext = context;
        instance = this;
        init();
    }

    private void init() {
        coverUpThumb = findViewById(R.id.cover_sel_ly);
        coverDownThumb = (RelativeLayout) findViewById(R.id.cover_block_view);
        rlp = (RelativeLayout.LayoutParams) coverDownThumb.getLayoutParams();
        coverThumbnailView = (LinearLayout)findViewById(R.id.cover_scale_view);
        selectTime = (TextView)findViewById(R.id.select_time_tv);
        dm = DisplayUtils.getDisplaySize(getContext());
        coverSacleLp = coverThumbnailView.getLayoutParams();
        // 14 dp of margin on each side of the strip.
        int offSet = DisplayUtils.dip2px(getContext(), 14) * 2;

        // Example: 1080 px wide at density 3 gives offSet 84, so each thumbnail is (1080 - 84) /
        // 10 = 99 px, with integer division, and the strip is 990 px wide.
        thubmnailWidth = (dm.widthPixels - offSet) / MAXIMGNUM;
        thubmnailHeight = thubmnailWidth;
        coverSacleLp.width = thubmnailWidth * MAXIMGNUM;
        // The strip's height adds 5 dp above and below the square thumbnails.
        coverSacleLp.height = thubmnailWidth + DisplayUtils.dip2px(getContext(), 5) * 2;
        coverThumbnailView.setLayoutParams(coverSacleLp);
        // Assumes the strip is centred across the full display width. With the numbers above,
        // MINLEFTMARGIN = (1080 - 990) / 2 = 45 and MAXLEFTMARGIN = 1035.
        MINLEFTMARGIN = (dm.widthPixels - coverSacleLp.width) / 2;
        MAXLEFTMARGIN = MINLEFTMARGIN + coverSacleLp.width;
        // The selector's width is unknown until the first layout, so this listener runs once,
        // removes itself, and centres the block on the progress point. At progress 0 the left
        // margin is 45 minus half the block's width.
        coverDownThumb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                coverDownThumb.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                rlp.leftMargin = (int) (MINLEFTMARGIN + coverSacleLp.width * progress - coverDownThumb.getWidth() / 2);
                coverDownThumb.setLayoutParams(rlp);
            }
        });
        mGestureDetector = new GestureDetector(mContext, this);
        vlib = VideoLib.getInstance();
        // One LayoutParams object is shared by every thumbnail ImageView added to the strip.
        thumbnailLp = new LinearLayout.LayoutParams(thubmnailWidth, thubmnailHeight);
        waitBar = ((ProgressBar) findViewById(R.id.wait_progress));
    }

    /**
     * 产生视频缩略图
     * @param vUrl
     */
    private void fillVedioThumb(final String vUrl) {
        if(vUrl == null || vUrl.isEmpty()) {
            return;
        }
        // Old thumbnails are cleared and seeking is disabled until onPostExecute re-enables it.
        coverThumbnailView.removeAllViews();
        waitBar.setVisibility(VISIBLE);
        setSeekEnable(false);
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, List<Bitmap>>() {
            // True when frames arrive through the listener path or when enough cached images
            // already exist. onPostExecute only reports a status when it is false.
            boolean exsit;
            @Override
            protected List<Bitmap> doInBackground(Object... params) {
                VLog.v(TAG, "fillVedioThumb begin " + System.currentTimeMillis());
                List<Bitmap> bitmapInfos = new ArrayList<Bitmap>();
                // Seconds between sampled frames: whole seconds of video divided by 10 as a float.
                // Example: 25,600 ms becomes 25 s, so 2.5.
                float duration = ((int)(videoTotalTime / 1000)) / (float) MAXIMGNUM;
                // Frames may arrive as a Bitmap, a file path String or a list of Bitmaps. Each is
                // handed to the matching addVedioThumb, and both overloads move view creation onto
                // the main thread.
                videoOperateListener =  new VideoOperateListener() {
                    @Override
                    public boolean interrupt() {
                        return false;
                    }

                    @Override
                    public void onStart(String file) {
                    }

                    @Override
                    public void onProgressChagnedDetail(String file, int max, long fPos, long sPos, Object param) {
                    }

                    @Override
                    public void onProgressChanged(String file, int sPos, Object obj) {
                        VLog.v(TAG, "onProgressChanged obj = " + obj);
                        if(obj != null){
                            if(obj instanceof Bitmap){
                                addVedioThumb((Bitmap) obj);
                            }
                            if(obj instanceof String){
                                addVedioThumb((String)obj);
                            }
                            if(obj instanceof List){
                                VLog.v(TAG, "get bitmap list");
                                for(Bitmap item : (ArrayList<Bitmap>)obj){
                                    VLog.v(TAG, "add one thumb");
                                    try {
                                        // Pauses 100 ms between list items on whichever thread
                                        // delivers the callback.
                                        Thread.sleep(100);
                                    }catch (Exception e){

                                    }
                                    addVedioThumb(item);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish(String result) {
                    }

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onEncodeEx(String type, String isok, String errmsg) {
                    }

                    @Override
                    public void onInterrupt(String file) {
                    }
                };
                String[] list = null;
                // On this path, thumbnails come only through the listener. Returning null makes
                // onPostExecute add nothing more. If extraction throws, the code falls through to
                // the local-image path below.
                if(VideoOperateService.isSuportMcLib(vUrl)) {
                    try {
                        // thumbnails arrive through videoOperateListener
                        VideoOperateService.extractImgsFromVideo(duration, vUrl, videoOperateListener);
                        exsit = true;
                        return null;
                    } catch (Exception ex) {
                        VLog.e(TAG, ex);
                    }
                }
                String[] localList = VideoOperateService.extractVideoLocalImg(vUrl);
                // Existing images are reused only when there are at least MAXIMGNUM of them;
                // otherwise frames are extracted again.
                exsit = localList != null && localList.length >= MAXIMGNUM ? true : false;
                try {
                    if (!exsit) {
                        list = VideoOperateService.extractImgsFromVideo(duration, vUrl, null, videoOperateListener);
                    } else {
                        list = localList;
                    }
                } catch (Exception ex) {
                    VLog.e(TAG, ex);
                }
                // A failed or throwing extraction leaves list null, and the empty result adds no
                // thumbnails.
                if(list == null){
                    return bitmapInfos;
                }
                int i = 0;
                for(String item : list){
                    if(i >= MAXIMGNUM){
                        break;
                    }
                    // Only .jpeg paths count, and the temporary cover image is skipped. Skipped
                    // entries do not count toward the limit of MAXIMGNUM.
                    if(!item.endsWith(".jpeg") || item.indexOf("_temp_cover.jpeg") != -1){
                        continue;
                    }
                    // Decoding happens here on the background thread at the thumbnail size. A null
                    // bitmap is still added to the list, but addVedioThumb drops it.
                    Bitmap bit = ImgUtils.getImageThumbnail(item, getThumbnailWidth(), getThubmnailHeight());
                    bitmapInfos.add(bit);
                    i++;
                }
                VLog.v(TAG, "fillVedioThumb end " + System.currentTimeMillis());
                return bitmapInfos;
            }
            @Override
            protected void onPostExecute(List<Bitmap> result) {
                waitBar.setVisibility(GONE);
                setSeekEnable(true);
                // When frames were freshly extracted, not reused and not delivered through the
                // listener, the video manager is given result and status 2 for this url.
                if(!exsit){
                    AppLib.getInstance().videoMgr.setOperateResult(vUrl, 2);
                    AppLib.getInstance().videoMgr.noticeStatusChanged(vUrl, 2);
                }
                if (result == null) {
                    return;
                }
                // Each iteration sleeps 100 ms in onPostExecute before passing the bitmap on, and
                // the bitmap is then queued on the global handler.
                for(int i = 0; i < result.size(); i++){
                    try {
                        Thread.sleep(100);
                    }catch (Exception e){
                        VLog.e(TAG, "避免太快在主线程睡了0.1S，睡的时候Exception");
                    }
                    addVedioThumb(result.get(i));
                }
            }
        });
    }

    /**
     * 添加缩略图
     * @param thumBit
     */
    public void addVedioThumb(final Bitmap thumBit) {
        // May be called from a background thread. The checks run on the caller's thread, and only
        // view creation is posted. While this view is not shown, thumbnails are dropped.
        if(thumBit == null){
            VLog.v(TAG, "thumBit==NULL");
            return;
        }
        if(coverThumbnailView == null || thumbnailLp == null || !isShown()) {
            return;
        }
        AppLib.getInstance().globalHandler.post(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(thumBit);
                coverThumbnailView.addView(imageView,thumbnailLp);
            }
        });
    }

    /**
     * 添加缩略图
     * @param thumUrl
     */
    public void addVedioThumb(final String thumUrl) {
        // Decodes the file at thumbnail size on a background thread, then appends the ImageView in
        // onPostExecute.
        if(thumUrl == null || thumUrl.isEmpty()) {
            return;
        }
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... params) {
                VLog.v(TAG, "add VedioThumb begin " + System.currentTimeMillis());
                Bitmap getThumbnail = ImgUtils.getImageThumbnail(thumUrl,getThumbnailWidth(),getThubmnailHeight());
                VLog.v(TAG, "add VedioThumb end " + System.currentTimeMillis());
                return  getThumbnail;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(result);
                coverThumbnailView.addView(imageView,thumbnailLp);
            }
        });
    }

    /**
     * 更新选中时间
     */
    private void updateTime(float progress) {
        // A negative duration leaves the label unchanged; a zero duration shows the time for 0.
        if(videoTotalTime < 0){
            VLog.e(TAG, "videoTime < 0");
            return;
        }
        long selTime = (long) (videoTotalTime * progress);
        selectTime.setText(TimeUtils.generateTime(selTime));
    }

    /**
     * 根据视频名获取视频缩略图名称
     * @param videoPath
     */
    @SuppressWarnings("deprecation")
    private String[] getSplitImageFileName(long totalTime, String videoPath) {
        String[] imgName = null;
        if(videoPath == null || videoPath.isEmpty()) {
            return null;
        }
        if (FileUtils.isVideo(videoPath)) {
            float duration = ((int)(totalTime / 1000)) / MAXIMGNUM;
            StringBuilder bitName=new StringBuilder();
            String fileNameNoEx = FileUtils.getFileNameNoEx(videoPath);
            vlib.extractImgsFromVideo(duration,videoPath,fileNameNoEx);
            imgName = bitName.toString().split("/");
        }
        return imgName;
    }

    public void setSeekEnable(boolean enable){
        seekEnable = enable;
    }

    public void setWaiting(boolean show){
        if(show){
            waitBar.setVisibility(VISIBLE);
        }else{
            waitBar.setVisibility(GONE);
        }
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // The hit test widens both the selector and its overlay by 8 dp horizontally, and not
        // vertically. onDown returns false either way; onTouchEvent still consumes ACTION_DOWN
        // itself.
        roundX = DisplayUtils.dip2px(getContext(), 8);
        roundY = 0;
        if(TouchUtils.isTouchOnViewAround(coverUpThumb, event, roundX, roundY) || TouchUtils.isTouchOnViewAround(coverDownThumb, event, roundX, roundY)) {
            gestureMode = GestureMode.select;

            // Caching the measured width keeps onScroll's margin formula and this centre
            // computation consistent.
            rlp.width = coverDownThumb.getMeasuredWidth();
            // This reverses onScroll's formula leftMargin = locationX - width / 2, recovering the
            // centre before clamping.
            locationX = rlp.leftMargin + rlp.width/ 2;
            locationX = locationX < MINLEFTMARGIN ? MINLEFTMARGIN : (locationX > MAXLEFTMARGIN ? MAXLEFTMARGIN : locationX);
        }else{
            gestureMode = GestureMode.idle;
            return false;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(gestureMode == GestureMode.idle || !seekEnable){
            return false;
        }else if(gestureMode == GestureMode.select){
            // distanceX is the previous x minus the current x, so subtracting it moves the
            // selector with the finger. The int cast drops fractional pixels on each event.
            locationX -= (int)distanceX;
            locationX = locationX < MINLEFTMARGIN ? MINLEFTMARGIN : (locationX > MAXLEFTMARGIN ? MAXLEFTMARGIN : locationX);
            rlp.leftMargin = locationX - rlp.width / 2;
            coverDownThumb.setLayoutParams(rlp);
            // Example: with locationX 540, MINLEFTMARGIN 45 and width 990, progress = 495 / 990 =
            // 0.5.
            progress = (float)(locationX - MINLEFTMARGIN) / (coverSacleLp.width);
            long currentTime = System.currentTimeMillis();
            // Time text and listener updates are throttled to at most one per 40 ms. The final
            // position of a drag is reported when the finger lifts.
            if(currentTime - lastScrollTime >= PERIOD_TIME) {
                lastScrollTime = currentTime;
                uiHandler.post(updateTimeRunnable);
            }
        }
        return false;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each layout replaces any pending message with one delayed by 30 ms, so a burst of
        // layouts leaves a single message.
        uiHandler.removeMessages(ID_HANDLER_UPDATE_CROPBAR);
        uiHandler.sendEmptyMessageDelayed(ID_HANDLER_UPDATE_CROPBAR, 30);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs synchronously, before the gesture detector and onStopTrackingSeek, so the listener
        // gets the final time before the stop callback.
        if(event.getAction() == MotionEvent.ACTION_UP && gestureMode == GestureMode.select && seekEnable) {
            updateTimeRunnable.run();
        }
        // ACTION_DOWN is always consumed, so the later move and up events reach this view and its
        // gesture detector.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(seekListener != null){
                seekListener.onStartTrackingSeek(this);
            }
            mGestureDetector.onTouchEvent(event);
            return true;
        }else if(seekListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean result = mGestureDetector.onTouchEvent(event);
            seekListener.onStopTrackingSeek(this);
            return result;
        }
        return mGestureDetector.onTouchEvent(event);
    }
}
