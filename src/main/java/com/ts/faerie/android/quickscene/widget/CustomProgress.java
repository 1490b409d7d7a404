/*
 * Shows a modal loading dialog with a frame animation and an optional message. show builds the
 * dialog from a fixed style and layout and hides the message view when the message is null or
 * empty. It also blocks cancelling by touching outside, clears background dimming and then
 * displays the dialog. The animation starts when the window's focus changes, and the most recently
 * shown dialog is kept in a static field.
 */
package com.ts.faerie.android.quickscene.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ts.faerie.android.quickscene.R;

public class CustomProgress extends Dialog {

    private static final float DIM_AMOUNT = 0.0f;

    /**
     * Overwritten on every call to show; show does not dismiss a dialog stored here earlier.
     */
    private static CustomProgress sDialog;

    public CustomProgress(Context context) {
        super(context);
    }

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView imageView = findViewById(R.id.quickscene_progress);
        if (null != imageView) {
            // The progress view's background is cast to AnimationDrawable and started on every
            // focus change, including when focus is lost.
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            animationDrawable.start();
        }
    }


    public void setMessage(CharSequence message) {
        // A null or empty message leaves the current text and visibility unchanged. A non-empty
        // message also makes visible again a view that show had hidden.
        if (message != null && message.length() > 0) {
            TextView textView = findViewById(R.id.quickscene_progress_message);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(message);
                textView.invalidate();
            }
        }
    }

    /**
     * 显式对话框
     *
     * @param context                  上下文
     * @param message                  消息
     * @param cancelable               是否可以通过物理手段取消
     * @param cancelListener(可以为空) 取消事件监听器
     */
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable, OnCancelListener cancelListener) {
        sDialog = new CustomProgress(context, R.style.Custom_QuickScene_Progress);
        sDialog.setTitle("");
        sDialog.setContentView(R.layout.qs_quickscene_dialog_loading);
        TextView textView = sDialog.findViewById(R.id.quickscene_progress_message);
        // A missing message hides the text view entirely, so the layout keeps no empty gap beneath
        // the animation.
        if (null == message || message.length() == 0) {
            if (null != textView) {
                textView.setVisibility(View.GONE);
            }
        } else {
            if (null != textView) {
                textView.setText(message);
            }
        }
        sDialog.setCancelable(cancelable);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.setOnCancelListener(cancelListener);
        // Centers the window and clears the dim flag, so the screen behind the dialog is not
        // darkened.
        sDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        sDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        sDialog.show();


        return sDialog;
    }
}
