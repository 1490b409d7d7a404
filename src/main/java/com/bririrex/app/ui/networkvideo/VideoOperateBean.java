/*
 * Binds one VVideoView to a shared VideoOperateMgr and keeps that view's playback UI in step with
 * the player. Clicks from the view arrive through the listener methods. Play and full-screen
 * requests may first pass through a flow-control reminder dialog before reaching doPlay or
 * doFullScreen. The manager then calls back onPlay, onPause, onCache and onStop to redraw the
 * view. Each state change is also forwarded to the OnVideoOperateListener that the manager keeps
 * for this bean's activity. reInitVideoView loads new video metadata and cover and resets the view
 * to its stopped look; equality is based on the bound view alone.
 */
package com.bririrex.app.ui.networkvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.flowcontrol.FlowControlService;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.activity.NetworkPlayerActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.FlowRemindDialog;

/**
 * 系统功能：视频播放相关资源和方法
 */
public class VideoOperateBean implements VVideoView.OnPlayClickListener, FlowControlService.OnFlowRemindListener {
    /**
     * Log tag passed to VLog.
     */
    private static String TAG = "VideoOperateBean";
    public Activity activity;
    public VVideoView videoView;
    public String audioUrl;
    /**
     * Holds at most one reminder dialog; every path dismisses the old one before creating a new
     * one.
     */
    private FlowRemindDialog flowRemindDialog;
    public String videoUrl;
    public String coverPath;
    public String coverImageAve;
    public int coverW;
    public int coverH;

    /**
     * 封面缩略图的宽高，取封面宽高的0.5倍
     */
    private int coverWScale;
    private int coverHScale;

    /**
     * Set true by onPlay and false by onPause and onStop. It decides whether full screen stops
     * inline playback first and whether full screen asks for a flow reminder. It also decides
     * whether a new audio URL plays at once and whether onRemind shows its dialog.
     */
    private boolean isVedioPlaying;
    /**
     * Must be set before play, pause or the manager callbacks run; only doFullScreen tolerates
     * null, and only when not playing.
     */
    public VideoOperateMgr operateMgr;
    public boolean isSupportStopResetCover;
    /**
     * -1 means no limit; otherwise isAllowStopNow compares play positions against it.
     */
    public long allowPlayDurationTime    = -1;

    public long duration;

    /**
     * Shown as the compress title only when the quality is above 1, and passed on to full-screen
     * playback.
     */
    boolean isVideoCompress;

    /**
     * videoview是否需要显示播放组件
     */
    boolean isVideoNeedSport = true;
    public String resourceSportPath;

    /**
     * 视频是否需要静音
     */
    public boolean mute;

    /**
     * setCover only ever clears this, on screens whose shorter side is under 1080 pixels.
     */
    public boolean isPaddingCover = true;
    /**
     * Leaves operateMgr and videoView null, so both must be assigned before any UI or playback
     * method is called.
     */
    public VideoOperateBean(Activity activity) {
        this.activity = activity;
    }

    /**
     * VVideoView只做一个参数更新,(后面页面要重新加载可以用这个函数)
     *
     * @param playOperateMgr
     * @param activity
     * @param videoView
     */
    public  VideoOperateBean(VideoOperateMgr playOperateMgr, Activity activity, VVideoView videoView) {
        this.operateMgr = playOperateMgr;
        this.activity = activity;
        this.videoView = videoView;
        // Registers this bean with the view so its click callbacks come back here.
        videoView.setOperateBean(this);
    }

