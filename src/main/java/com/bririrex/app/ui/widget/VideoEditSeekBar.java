/*
 * Builds a two-handle selector for a video clip length from an inflated layout that has three text
 * labels and two SeekBars. The caller sets a total with setMaxProgress, which gives each bar half
 * of it, then positions the bars. The selected amount is read back as the sum of both bars.
 * Listeners attached to each bar are also kept in fields, so setCenterText can push the current
 * positions to them again when asked.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 选择视频快剪进度条
 */
public class VideoEditSeekBar extends RelativeLayout {

    /**
     * Kept as well as attached to the bar so setCenterText can call them directly; each stays null
     * until its setter runs, and setCenterText skips a null one.
     */
    private SeekBar.OnSeekBarChangeListener leftListener;
    private SeekBar.OnSeekBarChangeListener rightListener;

    private TextView leftText;
    private TextView centerText;
    private TextView rightText;

    private SeekBar leftBar;
    private SeekBar rightBar;

    /**
     * Only setCenterText writes these, copying the bar progress it passes on to the listeners.
     */
    private int leftProgress = 0;
    private int rightProgress = 0;

    public VideoEditSeekBar(Context context) {
        super(context);
        init(context);
    }

    public VideoEditSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoEditSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Padding is cleared on every layout pass, before super.onLayout, so the SeekBar's default
        // side padding does not shorten the track within the space the layout gives it.
        leftBar.setPadding(0, 0, 0, 0);
        rightBar.setPadding(0, 0, 0, 0);

        super.onLayout(changed, l, t, r, b);
    }

    private void init(Context context) {
        // The layout is inflated into this view, so the lookups below find its children; every
        // public method relies on these fields, so init must run in each constructor.
        View.inflate(context, R.layout.widget_video_edit_seekbar, this);

        leftText = findViewById(R.id.seekbar_left_text);
        centerText = findViewById(R.id.seekbar_center_text);
        rightText = findViewById(R.id.seekbar_right_text);

        leftBar = findViewById(R.id.left_seekbar);
        rightBar = findViewById(R.id.right_seekbar);
    }

    public void setLeftBarListener(SeekBar.OnSeekBarChangeListener listener) {
        leftListener = listener;
        leftBar.setOnSeekBarChangeListener(listener);
    }

    public void setRightBarListener(SeekBar.OnSeekBarChangeListener listener) {
        rightListener = listener;
        rightBar.setOnSeekBarChangeListener(listener);
    }

    public void setLeftText(String text) {
        if (StringUtils.isEmpty(text)) {
            text = "";
        }
        leftText.setText(text);
    }

    public void setCenterText(String text, boolean isProgressChanged) {
        if (StringUtils.isEmpty(text)) {
            text = "";
        }
        centerText.setText(text);

        // The listeners receive each bar's current progress with fromUser false, so they can tell
        // this replay from a drag; for example, with the left bar at 12 the left listener gets
        // onProgressChanged(leftBar, 12, false).
        if (isProgressChanged) {
            if (leftListener != null) {
                leftProgress = leftBar.getProgress();
                leftListener.onProgressChanged(leftBar, leftProgress, false);
            }
            if (rightListener != null) {
                rightProgress = rightBar.getProgress();
                rightListener.onProgressChanged(rightBar, rightProgress, false);
            }
        }
    }

    public void setRightText(String text) {
        if (StringUtils.isEmpty(text)) {
            text = "";
        }
        rightText.setText(text);
    }

    /**
     * Integer division splits the total between the bars: setMaxProgress(61) gives each bar a max
     * of 30, so the largest possible selection is 60, not 61.
     */
    public void setMaxProgress(int maxProgress) {
        leftBar.setMax(maxProgress / 2);
        rightBar.setMax(maxProgress / 2);
    }

    public void setLeftProgress(int progress) {
        leftBar.setProgress(progress);
    }

    public void setRightProgress(int progress) {
        rightBar.setProgress(progress);
    }

    /**
     * Each bar covers half the range, so the total is their sum: left at 10 and right at 25 gives
     * 35.
     */
    public int getSelectProgress() {
        return leftBar.getProgress() + rightBar.getProgress();
    }

    public int getLeftProgress() {
        return leftBar.getProgress();
    }

    public int getRightProgress() {
        return rightBar.getProgress();
    }
}
