package com.beltetix.filecache.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.beltetix.filecache.VCacheSDK;
import com.beltetix.filecache.utils.Utils;

import java.util.HashMap;

/**
 * Image view that fills itself from a network URL, drawing a solid colour or the default resource
 * until the bitmap arrives. Calls to the public setImage* methods are routed through a caller
 * check so the loader's own writes are kept apart from outside ones.
 */
public class VNetworkImageView extends ImageView {
	private static final String imageViewClassName = ImageView.class
			.getName();

	public int index = 0;

	// The URL of the image requested in the last request.
	private String imageUrl;
	// The URL of the image color in the last request.
	private String colorValue;
	//是否允许加载图片
	private boolean loadAllowed = true;
	private ColorDrawable colorDrawable = new ColorDrawable();
	private long delayMillis = 0;// 默认不延迟
	
	private boolean delaying = false;//标记加载
	// Default image ID.
	private int defaultImageResId = 0;

	// Error image ID.
	private int errorImageResId;

	private Thread loadingThread;
	//用于取消加载线程
	
	// Local copy of the ImageLoader.
	private ImageLoader imageLoader;

	private ImageLoader.ImageContainer imageContainer;
	private Bitmap cachedBitmap = null;
	// 监听图片加载完成事件
	private OnLoadedListener onLoadedListener;
	
	private boolean laidOut = false;

	public VNetworkImageView(Context context) {
		super(context);
	}

	public VNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTagObj(String key, Object obj) {
		if (tagObjects == null) {
			tagObjects = new HashMap<String, Object>();
		}
		tagObjects.put(key, obj);
	}

	public Object getTagObj(String key) {
		if (tagObjects != null) {
			return tagObjects.get(key);
		}
		return null;
	}

	public Object removeTagObj(String key) {
		if (tagObjects != null) {
			return tagObjects.remove(key);
		}
		return null;
	}

	public void cleanTagObj() {
		tagObjects = null;
	}

	//filecache 设置图片只能属于外部设置行为，不能自己设置自己
	private void setImageChecked(Object data){
		//判断ImageView父类是否调用了自己设置图片
		boolean checked = false;
		// Walks the current stack looking for a frame of ImageView itself. When one is found the
		// call is treated as the base class setting its own image, and the pending network load
		// stays allowed.
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		for(StackTraceElement stack : stacks){
			if(imageViewClassName.equals(stack.getClassName())){
				checked = true;
				break;
			}
		}
		if(checked){
			//外部行为，可设置
			setImageReal(data);
		}else{
			//不允许加载未外部行为
			loadAllowed = false;
			if (imageContainer != null) {
				imageContainer.cancelRequest();
				imageContainer = null;
			}
			setImageReal(data);
		}
	}
	
