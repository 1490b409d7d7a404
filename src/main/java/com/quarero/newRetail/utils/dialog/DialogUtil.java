/*
 * Shows a success or failure alert on the UI thread once any loading dialog is gone. The alert is
 * skipped when the activity is finishing.
 */
package com.quarero.newRetail.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.quarero.newRetail.R;

/**
 * The result of a key operation (write card, command) for the user to acknowledge.
 */
public class DialogUtil {

    public static void showOperationResult(Activity activity, boolean success, String message) {
        activity.runOnUiThread(() -> {
            // Clears the loading dialog first, so it never stays over the result.
            ProgressDialogUtil.dismissProgressDialog(activity);
            if (!activity.isFinishing()) {
                // The positive button has no listener, so tapping it only closes the alert.
                new AlertDialog.Builder(activity)
                        .setTitle(success ? R.string.operation_success : R.string.operation_failure)
                        .setMessage(message)
                        .setPositiveButton(R.string.dialog_confirm, null)
                        .show();
            }
        });
    }
}
