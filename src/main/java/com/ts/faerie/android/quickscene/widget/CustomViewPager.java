/*
 * A ViewPager that can be locked and that claims horizontal drags from its children, except drags
 * that push past its first or last page. onInterceptTouchEvent compares each event with the
 * previous point held in mLastX and mLastY. It takes a mostly horizontal move unless that move is
 * a rightward drag on page 0 or a leftward drag on the last page, and it leaves those edge drags
 * to the base pager's own decision. After setScroll(false), the pager intercepts nothing and
 * consumes its own touch events without paging.
 */
package com.ts.faerie.android.quickscene.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private static final String TAG = "CustomViewPager";

    private boolean mIsScroll = true;
    private int mLastX;
    private int mLastY;

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * 此处重写方法是为了由外抛onTouch ,当抛出于adapter中的recyclerView, 使最后一项及第一项滑动滑出采用page切换
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(!mIsScroll) {
            return false;
        }

        // Set to true when this pager should take the move; despite its name, it covers drags in
        // both directions.
        boolean isScrollRight = false;

        int x = (int) event.getX();
        int y = (int) event.getY();

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:

                // Example: a move from (100,50) to (130,60) gives dx 30 against dy 10, so it
                // counts as horizontal. On page 0 that is a rightward drag and is not claimed
                // here.
                if (isHorizontalScroll(x, y) ) {
                    if(!isReactFirstPage() || !isScrollRight(x)) {
                        if(!isReachLastPage() || !isScrollLeft(x)) {
                            isScrollRight = true;
                        }
                    }
                }
                break;

            default:
                break;
        }
        // The point is stored for every action, not only moves, so a DOWN event resets the
        // reference for the next MOVE.
        mLastX = x;
        mLastY = y;
        // The base pager is still consulted and wins whenever it intercepts, so the custom flag
        // can only add interceptions.
        boolean isInterceptTouch = super.onInterceptTouchEvent(event);
        if(isInterceptTouch) {
            return true;
        }
        return isScrollRight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!mIsScroll) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setScroll(boolean scroll) {
        mIsScroll = scroll;
    }

    private boolean isHorizontalScroll(int x, int y) {
        // The comparison is strict: equal dx and dy, including no movement at all, does not count
        // as horizontal.
        return Math.abs(y - mLastY) < Math.abs(x - mLastX);
    }

    private boolean isReachLastPage() {
        PagerAdapter adapter = getAdapter();
        // With no adapter, this reports false, so a leftward drag is then claimed.
        if (null != adapter && adapter.getCount() - 1 == getCurrentItem()) {
            return true;
        }
        return false;
    }

    private boolean isReactFirstPage() {
        return getCurrentItem() == 0;
    }

    private boolean isScrollLeft(int x) {
        int offset = x - mLastX;
        if (offset < 0) {
            return true;
        }
        return false;
    }

    private boolean isScrollRight(int x) {
        int offset = x - mLastX;
        if (offset > 0) {
            return true;
        }
        return false;
    }
}
