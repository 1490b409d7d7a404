/*
 * Shows a content view in a PopupWindow pinned to the bottom of an activity's decor view, with a
 * bottom animation style unless built full screen. Every show path, including the inherited
 * showAsDropDown and showAtLocation, leads to show(), which posts a message so the window is
 * actually opened inside uiHandler. While outside-touch dismissal is on, the activity window is
 * dimmed to bgAlpha on show and restored to full opacity in onDismiss. An OnDisplayListener hears
 * both events.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;

/**
 * 底部动画对话框
 */
public class BottomDialog extends PopupWindow implements PopupWindow.OnDismissListener {

    private static final String TAG = "BottomDialog";
    private Activity activity;
    private View showView;
    private OnDisplayListener listener;
    private static final int ID_HANDLER_SHOW = 0x1A20;
    private boolean isOutsideTouchDismiss = false;
    private boolean backgroundAlphaEnable = true;
    private float bgAlpha = 0.5f;
    private int virtualBarHeigh;

    public BottomDialog(Activity activity, View showView) {
        this.activity = activity;
        setAnimationStyle(R.style.widget_dialog_bottom_style);
        setWindowLayoutMode(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setContentView(showView);
        this.showView = showView;
        // Registers itself through super because this class's own setOnDismissListener does
        // nothing; callers get dismiss events from OnDisplayListener.onDismiss instead.
        super.setOnDismissListener(this);
    }

    /**
     * Full screen mode fills both dimensions and skips the bottom animation style; otherwise the
     * width matches the parent and the height wraps the content.
     */
    public BottomDialog(Activity activity, View showView, boolean isFullScreen) {

        this.activity = activity;
        if (isFullScreen) {
            setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            setAnimationStyle(R.style.widget_dialog_bottom_style);
            setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        setContentView(showView);
        this.showView = showView;
        super.setOnDismissListener(this);
    }

    public int getMeasuredHeight() {
        try {
            // UNSPECIFIED specs let the view report its natural size with no parent limit, so the
            // value can be read before the window is shown; if measuring throws, the popup's
            // configured height is returned.
            showView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return showView.getMeasuredHeight();
        } catch (Exception e) {
            return super.getHeight();
        }
    }

    public int getMeasuredWidth() {
        try {
            showView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return showView.getMeasuredWidth();
        } catch (Exception e) {
            return super.getWidth();
        }
    }

    public void setOutsideTouchDismiss(boolean isOutsideTouchDismiss) {
        this.isOutsideTouchDismiss = isOutsideTouchDismiss;
        if (isOutsideTouchDismiss) {
            // A background drawable is set when none exists, since PopupWindow uses its background
            // to handle touches outside the content; passing false clears the background but
            // leaves outside-touchable as it was.
            setOutsideTouchable(true);
            if (getBackground() == null) {
                setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.comm_empty_inexist));
            }
        } else {

            setBackgroundDrawable(null);
        }
    }

    public void setVirtualBarHeigh(int virtualBarHeigh) {
        this.virtualBarHeigh = virtualBarHeigh;
    }

    public void setBackgroundAlphaEnable(boolean backgroundAlphaEnable) {
        this.backgroundAlphaEnable = backgroundAlphaEnable;
    }

    public void setBgAlpha(float bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    private void setBackgroundAlpha(float bgAlpha) {
        VLog.v(TAG, "setBackgroundAlpha bgAlpha = " + bgAlpha);
        // Does nothing when dimming is disabled, even when show or dismiss ask for a new alpha.
        if (!backgroundAlphaEnable) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public void show() {
        uiHandler.sendEmptyMessage(ID_HANDLER_SHOW);
    }

    @Override
    public void showAsDropDown(View anchor) {
        show();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        show();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int mIndex, int mTop) {
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setOnDisplayListener(OnDisplayListener listener) {
        this.listener = listener;
    }

    /**
     * Left empty, so the registration made in the constructor stays in place; outside code is
     * notified through setOnDisplayListener.
     */
    @Override
    @Deprecated
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
    }

    @Override
    public void onDismiss() {
        // Restores full opacity only under the same flag that caused dimming on show.
        if (isOutsideTouchDismiss) {
            setBackgroundAlpha(1f);
        }
        if (listener != null)
            listener.onDismiss();
    }

    public interface OnDisplayListener {
        public void onShow();

        public void onDismiss();
    }

    private WeakHandler<BottomDialog> uiHandler = new WeakHandler<BottomDialog>(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == ID_HANDLER_SHOW) {
                    // A show request while already visible is ignored, so several queued show
                    // messages open one window.
                    if (isShowing())
                        return;
                    View parent = activity.getWindow().getDecorView();
                    if (isOutsideTouchDismiss)
                        setBackgroundAlpha(bgAlpha);
                    // onShow fires before the window is actually opened.
                    if (listener != null)
                        listener.onShow();
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // Calls PopupWindow's showAtLocation through super because this class
                    // overrides it to call show(), which would only post another message.
                    BottomDialog.super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
            } catch (Exception e) {
            }
        }
    };
}
