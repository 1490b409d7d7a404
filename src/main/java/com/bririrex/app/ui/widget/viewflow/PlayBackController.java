/*
 * Extends the single-file playback controller with a title and a download-rate text found in the
 * given root view. It narrows the controller's download listener to the download event alone.
 */
package com.bririrex.app.ui.widget.viewflow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;

/**
 * Description: 回放文件播放界面控制器，在单文件控制器上加标题和下载速率；此界面只有下载，没有快照
 */
public class PlayBackController extends PlayBackOneController {

    private TextView mTvTitle;
    private TextView mTvRate;

    public PlayBackController(Context context, AbsMediaPlayerLib mediaPlayer, View rootView) {
        super(context, mediaPlayer, rootView);
        // Both views are looked up once here, and the setters below rely on rootView containing
        // them.
        mTvTitle = (TextView) rootView.findViewById(R.id.player_video_title);
        mTvRate = (TextView) rootView.findViewById(R.id.tv_down_speed);
    }

    public void updateTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Takes the View visibility constants, such as View.VISIBLE or View.GONE.
     */
    public void setRateVisibility(int visibility) {
        mTvRate.setVisibility(visibility);
    }

    public void updateRate(String rate) {
        mTvRate.setText(rate);
    }

    public void setOnPlaybackDownloadListener(final OnPlaybackDownloadListener onPlaybackDownloadListener) {
        // The caller's listener is wrapped so only downloads reach it and the snapshot callback
        // does nothing. A null listener clears the listener.
        super.setOnPlaybackDownloadListener(onPlaybackDownloadListener == null ? null : new PlayBackOneController.OnPlaybackDownloadListener() {
            @Override
            public void onPlaybackDownload() {
                onPlaybackDownloadListener.onPlaybackDownload();
            }

            @Override
            public void onPlaybackSnap() {
            }
        });
    }

    public interface OnPlaybackDownloadListener {
        void onPlaybackDownload();
    }
}
