package com.bririrex.app.ui.networkvideo;

import android.app.Activity;

import com.bririrex.app.ui.widget.VVideoView;

/**
 * What a screen hears of the videos VideoOperateMgr plays in it (registerVideoOperateListener):
 * each call names the screen, the view and the video's URL.
 */
public interface OnVideoOperateListener {
    /**
     * @param isSeek true when the user asks to play (play button, before the player starts);
     *               false once the player reports that it plays
     */
    void onPlay(Activity activity, VVideoView videoView, String videoUrl, boolean isSeek);

    /**
     * Each screen keeps one listener in VideoOperateMgr.listenerMap. Registering again replaces
     * it, and destroying the screen removes it.
     */
    void onPause(Activity activity, VVideoView videoView, String videoUrl);

    void onStop(Activity activity, VVideoView videoView, String videoUrl);

    void onIntoFullPlay(Activity activity, VVideoView videoView, String videoUrl);
}
