/*
 * Shows a waiting box with a message and a progress bar, sized from the screen, and keeps one
 * shared instance under the name general_waiting_dlg. The static methods create or reuse that
 * instance, change its text and close it, all under one lock. dismiss clears the shared reference
 * when the shared instance closes itself.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.StringUtils;

public class WaitingDialog extends VDialog {
    private int    width;
    private int    height;
    private TextView text;
    private ProgressBar bar;

    private static WaitingDialog commDlg;
    private static final Object     lock = new Object();

    public WaitingDialog(Context context,String dlgName, String text) {
        super(context, dlgName);
        initSize(context);
        setContentView(R.layout.widget_dialog_waiting_dlg, width, height);
        this.text = (TextView) findViewById(R.id.waitting_text);
        bar=(ProgressBar) findViewById(R.id.wait_progress);
        updateText(text);
    }

    /**
     * Width comes from the shorter screen side and height from the longer, so the box keeps its
     * size when rotated: 1080x1920 and 1920x1080 both give 540 by 576.
     */
    private void initSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = (int) (metrics.widthPixels * 0.5);
        height = (int) (metrics.heightPixels * 0.3);

        if (metrics.widthPixels > metrics.heightPixels) {
            width = (int) (metrics.heightPixels * 0.5);
            height = (int) (metrics.widthPixels * 0.3);
        }
    }

    public void updateText(String text) {
        String temp = text;
        if (StringUtils.isEmpty(text)) {
            temp = "";
        }
        this.text.setText(temp);
    }

    public void setProgressBarVisible(boolean tag){
       if(tag){
        bar.setVisibility(View.VISIBLE);
    }else{
        bar.setVisibility(View.GONE);
    }

    }

    public static WaitingDialog createGeneralDialog(Context context, String text) {
        synchronized (lock) {
            // A dialog that getDialog returns under this name is cast and reused, keeping the
            // context it was built with; only its text is replaced below.
            VDialog dlg = getDialog("general_waiting_dlg");
            if (dlg == null) {
                commDlg = new WaitingDialog(context,"general_waiting_dlg", text);
            } else {
                commDlg = (WaitingDialog) dlg;
            }
            updateGeneralDialogText(text);
            return commDlg;
        }
    }

    public static void updateGeneralDialogText(String text) {
        synchronized (lock) {
            if (commDlg == null) {
                return;
            }
            commDlg.updateText(text);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        synchronized (lock) {
            if (this == commDlg)
                commDlg = null;
        }
    }

    public static void dismissGeneralDialog() {
        synchronized (lock) {
            if (commDlg == null) {
                return;
            }
            // dismiss takes the same lock again, which Java allows because the lock is reentrant;
            // it already clears commDlg when this is the shared instance.
            commDlg.dismiss();
            commDlg = null;
        }
    }
}
