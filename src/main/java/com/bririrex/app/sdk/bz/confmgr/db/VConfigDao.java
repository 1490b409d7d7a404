/*
 * Maps VConfig records to and from the vconfig table through the app's ContentResolver at
 * CONTENT_URI. insert and update flatten a VConfig into ContentValues, storing booleans as 1 or 0.
 * queryAll reverses that mapping and treats only 1 as true. update matches rows on _id, so the
 * entry it gets must carry the id that queryAll read back. getNewAddColumns lists the columns that
 * the write methods use but CREATE_SQL does not create.
 */
package com.bririrex.app.sdk.bz.confmgr.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用全局数据库Dao类
 *
 */
public class VConfigDao extends DbDao<VConfig> {
    public static final String PATH = "vconfig";
    /**
     * The base content URI with the vconfig segment appended; every query, insert and update in
     * this class targets it.
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
    /**
     * MIME type for the whole table; CONTENT_ITEM_TYPE below is the single-row form.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app."
            + PATH;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app."
            + PATH;
    /**
     * In UriMatcher syntax, * matches any text within the one path segment after vconfig.
     */
    public static final String PATH_ITEM = "vconfig/*";

    /**
     * The base schema, with booleans as TINYINT; is_bg_down, autoWifiCtrl and allowCollectData are
     * not created here.
     */
    public static final String CREATE_SQL = "CREATE TABLE vconfig (_id INTEGER PRIMARY KEY AUTOINCREMENT,language_tag VARCHAR,country_tag VARCHAR,is_auto_down TINYINT,isDownFull1080p TINYINT,isSupportNativePlay TINYINT,isSupportThumb TINYINT,is_show_palyer_dial TINYINT,appStorageSize BIGINT,appStoragePath VARCHAR,appUseTimes TINYINT,crashNum TINYINT)";
    /**
     * Each name must match its table column exactly, because queryAll looks every column up by
     * name.
     */
    public static final String LANGUAGE = "language_tag";
    public static final String COUNTRY = "country_tag";
    public static final String IS_AUTO_DOWN = "is_auto_down";
    public static final String IS_DOWN_1080P = "isDownFull1080p";
    public static final String IS_SUPPORT_NATIVE_PLAY = "isSupportNativePlay";
    public static final String IS_SUPPORT_THUMB = "isSupportThumb";
    public static final String IS_SHOW_PALYER_DIAL = "is_show_palyer_dial";
    public static final String APP_STORAGE_SIZE = "appStorageSize";
    public static final String APP_STORAGE_PATH = "appStoragePath";
    public static final String APP_USE_TIMES = "appUseTimes";
    public static final String CRASH_NUM = "crashNum";
    public static final String IS_BG_DOWN = "is_bg_down";
    public static final String AUTO_WIFI_CTRL = "autoWifiCtrl";
    public static final String ALLOW_COLLECT_DATA = "allowCollectData";
    public static final String ALLOW_COLLECT_DRIVE_DATA = "allowCollectData";


    public VConfigDao(Context context) {
    	super(context);
    }

    @Override
    public void insert(VConfig entry) {
    	ContentValues values = new ContentValues();
		values.put(LANGUAGE, entry.language);
		values.put(COUNTRY, entry.country);
		// Stored as 1 or 0; queryAll turns any value other than 1 back into false.
		values.put(IS_AUTO_DOWN, entry.isAutoDownFileOnWifi ? 1 : 0);
		values.put(IS_BG_DOWN, entry.isAutoDownFileOnBgRun ? 1 : 0);
		values.put(IS_DOWN_1080P, entry.isDownFull1080p ? 1 : 0);
		// queryAll reads this field back with getInt, so it is stored as a number and not mapped
		// to 1 or 0.
		values.put(IS_SUPPORT_NATIVE_PLAY, entry.isSupportNativePlay);
		values.put(IS_SUPPORT_THUMB, entry.isSupportThumb ? 1 : 0);
		values.put(IS_SHOW_PALYER_DIAL, entry.isShwoPlayerDial ? 1 : 0);
		values.put(APP_STORAGE_SIZE, entry.appStorageSize);
		values.put(APP_STORAGE_PATH, entry.appStoragePath);
		values.put(APP_USE_TIMES, entry.appUseTimes);
		values.put(CRASH_NUM, entry.crashNum);
		values.put(AUTO_WIFI_CTRL, entry.autoWifiCtrl ? 1:0);
		values.put(ALLOW_COLLECT_DATA, entry.allowCollectBainianData ? 1:0);
		values.put(ALLOW_COLLECT_DRIVE_DATA, entry.allowCollectDriveData ? 1:0);
		// The provider assigns _id, and the Uri returned here is ignored, so the new id is only
		// known after a later queryAll.
		mContext.getContentResolver().insert(CONTENT_URI, values);
    }
    
