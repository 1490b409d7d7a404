/*
 * Shows a waiting message with a cancel button and can be driven from any thread: text updates,
 * button state, showing and dismissing are passed through uiHandler to the thread that built the
 * dialog. A cancel, from a tap or from setManualCancel, runs only once. It disables the button,
 * then calls the cancel callback, the onCancel hook and dismiss. isCancel keeps the record of a
 * cancel until the button is enabled again.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.common.VCallBack;

public class WaittingCancelDlg extends VDialog {

    private final static int UPATE_TEXT    = 0;
    private final static int UPATE_BUTTON  = 1;
    private final static int DISMISS_DLG   = 2;
    private final static int SHOW_DLG      = 3;
    private final static int SHOW_TIME_DLG = 4;

    private TextView        cancel, text;

    private VCallBack       cancelCallBack;
    private boolean         isCancel;

    private DisplayMetrics  dm;

    public WaittingCancelDlg(Context context, String text) {
        super(context, "waiting_cancel_dlg");
        dm = context.getResources().getDisplayMetrics();
        int layoutResources = R.layout.widget_dialog_waiting_cancel;
        View contentView;
        if (GlobalConfig.isCarVersion()) {
            layoutResources = R.layout.widget_dialog_waiting_cancel_car;
            contentView = View.inflate(context, layoutResources, null);
        } else {
            contentView = View.inflate(context, layoutResources, null);
        }
        // Portrait uses 60% of the width and 40% of the height. Landscape takes the shorter and
        // longer sides instead, except in the car version, which uses 25% of the width and 48% of
        // the height, e.g. 1920x1080 gives 480 by 518.
        int width = (int) (dm.widthPixels * 0.6);
        int heigth = (int) (dm.heightPixels * 0.4);
        if (dm.widthPixels > dm.heightPixels) {
            width = (int) (dm.heightPixels * 0.6);
            heigth = (int) (dm.widthPixels * 0.4);
            if (GlobalConfig.isCarVersion()) {
                width = (int) (dm.widthPixels * 0.25);
                heigth = (int) (dm.heightPixels * 0.48);
            }
        }
        setContentView(contentView, new ViewGroup.LayoutParams(width, heigth));
        // findViewById only finds these views once setContentView has run, so the lookups must
        // stay below it.
        cancel = (TextView) findViewById(R.id.cancel_btn);
        this.text = (TextView) findViewById(R.id.waitting_text);
        this.text.setText(text);
        initListen();
    }

    private void initListen() {
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setManualCancel();
            }
        });
    }

    public void setCancelCallBack(VCallBack callback) {
        cancelCallBack = callback;
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * Posts the text instead of setting it directly, so callers may be on any thread.
     */
    public void updateContentText(String text) {
        Message msg = uiHandler.obtainMessage(UPATE_TEXT, text);
        uiHandler.sendMessage(msg);
    }

    /**
     * Clears isCancel only when enabling the button, so disabling it keeps a manual cancel.
     */
    public void setCancelButtonEnable(boolean enable) {
        if (enable) {
            isCancel = false;
        }
        Message msg = uiHandler.obtainMessage(UPATE_BUTTON, enable);
        uiHandler.sendMessage(msg);
    }

    /**
     * While isCancel is set, further taps or calls return at once, so the callback fires only once
     * per cancel. The posted block runs after the button-disable message queued just before it.
     */
    public void setManualCancel() {
        if (isCancel)
            return;
        isCancel = true;
        setCancelButtonEnable(false);
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (cancelCallBack != null) {
                    cancelCallBack.callBack(true);
                }
                onCancel();
                dismiss();
            }
        });
    }

    /**
     * An empty hook, called after the cancel callback and before dismiss, that subclasses can
     * override.
     */
    public void onCancel() {

    }

    @Override
    public void dismiss() {
        // Off the main thread, the dismissal is queued on uiHandler instead of running here.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            super.dismiss();
        } else {
            Message msg = uiHandler.obtainMessage(DISMISS_DLG);
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void show() {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            // All instances share the name waiting_cancel_dlg, and both paths pass it to
            // dismissDialog before showing.
            dismissDialog("waiting_cancel_dlg");
            super.show();
        } else {
            Message msg = uiHandler.obtainMessage(SHOW_DLG);
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void show(int delayMillis) {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            dismissDialog("waiting_cancel_dlg");
            super.show(delayMillis);
        } else {
            Message msg = uiHandler.obtainMessage(SHOW_TIME_DLG);
            // The delay travels in arg1 and is read back when SHOW_TIME_DLG is handled.
            msg.arg1 = delayMillis;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Built without a Looper, so it is bound to the constructing thread's looper; the dialog has
     * to be created on the main thread for the queued view work to run there.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPATE_TEXT:
                    text.setText((String) msg.obj);
                    break;
                case UPATE_BUTTON:
                    // msg.obj holds the boxed enable flag; a disabled button gets gray text and an
                    // enabled one white text.
                    cancel.setClickable((Boolean) msg.obj);
                    if (!(Boolean) msg.obj) {
                        cancel.setTextColor(mContext.getResources().getColor(R.color.gray_80));
                    } else {
                        cancel.setTextColor(
                                mContext.getResources().getColor(R.color.comm_text_color_white));
                    }
                    break;
                case DISMISS_DLG:
                    // Calls the superclass directly, skipping the overridden dismiss and its
                    // thread check, which would queue another message if this handler were not on
                    // the main thread.
                    WaittingCancelDlg.super.dismiss();
                    break;
                case SHOW_DLG:
                    dismissDialog("waiting_cancel_dlg");
                    WaittingCancelDlg.super.show();
                    break;
                case SHOW_TIME_DLG:
                    dismissDialog("waiting_cancel_dlg");
                    WaittingCancelDlg.super.show(msg.arg1);
                    break;
            }
        }
    };
}
