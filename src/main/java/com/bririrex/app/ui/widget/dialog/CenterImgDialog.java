/*
 * Shows a content view centered over an activity's decor view in a PopupWindow, opened by a
 * message posted from show(). While outside-touch dismissal is on, the activity window is dimmed
 * to half opacity on show and restored in onDismiss. An onDisPlayListener is told of both events.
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
import com.bririrex.app.sdk.widget.WeakHandler;

/**
 * 
 * 居中图片对话框
 *
 */
public class CenterImgDialog extends PopupWindow implements PopupWindow.OnDismissListener {
    private Activity context;
    private View contentView;
    private onDisPlayListener listener;
    private static final int ID_DLG_SHOW = 0x002F;
    /**
     * Defaults to true, which turns dimming on at once, but outside touches close the popup only
     * after setOutSideTouchDismiss(true) sets a background and outside touchability.
     */
    private boolean isOutsideTouchDismiss = true;
    private boolean backgroundAlphaEnable = true;

    public CenterImgDialog(Activity context, View showView) {
        this.context = context;
        this.contentView = showView;
        setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        // Registered through super so the popup reports its own dismissals to onDismiss.
        super.setOnDismissListener(this);
    }

    public void show() {
        uiHandler.sendEmptyMessage(ID_DLG_SHOW);
    }

    public void setOutSideTouchDismiss(boolean isOutsideTouchDismiss) {
        this.isOutsideTouchDismiss = isOutsideTouchDismiss;
        if (isOutsideTouchDismiss) {
            setOutsideTouchable(true);
            if (getBackground() == null) {
                setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_empty_inexist));
            }
        } else {
            // Turning the flag off drops the background but leaves outside-touchable as previously
            // set.
            setBackgroundDrawable(null);
        }
    }

    public void setBackgroundAlphaEnable(boolean backgroundAlphaEnable) {
        this.backgroundAlphaEnable = backgroundAlphaEnable;
    }

    /**
     * 设置对话框显示状态监听
     */
    public void setOnDisplayListener(onDisPlayListener listener) {
        this.listener = listener;
    }

    /**
     * 设置窗口背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        if (!backgroundAlphaEnable) {
            return;
        }
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        if (isOutsideTouchDismiss) {
            setBackgroundAlpha(1f);
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }
    
    public interface onDisPlayListener {

        public void onShow();

        public void onDismiss();
    }

    private WeakHandler<CenterImgDialog> uiHandler = new WeakHandler<CenterImgDialog>(this) {


        @Override
        public void handleMessage(Message msg) {

            if (msg.what == ID_DLG_SHOW) {
                // A show request while already visible is ignored, so duplicate messages open one
                // window.
                if (isShowing()) {
                    return;
                }
                View parent = context.getWindow().getDecorView();
                if (isOutsideTouchDismiss) {
                    // The dim level is fixed at 0.5 here and is skipped when backgroundAlphaEnable
                    // is false; onShow then runs before the window opens.
                    setBackgroundAlpha(0.5f);
                }
                if (listener != null) {
                    listener.onShow();
                }
                CenterImgDialog.super.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        }
    };
}
