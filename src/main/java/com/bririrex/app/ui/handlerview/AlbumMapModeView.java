/*
 * Shows the album's map-mode panel, a horizontal strip of image thumbnails. Each row loads its
 * thumbnail through a VItemTask held in the row's ResHolder. A click opens ImagePagerActivity with
 * the paths of every listed image. The XML constructor only inflates and wires the list, so init
 * runs only once setContainer is called. The Bundle constructor runs init itself. refreshUI hides
 * the strip while the view is visible.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.handler.AlbumMapModeHandler;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.AlbumFragment;
import com.bririrex.app.ui.widget.VHorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册地图模式界面
 *
 */
public class AlbumMapModeView extends AbsHandlerView {
	
	public final static String TAG = "AlbumMapModeView";
	private static final int MAX_SIZE = 200;
	/**
	 * Shadows the inherited protected context. Both are set from the same constructor argument.
	 */
	private Context context;
	private AlbumFragment fragment;
	private LocalResService resMgr;
	private AlbumMapModeHandler resHandler;
	private VHorizontalListView vListView;
	/**列表栏**/
	private View vListViewLayout;
	/**列表适配器**/
	private mListAdapter listAdapter;
	private BitmapFactory.Options options;
	
	/**
	 * Its body is empty, and onDestroy destroys it.
	 */
	public WeakHandler<AlbumMapModeView> uiHandler = new WeakHandler<AlbumMapModeView>(this){
		
	};
	
	public AlbumMapModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Passing this as the root attaches the layout's children to this view, so the
		// findViewById calls below find them.
		inflate(context, R.layout.album_handler_mapview, this);
		//列表
		vListViewLayout = findViewById(R.id.hlist_view_layout);
		vListView = (VHorizontalListView) findViewById(R.id.horizontal_list_view);
		vListView.listView.setVerticalScrollBarEnabled(false);
        vListView.listView.setHorizontalScrollBarEnabled(false);
		listAdapter = new mListAdapter();
		vListView.setAdapter(listAdapter);
	}
	
	public AlbumMapModeView(Context context, Bundle params) {
		super(context);
		this.context = context;
		inflate(context, R.layout.album_handler_mapview, this);
		//列表
		vListViewLayout = findViewById(R.id.hlist_view_layout);
		vListView = (VHorizontalListView) findViewById(R.id.horizontal_list_view);
		vListView.listView.setVerticalScrollBarEnabled(false);
        vListView.listView.setHorizontalScrollBarEnabled(false);
		listAdapter = new mListAdapter();
		vListView.setAdapter(listAdapter);
		// Runs init directly, so this constructor needs no setContainer call. A later setContainer
		// would run init again and replace options.
		init(params);
	}
	
	@Override
	public void setContainer(AbsActionbarActivity activity, AbsFragment fragment, Bundle params) {
		super.setContainer(activity, fragment, params);
		// Throws ClassCastException unless the fragment is an AlbumFragment.
		this.fragment = (AlbumFragment)fragment;
		init(params);
	}
	
	private void init(Bundle params){
		resMgr = AppLib.getInstance().localResMgr;
		resHandler = resMgr.mapModeHandler;
		
		int c_w = context.getResources().getDimensionPixelSize(R.dimen.onroad_nearby_map_thumb_layout_w);
		int img_w = context.getResources().getDimensionPixelSize(R.dimen.onroad_nearby_map_thumb_img_w);
		options = new BitmapFactory.Options();
		options.outHeight = img_w;
		options.outWidth = img_w;
		options.inPurgeable = true;
		initListener();
	}
	
	private void intoFullScreen(List<VImage> tempList, int position){
		// Builds an array of paths in list order, so position indexes the same image. With three
		// images, clicking the second sends position 1 and the pager opens on it.
		String[] imgs = new String[tempList.size()];
        for(int i = 0; i < tempList.size(); i++){
        	imgs[i] = tempList.get(i).localUrl;
        }
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("imgs_extr", imgs);
		intent.putExtra("img_pos", position);
		((Activity) (context)).startActivityForResult(intent, 0);
		vListViewLayout.setVisibility(GONE);
	}
	
	@Override
	public void refreshUI() {
		// Does nothing while the view is INVISIBLE or GONE.
		if(getVisibility() != VISIBLE){
			return;			
		}
		vListViewLayout.setVisibility(GONE);
	}
	
	/**列表适配器**/
    class mListAdapter extends VHorizontalListView.Adapter implements OnClickListener{
    	List<VImage> tempList = new ArrayList<VImage>();
    	
		@Override
		public int getCount() {
			return tempList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null only for an empty list. An out-of-range position on a non-empty list
			// still throws.
			if(tempList.isEmpty()){
				return null;
			}
			return tempList.get(position);
		}

		@Override
		public View getView(int position, View convertView) {
			ResHolder holder = null;
			// Inflates and wires a row only when there is no view to reuse. The holder travels in
			// the tag, and the adapter itself becomes the row's click listener.
			if (convertView == null) {
				convertView = inflate(AlbumMapModeView.this.context, R.layout.album_mapmode_listitem, null);
				holder = new ResHolder();
				convertView.setTag(holder);
				convertView.setOnClickListener(this);
				holder.thumbImg = (ImageView) convertView.findViewById(R.id.content_img);
			} else {
				holder = (ResHolder) convertView.getTag();
			}
			// Reset on every bind, so a reused row loads and opens the item now shown rather than
			// its old one.
			holder.position = position;
			holder.file = (VBaseFile) getItem(position);
			// Restarts the row's task with the current file, so the thumbnail follows the row's
			// item.
			holder.thumbTask.start(holder.file);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Reads the holder's position at click time, which getView last set for this row.
			ResHolder holder = (ResHolder) v.getTag();
			intoFullScreen(tempList, holder.position);
		}
    }
        
    /**缩略图缓存holder**/
    static class ResHolder {
        /**
         * Obtained once and shared by the thumbnail tasks of all holders.
         */
        public static String GruopName = VItemTask.obtainGroupName();
        /**缩略图**/
        ImageView thumbImg;
        /**文件**/
        VBaseFile file;
        /**位置**/
        int position;
        /**根view**/
        View rootView;
        /**缩略图任务**/
        public VItemTask<VBaseFile, Bitmap> thumbTask = new VItemTask<VBaseFile, Bitmap>(GruopName) {
            @Override
            protected Bitmap doBackground(VBaseFile param) {
                try {
                    // Returning null here makes doPost show the placeholder image.
                    if (param.localUrl == null) {
                        return null;
                    }
                    // Refreshes the cache path for non-video files only. For videos the existing
                    // cacheImgUrl is decoded as is.
                    if (!param.isVideoFile()) {
                    	param.updateCacheImgUrl();
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(param.cacheImgUrl);
                    return bitmap;
                } catch (OutOfMemoryError e) {
                    System.gc();
                } catch(Exception e){
                	VLog.e(TAG, e);
                }
                return null;
            }

            @Override
            protected void doPost(Bitmap result) {
                // Any null result, from a missing path, a failed decode or a caught error, shows
                // the empty-cover drawable.
                if (result != null) {
                    thumbImg.setImageBitmap(result);
                } else {
                	thumbImg.setImageResource(R.drawable.album_folder_null_cover_img);
                }
            }
        };
    }
    
    @Override
	public void onDestroy() {
        try {
            // Exceptions from destroy are swallowed, so onDestroy never throws.
            uiHandler.destroy();
        } catch (Exception e) {
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	private void initListener(){
		
	}
	
	@Override
	public void onLowMemory() {
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}


}
