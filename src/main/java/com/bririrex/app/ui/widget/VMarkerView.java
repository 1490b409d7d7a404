/*
 * Draws a location marker bitmap rotated to the GPS heading over a track view. updateLocation
 * waits until the attached VTrackView reports its line ready, then builds a rotate-then-translate
 * matrix, and onDraw paints the bitmap through it. setTrackView must be called before
 * updateLocation.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.common.VCallBack;

/**
 * 在轨迹上画位置标记的View
 */
public class VMarkerView extends View {

    private VTrackView trackView;
	private Context mContext;
	private int width;
	private int height;
	private int xOffset = 0;
	private int yOffset = 0;
    private Bitmap bitmap;
    private BitmapDrawable markerDrawable;
    private Point point = new Point();
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    public VMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        markerDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.widget_location_marker);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	if (width != getWidth() ||
    			height != getHeight()) {
    		width = getWidth();
    		height = getHeight();
    		// Half the marker's size is used both as the rotation pivot and to shift the bitmap so
    		// its centre sits on point.
    		xOffset = markerDrawable.getBitmap().getWidth()/2;
    		yOffset = markerDrawable.getBitmap().getHeight()/2;
    	}
    }

    public void setTrackView(VTrackView trackView) {
    	this.trackView = trackView;
    }

    public void updateLocation(final GpsRmcInfo gpsInfo) {
    	// If the line isn't ready, the update is retried from a track callback, and only when that
    	// callback reports true.
    	if(!trackView.isLineOk()){
    		trackView.addCallback(new VCallBack(){
    			@Override
    			public Object callBack(Object transData){
    				if(((Boolean)transData).booleanValue()){
    					updateLocation(gpsInfo);
    				}
    				return null;
    			}});
    		return;
    	}
    	// A null fix hides the marker. An invalid fix keeps the previous bitmap and matrix
    	// unchanged.
    	if(gpsInfo == null){
    		bitmap = null;
    	}else if(gpsInfo.isValid){
    		if(bitmap == null){
    			bitmap = markerDrawable.getBitmap();
    		}
    		matrix.reset();
    		matrix.postRotate(gpsInfo.floorDirec,xOffset,yOffset);
    		matrix.postTranslate(point.x - xOffset, point.y - yOffset);
    	}
        // Invalidation is posted to the application-wide UI handler so this method can be called
        // off the UI thread.
        VApplication.getApplication().globalUiHanlder.post(new Runnable(){
			@Override
			public void run() {
				invalidate();
			}});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(bitmap != null){
            canvas.drawBitmap(bitmap,matrix,paint);
        }
        super.onDraw(canvas);
    }
}
