/*
 * Lays out FunctionExecBean rows as section titles and selectable actions. Positions found in
 * mPositions become title rows; the rest become content rows with an icon, a value field and a
 * click handler. Two values set from outside drive the adapter: the positions list decides view
 * types and bind branches, and the pointer position marks where binding stops. Taps on content
 * rows pass a fast double click check and then go to OnExecActionItemClickListener with the bean
 * and the position it was bound at.
 */
package com.ts.faerie.android.quickscene.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.adapters.customadapter.CustomBaseAdapter;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.model.bean.FunctionExecBean;
import com.ts.faerie.android.quickscene.utils.FastDoubleClick;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupExecActionSetAdapter extends CustomBaseAdapter<FunctionExecBean> {
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_CONTENT = 1;

    private OnExecActionItemClickListener mOnExecActionItemClickListener;

    /**
     * Positions at or beyond this value are left unbound. It defaults to 0, which leaves every row
     * unbound until setPointerPosition is called.
     */
    private int mPointerPosition;
    /**
     * Must be set before the list is laid out, because getMyViewType and onBindMyViewHolder call
     * contains on it without a null check.
     */
    private ArrayList<Integer> mPositions;

    public void setPointerPosition(int pointerPosition) {
        this.mPointerPosition = pointerPosition;
    }

    public void setPositions(ArrayList<Integer> positions) {
        this.mPositions = positions;
    }

    public OnExecActionItemClickListener getOnExecActionItemClickListener() {
        return mOnExecActionItemClickListener;
    }

    public void setOnExecActionItemClickListener(OnExecActionItemClickListener onExecActionItemClickListener) {
        this.mOnExecActionItemClickListener = onExecActionItemClickListener;
    }

    @Override
    public int getMyViewType(int position) {
        // contains boxes the position and compares by value; for example, positions [0, 4] make
        // rows 0 and 4 titles.
        if (mPositions.contains(position)) {
            return VIEW_TYPE_TITLE;
        }

        return VIEW_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qs_item_setting_title_base, parent, false);
            return new GroupExecActionSetAdapter.Holder(view, VIEW_TYPE_TITLE);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qs_item_setting_base, parent, false);
        return new GroupExecActionSetAdapter.Holder(view, VIEW_TYPE_CONTENT);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder cheasHolder = (Holder) holder;
        Context context = holder.itemView.getContext();
        FunctionExecBean bean = mDataList.get(position);
        // This check runs before any view is touched, so rows past the pointer and null beans get
        // no text, colours or listener from this call.
        if (position >= mPointerPosition || bean == null) {
            return;
        }

        cheasHolder.titleTv.setText(bean.getTitle());

        if (mPositions.contains(position)) {
            cheasHolder.titleTv.setTextColor(context.getResources().getColor(R.color.font_grey));
            cheasHolder.titleTv.setTextSize(14);
            cheasHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.fragment_settings_base_bg));
            // Clears the listener, so taps on a title row do nothing.
            cheasHolder.itemView.setOnClickListener(null);
        } else {
            cheasHolder.switchIv.setVisibility(View.VISIBLE);

            List<LinkedHashMap<String, String>> optionList = bean.getOptionList();
            // The second and third tests run only when the list has exactly one entry, so get(0)
            // cannot go out of range; an empty or longer list falls to the else branch. A single
            // empty map with SHOW_TYPE_UNKNOWN gets the right arrow tinted in the select colour.
            if (optionList.size() == 1 && optionList.get(0).size() == 0 && bean.getShowType() == Constants.Scene.SHOW_TYPE_UNKNOWN) {
                cheasHolder.titleTv.setTextColor(context.getResources().getColor(R.color.faerie_common_select));
                cheasHolder.switchIv.setImageResource(R.mipmap.ic_right_arrow);
                cheasHolder.switchIv.setImageTintList(
                    context.getResources().getColorStateList(R.color.faerie_common_select));
            } else {
                // Otherwise SHOW_TYPE_NO_VALUE shows the add icon and every other type shows the
                // right arrow, both tinted grey.
                cheasHolder.switchIv.setImageResource(bean.getShowType() == Constants.Scene.SHOW_TYPE_NO_VALUE ? R.mipmap.ic_add_custom_bg : R.mipmap.ic_right_arrow);
                cheasHolder.switchIv.setImageTintList(context.getResources().getColorStateList(R.color.font_grey));
                cheasHolder.titleTv.setTextColor(context.getResources().getColor(R.color.faerie_common_select));
            }
            cheasHolder.titleTv.setTextSize(16);

            // Both branches set the enabled state, so a recycled holder once disabled is
            // re-enabled here for an enabled row.
            if (bean.getEnabled()) {
                cheasHolder.itemView.setEnabled(true);
                cheasHolder.itemView.setBackground(context.getResources().getDrawable(R.drawable.shape_setting_base_bg));
            } else {
                // Disabled rows replace the title colour set above with grey, so this line must
                // stay after that assignment.
                cheasHolder.titleTv.setTextColor(context.getResources().getColor(R.color.font_grey));
                cheasHolder.itemView.setEnabled(false);
                cheasHolder.itemView.setBackground(context.getResources().getDrawable(R.drawable.shape_setting_grey_bg));
            }

            cheasHolder.selectedValue.setVisibility(View.VISIBLE);
            cheasHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastDoubleClick.isFastDoubleClick()) {
                        return;
                    }

                    if (mOnExecActionItemClickListener != null) {
                        // The callback gets the position captured when the row was bound.
                        mOnExecActionItemClickListener.onExecActionItemClick(bean, position);
                    }
                }
            });
        }
    }

    public interface OnExecActionItemClickListener {
        void onExecActionItemClick(FunctionExecBean bean, int position);
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private TextView selectedValue;
        private ImageView switchIv;

        /**
         * Title holders look up only the title view and leave selectedValue and switchIv null. The
         * bind code touches those two only on rows that mPositions marks as content, so the
         * positions list must not change between creating a holder and binding it.
         */
        public Holder(View itemView, int type) {
            super(itemView);
            if (type == VIEW_TYPE_CONTENT) {
                titleTv = itemView.findViewById(R.id.base_setup_name);
                selectedValue = itemView.findViewById(R.id.selected_value);
                switchIv = itemView.findViewById(R.id.iv_switch);
            } else if (type == VIEW_TYPE_TITLE) {
                titleTv = itemView.findViewById(R.id.base_setup_name);
            }
        }

    }

}
