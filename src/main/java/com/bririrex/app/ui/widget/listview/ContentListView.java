/*
 * Hosts a HeaderListView as this list's only header, wrapped in a HeadWrapLayout, and routes
 * vertical drags between the two lists. dispatchTouchEvent writes each move's delta into the inner
 * list's moveStatus, and onScroll copies visibleItemCount into it. onLayout sizes the inner list
 * to this list's bounds, and the wrapper reads isDisEnableScroll to decide whether this list may
 * intercept the drag.
 */
package com.bririrex.app.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 头部嵌套一个HeaderListView的listView
 */
public class ContentListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Created in init, so it is non-null from construction; the touch and scroll callbacks use it
     * without checks.
     */
    HeaderListView headList;
    float y_temp = 0;
    float y_last = 0;
    OnScrollListener scroll;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Caps the inner list at this list's viewport. updateLayout sets new layout params, so it
        // runs only when the size differs, not on every layout pass.
        if (headList != null) {
            if (headList.getWidth() != getWidth() || headList.getHeight() != getHeight()) {
                headList.updateLayout(getWidth(), getHeight());
            }
        }
    }

    public HeaderListView getHeadListView() {
        return headList;
    }

    public ContentListView(Context context) {
        super(context);
        init(context);
    }

    public ContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        HeadWrapLayout hw = new HeadWrapLayout(context);
        hw.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headList = new HeaderListView(context);
        hw.addView(headList);
        // Uses super because addHeaderView is overridden to do nothing, so this wrapper stays the
        // only header.
        super.addHeaderView(hw);
        // Registers the list as its own scroll listener; callers' listeners go into scroll and are
        // called from the forwarding methods.
        super.setOnScrollListener(this);
        setHeaderDividersEnabled(false);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scroll = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            y_last = ev.getY();
            headList.moveStatus = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            y_temp = ev.getY();
            // Delta since the previous move: y going from 300 to 280 gives -20, a finger moving
            // up. It is set before super dispatches, so the inner list judges this same event.
            headList.moveStatus = (y_temp - y_last);
            y_last = y_temp;
            break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scroll != null) {
            scroll.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        headList.visibleItemCount = visibleItemCount;
        if (scroll != null) {
            scroll.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Ignored, so nothing else can be inserted above the wrapped HeaderListView.
     */
    @Override
    public void addHeaderView(View v) {
    }

    class HeadWrapLayout extends LinearLayout {

        public HeadWrapLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // 松开后就不能阻止父控件拦截事件了
                ContentListView.this.requestDisallowInterceptTouchEvent(false);
            }
            else {
                // While the inner list can still scroll, this list is kept from stealing the drag;
                // otherwise it may intercept the drag and scroll itself.
                ContentListView.this.requestDisallowInterceptTouchEvent(!headList.isDisEnableScroll());
            }

            return super.onInterceptTouchEvent(ev);
        }
    }

}
