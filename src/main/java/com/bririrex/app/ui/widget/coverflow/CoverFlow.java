/*
 * Extends Gallery so each child is drawn with its own 3D matrix built from a Camera. The farther a
 * child's center lies from the gallery's center, the more it is rotated about the Y axis and
 * pushed along Z; it can also be shrunk, faded or shifted downward. Every constructor switches on
 * static transformations so Gallery calls getChildStaticTransformation for each child, which reads
 * mCoveflowCenter (cached in onSizeChanged) and passes a clamped angle to transformImageBitmap.
 * Drawing order is overridden so the selected child is painted last, and selection setters clamp
 * to the adapter count.
 */
package com.bririrex.app.ui.widget.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import com.bririrex.app.sdk.widget.WeakHandler;

/**
 *
 * 自定义 Gallery 实现 CoverFlow 效果,支持自定义动态旋转角度、缩放倍数
 *
 */
public class CoverFlow extends Gallery {

    /**
     * Callback fired from onScroll after Gallery has handled each scroll step.
     */
    public interface OnScrollListener{
        public void onScrolled();
    }

    /**
     * Kept so getSize can clamp selections; setAdapter ignores null, so a null adapter never
     * replaces an earlier one.
     */
    private SpinnerAdapter adapter;
    private Camera mCamera = new Camera();
    /**
     * Upper bound in degrees for any child's Y rotation; transformImageBitmap applies zoom, fade
     * and circle offsets only up to this angle.
     */
    private int mMaxRotationAngle = 60;
    /**
     * Base Z translation for the camera; each degree of rotation adds 1.5 or 2.5 to it.
     */
    private int mMaxZoom = -380;
    /**
     * Horizontal center of the padded content area, set in onSizeChanged; it stays 0 until the
     * first size change.
     */
    private int mCoveflowCenter;
    private boolean mAlphaMode = false;
    private boolean mCircleMode = false;
    /**
     * Signed distance of the last transformed child from the view's center, scaled to -1..1; only
     * updated while unselectedScale is in (0, 1].
     */
    float effectsAmount;
    /**
     * Scale for a child at full effectsAmount; values outside (0, 1] turn off both the scaling and
     * the stronger zoom step.
     */
    private float unselectedScale;
    public OnScrollListener scrollListener;
    private boolean isEnableScroll = true;