    /**
     * Pairs each column name with the type TINYINT and a third value of null, 1 or 0.
     */
    public static List<VColumn> getNewAddColumns(){
        List<VColumn> result = new ArrayList<VColumn>();
        VColumn column = new VColumn(IS_BG_DOWN, "TINYINT", null);
        result.add(column);
        column = new VColumn(IS_SHOW_PALYER_DIAL, "TINYINT", 1);
        result.add(column);
        column = new VColumn(AUTO_WIFI_CTRL, "TINYINT", 1);
        result.add(column);
        column = new VColumn(ALLOW_COLLECT_DATA, "TINYINT", 1);
        result.add(column);
        column = new VColumn(ALLOW_COLLECT_DRIVE_DATA, "TINYINT", 0);
        result.add(column);
        return result;
    }

	@Override
	public List<VConfig> queryAll() {
    	List<VConfig> configs = new ArrayList<VConfig>();
    	// A null projection, selection and sort order return every column of every row, in the
    	// provider's order.
    	Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null,
    			null, null, null);
    	// A null cursor gives an empty list rather than an exception.
    	if (cursor != null) {
    		while (cursor.moveToNext()) {
    			VConfig entry = new VConfig();
    			// getColumnIndex returns -1 for a missing column, which makes the get call fail,
    			// so every column read here must exist in the table.
    			entry.id = cursor.getInt(cursor.getColumnIndex("_id"));
    			entry.language = cursor.getString(cursor
    					.getColumnIndex(LANGUAGE));
    			entry.country = cursor.getString(cursor
    					.getColumnIndex(COUNTRY));
    			entry.isAutoDownFileOnWifi = cursor.getInt(cursor
    					.getColumnIndex(IS_AUTO_DOWN)) == 1 ? true : false;
    			entry.isAutoDownFileOnBgRun = cursor.getInt(cursor
    					.getColumnIndex(IS_BG_DOWN)) == 1 ? true : false;
    			entry.isDownFull1080p = cursor.getInt(cursor
    					.getColumnIndex(IS_DOWN_1080P)) == 1 ? true : false;
    			entry.isSupportNativePlay = cursor
    					.getInt(cursor.getColumnIndex(IS_SUPPORT_NATIVE_PLAY));
    			entry.isSupportThumb = cursor.getInt(cursor
    					.getColumnIndex(IS_SUPPORT_THUMB)) == 1 ? true : false;
    			entry.isShwoPlayerDial = cursor.getInt(cursor.getColumnIndex(IS_SHOW_PALYER_DIAL)) == 1 ? true : false;
    			entry.appStorageSize = cursor.getLong(cursor.getColumnIndex(APP_STORAGE_SIZE));
    			entry.appStoragePath = cursor.getString(cursor.getColumnIndex(APP_STORAGE_PATH));
    			entry.appUseTimes = cursor.getInt(cursor.getColumnIndex(APP_USE_TIMES));
    			entry.crashNum = cursor.getInt(cursor.getColumnIndex(CRASH_NUM));
    			entry.autoWifiCtrl = cursor.getInt(cursor.getColumnIndex(AUTO_WIFI_CTRL))==1 ? true:false;
    			entry.allowCollectBainianData = cursor.getInt(cursor.getColumnIndex(ALLOW_COLLECT_DATA))==1 ? true:false;
				entry.allowCollectDriveData = cursor.getInt(cursor.getColumnIndex(ALLOW_COLLECT_DATA))==1 ? true:false;

				// In these two modes the returned entry always has Wi-Fi auto-download off,
				// whatever is stored; passing that entry to update then writes 0 to is_auto_down.
				if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD
						|| GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_NE)
					entry.isAutoDownFileOnWifi = false;
				configs.add(entry);
    		}
    		cursor.close();
    	}
    	return configs;
	}

	@Override
	public int update(VConfig entry) {
    	// Uses the same column mapping as insert; keep the two in step when adding a field.
    	ContentValues values = new ContentValues();
		values.put(LANGUAGE, entry.language);
		values.put(COUNTRY, entry.country);
		values.put(IS_AUTO_DOWN, entry.isAutoDownFileOnWifi ? 1 : 0);
		values.put(IS_BG_DOWN, entry.isAutoDownFileOnBgRun ? 1 : 0);
		values.put(IS_DOWN_1080P, entry.isDownFull1080p ? 1 : 0);
		values.put(IS_SUPPORT_NATIVE_PLAY, entry.isSupportNativePlay);
		values.put(IS_SUPPORT_THUMB, entry.isSupportThumb ? 1 : 0);
		values.put(IS_SHOW_PALYER_DIAL, entry.isShwoPlayerDial ? 1 : 0);
		values.put(APP_STORAGE_SIZE, entry.appStorageSize);
		values.put(APP_STORAGE_PATH, entry.appStoragePath);
		values.put(APP_USE_TIMES, entry.appUseTimes);
		values.put(CRASH_NUM, entry.crashNum);
		values.put(AUTO_WIFI_CTRL, entry.autoWifiCtrl ? 1:0);
		values.put(ALLOW_COLLECT_DATA, entry.allowCollectBainianData ? 1:0);
		values.put(ALLOW_COLLECT_DATA, entry.allowCollectDriveData ? 1:0);
		// Returns the number of rows whose _id equals entry.id; 0 means nothing was written.
		return mContext.getContentResolver().update(
				CONTENT_URI, values, "_id=?", new String[] { entry.id + "" });
	}

}
