/*
 * Shows a fixed-size dialog with a message, one action button and a close icon. The action
 * button's default click marks the dialog cancelled, runs cancleCallBack and callback when they
 * are set, then dismisses. setOpenConfirmListener replaces that default, while the close icon only
 * dismisses.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.common.VCallBack;

/**
 * 简单提示及确认窗口
 */

public class InfoHintConfirmDlg extends VDialog {
    private final TextView text;
    private final Button btnOpenWechat;
    private int dlgWidth;
    private int dlgHeight;
    private DisplayMetrics dm;
    private InfoSimpleDlg.Callback callback;
    private boolean isCancel;
    private final ImageView btnDialogClose;
    /**
     * Optional; invoked with a null argument by the action button's default handler.
     */
    private VCallBack cancleCallBack;

    public InfoHintConfirmDlg(Context context, String text, int dlgWidth, int dlgHeight){
        super(context, "general_single_button_dlg");
        this.dlgWidth = dlgWidth;
        this.dlgHeight = dlgHeight;

        dm = context.getResources().getDisplayMetrics();
        View viewDialog = View.inflate(context, R.layout.info_dialog_jump_wechat, null);
        // The height is fixed to dlgHeight rather than wrapping the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dlgWidth, dlgHeight);
        setContentView(viewDialog, params);
        this.text = (TextView)findViewById(R.id.info_text);
        this.btnOpenWechat = (Button)findViewById(R.id.btn_open_wechat);
        this.text.setText(text);
        btnDialogClose = (ImageView) findViewById(R.id.dialog_close) ;
        initListen();
    }

    public void setCancleCallBack(VCallBack cancleCallBack) {
        this.cancleCallBack = cancleCallBack;
    }

    private void initListen() {
        btnOpenWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                if(cancleCallBack!=null){
                    cancleCallBack.callBack(null);
                }
                if(callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });

        // The close icon skips isCancel and both callbacks.
        btnDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replacing the listener drops the default one, so isCancel, cancleCallBack and callback no
     * longer run and the new listener must dismiss the dialog itself.
     */
    public void setOpenConfirmListener(View.OnClickListener listener){
        btnOpenWechat.setOnClickListener(listener);
    }
}
