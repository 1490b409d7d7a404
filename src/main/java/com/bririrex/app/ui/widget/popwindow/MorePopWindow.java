package com.bririrex.app.ui.widget.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A pop-up over the whole screen holding the given view (the share handler's platform grid);
 * the caller's own views close it, or a touch outside when setOutsideTouchDismiss(true).
 */
public class MorePopWindow extends PopupWindow {
    private final Activity activity;

    public MorePopWindow(Activity activity, View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        // The transparent background leaves the content's own look while giving the window the
        // background its outside-touch dismissal relies on.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOutsideTouchDismiss(boolean dismiss) {
        setOutsideTouchable(dismiss);
        // Focusable also routes the back key to the pop-up, so back closes it too.
        setFocusable(dismiss);
    }

    public void show() {
        // A finishing activity's decor view is going away, so nothing is shown on it; a second
        // show while open is ignored.
        if (activity.isFinishing() || isShowing()) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
