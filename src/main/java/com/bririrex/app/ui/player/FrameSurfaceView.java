/*
 * Hosts the video surface and its overlays: a cover image, a capture thumbnail that hides itself
 * after five seconds, a small second-camera surface, GPS and OSD text, battery and SD card
 * indicators, and a popup. The popup shows either a single-choice list or a fixed "more" menu.
 * Touches go through a GestureDetector: a confirmed single tap goes to the listener from
 * setOnSingleClickListener, and a vertical drag changes the volume through mediaCtrl when
 * gestureEnable is set. Menu picks and more-menu clicks close the popup first and are then
 * forwarded to mediaCtrl. The landscape flag is read at construction, replaced by
 * onGpsStatusChange, and gates the second-camera surface.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.widget.VNetworkImageView;

/**
 * 视频帧区域：播放的SurfaceView、封面、抓拍缩略图、副摄像头小窗、GPS与设备状态信息，以及全屏菜单。
 */
public class FrameSurfaceView extends AbsFrameView {

    /**
     * Milliseconds the capture thumbnail stays up: 5 × 1000 = 5000.
     */
    private static final int CAPTURE_SHOW_TIME = 5 * 1000;

    /** 是否响应滑动手势（音量调节） */
    public boolean gestureEnable = false;
    /**
     * Last known orientation; updateChildMediaPlayer uses it to decide whether the second-camera
     * surface appears.
     */
    public boolean isLandscape = true;
    public VNetworkImageView videoCover;

    private SurfaceView contentView;
    private SurfaceView childSurface;
    private ImageView captureImg;
    private TextView gpsInfoText;
    private View osdInfoLay;
    private TextView playTimeText;
    private TextView vodTimeText;
    private ImageView batteryImg;
    private TextView sdcardText;
    private View menuPop;
    private ListView menuList;
    private View moreMenu;

    private AbsMediaPlayerLib mpLib;
    /**
     * Second-camera device; while it is null, updateChildSurfaceShow keeps the small surface
     * hidden whatever show asks for.
     */
    private Device childDev;
    private GpsTrack gpsTrack;
    private OnClickListener singleClickListener;
    private GestureDetector gestureDetector;

    /**
     * Posted with a delay by showCaptureThumb and removed in destroy; it also clears the bitmap,
     * so the thumbnail image is not held after hiding.
     */
    private final Runnable hideCapture = new Runnable() {
        @Override
        public void run() {
            captureImg.setImageBitmap(null);
            captureImg.setVisibility(View.GONE);
        }
    };

