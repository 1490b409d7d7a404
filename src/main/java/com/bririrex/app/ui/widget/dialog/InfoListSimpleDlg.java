/*
 * Shows a list of messages one at a time in a single text view, with the confirm button stepping
 * through them. showingIndex points at the entry on screen. updateConfirmBtn labels confirm with
 * the dev_alarm_info_show_next string until the last entry, where it uses the caller's btnName. On
 * that entry the confirm click dismisses. The cancel button is hidden at construction and the
 * title comes from a string resource. show, show(int) and dismiss act directly on the main thread
 * and otherwise post to uiHandler.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;

import java.util.List;

/**
 * 逐条显示列表详情内容的简单提示框
 */

public class InfoListSimpleDlg extends VDialog {

    private TextView title,hint, cancel, confirm;
    private TextView text;
    private String btnOnCompleted;
    private int dlgWidth;
    private int dlgHeight;
    private DisplayMetrics dm;
    private boolean isCancel;
    private static final int UPATE_TEXT = 0;
    private static final int UPATE_BUTTON = 1;
    private static final int DISMISS_DLG = 2;
    private static final int SHOW_DLG = 3;
    private static final int SHOW_TIME_DLG = 4;
    /**
     * Holds the caller's list reference, so later changes to that list show up when paging.
     */
    private List<String> infos;
    /**
     * -1 means nothing shown yet; the constructors set 0 when the list has entries, and the
     * confirm handler only advances it while it is below size - 1.
     */
    private int showingIndex = -1;
    private View viewDialog;

