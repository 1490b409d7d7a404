/*
 * Holds the app's cache handles and two in-memory maps for caller keys such as the constants
 * below. The cacheBitmap, cacheNetFile, cacheObject and cacheImageLoader fields stay null until
 * init runs. clearLastUserVCache drops cached per-user data when the logged-in user changes.
 */
package com.bririrex.app.ui.util;

import com.android.volley.toolbox.ImageLoader;
import com.beltetix.filecache.VCacheBitmap;
import com.beltetix.filecache.VCacheNetFile;
import com.beltetix.filecache.VCacheObject;
import com.beltetix.filecache.VCacheSDK;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.util.HashMap;

/**
 * App缓存相关功能工具类
 */

public class VCacheUtil {
	
    public static final String OBJ_TRACK_TRANK_ACTIVITY  = "cache_obj_track_rank_activity";
	/**我关注车友的动态数据	 */
	public static final String OBJ_ONROAD_ATTENTIONS	= "cache_obj_attentions_fragmet";
	/**热拍的数据缓存  */
    public static final String OBJ_ONROAD_NEWEST = "cache_obj_hot_fragmet";

	/**不同类型的热拍缓存*/
	public static final String OBJ_ONROAD_CATEGORY = "cache_obj_onroad_category";
	public static final String OBJ_ONROAD_CATEGORY_TYPE_HEAD = "cache_obj_onroad_category_";

	/**收藏*/
	public static final String OBJ_MINE_ENSHRINE = "cache_obj_mine_enshrine";
    public static final String OBJ_MINE_SHARE_ACTIVITY = "cache_obj_mine_share_activity";
	public static final String OBJ_MINE_EVENT_ACTIVITY  = "cache_obj_mine_event_activity";
	public static final String OBJ_EVENT_ACTIVITY  = "cache_obj_event_activity";

	public static  final  String OBJ_WATERMARK_LIST = "obj_watermark_list";
    /**内存缓存**/
    private static HashMap<String, Object> memoryObjMap = new HashMap<String, Object>();
	private static HashMap<String, Double> memoryNumMap = new HashMap<String, Double>();
    private static boolean isInit = false;
    
	public static VCacheBitmap cacheBitmap;
	public static VCacheNetFile cacheNetFile;
	public static VCacheObject cacheObject;
	public static ImageLoader cacheImageLoader;
	
    public static void init() {
    	// isInit makes repeated calls keep the instances from the first call.
    	if (isInit) {
    		return;
    	}
    	
    	isInit = true;
    	VCacheSDK.initSDK(VApplication.getContext());
    	cacheBitmap = VCacheBitmap.getInstance();
    	cacheNetFile = new VCacheNetFile(StorageMgr.CACHE_TEMP_TRACK, 100);
    	cacheObject = new VCacheObject(StorageMgr.CACHE_TEMP_CACHE);
    	cacheImageLoader = VCacheSDK.imageLoader;
    }

    
    /**
     * 清理上一个用户数据
     * @param lastUser
     * @param currentUser
     */
	public static void clearLastUserVCache(User lastUser, User currentUser) {
		// Before init there is nothing to clear, so the call does nothing.
		if (cacheObject == null) {
			return;
		}
		
		// Clears only when there was a previous user and the new one is absent or differs by
		// simpleEquals; logging back in as the same user keeps the cache.
		if (lastUser != null && (currentUser == null
				|| !lastUser.simpleEquals(currentUser))) {
			cacheObject.clearCache(OBJ_MINE_ENSHRINE);
			// Only the enshrine and share keys also lose their in-memory entries; the other keys
			// are cleared in cacheObject alone.
			memoryObjMap.remove(OBJ_MINE_ENSHRINE);	
			memoryNumMap.remove(OBJ_MINE_ENSHRINE);
			cacheObject.clearCache(OBJ_MINE_SHARE_ACTIVITY);
			memoryObjMap.remove(OBJ_MINE_SHARE_ACTIVITY);	
			memoryNumMap.remove(OBJ_MINE_SHARE_ACTIVITY);	
			
			cacheObject.clearCache(OBJ_MINE_EVENT_ACTIVITY);

			cacheObject.clearCache(OBJ_EVENT_ACTIVITY);
			cacheObject.clearCache(OBJ_ONROAD_ATTENTIONS);
			cacheObject.clearCache(VCacheUtil.OBJ_TRACK_TRANK_ACTIVITY);
		}
	}
    
	/**
	 * 从内存中请求指定键的内容对象
	 * @param key
	 * @return
	 */
	public static Object getMemoryObj(String key) {
		return memoryObjMap.get(key);
	}

	/**
	 * 添加、更新内存中指定键的缓存内容对象
	 * @param key
	 * @param value
	 */
	public static void putMemoryObj(String key,Object value) {
		memoryObjMap.put(key, value);
	}

	/**
	 * A missing key reads as 0; putMemoryNum stores a primitive, so a present key never maps to
	 * null.
	 */
	public static double getMemoryNum(String key) {
		Double ret = 0d;
		if(memoryNumMap.containsKey(key)) {
			ret = memoryNumMap.get(key);
		}
		return ret;
	}

	public static void putMemoryNum(String key,double i) {
		memoryNumMap.put(key, i);
	}
}
