/*
 * Stores device-user pairings, each a device UUID, user id and nickname, in the
 * devuserauthoritymodel table reached through the ContentResolver at CONTENT_URI. queryAll reads
 * rows back together with their _ID. update needs that id to find its row, so an object must come
 * from queryAll before it is updated. Deletes go by device UUID and can remove several pairings at
 * once.
 */
package com.bririrex.app.sdk.bz.vod.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.vod.model.DevUserAuthorityModel;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

public class DevUserAuthorityModelDao extends DbDao<DevUserAuthorityModel> {

	public static final String PATH = "DevUserAuthorityModel";
	public static final String PATH_ITEM = "DevUserAuthorityModel/*";

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app."
			+ PATH;
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app."
			+ PATH;
	public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI
			.buildUpon().appendPath(PATH).build();

	public static final String DEV_UUID = "dev_uuid";
	public static final String USER_ID = "user_id";
	public static final String USER_NICKNAME = "user_nickname";

	public static final String CREATE_SQL = "CREATE TABLE devuserauthoritymodel ("
			+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ DEV_UUID + " VARCHAR," + USER_ID + " BIGINT,"
			+ USER_NICKNAME + " VARCHAR)";

	public DevUserAuthorityModelDao(Context context) {
		super(context);
	}

	@Override
	public void insert(DevUserAuthorityModel devUserAuth) {
		ContentValues values = new ContentValues();
		values.put(DEV_UUID, devUserAuth.devUuid);
		values.put(USER_ID, devUserAuth.userId);
		values.put(USER_NICKNAME, devUserAuth.nickName);
		mContext.getContentResolver().insert(CONTENT_URI, values);
	}

	@Override
	public List<DevUserAuthorityModel> queryAll() {
		List<DevUserAuthorityModel> templates = new ArrayList<DevUserAuthorityModel>();
		// No selection or sort order is given, so every row comes back in whatever order the
		// provider returns.
		Cursor cur = mContext.getContentResolver().query(CONTENT_URI, null,
				null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				DevUserAuthorityModel devUserAuthModel = new DevUserAuthorityModel();
				// The row's _ID is kept on the object so that update can target this row later.
				devUserAuthModel.id = cur
						.getInt(cur.getColumnIndex(BaseColumns._ID));
				devUserAuthModel.devUuid = cur.getString(cur
						.getColumnIndex(DEV_UUID));
				devUserAuthModel.userId = cur.getInt(cur
						.getColumnIndex(USER_ID));
				devUserAuthModel.nickName = cur
						.getString(cur.getColumnIndex(USER_NICKNAME));
				templates.add(devUserAuthModel);
			}
			cur.close();
		}
		return templates;
	}
	
	@Override
	public int update(DevUserAuthorityModel devUserAuthModel) {
		ContentValues values = new ContentValues();
		values.put(DEV_UUID, devUserAuthModel.devUuid);
		values.put(USER_ID, devUserAuthModel.userId);
		values.put(USER_NICKNAME, devUserAuthModel.nickName);
		// Matches on _ID with the id turned into a string, so id 12 is bound as "12"; returns the
		// count of rows changed, 0 when no row has that id.
		return mContext.getContentResolver().update(CONTENT_URI, values, BaseColumns._ID+"=?",
				new String[] { devUserAuthModel.id + "" });
	}
	
	public int deleteDeviceByUuid(String devUuid) {
		// Every pairing for that device UUID is deleted; the return is the number of rows removed.
		return mContext.getContentResolver().delete(CONTENT_URI, DEV_UUID + "=?",
				new String[] { devUuid });
	}
	
	public static List<VColumn> getNewAddColumns() {
		return null;
	}
}
