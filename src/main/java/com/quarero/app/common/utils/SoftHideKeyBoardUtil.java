/*
 * The helper object lives only through the layout listener it registers on the content's first
 * child. On each layout pass it compares the visible window height with the last one seen and,
 * when the keyboard appears or goes, resizes that child.
 */
package com.quarero.app.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen page's content above the soft keyboard: the content's height follows the
 * visible part of the window.
 */
public class SoftHideKeyBoardUtil {

    private final View child;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The new object is not kept here; the listener holds it for as long as the view tree
        // lives.
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        // Content with no child yet gets no listener, so calling this before setContentView does
        // nothing.
        if (child != null) {
            child.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
        }
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        // Work happens only when the visible height changes, so the requestLayout below does not
        // set off endless layout passes.
        if (usableHeight != usableHeightPrevious) {
            int total = child.getRootView().getHeight();
            // The keyboard counts as shown when over a quarter of the root is hidden: with a 2000
            // px root and 1400 visible, 600 hidden exceeds 500, so the child shrinks to 1400.
            boolean keyboardShown = total - usableHeight > total / 4;
            child.getLayoutParams().height = keyboardShown ? usableHeight : FrameLayout.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
