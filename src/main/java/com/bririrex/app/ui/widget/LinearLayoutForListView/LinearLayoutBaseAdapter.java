/*
 * Holds a context and the caller's list itself, not a copy, for a subclass that builds each row's
 * view in getView.
 */
package com.bririrex.app.ui.widget.LinearLayoutForListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/** The rows of a LinearLayoutForListView: one view per item of the list, made by getView. */
public abstract class LinearLayoutBaseAdapter<T> {
    private final Context context;
    private final List<T> datas;

    public LinearLayoutBaseAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list counts as empty. getItem has no such guard and throws on a null list or on
        // an index outside 0..size-1.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(int position);
}
