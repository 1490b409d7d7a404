package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.LinearLayoutForListView.LinearLayoutForListView;

/**
 * Item listener for the watermark list; it passes the item's view and index to
 * doWatermarkItemClick.
 */
class ShareVideoFilterActivity$3 implements LinearLayoutForListView.OnItemClickListener {
    final ShareVideoFilterActivity activity;


    ShareVideoFilterActivity$3(ShareVideoFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(View view, Object item, int index) {
        this.activity.doWatermarkItemClick(view, index);
    }
}
