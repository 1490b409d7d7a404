/*
 * Keeps at most one loading dialog per activity in a map touched only on the UI thread. Every show
 * first dismisses the activity's current dialog, then stores the new one. The plain loading dialog
 * can be cancelled; the Bluetooth init dialog cannot.
 */
package com.quarero.newRetail.utils.dialog;

import android.app.Activity;

import com.quarero.app.common.R;
import com.quarero.app.common.ui.dialog.MProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One loading dialog per screen, for the digital-key screens.
 */
public class ProgressDialogUtil {

    /**
     * A WeakHashMap holds each activity key weakly, so the map alone does not keep a finished
     * activity reachable.
     */
    private static final Map<Activity, MProgressDialog> DIALOGS = new WeakHashMap<>();

    public static void showProgressDialog(Activity activity) {
        showProgressDialog(activity, activity.getString(R.string.data_loading), true);
    }

    public static void showBluInitDialog(Activity activity) {
        showProgressDialog(activity, activity.getString(R.string.blue_init_loading), false);
    }

    public static void showProgressDialog(Activity activity, String message, boolean cancelable) {
        activity.runOnUiThread(() -> {
            // Dismissing before showing keeps repeated calls from stacking several dialogs on one
            // screen.
            dismiss(activity);
            if (activity.isFinishing()) {
                return;
            }
            MProgressDialog dialog = new MProgressDialog(activity);
            dialog.setCancelable(cancelable);
            dialog.show(0, message);
            DIALOGS.put(activity, dialog);
        });
    }

    public static void dismissProgressDialog(Activity activity) {
        activity.runOnUiThread(() -> dismiss(activity));
    }

    private static void dismiss(Activity activity) {
        // Removing the entry before dismissing makes any later dismiss for the same activity a
        // no-op.
        MProgressDialog dialog = DIALOGS.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