	/**
	 * Writes straight to the ImageView setters, skipping the caller check. Data of any type not
	 * listed here is ignored without a change.
	 */
	private void setImageReal(Object data){
		if(data == null){
			super.setImageBitmap(null);
		}else if(data instanceof Bitmap){
			super.setImageBitmap((Bitmap) data);
		}else if(data instanceof Drawable){
			super.setImageDrawable((Drawable)data);
		}else if(data instanceof Integer){
			super.setImageResource((Integer)data);
		}else if(data instanceof Uri){
			super.setImageURI((Uri) data);
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		setImageChecked(bm);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		setImageChecked(drawable);
	}
	
	@Override
	public void setImageResource(int resId) {
		setImageChecked(resId);
	}
	
	@Override
	public void setImageURI(Uri uri) {
		setImageChecked(uri);
	}
	/**
	 * Sets URL of the image that should be loaded into this view. Note that calling this will
	 * immediately either set the cached image (if available) or the default image specified by
	 * {@link VNetworkImageView#setDefaultImageResId(int)} on the view.
	 * 
	 * NOTE: If applicable, {@link VNetworkImageView#setDefaultImageResId(int)} and
	 * {@link VNetworkImageView#setErrorImageResId(int)} should be called prior to calling
	 * this function.
	 * 
	 * @param url
	 *            The URL that should be loaded into this ImageView.
	 * @param colorValue
	 *            格式为ARGB的颜色值
	 */
	public void setImageUrl(String url, String colorValue) {
		setImageUrl(url, colorValue, VCacheSDK.imageLoader);
	}

	public void setDelayLoadNetworkImage(long delayMillis){
		this.delayMillis = delayMillis;
	}
	
	/**
	 * URLs that Utils.isNetworkUrl rejects are logged and dropped, leaving the current URL, colour
	 * and image as they were.
	 */
	public void setImageUrl(String url, String colorValue, ImageLoader imageLoader) {
		if(!Utils.isNetworkUrl(url)){
			Log.v("VNetworkImageView", "VNetworkImageView url is invalid:"+url);
			return;
		}
		this.imageUrl = url;
		normalizeColor(colorValue);
		this.imageLoader = imageLoader;
		// Resets the flags so a view blocked by an outside image or a detach can load again, and
		// the next layout counts as fresh.
		loadAllowed = true;
		laidOut = false;
		loadImage();
	}

	/**
	 * Turns the colour into 8 hex digits AARRGGBB, dropping any "0x" or "#". For example "#abc"
	 * becomes "ffaabbcc", "1234" becomes "11223344", "abcde" becomes "ff0abcde" and "1234567"
	 * becomes "01234567". With 0 to 2 digits it becomes "00000000", which is fully transparent.
	 * With more than 8 digits the result is null, so no colour placeholder is shown.
	 */
	private void normalizeColor(String color) {
		String retColor = null;
		if(color == null){
			colorValue = null;
			return;
		}
		
		color = color.replace("0x", "");
		color = color.replace("#", "");
		StringBuilder argb = new StringBuilder();
		int length = color.length();
		switch (length) {
		case 0:
		case 1:
		case 2:
			retColor =  "00000000";
			break;
		//RGB shorthand
		case 3:
			argb.append("ff");
			for (int i = 0; i <3; i++) {  
				argb.append(color.charAt(i));
				argb.append(color.charAt(i));
			}
			retColor = argb.toString();
			break;
			//ARGB shorthand
		case 4:
			for (int i = 0; i <4; i++) {  
				argb.append(color.charAt(i));
				argb.append(color.charAt(i));
			}
			retColor = argb.toString();
			break;
		case 5:
			retColor = "ff0"+color;
			break;
			//RGB (24-bit)
		case 6:
			retColor = "ff"+color;
			break;
			//ARGB (32-bit)
		case 7:
			// Falls through to case 8 on purpose, after padding the value up to 8 digits.
			color = "0"+color;
		case 8:
			retColor = color;
			break;
		}
		this.colorValue = retColor;
	}

	/**
	 * Sets the default image resource ID to be used for this view until the attempt to load it
	 * completes.
	 */
	public void setDefaultImageResId(int defaultImage) {
		defaultImageResId = defaultImage;
	}

	/**
	 * Sets the error image resource ID to be used for this view in the event that the image
	 * requested fails to load.
	 */
	public void setErrorImageResId(int errorImage) {
		errorImageResId = errorImage;
	}

	/**
	 * 加载图片之前取消上一次加载，通知Loader
	 */
	private void loadImage() {
		// Stops here after an outside image was set or after a detach; only setImageUrl clears
		// this flag.
		if(!loadAllowed)
			return;
		int width = getWidth();
		int height = getHeight();

		// 是否需要调整图片的大小
		boolean wrapWidth = false;
		boolean wrapHeight = false;
		boolean wrapSize = false;
		if(getLayoutParams() != null){
			wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
			wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
			wrapSize = wrapWidth && wrapHeight;
		}
		boolean isFullyWrapContent = wrapSize;
		// With no size yet, waits for onLayout to call this again. A view that wraps content on
		// both sides has no size to wait for, so it goes ahead.
		if (width == 0 && height == 0 && !isFullyWrapContent) {
			return;
		}

		// if the URL to be loaded in this view is empty, cancel any old requests and clear the
		// currently loaded image.
		if (TextUtils.isEmpty(imageUrl)) {
			if (imageContainer != null){
				imageContainer.cancelRequest();
				imageContainer = null;
			}
			showPlaceholder();
			return;
		}

		// if there was an old request in this view, check if it needs to be canceled.
		if (imageContainer != null && imageContainer.getRequestUrl() != null) {
			// if the request is from the same URL and still pending or loaded to a live bitmap,
			// return.
			if (imageContainer.getRequestUrl().equals(imageUrl)
					&& (cachedBitmap == null || !cachedBitmap.isRecycled())) {
				if(cachedBitmap != null && onLoadedListener != null)
					onLoadedListener.onLoaded(this);
				return;
			}
			// otherwise cancel the pending request.
			imageContainer.cancelRequest();
		} 
		showPlaceholder();
		// 这里尝试 直接加载 内存缓存
		if(delaying && delayMillis > 0){
			delaying = false;
			loadingThread.interrupt();
		}
		Utils.asyncTaskExec(new AsyncTask(){
			String requestUrl = imageUrl;
			@Override
			protected Object doInBackground(Object... params) {
				loadingThread = Thread.currentThread();
				delaying = true;
				Utils.sleep(delayMillis);
				delaying = false;
				// Both the background step and the post step check the captured URL against the
				// current one. A task made stale by a newer setImageUrl or a detach then does
				// nothing.
				if(loadAllowed && requestUrl.equals(imageUrl)){
					// The served Volley has no cache-only lookup off the main thread: get() below
					// serves the memory cache itself.
					return null;
				}
				return null;
			}
			@Override
			protected void onPostExecute(Object result) {
				ImageLoader.ImageContainer newContainer = (ImageLoader.ImageContainer) result;
				if(loadAllowed && requestUrl.equals(imageUrl)){
					if(newContainer != null){
						imageListener.onResponse(newContainer, true);
						imageContainer = newContainer;
					}else{
						if (imageContainer != null){
							imageContainer.cancelRequest();
							imageContainer = null;
						}
						// The pre-existing content of this view didn't match the current URL. Load the new image
						// from the network.
						newContainer = imageLoader.get(requestUrl, imageListener);
						// update the ImageContainer to be the new one.
						imageContainer = newContainer;
					}
				}
			}
		});
	}

	private HashMap<String, Object> tagObjects;

	/**
	 * Serves as the listener for the {@link ImageLoader.ImageContainer}
	 * 始终运行在主线程中，执行imageview的修改
	 */
	private ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
		@Override
		public final void onErrorResponse(VolleyError error) {
			if (errorImageResId != 0) {
				setImageReal(errorImageResId);
			}
		}
		
		@Override
		public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			// 下载完成，但是已经不是 外部 要加载的图片时不处理
			while((response.getBitmap() != null || defaultImageResId != 0)
					&& imageUrl.equals(response.getRequestUrl())){
				// immediate response after layout: clear the flag and check again
				if(isImmediate && laidOut){
					isImmediate = false;
					continue;
				}
				if (response.getBitmap() != null && !response.getBitmap().isRecycled()) {
					cachedBitmap = response.getBitmap();
					setImageReal(cachedBitmap);
				} else if (defaultImageResId != 0) {
					setImageReal(defaultImageResId);
				}else{
					setImageReal(null);
				}
				if(onLoadedListener != null){
					onLoadedListener.onLoaded(VNetworkImageView.this);
				}
				return;
			}
		}
	};

	/**
	 * 是否有色块占位
	 */
	private boolean hasColorPlaceholder(){
		return !TextUtils.isEmpty(colorValue) && !TextUtils.isEmpty(imageUrl);
	}
	
	/**
	 * 放上色块占位图片
	 */
	private void showPlaceholder(){
		if(hasColorPlaceholder()){
			try {
				// A colour string that Color.parseColor rejects is ignored, and the view keeps its
				// current content.
				colorDrawable.setColor(Color.parseColor("#" + colorValue));
				setImageReal(colorDrawable);
			} catch (Exception e) {
			}
		}else if (defaultImageResId != 0) {
			setImageReal(defaultImageResId);
		}else{
			setImageReal(null);
		}
	}
	/**
	 * 获取图片占位颜色,颜色透明度+RGB，解析占位颜色每一位数值的大小
	 */
	public Bitmap getBitmapColor(){
		try{
			if(!hasColorPlaceholder())
				return null;
			String colorValue = this.colorValue;
			int w = getWidth();
			int h = getHeight();
			if(w == 0 || h == 0)
				return null;
			ScaleType st = this.getScaleType();
			switch (st) {
			case FIT_START:
			case FIT_END:
			case FIT_CENTER:
				divisor(w, h);
				break;
			}
			int length = colorValue.length();
			int b = Integer.parseInt(colorValue.substring(length - 2, length), 16);
			int g = Integer.parseInt(colorValue.substring(length - 4, length - 2), 16);
			int r =  Integer.parseInt(colorValue.substring(length - 6, length - 4), 16);
			int a = Integer.parseInt(colorValue.substring(0, length - 6), 16);
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawARGB(a,r,g,b);
			return bitmap;
		}catch (OutOfMemoryError e) {
			System.gc();
		}catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Greatest common divisor by Euclid's method, for example divisor(12, 18) is 6. When n is 0 it
	 * returns 1 rather than m.
	 */
	public static int divisor(int m, int n){
		if(n == 0)
			return 1;
		while(n!=0){
			int tmp = m;
			m = n;
			n = tmp % n;
		}
		return m;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {//Debug下 onDraw方法中有异常，不再crash
			// While a URL is loading with no colour, default or error image, nothing is drawn
			// until a live cached bitmap exists. This keeps a placeholder-less view blank instead
			// of showing stale content.
			if(loadAllowed && !TextUtils.isEmpty(imageUrl) && !hasColorPlaceholder()
					&& defaultImageResId == 0 && errorImageResId == 0
					&& (cachedBitmap == null || cachedBitmap.isRecycled()))
				return;
			super.onDraw(canvas);
		} catch (Exception e) {
		} 
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		laidOut = true;
		loadImage();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Cancels only while loading is allowed. Once an outside image has been set, the request
		// was already cancelled.
		if (loadAllowed && imageContainer != null){
			imageContainer.cancelRequest();
			imageContainer = null;
		}
		//从底层绘制的方式去掉，但外部设置行为需要保持对global的干净不可用原则。
		loadAllowed = false;
		setImageReal(null);
		cachedBitmap = null;
		// Clearing the URL makes any async task still in flight see a mismatch and drop its
		// result. Re-attaching needs a new setImageUrl call.
		imageUrl = "";
		super.onDetachedFromWindow();
		
	}
	@Override
	protected void drawableStateChanged() {
	    super.drawableStateChanged ();
	    invalidate ();
	}
	
	public void setOnLoadedListener(OnLoadedListener l){
		this.onLoadedListener = l;
	}
	
	public interface OnLoadedListener{
		public void onLoaded(VNetworkImageView imageView);
	}
}
