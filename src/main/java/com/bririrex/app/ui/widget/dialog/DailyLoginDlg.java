/*
 * Builds the daily check-in dialog from its layout, sized to 80% of the shorter screen side, and
 * fills in the consecutive-day count and the gold reward for that day. updateLoginView sets both
 * texts for a positive day count. show() posts a message whose handling first closes the dialog
 * tagged waiting_cancel_dlg, the same tag this dialog passes to VDialog, and then shows this one.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;

/**
 * 
 * 每日签到对话框
 */
public class DailyLoginDlg extends VDialog {

    private TextView dailyDayNumTv;
    private TextView dialyAddGoldTv;
    private Context context;
    private DisplayMetrics dm;
    private ImageView cancelBtn;

    private static final int UPATE_TEXT = 0x0;
    private static final int UPATE_BUTTON = 0x1;
    private static final int DISMISS_DLG = 0x2;
    private static final int SHOW_DLG = 0x3;
    private static final int SHOW_TIME_DLG = 0x4;

    // 周
    private static final int WEEK = 7;

    public DailyLoginDlg(Context context) {
        super(context, "waiting_cancel_dlg");
        dm = context.getResources().getDisplayMetrics();
        this.context = context;

        // Width is 80% of the smaller dimension in either orientation; e.g. 1080x1920 and
        // 1920x1080 both give 864 pixels.
        int dialogWidth = (int) (dm.widthPixels * 0.8);
        if (dm.widthPixels > dm.heightPixels) {
            dialogWidth = (int) (dm.heightPixels * 0.8);
        }
        ViewGroup.LayoutParams dialogParams = new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = View.inflate(context, R.layout.dialog_daily_login_layout, null);
        setContentView(view, dialogParams);

        initView();
        initListener();
    }

    private void initListener() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DailyLoginDlg.super.dismiss();
            }
        });
    }

    private void initView() {
        dialyAddGoldTv = (TextView) findViewById(R.id.dialy_add_gold);
        dailyDayNumTv = (TextView) findViewById(R.id.daily_day_num);
        cancelBtn = (ImageView) findViewById(R.id.cancel_dlg);
    }

    /**
     * 设置增加金币数
     */
    public void setGoldNum(int loginDays) {
        // Negative counts leave the text unchanged. Every seventh day earns 6 and all other days
        // earn 1; e.g. 14 gives 6, 15 gives 1, and 0 gives 1.
        if (loginDays < 0) {
            return;
        }

        String format = context.getString(R.string.daily_add_gold_text);
        if (loginDays == 0) {
            String text = String.format(format, 1);
            dialyAddGoldTv.setText(text);
        } else if (loginDays % WEEK == 0) {
            String text = String.format(format, 6);
            dialyAddGoldTv.setText(text);
        } else {
            String text = String.format(format, 1);
            dialyAddGoldTv.setText(text);
        }
    }

    /**
     * 更新签到界面
     */
    public void updateLoginView(int loginDays) {

        // Zero or negative counts change nothing, so setGoldNum's 0 branch is not reached from
        // here.
        if (loginDays <= 0) {
            return;
        }
        updateLoginDay(loginDays);
        setGoldNum(loginDays);

    }

    /**
     * 更新日期显示
     */
    private void updateLoginDay(int loginDays) {
        String format = context.getString(R.string.daily_day_text);
        String resultText = String.format(format, loginDays);
        SpannableString loginDaysSpanStr = new SpannableString(resultText);
        // Colors the characters from index 4 up to, but not including, 4 plus the digit count of
        // loginDays; e.g. 23 colors indices 4 and 5. Counts of 1000 or more are left uncolored.
        if (loginDays < 10) {
            loginDaysSpanStr.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.comm_layout_bg_theme)), 4, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (loginDays < 100) {
            loginDaysSpanStr.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.comm_layout_bg_theme)), 4, 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (loginDays < 1000) {
            loginDaysSpanStr.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.comm_layout_bg_theme)), 4, 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Appends rather than replaces, so each call adds to the text already in the view.
        dailyDayNumTv.append(loginDaysSpanStr);
    }
    
    /**
     * 显示对话框
     */
    @Override
    public void show() {
        Message msg = uiHandler.obtainMessage(SHOW_DLG);
        uiHandler.sendMessage(msg);
       
    }

    /**
     * A no-argument Handler uses the looper of the thread that builds the dialog, so the dialog is
     * shown on that thread.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_DLG) {
                // Closes by tag whatever dialog holds waiting_cancel_dlg before this one appears.
                VDialog.dismissDialog("waiting_cancel_dlg");
                DailyLoginDlg.super.show();
            }
            super.handleMessage(msg);
        };
    };

}
