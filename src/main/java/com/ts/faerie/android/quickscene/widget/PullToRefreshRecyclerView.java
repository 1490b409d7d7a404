/*
 * Gives PullToRefreshBase a plain RecyclerView as its refreshable child and reports when a pull
 * may begin at either end.
 */
package com.ts.faerie.android.quickscene.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ts.faerie.android.quickscene.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh around a RecyclerView: pulling starts at its top and ends at its bottom.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // canScrollVertically(-1) is false only when the list cannot scroll further up, so a start
        // pull begins at the top; the end check uses 1 for the bottom.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
