/*
 * Wraps a map in a FrameLayout that stops an outer container from taking over touches made on it.
 * setParentView must be called first; without a parent nothing is requested. While an event is on
 * this view, an UP lets the parent intercept again and any other action blocks it, with isResume
 * recording which happened. FrameLayout still makes the actual intercept decision.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bririrex.app.ui.util.TouchUtils;

/**
 * 地图layout 重写onInterceptTouchEvent 触摸地图时禁止父容器拦截touch事件，抬起时恢复
 */
public class MapWrapFrame extends FrameLayout {

    private ViewGroup parentView;
    private boolean isResume = true;

    public MapWrapFrame(Context context) {
        super(context);
    }

    public MapWrapFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParentView(ViewGroup parentView){
        this.parentView = parentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result=false;
        // TouchUtils.isTouchOnView decides whether the event counts as on this view; events
        // elsewhere leave the parent's state and isResume unchanged.
        if (TouchUtils.isTouchOnView(MapWrapFrame.this,event) && parentView != null){
            if (MotionEvent.ACTION_UP == event.getAction()) {// up的时候允许父容器拦截
                parentView.requestDisallowInterceptTouchEvent(false);
                isResume=true;
            }else{
                parentView.requestDisallowInterceptTouchEvent(true);
                isResume=false;
            }
        }
        result= super.onInterceptTouchEvent(event);
        return result;
    }

    /**
     * True until a non-UP event on this view blocks the parent, and true again after an UP
     * releases it.
     */
    public boolean isResume() {
        return isResume;
    }
}
