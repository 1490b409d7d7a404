/*
 * A data-usage reminder dialog showing a message, cancel and confirm buttons, and, for the first
 * reminder, a tappable do-not-remind row. Each time the check state changes it is written straight
 * to the flow control manager. It goes to the first-remind flag when isFirst is set, otherwise to
 * the level-remind flag, always as the inverse of checked.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 流量提醒对话框
 */

public class FlowRemindDialog extends VDialog {
    private static final int UPATE_TEXT = 0;
    private static final int UPATE_BUTTON = 1;
    private static final int DISMISS_DLG = 2;
    private static final int SHOW_DLG = 3;
    private static final int SHOW_TIME_DLG = 4;
    private Context mContext;
    private TextView text;
    private View cancel;
    private DisplayMetrics dm;
    private ImageView btnDutyConfirm;
    private View confirm;
    /**
     * Starts unchecked, and initListener applies it at once, so constructing the dialog sets the
     * matching remind flag to true.
     */
    private boolean isCheck = false;
    private View noRemindLy;
    private boolean isFirst = true;
    public FlowRemindDialog(Context context, String message, int width, int height,boolean isFirst) {
        super(context, "waiting_cancel_dlg");
        mContext = context;
        dm = context.getResources().getDisplayMetrics();
        this.isFirst = isFirst;
        View view = View.inflate(context, R.layout.flow_remind_dialog, null);
        setContentView(view, new ViewGroup.LayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancel = findViewById(R.id.cancel_btn);
        confirm = findViewById(R.id.confirm_btn);
        noRemindLy = findViewById(R.id.no_remind_ly);
        btnDutyConfirm = findViewById(R.id.iv_duty_confirm);
        // Only the row is hidden; setCheck still runs and writes the level-remind flag.
        if(!isFirst){
            noRemindLy.setVisibility(View.GONE);
        }
        text = findViewById(R.id.info_text);
        // A null message keeps the layout's own text.
        if(message != null){
            text.setText(message);
        }
        initListener();
    }
    private void initListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
                dismiss();
            }
        });
        // Each tap flips the check state and stores it immediately, not on confirm.
        noRemindLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCheck){
                    isCheck = !isCheck;
                    setCheck(isCheck);
                }else{
                    isCheck = !isCheck;
                    setCheck(isCheck);
                }
            }
        });
        setCheck(isCheck);
    }
    /**
     * Checked means do not remind, so the stored flag is the negation; checking the box sets it to
     * false.
     */
    public void setCheck(boolean isCheck) {
        if(isCheck){
            btnDutyConfirm.setImageResource(R.drawable.event_checked);
        }else{
            btnDutyConfirm.setImageResource(R.drawable.event_unchecked);
        }
        if(isFirst){
            AppLib.getInstance().flowControlMgr.setFirstRemind(!isCheck);
        }else{
            AppLib.getInstance().flowControlMgr.setLevelRemind(!isCheck);
        }

    }

    /**
     * Returns the message text with surrounding whitespace trimmed.
     */
    public String getText(){
        return text.getText().toString().trim();
    }

    public void setHint(String hintString) {
        if(StringUtils.isEmpty(hintString)){
            text.setHint("");
        }else{
            text.setHint(hintString);
        }
    }

    /**
     * The constructor gives confirm no listener, and this one does not dismiss the dialog by
     * itself.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }

    public void onCancel(){

    }


    /**
     * Replaces the default cancel handler, so onCancel and the automatic dismiss no longer run.
     */
    public void setOnCancelListener(View.OnClickListener listener){
        cancel.setOnClickListener(listener);
    }
}
