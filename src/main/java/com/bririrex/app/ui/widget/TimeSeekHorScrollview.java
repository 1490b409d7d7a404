/*
 * Scroll view that behaves like a plain HorizontalScrollView, except that it never intercepts a
 * touch event carrying more than one pointer, so such gestures pass to its child.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class TimeSeekHorScrollview extends HorizontalScrollView {

    public TimeSeekHorScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimeSeekHorScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeSeekHorScrollview(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The base logic runs first even when its result is discarded, so its drag tracking still
		// sees every event.
		boolean isIntercept = super.onInterceptTouchEvent(ev);
		// 多点触控时不拦截
		if (ev.getPointerCount() > 1) {
			return false;
		}
		return isIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
}
