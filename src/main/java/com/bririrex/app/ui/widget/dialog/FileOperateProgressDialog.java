/*
 * A progress dialog for file operations, with a title, description, progress bar and close button.
 * Callers set the texts and max, push progress values, call changeViewsWhenFinish, and can call
 * dismissTimeOut so the dialog closes itself after a delay. The close button dismisses immediately
 * and then notifies the close callback. The default size is computed once in the constructor from
 * the shorter screen side.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;

import java.util.TimerTask;

/**
 * 文件操作进度dialog，可显示带进度的dialog，常用操作：
 * #setProgressTitle 设置标题
 * #setProgressDes   设置描述
 * #setMax            设置进度条的最大值，默认100
 * #setDismissTimeOut 设置{@link #dismissTimeOut}之后，等多少秒后dismiss，默认1秒
 * #setProgress       设置当前进度,如果setMax设置了100，则此处进度范围为0~100
 * #show              展示进度对话框
 * #changeViewsWhenFinish 需要文件操作完成后调用，可设置操作完成的描述
 */

public class FileOperateProgressDialog extends VDialog {
    private ImageView mBtnClose;
    private TextView mProgressTitle;
    private TextView mProgressDes;
    private ProgressBar mProgressBar;

    private VCallBack mCallback;
    private View mRootView;
    private DismissTimer mTimer;

    /**
     * Progress values are read against this max, 100 by default, so with max 100 a value of 50
     * fills half the bar.
     */
    private int mMax = 100;
    /**
     * Passed to the base class's timed show by showTimeOut.
     */
    private int mShowTimeOut = 90;
    /**
     * Seconds that dismissTimeOut waits before closing the dialog.
     */
    private int mDismissTimeOut = 1;
    /**
     * Holds the last value given to setProgress as given, even where the bar clamps it to its
     * range.
     */
    private int mProgress;
    protected Context mContext;

    public FileOperateProgressDialog(Context context) {
        super(context,"File_Operate_Progress_Dialog");
        this.mContext = context;
        mRootView = getLayoutInflater().inflate(R.layout.dialog_progress_operate_layout, null);
        mBtnClose = mRootView.findViewById(R.id.btn_close_dialog);
        mProgressTitle = mRootView.findViewById(R.id.progress_title);
        mProgressBar = mRootView.findViewById(R.id.progressBar);
        mProgressDes = mRootView.findViewById(R.id.progress_desc);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then invokes the callback with null.
                dismiss();
                if (mCallback != null) {
                    mCallback.callBack(null);
                }
            }
        });

        // Example: 1080x1920 gives max 1080 and val 756, so the content is 756x378. A 1920x1080
        // screen gives the same size.
        DisplayMetrics dm = DisplayUtils.getDisplaySize(context);
        int max;
        if (dm.heightPixels > dm.widthPixels) {
            max = dm.widthPixels;
        } else {
            max = dm.heightPixels;
        }
        int val = (int) (max * 0.7);
        setViewLayoutParams(val, val / 2);
    }

    /**
     * Replaces the content view with the same root at new dimensions. It can be called after
     * construction to override the default size.
     */
    public void setViewLayoutParams(int width, int height) {
        setContentView(mRootView, new ViewGroup.LayoutParams(width, height));
    }

    public void setProgressTitle(@StringRes int res) {
        setProgressTitle(mContext.getString(res));
    }

    public void setProgressTitle(@NonNull String title) {
        mProgressTitle.setText(title);
    }

    public void setProgressDes(@StringRes int res) {
        setProgressDes(mContext.getString(res));
    }

    public void setProgressDes(@NonNull String desc) {
        mProgressDes.setText(desc);
    }

    /**
     * 注意，设置此值后，注意进度设置方法{@link #setProgress}
     */
    public void setMax(int max) {
        // Stored and applied to the bar together, so getMax matches the limit the bar uses.
        this.mMax = max;
        mProgressBar.setMax(max);
    }

    public int getMax() {
        return mMax;
    }

    public void setShowTimeOut(int showTimeOut) {
        this.mShowTimeOut = showTimeOut;
    }

    public void setDismissTimeOut(int timeOut) {
        this.mDismissTimeOut = timeOut;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        mProgressBar.setProgress(progress);
    }

    public void setProgress(int progress, String title) {
        this.mProgress = progress;
        mProgressBar.setProgress(progress);
        mProgressTitle.setText(title);
    }

    public int getProgress() {
        return mProgress;
    }

    public void showTimeOut() {
        super.show(mShowTimeOut);
    }

    /**
     * Each call restarts the countdown, and any earlier pending dismissal is cancelled.
     */
    public void dismissTimeOut() {
        createTimer(mDismissTimeOut);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setCloseVisible(boolean visible) {
        mBtnClose.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 文件操作完成之后调用，改变状态
     *
     * @param des 进度完成之后文本描述
     */
    public void changeViewsWhenFinish(@StringRes int des) {
        changeViewsWhenFinish(mContext.getString(des));
    }

    /**
     * Hides close, puts the finish icon on the title's left, clears the title and shows des. The
     * progress bar is left unchanged.
     */
    public void changeViewsWhenFinish(@NonNull String des) {
        mBtnClose.setVisibility(View.GONE);
        DrawableUtils.updateLeftDrawable(mContext, mProgressTitle, R.drawable.ic_dialog_finish);
        mProgressTitle.setText("");
        mProgressDes.setText(des);
    }

    public void setCloseCallback(VCallBack callback) {
        this.mCallback = callback;
    }

    private final class DismissTimer extends VTimer {
        DismissTimer(String tag) {
            super(tag);
        }

        /**
         * Converts seconds to milliseconds, so the default 1 becomes 1000.
         */
        private void schedule(int timeSecs) {
            schedule(new TimerTask() {
                @Override
                public void run() {
                    // Clears mTimer before dismissing, so a later dismissTimeOut starts with no
                    // timer.
                    destroyTimer();
                    dismiss();
                }
            }, timeSecs * 1000);
        }
    }

    private void createTimer(int timeSecs) {
        // Cancelling first keeps at most one dismissal pending.
        destroyTimer();
        mTimer = new DismissTimer("dismiss_timer");
        mTimer.schedule(timeSecs);
    }

    private void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
