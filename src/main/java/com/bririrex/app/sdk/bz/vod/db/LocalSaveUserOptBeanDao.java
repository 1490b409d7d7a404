/*
 * Keeps a local log of user operations on devices, each holding a user server id, device UUID,
 * operation type, sync flag and time, in the localsaveuseroptbean table behind the ContentResolver
 * at CONTENT_URI. insert writes every field, queryAll reads all rows back with their _ID, and
 * deleteDeviceById removes one row by that _ID.
 */
package com.bririrex.app.sdk.bz.vod.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.vod.model.LocalSaveUserOptBean;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

public class LocalSaveUserOptBeanDao extends DbDao<LocalSaveUserOptBean> {

	public static final String PATH = "LocalSaveUserOptBean";
	public static final String PATH_ITEM = "LocalSaveUserOptBean/*";

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app."
			+ PATH;
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app."
			+ PATH;
	public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI
			.buildUpon().appendPath(PATH).build();

	public static final String USER_SERVER_ID = "user_server_id";
	public static final String DEV_UUID = "dev_uuid";
	public static final String OPERATE_TYPE = "operate_type";
	public static final String IS_SYNC_SERVER = "is_sync_server";
	public static final String OPT_TIME = "opt_time";

	/**
	 * OPT_TIME is not part of this statement and is listed separately by getNewAddColumns as
	 * BIGINT, yet insert and queryAll both use it, so the table needs that column as well.
	 */
	public static final String CREATE_SQL = "CREATE TABLE localsaveuseroptbean ("
			+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ USER_SERVER_ID + " BIGINT," + DEV_UUID + " VARCHAR,"
			+ OPERATE_TYPE + " TINYINT," + IS_SYNC_SERVER + " TINYINT)";

	public LocalSaveUserOptBeanDao(Context context) {
		super(context);
	}

	public static List<VColumn> getNewAddColumns() {
		List<VColumn> result = new ArrayList<VColumn>();
		result.add(new VColumn(OPT_TIME, "BIGINT", null));
		return result;
	}

	@Override
	public void insert(LocalSaveUserOptBean value) {
		ContentValues values = new ContentValues();
		values.put(USER_SERVER_ID, value.userServerId);
		values.put(DEV_UUID, value.devUuid);
		values.put(OPERATE_TYPE, value.operateType);
		// The boolean is stored as 1 or 0 in the TINYINT column.
		values.put(IS_SYNC_SERVER, value.isSyncServer ? 1 : 0);
		values.put(OPT_TIME, value.optTime);
		mContext.getContentResolver().insert(CONTENT_URI, values);
	}

	@Override
	public List<LocalSaveUserOptBean> queryAll() {
		// No filter or sort order is passed, so every logged operation comes back in provider
		// order; a null cursor yields an empty list.
		List<LocalSaveUserOptBean> templates = new ArrayList<LocalSaveUserOptBean>();
		Cursor cur = mContext.getContentResolver().query(CONTENT_URI, null,
				null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				LocalSaveUserOptBean template = new LocalSaveUserOptBean();
				template.id = cur.getInt(cur.getColumnIndex(BaseColumns._ID));
				template.userServerId = cur.getInt(cur
						.getColumnIndex(USER_SERVER_ID));
				template.devUuid = cur.getString(cur.getColumnIndex(DEV_UUID));
				template.operateType = cur.getInt(cur
						.getColumnIndex(OPERATE_TYPE));
				// Only a stored 1 reads back as true; 0 or any other number gives false.
				template.isSyncServer = cur.getInt(cur
						.getColumnIndex(IS_SYNC_SERVER)) == 1;
				// optTime is read with getLong, so a millisecond timestamp comes back whole.
				template.optTime = cur.getLong(cur.getColumnIndex(OPT_TIME));
				templates.add(template);
			}
			cur.close();
		}
		return templates;
	}

	public int deleteDeviceById(int id) {
		// Deletes the row whose _ID equals id, e.g. id 7 bound as "7"; since _ID is the primary
		// key, at most one row matches.
		return mContext.getContentResolver().delete(CONTENT_URI,
				BaseColumns._ID + "=?", new String[] { id + "" });
	}

	@Override
	public int update(LocalSaveUserOptBean value) {
		return 0;
	}
}
