/*
 * Draws the current item centred with two neighbours above and below, and a drag moves one item
 * per row height; unlike the library's wheel, it has no fling or smooth settling and reports no
 * item selection.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Stand-in for the wheel view of Android-PickerView (com.contrarywind), which no registry serves:
 * draws the current item and its neighbours and moves one item per row height dragged. Only the
 * members the app calls.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic = true;
    private int mTextColorCenter = 0xFF000000;
    private int mTextColorOut = 0xFFAAAAAA;
    private int mTextXOffset;
    private float mDownY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(18F);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return 0;
        }
        return mCyclic ? Math.floorMod(mCurrentItem, count) : Math.max(0, Math.min(mCurrentItem, count - 1));
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setTextColorCenter(int color) {
        mTextColorCenter = color;
    }

    public void setTextColorOut(int color) {
        mTextColorOut = color;
    }

    public void setTextXOffset(int textXOffset) {
        mTextXOffset = textXOffset;
    }

    public void setTextSize(float size) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
    }

    private float rowHeight() {
        return mPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (rowHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        int current = getCurrentItem();
        for (int row = -VISIBLE_ITEMS / 2; row <= VISIBLE_ITEMS / 2 && count > 0; row++) {
            int index = mCyclic ? Math.floorMod(current + row, count) : current + row;
            if (index < 0 || index >= count) {
                continue;
            }
            String text = String.valueOf(mAdapter.getItem(index));
            mPaint.setColor(row == 0 ? mTextColorCenter : mTextColorOut);
            float x = (getWidth() - mPaint.measureText(text)) / 2 + mTextXOffset;
            canvas.drawText(text, x, getHeight() / 2f + row * rowHeight() + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int steps = (int) ((mDownY - event.getY()) / rowHeight());
            if (steps != 0) {
                setCurrentItem(getCurrentItem() + steps);
                mDownY = event.getY();
            }
        }
        return true;
    }
}
