/*
 * Shows each ExecActionCapableBean as a centred TextView built in code, with fixed padding and
 * text size, displaying its function model name. The view type chosen for each position sets the
 * text colour once, when a holder is created. Only the item at position 5 can take the disabled
 * colour, and only while the static navigation flag is set.
 */
package com.ts.faerie.android.quickscene.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.adapters.customadapter.CustomBaseAdapter;
import com.ts.faerie.android.quickscene.base.BaseViewHolder;
import com.ts.faerie.android.quickscene.model.bean.ExecActionCapableBean;
import com.ts.faerie.android.quickscene.utils.DisplayUtil;

public class ExecActionAdapter extends CustomBaseAdapter<ExecActionCapableBean> {
    private static final String TAG = "ExecActionAdapter";

    private Context mContext;

    private static final int VIEW_ENABLE = 0;
    private static final int VIEW_DISABLE = -1;
    private static final int TEXT_SIZE = 15;
    private static final int TOP_BOTTOM_PADDING = 9;
    private static final int LEFT_RIGHT_PADDING = 5;
    /**
     * Static, so setHasNaviFunc on any instance changes the view type for every ExecActionAdapter;
     * it starts as false.
     */
    private static boolean sHasNaviFunc = false;

    public ExecActionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getMyViewType(int position) {
        // The colour is fixed when a holder is created, not on bind, so a change to the flag shows
        // only after the row is rebound and gets a holder of the new type.
        if (position == 5 && sHasNaviFunc) {
            return VIEW_DISABLE;
        }
        return VIEW_ENABLE;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        textView.setTextColor(
                viewType == VIEW_DISABLE ? mContext.getColor(R.color.btn_front_press_disable) : mContext.getColor(R.color.btn_front_press));
        textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_action_item_bg));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // dip2px turns the 9 dp and 5 dp paddings into pixels for the current screen; setTextSize
        // below takes 15 as sp.
        int topBottom = DisplayUtil.dip2px(TOP_BOTTOM_PADDING);
        int leftRight = DisplayUtil.dip2px(LEFT_RIGHT_PADDING);
        textView.setPadding(leftRight, topBottom, leftRight, topBottom);
        textView.setTextSize(TEXT_SIZE);

        return new BaseViewHolder(textView);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(getDataList().get(position).getFuncModelName());
    }

    public void setHasNaviFunc(boolean hasNaviFunc) {
        ExecActionAdapter.sHasNaviFunc = hasNaviFunc;
    }


}
