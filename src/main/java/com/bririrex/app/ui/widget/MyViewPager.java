/*
 * A ViewPager whose paging can be switched off at runtime with setScrollEenable; while it is off,
 * it neither handles nor intercepts touches, so swipes do not change pages. Scrolling starts
 * enabled. An IllegalArgumentException from the superclass's intercept check is logged and treated
 * as not intercepting.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bririrex.app.sdk.utils.VLog;

public class MyViewPager extends ViewPager {

    private final static String TAG = "MyViewPager";
    private boolean isEnableScroll = true;
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while disabled leaves the event unconsumed instead of dragging the
        // pager.
        if (isEnableScroll){
           return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * 捕获super.onInterceptTouchEvent抛出的IllegalArgumentException
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isEnableScroll){
            boolean result =  false;
            // If the call throws, result stays false, so the touch goes on to the children.
            try {
                result =  super.onInterceptTouchEvent(ev);
            }catch (IllegalArgumentException e){
                VLog.v(TAG,e.toString());
            }
            return result;
        }
        return  false;
    }

    public void setScrollEenable(boolean enable){
        this.isEnableScroll = enable;
    }
}