    /**
     * Bound to the constructing thread's Looper; DISMISS_DLG here only dismisses, as this dialog
     * has no keyboard handling.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case UPATE_TEXT:
                        text.setText((String) msg.obj);
                        break;
                    case UPATE_BUTTON:
                        cancel.setClickable(((Boolean) msg.obj).booleanValue());
                        break;
                    case DISMISS_DLG:
                        InfoListSimpleDlg.super.dismiss();
                        break;
                    case SHOW_DLG:
                        VDialog.dismissDialog("waiting_cancel_dlg");
                        InfoListSimpleDlg.super.show();
                        break;
                    case SHOW_TIME_DLG:
                        VDialog.dismissDialog("waiting_cancel_dlg");
                        InfoListSimpleDlg.super.show(msg.arg1);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Width comes from the caller with wrapped height; the views are looked up on the dialog after
     * setContentView.
     */
    public InfoListSimpleDlg(Context context, List<String> text, int dlgWidth, int dlgHeight, String btnName) {
        super(context, "waiting_cancel_dlg");
        this.dlgWidth = dlgWidth;
        this.dlgHeight = dlgHeight;
        dm = context.getResources().getDisplayMetrics();
        viewDialog = View.inflate(context, R.layout.listinfos_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(viewDialog, params);
        title = (TextView) findViewById(R.id.title);
        cancel = (TextView) findViewById(R.id.cancel_btn);
        confirm = (TextView) findViewById(R.id.confirm_btn);
        this.text = (TextView) findViewById(R.id.info_text);
        this.hint = (TextView) findViewById(R.id.hint_text);
        cancel.setVisibility(View.GONE);
        setTileText(mContext.getString(R.string.dev_alarm_info_show_title));
        infos = text;
        btnOnCompleted = btnName;
        if(infos!=null&&infos.size()>0){
            showingIndex = 0;
            this.text.setText(infos.get(showingIndex));
        }
        updateConfirmBtn();
        this.text.setMovementMethod(ScrollingMovementMethod.getInstance());
        initListen();
    }

    /***
     * 对话框大小按屏幕尺寸计算
     */
    public InfoListSimpleDlg(Context context, List<String> text, String btnName) {
        super(context, "waiting_cancel_dlg");
        dm = context.getResources().getDisplayMetrics();
        viewDialog = View.inflate(context, R.layout.listinfos_dialog, null);
        // On a 1080x1920 portrait screen this gives 864 by 576; in landscape 1920x1080 the width
        // is 1080 * 0.8 = 864 and the height 1920 * 0.3 = 576, so the height is taken from the
        // longer side in both cases.
        int width = (int)(((float) dm.widthPixels) * 0.8);
        int hight = (int)(((float) dm.heightPixels) * 0.3);
        // 横屏时按较短的一边计算宽度
        if(dm.widthPixels>dm.heightPixels){
            width =(int) (((float)dm.heightPixels) * 0.8) ;
            hight = (int)(((float) dm.widthPixels) * 0.3);
        }
        // Views are found on the inflated tree because setContentView is deferred until the
        // confirm height is measured, and the dialog's own findViewById has no content to search
        // before that.
        title = (TextView) viewDialog.findViewById(R.id.title);
        cancel = (TextView) viewDialog.findViewById(R.id.cancel_btn);
        confirm = (TextView) viewDialog.findViewById(R.id.confirm_btn);
        this.text = (TextView) viewDialog.findViewById(R.id.info_text);
        this.hint = (TextView) viewDialog.findViewById(R.id.hint_text);
        cancel.setVisibility(View.GONE);
        setTileText(mContext.getString(R.string.dev_alarm_info_show_title));
        infos = text;
        btnOnCompleted = btnName;
        if(infos!=null&&infos.size()>0){
           showingIndex = 0;
            this.text.setText(infos.get(showingIndex));
        }
        updateConfirmBtn();
        this.text.setMovementMethod(ScrollingMovementMethod.getInstance());
        // UNSPECIFIED specs give the button's natural height before it is attached to any window.
        confirm.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        int confirmHeight = confirm.getMeasuredHeight();
        // For example a 120-pixel button turns 576 into 576 + 3 * 120 = 936.
        hight += confirmHeight*3;
        ViewGroup.LayoutParams Newparams= new ViewGroup.LayoutParams(width, hight);
        setContentView(viewDialog, Newparams);
        initListen();
    }
    /**
     * With three entries, indices 0 and 1 get the next-page string and index 2 gets
     * btnOnCompleted; an empty list leaves showingIndex at -1, which equals size - 1, so it gets
     * btnOnCompleted at once.
     */
    private void updateConfirmBtn(){
        if(infos==null) return;
        if (showingIndex>=infos.size()-1){
            confirm.setText(btnOnCompleted);
        }else{
            confirm.setText(mContext.getText(R.string.dev_alarm_info_show_next));
        }
    }

    public TextView getMsgTextView(){
        if(text!=null) return text;
        return null;
    }

    /**
     * Uses the view stored by the constructor.
     */
    public void updateDialogSize(int dlgwidth,int dlgheight){
        // The same inflated view is reattached with new params, replacing the size set by either
        // constructor.
        ViewGroup.LayoutParams Newparams= new ViewGroup.LayoutParams(dlgwidth, dlgheight);
        setContentView(viewDialog, Newparams);
    }

    private void initListen() {
        // One listener serves both buttons and tells them apart by view id.
        View.OnClickListener clickListener =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()== R.id.cancel_btn){
                    // Cancel marks the dialog cancelled before calling the onCancel hook and
                    // dismissing.
                    isCancel = true;
                    onCancel();
                    dismiss();
                }else if(v.getId()==R.id.confirm_btn){
                    // With a null or an empty list confirm just dismisses.
                    if (infos == null || showingIndex >= infos.size() - 1) {
                        //完毕
                        dismiss();
                    } else {
                        // Advances one entry and relabels confirm, so the last entry's button
                        // reads btnOnCompleted and the next click dismisses.
                        showingIndex++;
                        text.setText(infos.get(showingIndex));
                        updateConfirmBtn();
                    }
                }
            }
        };
        cancel.setOnClickListener(clickListener);
        confirm.setOnClickListener(clickListener);
    }

    /** 按钮处可以修改 */
    public void setConfirmBtnText(String info){
        confirm.setText(info);
    }
    /** 按钮处可以修改 */
    public void setCancelBtnText(String info){
        cancel.setText(info);
    }

    public void setTileText(String info) {
        title.setVisibility(View.VISIBLE);
        title.setText(info);
    }

    public void setHintText(String info) {
        hint.setVisibility(View.VISIBLE);
        hint.setText(info);
    }

    /**
     * Replaces the shared paging listener on confirm, so clicks no longer step through infos or
     * dismiss unless the new listener does.
     */
    public void setConfirmListener(View.OnClickListener listener){
        confirm.setOnClickListener(listener);
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void updateContentText(String content) {
        // Posted even on the main thread; the text set here stays until the next confirm click
        // shows another entry.
        android.os.Message msg = uiHandler.obtainMessage(UPATE_TEXT, content);
        uiHandler.sendMessage(msg);
    }

    public void setCancelButtonEnable(boolean enable) {
        android.os.Message msg = uiHandler.obtainMessage(UPATE_BUTTON, Boolean.valueOf(enable));
        uiHandler.sendMessage(msg);
    }

    public void onCancel() {
    }

    @Override
    public void dismiss() {
        // Off the main thread, DISMISS_DLG calls the same superclass dismiss on uiHandler's
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.dismiss();
        } else {

            android.os.Message msg = uiHandler.obtainMessage(DISMISS_DLG);
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Before showing, VDialog.dismissDialog is called with the same tag the constructors
            // pass to super.
            VDialog.dismissDialog("waiting_cancel_dlg");
            super.show();
        } else {
            android.os.Message msg = uiHandler.obtainMessage(SHOW_DLG);
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void show(int delaySeconds) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            VDialog.dismissDialog("waiting_cancel_dlg");
            super.show(delaySeconds);
        } else {
            android.os.Message msg = uiHandler.obtainMessage(SHOW_TIME_DLG);
            msg.arg1 = delaySeconds;
            uiHandler.sendMessage(msg);
        }
    }

}
