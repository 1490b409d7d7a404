/*
 * Shows several pages of a horizontal gallery at once by placing a ViewPager between two weighted
 * spacer views in a horizontal LinearLayout. Pages are drawn into the spacers because clipping is
 * off. A transparent layout stacked on top passes each touch to the pager. Its listener also
 * treats a quick ACTION_UP as a tap on the item under the finger, or turns a fling into a series
 * of one-page steps replayed through uiHandler. Client data comes from a VGalleryAdapter subclass
 * wrapped by MyAdapter, which builds and recycles page views and records them by position in
 * allViews. The shared flag isDataInvalidated blocks touches and page creation between
 * notifyDataSetInvalidated and notifyDataSetChanged.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.TouchUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 画廊控件,设置adapter,要继承VGalleryAdapter
 */

public class VGallery extends FrameLayout{
	private Context context;
	private MyViewPager viewPager;
	private View paddingLeftView;
	private View paddingRightView;
	private MyAdapter myAdapter;

	/**
	 * 同屏幕item个数<br>
	 * itemNum<1时不设置,默认值是3
	 */
	private int itemNum = 3;
	/**
	 * item之间的间距<br>
	 * itemMargin<0时不设置,默认值是4
	 */
	private int itemMargin = 4;

	/**
	 * Last laid-out width; onLayout recomputes the spacer weights only when this changes.
	 */
	private int width = 0;
	/**
	 * Width of one page plus the page margin; isClick divides x distances by it to count how many
	 * items away a tap landed.
	 */
	private int pageWidth = 0;
	private OnItemSelectedListener onItemSelectedListener;
	private OnItemClickListener onItemClickListener;
	/**
	 * Starts true, so touches are ignored and no pages are built until setAdapter has called
	 * notifyDataSetChanged.
	 */
	private boolean isDataInvalidated = true;
	/**
	 * Maps a position to the last view created for it; entries are overwritten on reuse, never
	 * removed when a page is destroyed.
	 */
	private HashMap<Integer, View> allViews = new HashMap<Integer, View>(15);
	/**
	 * 是否启用滑动
	 */
	private boolean isEnableGesture = true;
	/**
	 * 手指是否按下，是否点击
	 */
	private int downNum = 0;
	private long clickTime;
	private VelocityTracker mVelocityTracker = VelocityTracker.obtain();

