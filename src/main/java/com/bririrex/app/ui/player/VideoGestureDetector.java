/*
 * Classifies a drag, from its down event to the current event, as vertical or horizontal.
 */
package com.bririrex.app.ui.player;

import android.view.MotionEvent;

/**
 * 播放画面上的滑动方向判断：移动距离超过阈值（像素），且该方向的位移大于另一方向。
 */
public class VideoGestureDetector {

    public static boolean isVertical(MotionEvent e1, MotionEvent e2, int minDistance) {
        float dx = Math.abs(e2.getX() - e1.getX());
        float dy = Math.abs(e2.getY() - e1.getY());
        // Both tests compare strictly, so a drag exactly at the threshold or on the diagonal
        // counts as neither.
        return dy > minDistance && dy > dx;
    }

    public static boolean isHorizental(MotionEvent e1, MotionEvent e2, int minDistance) {
        float dx = Math.abs(e2.getX() - e1.getX());
        float dy = Math.abs(e2.getY() - e1.getY());
        return dx > minDistance && dx > dy;
    }
}
