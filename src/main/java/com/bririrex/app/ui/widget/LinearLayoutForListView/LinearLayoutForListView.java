package com.bririrex.app.ui.widget.LinearLayoutForListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A short list laid out as the rows of a LinearLayout (for lists inside a scrolling or sideways
 * page, such as the share editor's watermarks and music): setAdapter makes one row per item, a
 * tap on a row tells the listener the row, its item and its index.
 */
public class LinearLayoutForListView extends LinearLayout {
    private LinearLayoutBaseAdapter<?> adapter;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(View view, Object item, int index);
    }

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setAdapter(LinearLayoutBaseAdapter<?> adapter) {
        // Every call drops all rows and builds them anew from the adapter, with no reuse. The
        // adapter must not be null.
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The position is copied into a final variable so that each row's click reports its
            // own index.
            final int index = i;
            final View row = adapter.getView(i);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the row is tapped, so one set after setAdapter
                    // still applies.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(row, LinearLayoutForListView.this.adapter.getItem(index), index);
                    }
                }
            });
            addView(row);
        }
    }
}
