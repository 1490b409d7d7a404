/*
 * Adapter for the inner HeaderListView that builds rows either for display or for off-screen
 * measuring. It tells its registered listener before each data change so the list can resize to
 * fit its content.
 */
package com.bririrex.app.ui.widget.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 顶部显示内容的listView的数据适配器
 */
public abstract class HeaderListAdapter extends BaseAdapter {

    OnDataChangedListener listener;

    @Override
    public void notifyDataSetChanged() {
        // Calling the listener first lets the list resize before observers refresh the rows.
        if (listener != null) {
            listener.onDataChange(this);
        }
        super.notifyDataSetChanged();
    }

    public abstract View getView(int position, View v, boolean isMeasure);

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取需要显示的view的和
     * 
     * @param maxH 最大的height,如果发现超过这个数了，就返回这个最大值
     * @param now 已经测量过的view的高的和
     * @return 高度之和，不超过maxH
     */
    public int getMeasuredHeight(int maxH, int now) {
        int total = now;
        // Sums unconstrained row heights on top of now and stops at the cap: with maxH 800, now
        // 100 and rows of 300, the totals run 400, 700, 1000, so 800 is returned.
        for (int i = 0; i < getCount(); i++) {
            View v = getView(i, null, true);
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            total += v.getMeasuredHeight();
            if (total > maxH) {
                return maxH;
            }
        }
        return total;
    }

    @Override
    public final View getView(int position, View v, ViewGroup arg2) {
        return getView(position, v, false);
    }
}
