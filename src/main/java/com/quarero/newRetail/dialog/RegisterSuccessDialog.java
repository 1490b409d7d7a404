/*
 * Shows a dialog that can't be cancelled and whose one button calls clickPositiveBtn on the
 * callback. The instance keeps the dialog it made, so destroy() can close it later.
 */
package com.quarero.newRetail.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.quarero.app.common.ui.dialog.ClickCallback;
import com.quarero.newRetail.R;

/**
 * Tells the user the account is made; its one button goes on to log in.
 */
public class RegisterSuccessDialog {

    private final Activity mActivity;
    private AlertDialog mDialog;

    public RegisterSuccessDialog(Activity activity) {
        mActivity = activity;
    }

    public void show(ClickCallback callback) {
        // A finishing activity gets no dialog, and mDialog keeps whatever it held before.
        if (mActivity.isFinishing()) {
            return;
        }
        mDialog = new AlertDialog.Builder(mActivity)
                .setMessage(R.string.register_success)
                .setCancelable(false)
                .setPositiveButton(R.string.register_success_login, (dialog, which) -> callback.clickPositiveBtn())
                .show();
    }

    public void destroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared so that a second destroy() does nothing and the old dialog can be collected.
        mDialog = null;
    }
}
