/*
 * Inner list that sizes its height to its content, capped at a given maximum, and uses the last
 * drag delta to decide whether to refuse a scroll so the enclosing list can take it. updateLayout
 * measures the tracked fixed views plus the adapter's rows and sets isFullHeight; the adapter
 * triggers it on each data change through onDataChange. isShowTop, isShowBottom and
 * isDisEnableScroll read that flag together with moveStatus and visibleItemCount, which the outer
 * list writes.
 */
package com.bririrex.app.ui.widget.listview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cam.jac_sh_xny_app.R;

import java.util.ArrayList;

/**
 * 如果adpter的高已经超过了整个手机屏幕，那么就占满整个父控件
 * 如果adpter的高没有达到了整个手机屏幕，就只占adpter内容的高度
 */
public class HeaderListView extends ListView implements OnDataChangedListener {

    View header;
    View footer;
    HeaderListAdapter adapter;
    /**
     * Caller-added headers and footers, measured in updateLayout; the 1-pixel placeholders from
     * init bypass the overrides and are not in this list.
     */
    ArrayList<View> fixViews = new ArrayList<View>();
    int maxHeight;
    int maxWidth;
    boolean isFullHeight;
    int visibleItemCount;
    float moveStatus;

    /**
     * The only way to attach data, since setAdapter is ignored; registering as listener makes each
     * notifyDataSetChanged resize this list.
     */
    public void addAdapter(HeaderListAdapter adapter) {
        this.adapter = adapter;
        adapter.listener = this;
        super.setAdapter(adapter);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
    }

    public HeaderListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        footer = new ImageView(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        super.addFooterView(footer);
        header = new ImageView(context);
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        super.addHeaderView(header);
        setHeaderDividersEnabled(false);
        setCacheColorHint(0x00000000);
        setSelector(R.drawable.comm_empty_inexist);
    }

    /**
     * 是否要求显示到底部，如果子控件的内容不超过手机屏幕的高度就要求显示到底部
     * 
     * @return 是否显示到底部
     */
    boolean isShowBottom() {
        // 如果还没有达到最大的高度，那么以前的控件肯定是把所有的项目都显示出来了
        if (!isFullHeight) {
            return true;
        }
        else {
            // 而如果已经达到了可以达到的最大高度，就要求显示到底部
            return getLastVisiblePosition() + 1 == getCount();
        }
    }

    /**
     * 是否要求显示到顶部，如果子控件的内容不超过手机屏幕的高度就要求显示到顶部
     * 
     * @return 是否显示到顶部
     */
    boolean isShowTop() {
        return !isFullHeight;
    }

    @Override
    public void addFooterView(View v) {
        fixViews.add(v);
        // Removing and re-adding the placeholder keeps it as the last footer.
        removeFooterView(footer);
        super.addFooterView(v);
        super.addFooterView(footer);
    }

    @Override
    public void addHeaderView(View v) {
        fixViews.add(v);

        super.addHeaderView(v);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isDisEnableScroll()) {
            // Consuming the event without dispatching it leaves the drag to the enclosing list.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 不能滚动的标准 <br>
     * 上下都要横屏时<br>
     * 到到底了还向上<br>
     * 显示第一个了，向下
     */
    public boolean isDisEnableScroll() {
        if (moveStatus == 0) {
            return false;
        }

        // Content shorter than the maximum has nothing to scroll, so any drag goes to the outer
        // list.
        if (isShowBottom() && isShowTop()) {
            return true;
        }
        if (isShowBottom()) {
            // A finger moving up at the end means this list cannot scroll further.
            if (moveStatus < 0) {
                return true;
            }

            if (visibleItemCount > 1 && moveStatus > 0) {
                return true;
            }

        }
        else if (isShowTop()) {
            if (moveStatus > 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onDataChange(HeaderListAdapter adapter) {
        updateLayout(maxWidth, maxHeight);
    }

    /**
     * 更新布局
     * 
     * @param maxW 最大宽度
     * @param maxH 最大高度
     */
    void updateLayout(int maxW, int maxH) {
        this.maxWidth = maxW;
        this.maxHeight = maxH;
        LinearLayout.LayoutParams params;
        // Assumes the parent is a LinearLayout, as the wrapper in ContentListView is.
        params = (LinearLayout.LayoutParams) getLayoutParams();
        params.width = maxWidth;
        int now = 0;
        for (View v : fixViews) {
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            now += v.getMeasuredHeight();
        }
        // If the fixed views alone fill the maximum, rows are not measured: with maxH 600 and
        // fixed views totalling 650, the height is 600.
        if (now >= maxHeight) {
            params.height = maxHeight;
        }
        else if (adapter == null) {
            params.height = 0;
        }
        else {
            int result = adapter.getMeasuredHeight(maxHeight, now);
            params.height = result;
        }

        // Reaching the maximum makes isShowTop false and makes isShowBottom depend on the last
        // visible position.
        isFullHeight = params.height >= maxHeight;
        setLayoutParams(params);
    }
}
