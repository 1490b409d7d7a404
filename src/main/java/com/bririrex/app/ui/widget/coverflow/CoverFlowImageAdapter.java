/*
 * Supplies one ImageView per PlaybackMgr.ThumbInfo entry, drawing each thumbnail with a faded
 * mirror image beneath it. getView builds a fresh view on every call: getOriginalBitmap picks a
 * source bitmap, createReflectedImages composes it with the reflection, and the view gets the
 * configured size and scale type. updateImges and updateImgSize change state between an
 * invalidation and a change notification so attached views are rebuilt. getPositionByTime maps a
 * timestamp back to an index.
 */
package com.bririrex.app.ui.widget.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;

public class CoverFlowImageAdapter extends BaseAdapter{
	private static final String TAG = "CoverFlowImageAdapter";
	private Context mContext;
	/**
	 * Starts empty so getCount is 0 before the first update.
	 */
	private PlaybackMgr.ThumbInfo[] mImages = new PlaybackMgr.ThumbInfo[]{};
	private ImageView.ScaleType scaleType;
	/**
	 * Pixel size given to each view's Gallery.LayoutParams; CoverFlow reads these values as its
	 * rotation pivot.
	 */
	private int mImgWidth = 160;
	private int mImgHeight = 96;
	public CoverFlowImageAdapter(Context c){
		mContext = c;
	}
	
	public void updateImges(PlaybackMgr.ThumbInfo[] files){
		this.notifyDataSetInvalidated();
		// Copies the element references into a new array, so later changes to the caller's array
		// do not alter the adapter; a null array throws NullPointerException.
		mImages = new PlaybackMgr.ThumbInfo[files.length];
        for(int i=0;i<files.length;i++) {
        	mImages[i]=files[i];
        }
        this.notifyDataSetChanged();
	}

	public void setImageViewScaleType(ImageView.ScaleType sType){
		scaleType=sType;
	}
	
	public void updateImgSize(int w,int h){
		this.notifyDataSetInvalidated();
		mImgWidth = w;
		mImgHeight = h;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the first index whose time matches exactly. With no match it falls back to the last
	 * index, and an empty list gives -1; times 10, 20, 30 looked up with 25 return 2.
	 */
	public int getPositionByTime(long time){
		if(mImages == null){
			return -1;
		}
		for(int i = 0; i < mImages.length; i++){
			if(mImages[i].time == time){
				return i;
			}
		}
		return mImages.length-1;
	}
	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public Object getItem(int i) {
		// Out-of-range indices return null instead of throwing.
		if(i<mImages.length&&i>=0) {
			return mImages[i];
		}
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// The recycled view is ignored, so every call decodes the bitmap again and builds a new
		// ImageView.
		ImageView iv = createReflectedImages(mContext, i); 
		iv.setLayoutParams(new Gallery.LayoutParams(mImgWidth, mImgHeight)); 
		iv.setScaleType(scaleType !=null ? scaleType:ImageView.ScaleType.CENTER_INSIDE);
		Drawable drawable = iv.getDrawable();
		if(drawable != null && drawable instanceof BitmapDrawable){
			BitmapDrawable bd = (BitmapDrawable) drawable;
			bd.setAntiAlias(true);
		}
		return iv;
	}
	
	public float getScale(boolean focused, int offset) {
        // Halves per step of distance: offsets 1 and -2 give 0.5 and 0.25.
        return Math.max(0.0f, 1.0f / (float) Math.pow(2.0, Math.abs(offset)));
    }
    
	public ImageView createReflectedImages(Context context, int position) { 
		ImageView iv = new ImageView(context); 

		Bitmap originalImage = getOriginalBitmap(position); 
		// With no decodable entry found, the transparent placeholder is shown instead.
		if(originalImage == null){
			iv.setImageResource(R.drawable.ab_transparent_white);
			return iv;
		}
		int width = originalImage.getWidth(); 
		int height = originalImage.getHeight(); 
		
		Matrix matrix = new Matrix(); 
		// Flipping vertically mirrors the bottom third: a 160x96 source yields a 160x32 reflection
		// of rows 64 to 95 and a 160x128 composite.
		matrix.preScale(1, -1); 

		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, 2 * height / 3, width, height / 3, matrix, false); 
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 3), Bitmap.Config.ARGB_8888); 
		// If either bitmap is missing, whatever composite exists is shown and the sources are
		// released.
		if(bitmapWithReflection ==null || reflectionImage == null){
			iv.setImageBitmap(bitmapWithReflection);
			if (reflectionImage != null)
				reflectionImage.recycle();
			originalImage.recycle();
			return iv;
		}
		Canvas canvas = new Canvas(bitmapWithReflection); 
		Paint paint = new Paint(); 
		paint.setColor(Color.LTGRAY); 
		
		canvas.drawBitmap(originalImage, 0, 0, paint); 
		
		// Draws a light gray outline around the original, then a 4-pixel band separating it from
		// the reflection.
		canvas.drawLine(0, 0, width, 0, paint);
		canvas.drawLine(0, height, width, height, paint);
		canvas.drawLine(0, 0, 0, height, paint);
		canvas.drawLine(width-1, 0, width-1, height, paint);
		 
		canvas.drawRect(0, height, width, height + 4, paint); 
		canvas.drawBitmap(reflectionImage, 0, height + 4, paint); 
		
		paint.setShader(new LinearGradient(0, originalImage.getHeight(), 0, bitmapWithReflection.getHeight() + 4, 
					0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR)); 
		// DST_IN keeps the reflection's pixels but multiplies their alpha by the gradient's, so
		// the reflection fades out with distance from the image.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
		canvas.drawRect(0, height + 4, width, bitmapWithReflection.getHeight() + 4, paint); 

		iv.setImageBitmap(bitmapWithReflection); 
		// The sources are recycled because their pixels now live in the composite; they must not
		// be used afterwards.
		if (reflectionImage != null)
			reflectionImage.recycle();
		originalImage.recycle();
		return iv; 
	}
	
	// Falls back to up to four earlier positions when a thumbnail cannot be decoded
	private Bitmap getOriginalBitmap(int position){
		Bitmap bmp = null;
		// Negative positions are skipped without decoding, so stepping below 0 ends the search
		// with null; a failed decode at 7 tries 6, 5, 4 and 3.
		for(int i =0; i < 5; i++){
			if(position >= 0){
				bmp = getOriginalImage(position);
				if(bmp != null)
					break;
				position--;
			}	
		}
		return bmp;
	}

	private Bitmap getOriginalImage(int position) {
		// Positions outside the list decode the transparent placeholder, so the fallback loop
		// stops there with a non-null bitmap.
		if((position < 0)||(position>=getCount())){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ab_transparent_white);
		}
		// Live entries show the fixed preview drawable. Other entries decode the file at fullPath,
		// which yields null if the file is missing or cannot be decoded.
		if (mImages[position].isLive){
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_comm_preview_thumb);
		}else{
			return BitmapFactory.decodeFile(mImages[position].fullPath);
		}
	}
}
