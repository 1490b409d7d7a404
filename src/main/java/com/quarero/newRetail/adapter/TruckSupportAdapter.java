/*
 * Shows a list of VehicleSupportEntity items as plain TextView cells made in code, each of the
 * width given at construction. A tap on a cell passes its entity to the listener that is set at
 * the time of the tap.
 */
package com.quarero.newRetail.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarero.newRetail.model.VehicleSupportEntity;

import java.util.List;

/**
 * The truck tab's service grid: one cell of the given width per service, named; a tap hands the
 * service to the listener.
 */
public class TruckSupportAdapter extends RecyclerView.Adapter<TruckSupportAdapter.Holder> {

    private final Context mContext;
    private final List<VehicleSupportEntity> mData;
    private final int mItemWidth;
    private SupportAdapterLinsenter mLinsenter;

    public TruckSupportAdapter(Context context, List<VehicleSupportEntity> data, int itemWidth) {
        mContext = context;
        mData = data;
        mItemWidth = itemWidth;
    }

    public void setSupportAdapterLinsenter(SupportAdapterLinsenter linsenter) {
        mLinsenter = linsenter;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        // mItemWidth is used as pixels for the cell's width.
        view.setLayoutParams(new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        // 24 here is in raw pixels, not dp.
        view.setPadding(0, 24, 0, 24);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        VehicleSupportEntity entity = mData.get(position);
        ((TextView) holder.itemView).setText(entity.getName());
        // The listener field is read at tap time, so setting it after binding still works.
        holder.itemView.setOnClickListener(v -> {
            if (mLinsenter != null) {
                mLinsenter.onItemClick(entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mData must not be null, as its size is read directly.
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    public interface SupportAdapterLinsenter {
        void onItemClick(VehicleSupportEntity entity);
    }
}
