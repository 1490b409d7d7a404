/*
 * Shows and hides a loading dialog in response to messages posted to this Handler, so any thread
 * can control it by sending SHOW_PROGRESS_DIALOG or DISMISS_PROGRESS_DIALOG. At most one dialog is
 * held at a time. It is created on the first SHOW and dropped again on dismiss or user cancel, so
 * the next SHOW builds a new one. The image and message are read only when a dialog is created, so
 * setShowMessage must run before the SHOW it should affect.
 */
package com.quarero.app.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quarero.app.common.R;
import com.quarero.app.common.listener.ProgressCancelListener;
import com.quarero.app.common.ui.dialog.MProgressDialog;

public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    /**
     * Passed to the dialog's show call. It stays 0 unless set through the two-argument
     * setShowMessage.
     */
    private int loadingImgRes;
    private MProgressDialog progressDialog;

    private Context context;
    private ProgressCancelListener mProgressCancelListener;

    private boolean cancelable;

    private String showMessage;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable) {
        // Falls back to the string resource as the message when the caller gives none.
        this(context, mProgressCancelListener, context.getString(R.string.data_loading), cancelable);
    }

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, String showMessage, boolean cancelable) {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.showMessage = showMessage;
        this.cancelable = cancelable;
    }

    private void initProgressDialog() {
        // A repeated SHOW while a dialog is held is ignored, so only one dialog is ever created
        // per show/dismiss cycle.
        if (progressDialog == null) {
            progressDialog = new MProgressDialog(context);
            progressDialog.setCancelable(cancelable);

            if (cancelable) {
                // Dropping the reference on cancel is what lets a later SHOW create a fresh
                // dialog; the listener is told only for cancelable dialogs.
                progressDialog.setOnCancelListener(dialog -> {
                    progressDialog = null;
                    if (mProgressCancelListener != null) {
                        mProgressCancelListener.onCancelProgress();
                    }
                });
            }
            progressDialog.show(loadingImgRes, showMessage);
        }
    }

    private void dismissProgressDialog() {
        // The reference is cleared here while the dialog is still showing; if it was cancelled by
        // the user, the cancel listener has already cleared it so a later SHOW creates a new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setShowMessage(int res, String showMessage) {
        this.loadingImgRes = res;
        this.showMessage = showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is silently ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }

}
