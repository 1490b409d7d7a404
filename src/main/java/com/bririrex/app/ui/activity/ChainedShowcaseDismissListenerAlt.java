package com.bririrex.app.ui.activity;

import com.bririrex.app.ui.widget.ShowcaseCoordinator;

/**
 * Same chaining as ChainedShowcaseDismissListener: the dismiss builds and shows the next guide.
 */
class ChainedShowcaseDismissListenerAlt implements ShowcaseCoordinator.OnDismissShowcaseLayoutListener {
    final LivePlayerActivity activity;

    final ShowcaseCoordinator.Builder secondBuilder;

    ChainedShowcaseDismissListenerAlt(LivePlayerActivity livePlayerActivity,  ShowcaseCoordinator.Builder builder) {
        this.activity = livePlayerActivity;
        this.secondBuilder = builder;
    }

    @Override
    public void onDismiss() {
        this.secondBuilder.build();
    }
}
