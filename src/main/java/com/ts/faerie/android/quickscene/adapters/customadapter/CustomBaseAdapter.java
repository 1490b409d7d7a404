/*
 * Lays out a RecyclerView as the data rows of mDataList followed by one row per foot view.
 * Subclasses build and bind the data rows through getViewHolder, onBindMyViewHolder and,
 * optionally, getMyViewType. This class maps each position past the data to a foot view type and
 * hands that view back as it is. A tap on a data row calls the item click listener with that row's
 * item and position.
 */
package com.ts.faerie.android.quickscene.adapters.customadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ts.faerie.android.quickscene.base.BaseViewHolder;
import com.ts.faerie.android.quickscene.widget.IntervalItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one data list with item click and delete listeners; foot views added
 * with addFootView follow the data rows.
 */
public abstract class CustomBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Foot rows use view types from this value up, one per foot view index, so getMyViewType must
     * return smaller values or a data row would be taken for a foot.
     */
    private static final int VIEW_TYPE_FOOT = 100000;

    protected List<T> mDataList;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemDeleteListener<T> mOnItemDeleteListener;
    private final List<View> mFootViews = new ArrayList<>();

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    public interface OnItemDeleteListener<T> {
        void onItemDelete(T item, int position);
    }

    public void setDataList(List<T> dataList) {
        // Keeps the caller's list itself and does not notify, so the caller calls a notify method
        // after setting or changing it.
        mDataList = dataList;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener<T> listener) {
        mOnItemDeleteListener = listener;
    }

    public void addFootView(View view) {
        mFootViews.add(view);
        notifyDataSetChanged();
    }

    public void removeFootView(View view) {
        mFootViews.remove(view);
        notifyDataSetChanged();
    }

    /**
     * Spaces the items of the given RecyclerView divide pixels apart.
     */
    public void setGridDivide(View recyclerView, int divide) {
        ((RecyclerView) recyclerView).addItemDecoration(new IntervalItemDecoration(divide / 2, divide / 2));
    }

    private int getDataCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemCount() {
        return getDataCount() + mFootViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 data rows and 2 foot views, position 4 gives 100000 + 4 - 3 = 100001, which
        // onCreateViewHolder turns back into foot index 1.
        return position >= getDataCount() ? VIEW_TYPE_FOOT + position - getDataCount() : getMyViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= VIEW_TYPE_FOOT) {
            View foot = mFootViews.get(viewType - VIEW_TYPE_FOOT);
            // A view can have only one parent, so the foot is detached from the row it filled
            // before it is wrapped in a new holder.
            if (foot.getParent() instanceof ViewGroup) {
                ((ViewGroup) foot.getParent()).removeView(foot);
            }
            return new BaseViewHolder(foot);
        }
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Foot rows are left as built; only data rows get the click listener and the subclass
        // binding.
        if (position < getDataCount()) {
            // rows without a click handler of their own report a tap to the item listener
            holder.itemView.setOnClickListener(mOnItemClickListener == null ? null
                    : v -> mOnItemClickListener.onItemClick(mDataList.get(position), position));
            onBindMyViewHolder(holder, position);
        }
    }

    public int getMyViewType(int position) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position);
}
