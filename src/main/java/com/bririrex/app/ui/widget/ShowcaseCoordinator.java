/*
 * Builds a guide overlay. The builder gathers target views with the ids of their guide icons, and
 * build lays a dimmed full-size frame holding the inflated guide over the activity's content view.
 * After layout it moves each block so that its icon lines up with its target. Any tap on the frame
 * removes it, then calls the dismiss listener, where a following guide can be built.
 */
package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：把引导布局盖在页面上，点一下关闭并回调
 * (the players' and the crop screen's guides; one guide after another is chained through the
 * dismiss listener). A showcase moves a block of the guide layout so that its icon sits on the
 * page's view it points at.
 */
public class ShowcaseCoordinator {

    public interface OnDismissShowcaseLayoutListener {
        void onDismiss();
    }

    private final FrameLayout overlay;

    private ShowcaseCoordinator(FrameLayout overlay) {
        this.overlay = overlay;
    }

    /**
     * Removes the overlay if it is still attached; a second call finds no parent and does nothing.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final int layoutId;
        /**
         * Parallel lists: targets.get(i) pairs with ids.get(i), which holds {iconId, moveId}.
         */
        private final List<View> targets = new ArrayList<View>();
        private final List<int[]> ids = new ArrayList<int[]>();
        private OnDismissShowcaseLayoutListener listener;

        public Builder(Activity activity, int layoutId) {
            this.activity = activity;
            this.layoutId = layoutId;
        }

        /** iconId: the guide's copy of target; moveId: the block of the guide that holds it and moves with it */
        public Builder addShowcase(View target, int iconId, int moveId) {
            targets.add(target);
            ids.add(new int[]{iconId, moveId});
            return this;
        }

        public Builder setOnDismissShowcaseLayoutListener(OnDismissShowcaseLayoutListener listener) {
            this.listener = listener;
            return this;
        }

        public ShowcaseCoordinator build() {
            return build(0);
        }

        /** bottomBarHeight: room left at the bottom for the navigation bar */
        public ShowcaseCoordinator build(int bottomBarHeight) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            final FrameLayout overlay = new FrameLayout(activity);
            // Alpha 0xB0 is 176 of 255, a dark translucent veil. The bottom padding keeps the
            // guide clear of the navigation bar.
            overlay.setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
            overlay.setPadding(0, 0, 0, bottomBarHeight);
            // Inflated with the overlay as parent only to get FrameLayout layout params, then
            // added separately.
            final View guide = LayoutInflater.from(activity).inflate(layoutId, overlay, false);
            overlay.addView(guide);
            final ShowcaseCoordinator coordinator = new ShowcaseCoordinator(overlay);
            // The builder's listener field is read at tap time, so a listener set after build
            // still applies. The overlay is removed before the listener runs.
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    coordinator.dismiss();
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
            content.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Posted so the screen positions are read on a later turn of the message loop, once
            // the newly added overlay has normally been laid out.
            overlay.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < targets.size(); i++) {
                        View icon = guide.findViewById(ids.get(i)[0]);
                        View move = guide.findViewById(ids.get(i)[1]);
                        // A pair whose icon or block the guide lacks is skipped rather than
                        // failing.
                        if (icon == null || move == null) {
                            continue;
                        }
                        int[] at = new int[2];
                        int[] from = new int[2];
                        targets.get(i).getLocationOnScreen(at);
                        icon.getLocationOnScreen(from);
                        // Adds the gap between the target's and the icon's top-left corners to the
                        // block's current translation. A target at (300, 800) and an icon at (100,
                        // 500) shift the block by (200, 300), which carries the icon onto the
                        // target.
                        move.setTranslationX(move.getTranslationX() + at[0] - from[0]);
                        move.setTranslationY(move.getTranslationY() + at[1] - from[1]);
                    }
                }
            });
            return coordinator;
        }
    }
}
