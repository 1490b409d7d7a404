package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stand-in for the bm-library PhotoView (a zoomable ImageView; not served by any registry), with
 * the members the app calls. Once {@link #enable()}d, a pinch scales the picture between 1x and
 * 3x and a double tap toggles 1x and 2x; until then it is a plain ImageView.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private boolean enabled;
    private float scale = 1f;
    private final ScaleGestureDetector pinch;
    private final GestureDetector taps;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor());
                return true;
            }
        });
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : 2f);
                return true;
            }
        });
    }

    /** Turns the zoom gestures on. */
    public void enable() {
        enabled = true;
    }

    private void zoomTo(float s) {
        scale = Math.max(1f, Math.min(MAX_SCALE, s));
        // This scales the whole view and cannot pan. The library zooms the image inside the view
        // and pans it.
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        pinch.onTouchEvent(event);
        taps.onTouchEvent(event);
        return true;
    }
}
