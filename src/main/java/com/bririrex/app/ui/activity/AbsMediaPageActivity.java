package com.bririrex.app.ui.activity;

/**
 * 媒体页面（播放器等）基类
 */
public abstract class AbsMediaPageActivity extends AbsActionbarActivity {
}
