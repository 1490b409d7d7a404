package com.quarero.app.common.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quarero.app.common.R;

/**
 * Tells the user that the login is no longer valid (HTTP 403) and offers to log in again. May be
 * shown from any thread; it appears on the main thread, and not on a finishing activity.
 */
public class ReLoginDialog {

    private final Context mContext;
    private AlertDialog mDialog;

    public ReLoginDialog(Context context) {
        mContext = context;
    }

    public void show(ClickCallback callback) {
        // Posted to the main looper so that callers on any thread can use this. It runs later, so
        // the activity is checked at that point.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                return;
            }
            // The dialog is not cancelable, so the user must pick a button, and either button also
            // closes it.
            mDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.relogin_title)
                    .setMessage(R.string.relogin_message)
                    .setCancelable(false)
                    .setNegativeButton(R.string.relogin_cancel, (dialog, which) -> callback.clickNegativeBtn())
                    .setPositiveButton(R.string.relogin_confirm, (dialog, which) -> callback.clickPositiveBtn())
                    .show();
        });
    }

    /**
     * Call this when the screen goes away, so that no dialog is left attached to it.
     */
    public void destroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