    public CoverFlow(Context context) {
        super(context);
        // Needed so Gallery asks getChildStaticTransformation for every child; without it no
        // cover-flow effect is drawn.
        this.setStaticTransformationsEnabled(true);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setStaticTransformationsEnabled(true);
    }

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (adapter != null) {
            this.adapter = adapter;
            super.setAdapter(this.adapter);
        }
    }

    private int getSize() {
        return this.adapter == null ? 0 : this.adapter.getCount();
    }

    public int getMaxRotationAngle() {
        return mMaxRotationAngle;
    }

    public void setMaxRotationAngle(int maxRotationAngle) {
        mMaxRotationAngle = maxRotationAngle;
    }
    public boolean getCircleMode() {
        return this.mCircleMode;
    }

    public void setCircleMode(boolean isCircle) {
        this.mCircleMode = isCircle;
    }
    public boolean getAlphaMode() {
        return this.mAlphaMode;
    }

    public void setAlphaMode(boolean isAlpha) {
        this.mAlphaMode = isAlpha;
    }

    public int getMaxZoom() {
        return mMaxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        mMaxZoom = maxZoom;
    }

    @Override
    public void setSelection(int position) {
        // Clamps against the current adapter count: with 5 items, position 9 selects 4. A negative
        // position or an empty adapter leaves the selection unchanged.
        int count = getSize();
        if (position >= 0 && count > 0) {
            super.setSelection(position >= count ? count - 1 : position);
        }
    }

    @Override
    public void setSelection(final int position, final boolean animate) {
        int count = getSize();
        if (position >= 0 && count > 0) {
            super.setSelection(position >= count ? count - 1 : position, animate);
        }
    }

    /**
     * Posts the selection through uiHandler after delayTime milliseconds, and a zero or negative
     * delay runs it at once. The position is clamped against the count when the runnable fires,
     * not when it is posted.
     */
    public void setSelection(final int position, final boolean animate, final long delayTime){
        if(delayTime<=0){
            this.setSelection(position,animate);
            return;
        }
           uiHandler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   CoverFlow.this.setSelection(position,animate);
               }
           },delayTime);
    }

    public void setUnselectedScale(float scale){
        unselectedScale = scale;
    }

    private int getCenterOfCoverflow() {
        // Midpoint inside the left and right padding: width 800 with paddings 20 and 40 gives
        // (800-60)/2+20 = 390.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }
    private static int getCenterOfView(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation transformation) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            child.invalidate();
        }
        final int childCenter = getCenterOfView(child);
        final int childWidth = child.getWidth();
        if(unselectedScale > 0 && unselectedScale <= 1){
            // Uses the raw view width, not mCoveflowCenter. With width 800 and child width 160,
            // range is 480, so a child centered at 640 gets 240/480 = 0.5; anything farther than
            // 480 pixels is clamped to ±1.
            float delta = childCenter - getWidth() / 2;
            float range = (getWidth() + childWidth) / 2;
            float v = 1f/range* delta;
            effectsAmount = Math.min(1, Math.max(-1, v));
        }
         int rotationAngle = 0;

        transformation.clear();
        // Clears any earlier matrix and marks the result as matrix-only, so only the camera matrix
        // is applied to the child.
        transformation.setTransformationType(Transformation.TYPE_MATRIX);
        if (childCenter == mCoveflowCenter) {
            // Each child is cast to ImageView, so the adapter must return ImageViews or this
            // throws ClassCastException.
            transformImageBitmap((ImageView) child, transformation, 0);
        } else {
            // The angle grows with distance in units of half the child's width. With center 400
            // and child width 160, a child centered at 320 gets 80/80*60 = 60 degrees; one at 240
            // gets 120, which is clamped to 60. Children left of center get positive angles.
            rotationAngle = (int) (((float) (mCoveflowCenter - childCenter) / (childWidth / 2.0f)) * mMaxRotationAngle);
            if (Math.abs(rotationAngle) > mMaxRotationAngle) {
                rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
            }
            transformImageBitmap((ImageView) child, transformation, rotationAngle);
        }

        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputed on every size change because getChildStaticTransformation reads only this
        // cached value.
        mCoveflowCenter = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    private void transformImageBitmap(ImageView child, Transformation t, int rotationAngle) {
        // Save and restore bracket the changes so translations and rotation do not pile up across
        // the children sharing mCamera.
        mCamera.save(); 
        final Matrix imageMatrix = t.getMatrix();;
        // The pivot comes from the layout params set by the adapter, not from the measured size.
        final int imageHeight = child.getLayoutParams().height;;
        final int imageWidth = child.getLayoutParams().width;;
        final int rotation = Math.abs(rotationAngle);

        mCamera.translate(0.0f, 0.0f, 0.0f); 

        if (rotation <= mMaxRotationAngle) {
        	float zoomAmount;
        	if(unselectedScale > 0 && unselectedScale <= 1){
                // The Z offset rises with the angle: with mMaxZoom -380 and 60 degrees this gives
                // -380+150 = -230 when scaling is on, or -380+90 = -290 otherwise.
                zoomAmount = (float) (mMaxZoom + (rotation * 2.5));
        	}else{
                 zoomAmount = (float) (mMaxZoom + (rotation * 1.5));
        	}
            mCamera.translate(0.0f, 0.0f, zoomAmount);
            if(mCircleMode){
                // Circle mode shifts children along Y: a fixed 155 below 40 degrees, then 255
                // minus 2.5 per degree, so 50 degrees gives 130.
                if (rotation < 40) {
                    mCamera.translate(0.0f, 155.0f, 0.0f);
                }else{
                    mCamera.translate(0.0f, (255.0f - rotation * 2.5f), 0.0f);
                }
            }
            if(mAlphaMode){
                child.setAlpha(255 - rotation * 1);
            }
        }
        
        
        mCamera.rotateY(rotationAngle); 
        // The rotated camera is copied into the transformation's own matrix, which is then scaled
        // and re-centered in place.
        mCamera.getMatrix(imageMatrix);
        if(unselectedScale > 0 && unselectedScale <= 1){
            	float z = Math.abs(effectsAmount);
                // Interpolates linearly from 1 at the center to unselectedScale at the edge: scale
                // 0.6 with |effectsAmount| 0.5 gives 1 - 0.4*0.5 = 0.8.
                float s = 1.0f + (unselectedScale - 1.0f) * z;
            imageMatrix.postScale(s, s);
        }
        // Moving the pivot to the child's middle makes rotation and scale act around its center
        // instead of its top-left corner.
        imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2)); 
        imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2)); 
        mCamera.restore(); 
    } 

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Index of the selected item among the attached children; it is negative when the
        // selection lies before the first visible child, and then the default order is kept.
        int position = getSelectedItemPosition() - getFirstVisiblePosition();
        if (position < 0) {
            return i;
        }
        // Children after the selection are drawn in reverse and the selected one last. With 5
        // children and position 2 the order is 0, 1, 4, 3, 2, so covers nearer the selection
        // overlap farther ones.
        if (i == childCount - 1) {
            return position;
        }
        if (i >= position) {
            return childCount - 1 - (i - position);
        }
        return i;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The listener is told only after Gallery has moved its children, and Gallery's return
        // value is passed on unchanged.
        boolean b= super.onScroll(e1, e2, distanceX, distanceY);
        if(scrollListener!=null)
            scrollListener.onScrolled();
        return b;
    }

    public void setScrollEnable(boolean isEnable){
        this.isEnableScroll=isEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling disabled, both touch handling and interception return false, so the
        // gallery neither consumes touches nor takes them from its children.
        if(isEnableScroll){
            return super.onTouchEvent(event);
        }else {
            return false;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isEnableScroll){
            return super.onInterceptTouchEvent(ev);
        }else {
            return false;
        }

    }

    /**
     * Handler used by the delayed setSelection to post its runnable.
     */
    protected WeakHandler<CoverFlow> uiHandler = new WeakHandler<CoverFlow>(this){

        @Override
        public void handleMessage(Message msg) {
            int msgId=msg.what;
            switch (msgId){

            }

        }
    };
}
