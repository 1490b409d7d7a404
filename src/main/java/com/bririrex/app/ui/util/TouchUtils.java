/*
 * Hit tests and gesture geometry for touch handling. Some methods compare raw screen coordinates
 * with getLocationOnScreen, others use view-local or parent coordinates, so callers must pass
 * points in the matching space.
 */
package com.bririrex.app.ui.util;

import android.view.MotionEvent;
import android.view.View;

public class TouchUtils {
	
	/**
	 * Distance between pointers 0 and 1; the event must hold at least two pointers.
	 */
	public static float mutilTouchSpace(MotionEvent event) {
	    float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * 手势是否落在view的矩形区域
	 * @return
	 */
	public static boolean isTouchOnView(View v,MotionEvent motionEvent){
		if(null == v || null == motionEvent){
			return false;
		}
		
		//view相对于全局可视区域的左上角的坐标(这里为全屏  最顶部为(0,0))
		int[] location = new int[2];
		// Screen-space comparison with the edges counted as inside.
		v.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		
		int width = v.getWidth();
		int height = v.getHeight();
		
		int xx = (int) motionEvent.getRawX();
		int yy = (int) motionEvent.getRawY();
		
		//在view矩形区域、也就是说点击在view中并且没有放手就是hover在view上面
		if(xx >= x && xx <= x + width && yy >= y && yy <= y + height){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isTouchOnViewAround(View view,MotionEvent motionEvent,int around_width,int around_length){
		if(null == view || null == motionEvent){
			return false;
		}
		
		//view相对于全局可视区域的左上角的坐标(这里为全屏  最顶部为(0,0))
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The box grows by around_width on the left and right and by around_length at top and
		// bottom; a 50x40 view at (100,200) with 10 and 5 accepts x 90..160 and y 195..245.
		location[0] -= around_width;
		location[1] -= around_length;
		
		int width = view.getWidth() + around_width * 2;
		int height = view.getHeight() + around_length * 2;
		
		int xx = (int) motionEvent.getRawX();
		int yy = (int) motionEvent.getRawY();
		
		//在扩展后的view矩形区域、也就是说点击在该区域中并且没有放手就是hover在view上面
		if(xx >= location[0] && xx <= location[0] + width && yy >= location[1] && yy <= location[1] + height){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isTouchOnView(View view,int x,int y) {
		if(view == null) return false;
		// getX and getY are in the parent's coordinates, so x and y must be as well; the edges
		// count as inside.
		int viewX = (int)view.getX();
		int viewY = (int)view.getY();
		if(x < viewX || viewX+view.getWidth() < x) return false;
		if(y < viewY || viewY+view.getHeight() < y) return false;
		return true;
	}
	
	public static boolean isTouchOnViewLeft(View v, MotionEvent event) {
		if(!TouchUtils.isTouchOnView(v, event)) return false;
		//view相对于全局可视区域的左上角的坐标(这里为全屏  最顶部为(0,0))
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// True for the left half of the view, split at its screen midpoint.
		return (event.getRawX() < (v.getWidth() / 2 + location[0])) ? true : false;
	}
	
	 /**
     * 判断手指滑动距离
     */
    public boolean isGreaterDistance(MotionEvent e1,MotionEvent e2, float distance) {
        // Uses the view-local coordinates of both events; a length exactly equal to distance is
        // not greater.
        float lengthx = e2.getX() - e1.getX();
        float lengthy = e2.getY() - e1.getY();
        double length =Math.sqrt((double)(lengthx * lengthx + lengthy * lengthy));//两点间距离公式
        if (length > distance){
            return true;
        }
        return false;
    }

	public static boolean isHorizental(MotionEvent firstMotion, MotionEvent moveMotion, final int angle) {
		if (null == firstMotion || null == moveMotion) {
			return false;
		}

		// True when the move lies within angle degrees of horizontal, that is |dy| <
		// tan(angle)*|dx|; with angle 30, dx 100 and dy 50 this passes, since 50 < 57.7.
		double tangle = Math.tan(Math.toRadians(angle));

		if (Math.abs(moveMotion.getY() - firstMotion.getY()) < Math.abs(tangle * Math.abs(moveMotion.getX() - firstMotion.getX()))) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isVertical(MotionEvent firstMotion, MotionEvent moveMotion, final int angle) {
		if (null == firstMotion || null == moveMotion) {
			return false;
		}

		// isHorizental with x and y swapped, so the angle is measured from vertical.
		if (Math.abs(moveMotion.getX() - firstMotion.getX()) < Math.abs(Math.abs(moveMotion.getY() - firstMotion.getY()) * (float) Math.tan(Math.toRadians(angle)))) {
			return true;
		} else {
			return false;
		}
	}


	public static boolean isTouchOnViewCenterRect (View v ,MotionEvent motionEvent,int width,int height){

		// width and height are half-extents around the view centre in view-local coordinates, with
		// exclusive bounds; for a 200x100 view, 20 and 10 accept x 81..119 and y 41..59 after
		// truncation to int.
		int xts = (int)motionEvent.getX();
		int yts = (int)motionEvent.getY();

		int direct_width_left = v.getWidth() / 2 - width;
		int direct_width_right = v.getWidth() / 2 + width;

		int direct_length_top = v.getHeight() / 2 - height;
		int direct_length_bottom = v.getHeight() / 2 + height;
		if (xts > direct_width_left && xts < direct_width_right){
			if (yts> direct_length_top && yts < direct_length_bottom){
				return true;
			}
		}
		return false;
	}
}