	public VGallery(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initPageView();
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {
		super.onLayout(arg0, arg1, arg2, arg3, arg4);
		if (width != getWidth()) {
			width = getWidth();

			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) paddingLeftView.getLayoutParams();
			LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) paddingRightView.getLayoutParams();
			// Each spacer gets (itemNum-1)/2 of the pager's weight. itemMargin/width is integer
			// division, so with margin 4 and width 1080 it adds 0: weight 1.0 each, the pager gets
			// a third, and pageWidth = 1080/3 + 4 = 364.
			float weight = ((float) (itemNum - 1) / 2.0f) + (width > 0 ? itemMargin/width : 0)/2f;
			param.weight = weight;
			param2.weight = weight;
			pageWidth = (int) (width / (weight * 2 + 1)) + itemMargin;
			paddingLeftView.setLayoutParams(param);
			paddingRightView.setLayoutParams(param2);
		}
	}

	private void initPageView(){
		LinearLayout rootLayout = new LinearLayout(context);
		LinearLayout innerLayout = new LinearLayout(context);
		paddingLeftView = new View(context);
		paddingRightView = new View(context);
		viewPager = new MyViewPager(context);

		FrameLayout.LayoutParams rootLayoutParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams innerLayoutParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootLayoutParam);
		innerLayout.setLayoutParams(innerLayoutParam);
		rootLayout.addView(paddingLeftView);
		rootLayout.addView(viewPager);
		rootLayout.addView(paddingRightView);

		// Turning clipping off lets neighbouring pages draw into the spacer areas beside the
		// pager.
		rootLayout.setClipChildren(false);
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 不能硬件加速
		rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// These equal weights are only a starting point; onLayout replaces the spacer weights once
		// the width is known.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		param.weight = 1;
		param2.weight = 1;
		param3.weight = 1;
		paddingLeftView.setLayoutParams(param);
		viewPager.setLayoutParams(param2);
		paddingRightView.setLayoutParams(param3);

		// Both setters post their work to uiHandler, so the pager settings are applied after
		// construction finishes.
		setItemMargin(itemMargin);
		setItemNum(itemNum);
		viewPager.setClipChildren(false);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
            	if(onItemSelectedListener != null){
            		// The view can be null if that page has not been instantiated yet.
            		onItemSelectedListener.onItemSelected(index, allViews.get(index));
            	}
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Pages drawn beyond the pager's bounds cover the spacers, which need redrawing as
                // the pager scrolls.
                paddingLeftView.invalidate();
                paddingRightView.invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                if (onItemSelectedListener != null) {

                    onItemSelectedListener.onScrollStateChanged(arg0);
                }
            }

        });
		innerLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// Returning false lets the event fall through to the layout underneath instead.
				if(!isEnableGesture || isDataInvalidated){
					return false;
				}
				mVelocityTracker.addMovement(ev);
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					downNum++;
					clickTime = System.currentTimeMillis();
					// The DOWN event was added to the previous tracker, so the fresh tracker
					// measures only the moves that follow.
					mVelocityTracker = VelocityTracker.obtain();
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					downNum--;
					boolean isClick = isClick(ev);
					if(!isClick){
						doScroll();
					}
				} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
					downNum--;
				}
				// Every event, including a tap's UP, is still forwarded so the pager can drag and
				// settle.
				return viewPager.dispatchTouchEvent(ev);
			}
		});
		addView(rootLayout,0);
		addView(innerLayout,1);
	}

    private boolean isClick(MotionEvent ev){
    	if (downNum > 0 || myAdapter == null ||isDataInvalidated) {
    		return false;
    	}
    	// A touch counts as a tap only if the UP comes within 130 ms of the latest DOWN.
    	if (System.currentTimeMillis() - clickTime < 130) {
			if (onItemClickListener == null) {
				return true;
			}
			int currItem = viewPager.getCurrentItem();
			if (TouchUtils.isTouchOnView(paddingLeftView, ev)) {
				// Left spacer: the distance back from the pager's right edge gives how many items
				// to the left. With pageWidth 364, right spacer at x=720 and a tap at x=100, the
				// distance is 620, so position = currItem-1 and clickX = 364-256 = 108.
				int clickX = pageWidth - (int)(paddingRightView.getX()-ev.getX())%pageWidth;
				int position = currItem - (int)(paddingRightView.getX()-ev.getX())/pageWidth;
				if(position >= 0){
					onItemClickListener.onItemClick(position, allViews.get(position), clickX, (int)ev.getY());
				}
			} else if (TouchUtils.isTouchOnView(paddingRightView, ev)) {
				// Right spacer: the distance from the pager's left edge counts items forward. With
				// left width 360 and x=900, the distance is 540, so position = currItem+1 and
				// clickX = 176.
				int clickX = (int)(ev.getX()-paddingLeftView.getWidth())%pageWidth;
				int position = currItem + (int)(ev.getX()-paddingLeftView.getWidth())/pageWidth;
				if(position < myAdapter.getCount()){
					onItemClickListener.onItemClick(position, allViews.get(position), clickX, (int)ev.getY());
				}
			} else {
				// A tap on the current page reports x relative to the pager's left edge.
				int clickX = (int)(ev.getX()-paddingLeftView.getWidth());
				onItemClickListener.onItemClick(currItem, allViews.get(currItem), clickX, (int)ev.getY());
			}
			return true;
		}
		return false;
    }

	private void doScroll(){
		if (downNum > 0 || myAdapter == null ||isDataInvalidated) {
    		return;
    	}
    	// Velocity is in pixels per 100 ms. Dividing by 90 rounds toward zero, and the sign is
    	// flipped so a leftward fling advances. For example, -450 gives v=5, which means five
    	// steps forward.
    	mVelocityTracker.computeCurrentVelocity(100);
		int v = (int)-mVelocityTracker.getXVelocity()/90;
		// A fling slower than 90 pixels per 100 ms produces no steps.
		if(-1 < v && v < 1){
			return;
		}
		Message msg = uiHandler.obtainMessage();
		msg.what = 1;
		msg.arg1 = v;
		uiHandler.sendMessageDelayed(msg,getSpeedBy(msg.arg1));
	}

	/**
	 * Returns the delay in ms before the next step: fewer remaining steps means a longer delay,
	 * and magnitudes outside 1..5 get 5 ms.
	 */
	private int getSpeedBy(int arg){
		int speed= 5;
		switch (Math.abs(arg)) {
		case 1:
			speed = 80;
			break;
		case 2:
			speed = 60;
			break;
		case 3:
			speed = 40;
			break;
		case 4:
			speed = 20;
			break;
		case 5:
			speed = 10;
			break;
		default:
			break;
		}
		return speed;
	}

	private WeakHandler<VGallery> uiHandler = new WeakHandler<VGallery>(this){
		@Override
		public void handleMessage(Message msg){
			// Each message moves one page in arg1's direction and queues the next with arg1 one
			// step closer to zero. Starting from 3, it moves, waits 60 ms, moves, waits 80 ms,
			// moves and stops. It also stops at either end of the list.
			if(msg.what == 1 && !isDataInvalidated){
				int currItem = viewPager.getCurrentItem();
				int itemCount = viewPager.getAdapter().getCount();
				int position = 0;
				if(msg.arg1 > 0){
					position = currItem + 1;
				}else{
					position = currItem - 1;
				}
				if( -1 < position && position < itemCount){
					viewPager.setCurrentItem(position,true);
					Message nMessage = uiHandler.obtainMessage();
					nMessage.what = 1;
					nMessage.arg1 = msg.arg1 > 0 ? msg.arg1 - 1 : msg.arg1 + 1;
					if(nMessage.arg1 != 0){
						uiHandler.sendMessageDelayed(nMessage,getSpeedBy(nMessage.arg1));
					}
				}
			}
		}
	};

	public void setItemMargin(int margin){
		if(margin < 0){
			return;
		}
		this.itemMargin = margin;
		uiHandler.post(new Runnable(){
			@Override
			public void run() {
				viewPager.setPageMargin(itemMargin);
            	invalidate();
			}});
	}

	public void setItemNum(int itemNum){
		if(itemNum < 1){
			return;
		}
		this.itemNum = itemNum;
		uiHandler.post(new Runnable(){
			@Override
			public void run() {
				// Keeps itemNum pages alive on each side, enough to fill the visible spacers.
				viewPager.setOffscreenPageLimit(VGallery.this.itemNum);
            	invalidate();
			}});
	}

	public void setGestureEnable(boolean enable){
		isEnableGesture = enable;
	}

	/**
	 * Out-of-range positions are ignored; the switch itself is posted to run on uiHandler.
	 */
	public void setSelection(final int position){
		if( -1 < position && position < myAdapter.getCount()){
			uiHandler.post(new Runnable(){
				@Override
				public void run() {
					viewPager.setCurrentItem(position);
				}});
		}
	}

	public int getSelection(){
		return this.viewPager.getCurrentItem();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		//默认值调用滚动选中回调
		setOnItemSelectedListener(listener, true);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener, boolean supportInvoke) {
		this.onItemSelectedListener = onItemSelectedListener;
		// After 50 ms, reports the current item to the new listener, but only if its view has
		// already been built.
		if (supportInvoke) {
			//增加滚动选中回调
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					int position = viewPager.getCurrentItem();
					if (allViews.get(position) != null) {
						if (VGallery.this.onItemSelectedListener != null) {
							VGallery.this.onItemSelectedListener.onItemSelected(position, allViews.get(position));
						}
					}
				}
			}, 50);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	 public static interface OnItemSelectedListener{
		 void onItemSelected(int index, View view);
		 void onScrollStateChanged(int state);
	 }

	 public static interface OnItemClickListener{
		void onItemClick(int index,View view,int clickX,int clickY);
	 }

	public void setAdapter(VGalleryAdapter adpter){
		if(adpter == null){
			return;
		}
		// Blocks touches and page creation on the old wrapper first, then builds a new wrapper and
		// attaches it. The closing notify clears the block and makes the pager rebuild its pages.
		adpter.notifyDataSetInvalidated();
		myAdapter = new MyAdapter(adpter);
	    viewPager.setAdapter(myAdapter);
	    adpter.notifyDataSetChanged();
	}

	public VGalleryAdapter getAdapter(){
		return myAdapter.adpter;
	}

	public void destroy(){
		uiHandler.destroy();
	}

	/**
	 * Replaces ViewPager's private mScroller field by reflection with a ViewPagerScroller; any
	 * failure is swallowed and the default scroller stays.
	 */
	private void initViewPagerScroll(){
        try {
        	String fieldName="mScroller";
        	Class<?> classType = ViewPager.class;
            Field mScroller=classType.getDeclaredField(fieldName);
            mScroller.setAccessible(true);
            ViewPagerScroller mFixedSpeedScroller=new ViewPagerScroller(viewPager.getContext());
            mScroller.set(viewPager, mFixedSpeedScroller);
        } catch (Exception e) {
        }
    }

    /**
     * Ignores the duration it is given and always uses mScrollDuration, which is 0, so page
     * changes jump without animating.
     */
    private static class ViewPagerScroller extends Scroller {
        private int mScrollDuration = 0;

        public ViewPagerScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }

	private class MyViewPager extends ViewPager{
		public MyViewPager(Context context) {
			super(context);
		}

		/**
		 * While data is invalidated, events are consumed and nothing happens.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			if(isDataInvalidated){
				return true;
			}
			return super.dispatchTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if(isDataInvalidated){
				return true;
			}
			return super.onTouchEvent(ev);
		}

		/**
		 * Intercepting every event keeps touches away from the page views, so item taps reach the
		 * code only through isClick.
		 */
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			//所有触摸时间都由父控件执行
			return true;
		}
	}

	private class MyAdapter extends PagerAdapter{
		VGalleryAdapter adpter;
		LinkedList<View> idleViews = new LinkedList<View>();
		/**
		 * While true, getItemPosition returns POSITION_NONE so the pager discards and rebuilds
		 * every page. The registered observer clears it after the notification.
		 */
		boolean isChangeData = false;

		public MyAdapter(VGalleryAdapter adpter){
			this.adpter = adpter;
			adpter.mdapter = this;
			registerDataSetObserver(new DataSetObserver(){
				@Override
				public void onChanged() {
					super.onChanged();
					isChangeData = false;
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							int position = viewPager.getCurrentItem();
							if (allViews.get(position) != null) {
								if (onItemSelectedListener != null) {
									onItemSelectedListener.onItemSelected(position, allViews.get(position));
								}
							}
						}
					});
				}});
		}

		@Override
		public int getItemPosition(Object object) {
			if(isChangeData){
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		public void notifyDataSetChanged() {
			isDataInvalidated = false;
			isChangeData = true;
			super.notifyDataSetChanged();
		}

		public void notifyDataSetInvalidated(){
			isDataInvalidated = true;
		}

		@Override
		public int getCount() {
			return adpter.getCount();
		}

		public View getItem(int index){
			return allViews.get(index);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View)object;
			container.removeView(view);
			// The removed page is queued and handed back to getView later as convertView.
			idleViews.addLast(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if(!isDataInvalidated){
				// While data is invalidated, no view is created and null is returned as the page
				// object.
				view = adpter.getView(position, getIdleView(), container);
				container.addView(view);
				allViews.put(position,view);
			}
			return view;
		}

		View getIdleView(){
			if(idleViews.isEmpty()){
				return null;
			}
			return idleViews.removeFirst();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page object returned by instantiateItem is the view itself, so an identity check
			// suffices.
			return arg0 == arg1;
		}
	}

	/**
	 * Clients extend this and supply getView. notifyDataSetInvalidated and notifyDataSetChanged
	 * reach the gallery through mdapter, the link MyAdapter's constructor sets.
	 */
	public static abstract class VGalleryAdapter extends BaseAdapter {
		private MyAdapter mdapter;

		public void notifyDataSetInvalidated(){
			if(mdapter != null){
				mdapter.notifyDataSetInvalidated();
			}
		}

		public void notifyDataSetChanged(){
			if(mdapter != null){
				mdapter.notifyDataSetChanged();
			}
		}

		@Override
		public Object getItem(int index) {
			if(mdapter != null){
				mdapter.getItem(index);
			}
			return null;
		}

		@Override
		public abstract View getView(int position, View convertView, ViewGroup parent);

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
	}
}
