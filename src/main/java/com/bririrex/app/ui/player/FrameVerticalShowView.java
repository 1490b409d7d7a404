/*
 * Shows the portrait strip under the video: a title bar, the microphone state, a capture button
 * and thumbnail, and an H.265 warning. It is visible only in portrait, judged from the
 * configuration at construction and then from onGpsStatusChange. Clicks on the back and snapshot
 * buttons go to mediaCtrl and are ignored while it is null.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.utils.ImgUtils;

/**
 * 竖屏时视频下方的显示区：标题栏、话筒状态、抓拍按钮与缩略图、H.265提示。横屏时隐藏。
 */
public class FrameVerticalShowView extends AbsFrameView implements View.OnClickListener {

    private View titleBar;
    private TextView titleText;
    private ImageView micImg;
    private ImageView captureImg;
    private View h265Warn;

    public FrameVerticalShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.frame_vertical_show_view, this);
        titleBar = findViewById(R.id.frame_ver_title_bar);
        titleText = (TextView) findViewById(R.id.frame_ver_title);
        micImg = (ImageView) findViewById(R.id.frame_ver_mic);
        captureImg = (ImageView) findViewById(R.id.frame_ver_capture_img);
        h265Warn = findViewById(R.id.frame_ver_h265_warn);
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.sanpshot_img_btn).setOnClickListener(this);
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The inverse of the landscape overlay: visible in portrait, gone in landscape.
        setVisibility(isLandscape ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (mediaCtrl == null) {
            return;
        }
        // The back button goes to the controller's plain onClick; the other registered button, the
        // snapshot one, goes to onPerformClick with a null second argument.
        if (v.getId() == R.id.back_img_btn) {
            mediaCtrl.onClick(v);
        } else {
            mediaCtrl.onPerformClick(v, null);
        }
    }

    public void onGpsStatusChange(GpsStateInfo info, boolean isLandscape) {
        // Orientation alone decides visibility; the GPS state is not read.
        setVisibility(isLandscape ? View.GONE : View.VISIBLE);
    }

    public void updateVideoTitle(String title) {
        titleText.setText(title);
    }

    public void updateTitleBarShow(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showRecodeState(boolean isOpenMIC) {
        micImg.setImageResource(isOpenMIC ? R.drawable.player_sel_mic_on : R.drawable.player_sel_mic_off);
    }

    public void showH265Warn() {
        h265Warn.setVisibility(View.VISIBLE);
    }

    public void hideH265Warn() {
        h265Warn.setVisibility(View.GONE);
    }

    public void showCaptureThumb(String path) {
        int size = getResources().getDimensionPixelSize(R.dimen.capture_thumb_width);
        // Unlike the surface view's thumbnail, no timer hides this one; nothing in this class
        // hides it again.
        captureImg.setImageBitmap(ImgUtils.getImageThumbnail(path, size, size));
        captureImg.setVisibility(View.VISIBLE);
    }
}
