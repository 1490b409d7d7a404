package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of items that scrolls sideways (the thumbnail strip of the album's map mode). Its adapter
 * makes one view per item; notifyDataSetChanged on the adapter lays the row anew, handing each
 * position the view it had before for reuse.
 */
public class VHorizontalListView extends FrameLayout {
    /** The scrolling part, for its scroll bar settings. */
    public final HorizontalScrollView listView;
    private final LinearLayout row;
    private Adapter adapter;

    public VHorizontalListView(Context context) {
        this(context, null);
    }

    public VHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new HorizontalScrollView(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its width so that it can grow wider than the scroll view and scroll.
        listView.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // The adapter keeps this view as its owner so that notifyDataSetChanged lays the row out
        // again. The adapter must not be null here.
        adapter.owner = this;
        layoutItems();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    private void layoutItems() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The view already at this position is offered to the adapter for reuse.
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View view = adapter.getView(i, old);
            // The child is replaced only when the adapter returns a different view; a reused view
            // stays where it is.
            if (view != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                row.addView(view, i);
            }
        }
        // When the count shrinks, the extra children are trimmed. Five children with a count of 3
        // lose the two from index 3.
        if (row.getChildCount() > count) {
            row.removeViews(count, row.getChildCount() - count);
        }
    }

    /** Makes the views of the row. */
    public abstract static class Adapter {
        private VHorizontalListView owner;

        public abstract int getCount();

        public abstract Object getItem(int position);

        /** The view of the item at position; convertView is the one it had before, or null. */
        public abstract View getView(int position, View convertView);

        public void notifyDataSetChanged() {
            // Before the adapter is set on a list, this does nothing.
            if (owner != null) {
                owner.layoutItems();
            }
        }
    }
}
