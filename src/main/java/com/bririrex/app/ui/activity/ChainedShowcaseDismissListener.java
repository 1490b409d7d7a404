/*
 * Chains two showcase overlays: when the first one is dismissed, onDismiss builds the stored
 * second Builder, so the second appears only after the first closes.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.ui.widget.ShowcaseCoordinator;

class ChainedShowcaseDismissListener implements
        ShowcaseCoordinator.OnDismissShowcaseLayoutListener {
    final LivePlayerActivity activity;

    final ShowcaseCoordinator.Builder secondBuilder;

    ChainedShowcaseDismissListener(LivePlayerActivity livePlayerActivity,  ShowcaseCoordinator.Builder builder) {
        this.activity = livePlayerActivity;
        this.secondBuilder = builder;
    }

    @Override
    public void onDismiss() {
        this.secondBuilder.build();
    }
}