    @Override
    public void onFullBtnClick(View view, VVideoView vVideoView) {
        // The reminder is skipped while already playing. If the dialog factory returns null, the
        // code falls through to open full screen directly.
        if (!isVedioPlaying && AppLib.getInstance().flowControlMgr.isNeedRemind(videoUrl)) {
            if (flowRemindDialog != null) {
                flowRemindDialog.dismiss();
            }
            flowRemindDialog = DialogUitls.createFlowRemindDialog(activity, false);
            if (flowRemindDialog != null) {
                flowRemindDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        flowRemindDialog.dismiss();
                        // Full screen opens only after the user confirms; dismissing any other way
                        // leaves the inline view unchanged.
                        doFullScreen();
                    }
                });
                flowRemindDialog.show();
                return;
            }
        }
        doFullScreen();
    }

    private void doFullScreen() {
        // Notifies the activity's listener first, then stops inline playback so the same stream is
        // not played twice, then launches NetworkPlayerActivity with the current metadata.
        OnVideoOperateListener listener = null;
        if (operateMgr != null) {
            listener = operateMgr.listenerMap.get(activity);
        }
        if (listener != null) {
            listener.onIntoFullPlay(activity, videoView, videoUrl);
        }
        if (isVedioPlaying) {
            operateMgr.stop(this);
        }
        Intent intent = new Intent(activity, NetworkPlayerActivity.class);
        intent.putExtra("extra_video_URL", videoUrl);// 视频地址
        intent.putExtra("extra_sport_URL", resourceSportPath);// 原地址
        intent.putExtra("extra_sport_duration", duration);
        intent.putExtra("extra_video_is_compress", isVideoCompress);// 是否是压缩文件
        // The value of isVideoNeedSport is passed unchanged under this key.
        intent.putExtra("extra_video_not_need_sport", isVideoNeedSport);// 是否需要播放按钮
        intent.putExtra("extra_video_cover_URL", coverPath);// 缩略图
        intent.putExtra("extra_video_cover_ImageAve", coverImageAve);
        intent.putExtra("extra_video_cover_coverW", coverW);
        intent.putExtra("extra_video_cover_coverH", coverH);
        activity.startActivity(intent);
    }

    /**
     * 是否展示播放组件
     * 
     * @param isVideoNeedSport
     */
    public void isVideoNeedSport(boolean isVideoNeedSport) {
        this.isVideoNeedSport = isVideoNeedSport;
    }

    @Override
    public void onPlayBtnClick(View view, VVideoView vVideoView) {
        // Unlike the full-screen button, this checks for a reminder even while playing.
        if (AppLib.getInstance().flowControlMgr.isNeedRemind(videoUrl)) {
            if (flowRemindDialog != null) {
                flowRemindDialog.dismiss();
            }
            flowRemindDialog = DialogUitls.createFlowRemindDialog(activity, false);
            if (flowRemindDialog != null) {
                flowRemindDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        flowRemindDialog.dismiss();
                        doPlay();
                    }
                });
                flowRemindDialog.show();
                return;
            }
        }
        doPlay();
    }

    private void doPlay() {
        // The listener receives onPlay with true here, when playback is requested; the manager's
        // later onPlay callback reports false.
        OnVideoOperateListener listener = operateMgr.listenerMap.get(activity);
        if (listener != null) {
            listener.onPlay(activity, videoView, videoUrl, true);
        }
        // -1L is the start position handed to the manager. The remind listener is registered after
        // playback starts and removed again in onStop(boolean).
        operateMgr.play(this, -1L);
        AppLib.getInstance().flowControlMgr.registerRemindListener(this);
    }

    @Override
    public void onSurfaceClick(View v, VVideoView vVideoView) {
        // Tapping the video surface while it plays pauses it through the manager.
        operateMgr.pause(this);
    }

    /**
     * 视频暂停了 UI设置为暂停状态
     */
    public void onPause() {
        // The cover and duration are hidden because a paused frame stays on screen. With an
        // on-screen display, the control mirrors the player's status; otherwise the play control
        // is shown.
        videoView.timeText.setVisibility(View.GONE);
        videoView.coverImg.setVisibility(View.GONE);
        videoView.videoInfoLayout.setBackgroundResource(0);
        if (!videoView.isSupportShowOsd) {
            videoView.updatePlayCacheView(true, -1);
        } else {
            videoView.updateViewPlayStatus(operateMgr.getMediaPlayer().getStatus());
        }
        isVedioPlaying = false;
        OnVideoOperateListener listener = operateMgr.listenerMap.get(activity);
        if (listener != null) {
            listener.onPause(activity, videoView, videoUrl);
        }
    }

    /**
     * 视频缓存进度
     * 
     * @param bufferPercent
     */
    public void onCache(int bufferPercent) {
        videoView.timeText.setVisibility(View.GONE);
        // Example: 40 shows the cache view at 40 percent; 100 or more hides it.
        if (bufferPercent >= 100) {
            videoView.updatePlayCacheView(false, -1);
        } else {
            videoView.updatePlayCacheView(true, bufferPercent);
        }
    }

    /** 视频开始播放 */
    public void onPlay() {
        // Clears the stopped-state decorations and hides the cache indicator before marking the
        // bean as playing.
        videoView.timeText.setVisibility(View.GONE);
        videoView.videoInfoLayout.setBackgroundResource(0);
        videoView.updatePlayCacheView(false, -1);
        isVedioPlaying = true;
        OnVideoOperateListener listener = operateMgr.listenerMap.get(activity);
        if (listener != null) {
            listener.onPlay(activity, videoView, videoUrl, false);
        }
    }

    public void viewOut() {
        // Hides only the cover; the playing flag and listener are left alone.
        videoView.coverImg.setVisibility(View.GONE);
    }

    public void onStop() {
        // Restores the stopped UI, clears the playing flag and tells the listener. The private
        // overload alone, as used by reInitVideoView, does not notify.
        onStop(isSupportStopResetCover);
        isVedioPlaying = false;
        OnVideoOperateListener listener = operateMgr.listenerMap.get(activity);
        if (listener != null) {
            listener.onStop(activity, videoView, videoUrl);
        }
    }

    /**
     * stop播放 UI设置为停止状态(播放按钮有展示 时长 缩略图都有了 )
     * 
     * @param isSupportStopResetCover
     *            是否支持停止的时候重置封面
     */
    private void onStop(boolean isSupportStopResetCover) {
        // Shows the duration, background, cover and play control, and disables the surface.
        // Unregistering here stops reminders from reaching a video that is no longer playing.
        videoView.timeText.setVisibility(View.VISIBLE);
        videoView.videoInfoLayout.setBackgroundResource(R.drawable.content_video_bg_img);
        videoView.coverImg.setVisibility(View.VISIBLE);
        videoView.updatePlayCacheView(true, -1);
        videoView.setSurfaceViewEnable(false);

        AppLib.getInstance().flowControlMgr.unRegisterRemindListener(this);
    }

    /**
     * 是否已达到允许播放的时长，可以停止
     * 
     * @return 未设置允许播放时长时返回false
     */
    public boolean isAllowStopNow(long playPosition) {
        // Example: with a limit of 15000, position 14999 returns false and 15000 returns true.
        if (allowPlayDurationTime == -1) {
            return false;
        }
        return playPosition >= allowPlayDurationTime;
    }

    public void reInitVideoView(String videoUrl, String resourceSportPath, long duration, int videoQuality, boolean isVideoCompress, String coverPath,
            String strAverageColor, int coverWidth, int coverHeight) {
        this.videoUrl = videoUrl;
        this.duration = duration;
        this.coverPath = coverPath;
        coverImageAve = strAverageColor;
        coverW = coverWidth;
        coverH = coverHeight;
        // The thumbnail size is half the cover size, e.g. 1280x720 gives 640x360. It must be
        // computed before setCover, which loads at this size and reads coverImageAve for the
        // placeholder.
        coverWScale = (int) (coverW * 0.5f);
        coverHScale = (int) (coverH * 0.5f);
        this.isVideoCompress = isVideoCompress;
        this.resourceSportPath = resourceSportPath;
        updateVideoView(duration, videoQuality, isVideoCompress);
        setCover(coverPath, videoQuality);
        // Ends in the stopped look without notifying the listener, so a recycled view never shows
        // the previous video's playing state.
        onStop(true);
    }

    /**
     * 更新视频界面的信息
     */
    private void updateVideoView(long duration, int videoQuality, boolean isVideoCompress) {
        videoView.timeText.setText(TimeUtils.format(duration, "mm:ss", true));
        // Quality 1 or lower clears the resolution, HD tip and compress titles. Above 1 the
        // resolution is shown, the compress title is updated, and 4 or more also turns on the HD
        // tip.
        if (videoQuality > 1) {
            String qualityString = VideoOperateService.getResolutionString(videoQuality);
            videoView.setResolutionTitle(qualityString);
            if (videoQuality >= 4) {
                videoView.setHdVideoPlayTipVisiable(true);
            } else {
                videoView.setHdVideoPlayTipVisiable(false);
            }
            updateVideoCompress(isVideoCompress);
        } else {
            videoView.setResolutionTitle(null);
            videoView.setHdVideoPlayTipVisiable(false);
            videoView.setCompressTvTitle(null);
        }
    }

    private void updateVideoCompress(boolean isVideoCompress) {
        if (isVideoCompress) {
            videoView.setCompressTvTitle(activity.getResources().getString(R.string.video_compress_text));
        } else {
            videoView.setCompressTvTitle(activity.getResources().getString(R.string.video_nocompress_text));
        }
    }

    public void setCover(String coverPath, int videoQuality) {
        // An empty path keeps the previously stored cover.
        if (!StringUtils.isEmpty(coverPath)) {
            this.coverPath = coverPath;
        }
        DisplayMetrics dm = DisplayUtils.getDisplaySize(activity);
        if (Math.min(dm.widthPixels, dm.heightPixels) < 1080) {// 屏幕较小时不填充封面
            isPaddingCover = false;
        }
        // A network cover is loaded by Glide at the half-size request URL, with a solid
        // placeholder in the average color. A local cover is decoded off the main thread.
        if (StringUtils.isNetworkUrl(this.coverPath)) {

            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // The color string is prefixed with '#' for Color.parseColor, which throws
            // IllegalArgumentException if the result is not a valid color.
            int placeColor = Color.parseColor("#" + TextUtils.updateAvecolor(coverImageAve));
            ColorDrawable drawable = new ColorDrawable(placeColor);
            requestOptions = requestOptions.placeholder(drawable);
            Glide.with(activity).load(RemoteUtils.getImgDownUrls(VideoOperateBean.this.coverPath, coverWScale, coverHScale)).apply(requestOptions).into(videoView.coverImg);

        } else {
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Bitmap>() {
                // Captures the path when the task is created, so the result can be matched against
                // the path current when decoding finishes.
                String  path = VideoOperateBean.this.coverPath;

                @Override
                protected Bitmap doInBackground(Object... arg0) {
                    Bitmap thumb = null;
                    try {
                        thumb = ImgUtils.getImageThumbnail(path, coverWScale, coverHScale);
                    } catch (OutOfMemoryError e) {
                        // On OutOfMemoryError the thumbnail stays null, and a null bitmap clears
                        // the cover image.
                        System.gc();
                    }
                    return thumb;
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    // 需要再这里比较一次，防止该item被回收
                    if (path != null && path.equals(VideoOperateBean.this.coverPath)) {
                            videoView.coverImg.setImageBitmap(result);
                    }
                }
            });
        }
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        // While playing, the new audio URL takes effect at once; otherwise it is only stored for a
        // later play.
        if (isVedioPlaying) {
            operateMgr.playAudio(this.audioUrl, true);
        }
    }

    public void setMute(boolean mute) {
        // The field is set first because the manager receives the bean and reads its mute state.
        this.mute = mute;
        operateMgr.mute(this);
    }

    public boolean isMute() {
        return mute;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash and equality use only videoView, so two beans bound to the same view compare equal
        // and hash alike.
        result = prime * result + ((videoView == null) ? 0 : videoView.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VideoOperateBean other = (VideoOperateBean) obj;
        if (videoView == null) {
            if (other.videoView != null)
                return false;
        } else if (!videoView.equals(other.videoView))
            return false;
        return true;
    }

    @Override
    public void onRemind(long remindTime) {
        // May arrive off the main thread, so the dialog work is posted to the global handler.
        VLog.v(TAG, "onRemind:" + remindTime);
        AppLib.getInstance().globalHandler.post(new VRunnable("onRemind " + remindTime) {

            @Override
            public void vrun() {
                // Nothing is shown if the activity is gone or finishing, or if playback has
                // already stopped by the time the post runs.
                if (activity == null || activity.isFinishing() || !isVedioPlaying) {
                    VLog.v(TAG, "activity INVALID");
                    return;
                }
                if (flowRemindDialog != null) {
                    flowRemindDialog.dismiss();
                }
                flowRemindDialog = DialogUitls.createFlowRemindDialog(activity, true);
                if (flowRemindDialog != null) {
                    flowRemindDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Confirming only closes the dialog and playback continues.
                            flowRemindDialog.dismiss();
                        }
                    });
                    flowRemindDialog.setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flowRemindDialog.dismiss();
                            // Cancelling stops playback through the manager, which leads to onStop
                            // and unregisters the remind listener.
                            operateMgr.stop(VideoOperateBean.this);
                        }
                    });
                    flowRemindDialog.show();
                }
            }

        });
    }
}
