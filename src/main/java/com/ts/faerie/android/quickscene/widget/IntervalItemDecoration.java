/*
 * Adds the same fixed spacing around every RecyclerView item. The first value is used for top and
 * bottom and the second for left and right; the one-argument constructor leaves left and right at
 * 0.
 */
package com.ts.faerie.android.quickscene.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class IntervalItemDecoration extends RecyclerView.ItemDecoration {

    private int mTopAndBottom = 0;
    private int mStartAndEnd = 0;

    public IntervalItemDecoration(int topAndBottom) {
        this.mTopAndBottom = topAndBottom;
    }

    public IntervalItemDecoration(int topAndBottom, int startAndEnd) {
        this.mTopAndBottom = topAndBottom;
        this.mStartAndEnd = startAndEnd;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets both margins, so two neighbouring items end up separated by twice the
        // top-and-bottom value.
        outRect.bottom = mTopAndBottom;
        outRect.top = mTopAndBottom;
        outRect.left = mStartAndEnd;
        outRect.right = mStartAndEnd;
    }
}
