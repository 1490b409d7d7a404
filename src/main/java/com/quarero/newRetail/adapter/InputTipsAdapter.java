/*
 * Adapts a list of Tip objects to rows of an inflated layout. Views are recycled by the list, and
 * every row sets both of its texts anew.
 */
package com.quarero.newRetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.quarero.newRetail.R;

import java.util.List;

/**
 * The map screens' search suggestions: one row per tip (its name, then district and address). The
 * screens read the picked row back as a Tip through getItem.
 */
public class InputTipsAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Tip> mListTips;

    public InputTipsAdapter(Context context, List<Tip> tipList) {
        mContext = context;
        mListTips = tipList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a row.
        return mListTips == null ? 0 : mListTips.size();
    }

    @Override
    public Tip getItem(int position) {
        return mListTips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when the list has none to recycle.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_input_tips, parent, false);
        }
        Tip tip = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_tip_name)).setText(tip.getName());
        // Missing parts become "" so the row never shows "null": district null with address "X"
        // gives "X".
        String district = tip.getDistrict() == null ? "" : tip.getDistrict();
        String address = tip.getAddress() == null ? "" : tip.getAddress();
        ((TextView) convertView.findViewById(R.id.tv_tip_address)).setText(district + address);
        return convertView;
    }
}
