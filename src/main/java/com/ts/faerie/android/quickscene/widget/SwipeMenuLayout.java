/*
 * Lays out a row with the first child as content and the rest as menus at the content's height,
 * side by side to its right. It shows the menus by moving the scroll offset between 0 and their
 * total width. A horizontal drag is taken over once it passes the touch slop. The offset then
 * follows the finger, and on release it animates open or closed depending on which half it is in.
 * Expand and close share one animator, so each new move cancels the last.
 */
package com.ts.faerie.android.quickscene.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row whose first child fills it and whose other children form a menu laid out to its right;
 * swiping left opens the menu, swiping right closes it.
 */
public class SwipeMenuLayout extends ViewGroup {
    private static final int DURATION = 200;
    private final int mTouchSlop;
    private int mMenuWidth;
    private float mDownX;
    private float mLastX;
    private boolean mIsDragging;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // A first child must exist. Its measured height becomes the row's height, and each menu
        // child is measured unbounded in width and exactly at that height.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        mMenuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            measureChild(menu, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            mMenuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content spans the full row width, so the menus start right of the visible area
            // and show only when scrolled in.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    public boolean isExpand() {
        return getScrollX() > 0;
    }

    public void smoothExpand() {
        smoothScrollTo(mMenuWidth);
    }

    public void smoothClose() {
        smoothScrollTo(0);
    }

    public void quickClose() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        // Cancelling first stops two animations from fighting over scrollX.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x).setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mLastX = mDownX;
            mIsDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mIsDragging = true;
            // Past the slop, the parent is told not to intercept, so the horizontal drag stays
            // with this row.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Dragging left makes mLastX minus x positive and grows the offset, which is
                // clamped to 0..menu width. Example: offset 50 with the finger moving from 300 to
                // 280 gives 70.
                int x = getScrollX() + (int) (mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, mMenuWidth)), 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: with menus 200 px wide, releasing at 120 opens, and releasing at 100
                // closes because 100 is not above half.
                if (getScrollX() > mMenuWidth / 2) {
                    smoothExpand();
                } else {
                    smoothClose();
                }
                return true;
            default:
                return true;
        }
    }
}
