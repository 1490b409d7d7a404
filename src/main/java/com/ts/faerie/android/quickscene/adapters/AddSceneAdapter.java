/*
 * Binds AddSceneRowBean rows into qs_item_edit_scene views for a RecyclerView. Each row gets its
 * title, subtitle and description, and its icons are shown or hidden from the bean's drawables.
 * Row taps and the remove button go to the listeners held by CustomBaseAdapter, each with the
 * bean's index looked up at click time. move() reorders mDataList by adjacent swaps and then
 * reports one move, so a drag gesture can call it again and again.
 */
package com.ts.faerie.android.quickscene.adapters;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.adapters.customadapter.CustomBaseAdapter;
import com.ts.faerie.android.quickscene.base.BaseViewHolder;
import com.ts.faerie.android.quickscene.model.bean.AddSceneRowBean;
import com.ts.faerie.android.quickscene.utils.LogUtils;

import java.util.Collections;

public class AddSceneAdapter extends CustomBaseAdapter<AddSceneRowBean> {
    private static final String TAG = "AddSceneAdapter";

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qs_item_edit_scene, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = ((BaseViewHolder) holder).itemView;
        AddSceneRowBean bean = mDataList.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(bean.mTitle);
        ((TextView) view.findViewById(R.id.subtitle)).setText(bean.mSubTitle);
        ((TextView) view.findViewById(R.id.desc)).setText(bean.mDesc);
        // A subtitle drawable takes the place of the subtitle text: the text set just above is
        // cleared and sub_icon is shown instead.
        if (bean.mSubDrawable != null) {
            ((TextView) view.findViewById(R.id.subtitle)).setText("");
            view.findViewById(R.id.sub_icon).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.sub_icon).setVisibility(View.GONE);
        }

        if (bean.mDescDrawable != null) {
            view.findViewById(R.id.desc_icon).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.desc_icon)).setImageDrawable(bean.mDescDrawable);

            // The description icon is always tinted with the preset_scene_disable colour list,
            // whatever drawable the bean supplies.
            ColorStateList colorStateList =
                    holder.itemView.getContext().getResources().getColorStateList(R.color.preset_scene_disable);
            ((ImageView) view.findViewById(R.id.desc_icon)).setImageTintList(colorStateList);
        } else {
            view.findViewById(R.id.desc_icon).setVisibility(View.GONE);
        }

        // The listener looks up the bean's current index at click time, so it stays correct after
        // a move without a rebind.
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // indexOf compares with equals, so it returns -1 once the bean has left mDataList,
                // and the first index if an equal bean sits earlier in the list.
                mOnItemClickListener.onItemClick(bean, mDataList.indexOf(bean));
                LogUtils.debug(TAG + "add root onclick");
            }
        });
        view.findViewById(R.id.remove).setOnClickListener(v -> {
            if (mOnItemDeleteListener != null) {
                mOnItemDeleteListener.onItemDelete(bean, mDataList.indexOf(bean));
            }
        });
    }

    /**
     * 数据交换前端表现
     *
     * @param fromPosition
     * @param toPosition
     */
    public void move(int fromPosition, int toPosition) {
        // Moving one step at a time shifts every item between the two positions by one. For
        // example, move(1, 3) on [A, B, C, D] swaps (1,2) and then (2,3), giving [A, C, D, B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                // 交换位置
                Collections.swap(mDataList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                // 交换位置
                Collections.swap(mDataList, i, i - 1);
            }
        }
        // 通知适配器更新位置
        notifyItemMoved(fromPosition, toPosition);
    }
}