    public FrameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.frame_surface_view, this);
        contentView = (SurfaceView) findViewById(R.id.frame_surface);
        childSurface = (SurfaceView) findViewById(R.id.frame_child_surface);
        videoCover = (VNetworkImageView) findViewById(R.id.frame_video_cover);
        captureImg = (ImageView) findViewById(R.id.frame_capture_img);
        gpsInfoText = (TextView) findViewById(R.id.frame_gps_info);
        osdInfoLay = findViewById(R.id.frame_osd_info);
        playTimeText = (TextView) findViewById(R.id.frame_play_time);
        vodTimeText = (TextView) findViewById(R.id.frame_vod_time);
        batteryImg = (ImageView) findViewById(R.id.frame_battery_img);
        sdcardText = (TextView) findViewById(R.id.frame_sdcard_text);
        menuPop = findViewById(R.id.frame_menu_pop);
        menuList = (ListView) findViewById(R.id.frame_menu_list);
        moreMenu = findViewById(R.id.frame_more_menu);
        // Initial orientation from the configuration; onGpsStatusChange overwrites it later.
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // 点击菜单外的区域关闭菜单
        menuPop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenuPop();
            }
        });
        // Shared by the delete, report and filter entries: the popup closes first, then the
        // clicked view is passed to the controller with a null second argument.
        OnClickListener moreItemListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenuPop();
                if (mediaCtrl != null) {
                    mediaCtrl.onPerformClick(v, null);
                }
            }
        };
        findViewById(R.id.more_menu_delete_layout).setOnClickListener(moreItemListener);
        findViewById(R.id.more_menu_report_layout).setOnClickListener(moreItemListener);
        findViewById(R.id.more_menu_filter_layout).setOnClickListener(moreItemListener);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is required; otherwise GestureDetector gets none of the
                // later events and neither taps nor scrolls are reported.
                return true;
            }

            // Fires only after the detector has ruled out a double tap, so a single tap reaches
            // the listener after a short delay.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleClickListener != null) {
                    singleClickListener.onClick(FrameSurfaceView.this);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolls are ignored when gestures are off, when no controller is set, or when
                // onScroll gets a null down event, which Android can deliver.
                if (!gestureEnable || mediaCtrl == null || e1 == null) {
                    return false;
                }
                // A drag counts as vertical once it has moved more than 30 pixels vertically from
                // the down point, and more vertically than horizontally.
                if (VideoGestureDetector.isVertical(e1, e2, 30)) {
                    // distanceY is the movement since the previous scroll event and is positive
                    // when the finger moves up. Dividing by 4 and truncating turns a 10-pixel step
                    // into 2 and any step under 4 pixels into 0.
                    mediaCtrl.setVolume((int) (distanceY / 4));
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on this view goes to the detector; its result decides whether the view keeps
        // receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    public SurfaceView getContentView() {
        return contentView;
    }

    public void setMediaPlayerLib(AbsMediaPlayerLib mpLib) {
        this.mpLib = mpLib;
    }

    public void setOnSingleClickListener(OnClickListener listener) {
        this.singleClickListener = listener;
    }

    public void showCaptureThumb(String path) {
        int size = getResources().getDimensionPixelSize(R.dimen.capture_thumb_width);
        // Cancels a pending hide, so a new capture within five seconds gets its own full five
        // seconds.
        removeCallbacks(hideCapture);
        // The path is stored as the image view's tag next to the bitmap.
        captureImg.setTag(path);
        // The thumbnail is decoded to a square capture_thumb_width pixels on each side.
        captureImg.setImageBitmap(ImgUtils.getImageThumbnail(path, size, size));
        captureImg.setVisibility(View.VISIBLE);
        postDelayed(hideCapture, CAPTURE_SHOW_TIME);
    }

    /**
     * 副摄像头小窗：只有有副摄像头设备时才显示。
     */
    public void updateChildSurfaceShow(boolean show, Configuration newConfig) {
        // A true show still leaves the surface hidden when no second-camera device is set;
        // newConfig does not affect the result.
        childSurface.setVisibility(show && childDev != null ? View.VISIBLE : View.GONE);
    }

    public void updateChildMediaPlayer(Device dev) {
        this.childDev = dev;
        // The stored orientation decides here, so in portrait a new device leaves the surface
        // hidden.
        childSurface.setVisibility(dev != null && isLandscape ? View.VISIBLE : View.GONE);
    }

    /**
     * 点中副摄像头小窗时切换主副摄像头。
     */
    public void clickedChildMedia(MotionEvent e) {
        // Nothing happens while the small surface is hidden, so a tap on its area cannot switch
        // cameras then.
        if (childSurface.getVisibility() != View.VISIBLE || mediaCtrl == null) {
            return;
        }
        Rect rect = new Rect();
        // The event's raw coordinates, truncated to int, are checked against the surface's
        // rectangle from getGlobalVisibleRect.
        childSurface.getGlobalVisibleRect(rect);
        if (rect.contains((int) e.getRawX(), (int) e.getRawY())) {
            mediaCtrl.onOprDevSwitch();
        }
    }

    public void setGpsInfoVisibility(boolean visible) {
        gpsInfoText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateOsdShow(boolean show) {
        osdInfoLay.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onGpsStatusChange(GpsStateInfo info, boolean isLandscape) {
        this.isLandscape = isLandscape;
        // Only a missing or not-ok state clears the text; an ok state leaves it for the next
        // updateGpsRmcInfo.
        if (info == null || !info.isOk()) {
            gpsInfoText.setText("");
        }
    }

    public void updateGpsTrack(GpsTrack track) {
        this.gpsTrack = track;
    }

    /**
     * 速度（海里换算为公里）与经纬度
     */
    public void updateGpsRmcInfo(GpsRmcInfo info) {
        if (info == null) {
            return;
        }
        // Knots to km/h, truncated: a floorSpeed of 30 gives 55.56, shown as 55.
        int speed = (int) (info.floorSpeed * 1.852f);
        // Speed and locaticon share one text view, separated by two spaces.
        gpsInfoText.setText(getResources().getString(R.string.frame_gps_speed, speed) + "  " + info.locaticon);
        // The play time is set from every fix, including a time of 0 or less.
        setPlayTime(info.time);
    }

    public void setPlayTime(long time) {
        playTimeText.setText(TimeUtils.formatFull(time, true));
    }

    /**
     * 分享中的设备：刷新已分享时长
     */
    public void refreshVodTime() {
        showVodTime(vodTimeText);
    }

    public void updateBattery(Device dev) {
        if (dev == null) {
            return;
        }
        int resId;
        // Any status other than the four named ones shows the level-0 image.
        switch (dev.batteryStatus) {
        case Device.BATTERY_FULL:
            resId = R.drawable.battery_level_5;
            break;
        case Device.BATTERY_MED:
            resId = R.drawable.battery_level_3;
            break;
        case Device.BATTERY_LOW:
            resId = R.drawable.battery_level_1;
            break;
        case Device.BATTERY_CHARGE:
            resId = R.drawable.battery_charging_1;
            break;
        default:
            resId = R.drawable.battery_level_0;
            break;
        }
        batteryImg.setImageResource(resId);
    }

    public void updateSdCardStatus(Device dev) {
        if (dev == null) {
            return;
        }
        // 0 means no message; any state not listed below hides the text.
        int msgId = 0;
        switch (dev.sdcardState) {
        case Device.SDCARD_UNPLUGIN:
            msgId = R.string.frame_sdcard_unplugin;
            break;
        case Device.SDCARD_FULL:
            msgId = R.string.frame_sdcard_full;
            break;
        // These four failure states share one damage message.
        case Device.SDCARD_DAMAGE_NEEDFORMATE:
        case Device.SDCARD_FORMATED_MOUNT_FAILED:
        case Device.SDCARD_FORMATE_FAILED:
        case Device.SDCARD_PLUGIN_MOUNT_FAILED:
            msgId = R.string.frame_sdcard_damage;
            break;
        default:
            break;
        }
        if (msgId == 0) {
            sdcardText.setVisibility(View.GONE);
        } else {
            sdcardText.setText(msgId);
            sdcardText.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowingMenuPop() {
        return menuPop.getVisibility() == View.VISIBLE;
    }

    public void dismissMenuPop() {
        menuPop.setVisibility(View.GONE);
    }

    /**
     * 本地播放的“更多”菜单：删除、编辑，以及可举报的视频才有的举报项
     */
    public void showMoreMenuView(boolean show, boolean isSupportReport) {
        if (!show) {
            dismissMenuPop();
            return;
        }
        // The list and the more menu share the popup, so one is hidden before the other is shown.
        menuList.setVisibility(View.GONE);
        moreMenu.setVisibility(View.VISIBLE);
        // Only the report entry's visibility depends on isSupportReport; the delete and filter
        // entries are not changed here.
        findViewById(R.id.more_menu_report_layout).setVisibility(isSupportReport ? View.VISIBLE : View.GONE);
        menuPop.setVisibility(View.VISIBLE);
    }

    /**
     * 全屏下的画质菜单，选中项交给直播控制器下发（命令5）
     */
    public void showGraphicView(int graphicQC) {
        showListMenu(R.array.graphic_level_hd, graphicQC, 5);
    }

    /**
     * 全屏下的显示模式菜单，选中项交给直播控制器下发（命令3）
     */
    public void showDisplayMode(int displayMode) {
        showListMenu(R.array.display_modes, displayMode, 3);
    }

    /**
     * arrayId supplies the entries, checked is the current index, and cmd is the command handed to
     * the live controller when a new item is picked.
     */
    private void showListMenu(int arrayId, final int checked, final int cmd) {
        String[] items = getResources().getStringArray(arrayId);
        menuList.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_single_choice, items));
        menuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // An out-of-range checked value, such as -1, leaves no item marked instead of throwing.
        if (checked >= 0 && checked < items.length) {
            menuList.setItemChecked(checked, true);
        }
        // The listener is replaced on every call, so it always carries this call's checked and cmd
        // values.
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissMenuPop();
                // Picking the already checked item only closes the popup. A different item is sent
                // only when the controller is a VyLiveMediaCtrller; with any other controller, the
                // pick just closes the popup.
                if (position != checked && mediaCtrl instanceof VyLiveMediaCtrller) {
                    ((VyLiveMediaCtrller) mediaCtrl).asynMenuAction(cmd, position, null);
                }
            }
        });
        moreMenu.setVisibility(View.GONE);
        menuList.setVisibility(View.VISIBLE);
        menuPop.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        // Removes a pending hide so the runnable does not run after destroy.
        removeCallbacks(hideCapture);
        super.destroy();
    }
}
