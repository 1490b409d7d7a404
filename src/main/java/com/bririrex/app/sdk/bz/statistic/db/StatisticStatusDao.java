/*
 * Data access for a status table in the app's ContentProvider. Each row is keyed by name, code and
 * uuid and holds a type, a config type, a string config value and an is_need_update flag. update
 * overwrites every column of the rows matching that triple. delect does not delete anything: it
 * reads the row and, if it is still flagged, writes it back with the flag cleared. Such rows stay
 * in the table but drop out of queryAllNeedUpdate. insert adds a row without checking whether the
 * triple already exists.
 */
package com.bririrex.app.sdk.bz.statistic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.statistic.model.StatisticStatusInfo;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要去统计的状态数据表
 */
public class StatisticStatusDao extends DbDao<StatisticStatusInfo>{
    public static final String TAG = "StatisticStatusDao";
    public static final String PATH = "statisticstatus";
    public static final String PATH_ITEM = "statisticstatus/*";
    public static final String NAME = "name";
    public static final String CODE = "code";
    public static final String CONFIG_TYPE = "config_type";
    public static final String UUID = "uuid";
    public static final String TYPE = "type";
    public static final String CONFIG_VALUE = "config_value";
    public static final String IS_NEED_UPDATE = "is_need_update";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.statisticstatus";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.statisticstatus";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH).build();
    /**
     * uuid and config_value are stored as text. is_need_update holds the upload flag as 1 or 0.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + PATH + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + NAME + " VARCHAR,"
            + CODE + " BIGINT,"
            + CONFIG_TYPE + " BIGINT,"
            + UUID + " VARCHAR,"
            + TYPE + " BIGINT,"
            + CONFIG_VALUE + " VARCHAR,"
            + IS_NEED_UPDATE + " TINYINT)";

    public static List<VColumn> getNewAddColumns() {
        return null;
    }

    public StatisticStatusDao(Context context) {
        super(context);
    }

    @Override
    public void insert(StatisticStatusInfo statisticStatusInfo) {
        ContentValues cv = new ContentValues();
        cv.put(NAME, statisticStatusInfo.name);
        cv.put(CODE, statisticStatusInfo.code);
        cv.put(CONFIG_TYPE, statisticStatusInfo.configType);
        cv.put(UUID, statisticStatusInfo.uuid);
        cv.put(TYPE, statisticStatusInfo.type);
        cv.put(CONFIG_VALUE, statisticStatusInfo.configValue);
        // The boolean is bound as 1 or 0, which matches the == 1 reads and the "1" selection
        // argument used when querying.
        cv.put(IS_NEED_UPDATE, statisticStatusInfo.isNeedUpload);
        mContext.getContentResolver().insert(CONTENT_URI, cv);
    }

    /**
     * Matches name, code and uuid together, not just name and code. Reads at most one row, and
     * returns null when nothing matches or the cursor is null.
     */
    public StatisticStatusInfo queryStatisticStatusInfoByNameAndCode(String name,int code,String uuid){

        StatisticStatusInfo statisticCountInfo = null;
        String selection = NAME + "=? and " + CODE + "=? and " + UUID + "=?";
        String[] selectionArgs = new String[]{name,""+code,uuid};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
            // The break after the first row makes this loop act as a single if.
            while (cursor!=null && cursor.moveToNext()) {
                statisticCountInfo = new StatisticStatusInfo();
                statisticCountInfo.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                statisticCountInfo.name = cursor.getString(cursor.getColumnIndex(NAME));
                statisticCountInfo.code = cursor.getInt(cursor.getColumnIndex(CODE));
                statisticCountInfo.configType = cursor.getInt(cursor.getColumnIndex(CONFIG_TYPE));
                statisticCountInfo.isNeedUpload = (cursor.getInt(cursor.getColumnIndex(IS_NEED_UPDATE)) == 1);
                statisticCountInfo.uuid = cursor.getString(cursor.getColumnIndex(UUID));
                statisticCountInfo.type = cursor.getInt(cursor.getColumnIndex(TYPE));
                statisticCountInfo.configValue = cursor.getString(cursor.getColumnIndex(CONFIG_VALUE));
                break;
            }
            // The cursor is closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }
            return statisticCountInfo;
    }

    @Override
    public List<StatisticStatusInfo> queryAll() {
        // A null cursor leaves the result as an empty list.
        List<StatisticStatusInfo> list = new ArrayList<StatisticStatusInfo>();
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while(cursor.moveToNext()){
                StatisticStatusInfo statisticStatusInfo = new StatisticStatusInfo();
                statisticStatusInfo.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                statisticStatusInfo.name = cursor.getString(cursor.getColumnIndex(NAME));
                statisticStatusInfo.code = cursor.getInt(cursor.getColumnIndex(CODE));
                statisticStatusInfo.configType = cursor.getInt(cursor.getColumnIndex(CONFIG_TYPE));
                statisticStatusInfo.isNeedUpload = (cursor.getInt(cursor.getColumnIndex(IS_NEED_UPDATE)) == 1);
                statisticStatusInfo.uuid = cursor.getString(cursor.getColumnIndex(UUID));
                statisticStatusInfo.type = cursor.getInt(cursor.getColumnIndex(TYPE));
                statisticStatusInfo.configValue = cursor.getString(cursor.getColumnIndex(CONFIG_VALUE));
                list.add(statisticStatusInfo);
            }
            cursor.close();
        }
        return list;
    }

    public List<StatisticStatusInfo> queryAllNeedUpdate() {
        List<StatisticStatusInfo> list = new ArrayList<StatisticStatusInfo>();

        String selection = IS_NEED_UPDATE + "=?";
        // The text "1" takes on the TINYINT column's integer affinity, so it matches flagged rows.
        String[] selectionArgs = new String[]{""+1};

        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor != null) {
            while(cursor.moveToNext()){
                StatisticStatusInfo statisticStatusInfo = new StatisticStatusInfo();
                statisticStatusInfo.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                statisticStatusInfo.name = cursor.getString(cursor.getColumnIndex(NAME));
                statisticStatusInfo.code = cursor.getInt(cursor.getColumnIndex(CODE));
                statisticStatusInfo.configType = cursor.getInt(cursor.getColumnIndex(CONFIG_TYPE));
                statisticStatusInfo.isNeedUpload = (cursor.getInt(cursor.getColumnIndex(IS_NEED_UPDATE)) == 1);
                statisticStatusInfo.uuid = cursor.getString(cursor.getColumnIndex(UUID));
                statisticStatusInfo.type = cursor.getInt(cursor.getColumnIndex(TYPE));
                statisticStatusInfo.configValue = cursor.getString(cursor.getColumnIndex(CONFIG_VALUE));
                list.add(statisticStatusInfo);
            }
            cursor.close();
        }
        return list;
    }

    @Override
    public int update(StatisticStatusInfo statisticStatusInfo) {

        String selection = NAME + "=? and " + CODE + "=? and " + UUID + "=?";
        String[] selectionArgs = new String[]{statisticStatusInfo.name,""+statisticStatusInfo.code,statisticStatusInfo.uuid};
        ContentValues values = new ContentValues();
        values.put(NAME, statisticStatusInfo.name);
        values.put(CODE, statisticStatusInfo.code);
        values.put(CONFIG_TYPE, statisticStatusInfo.configType);
        values.put(UUID, statisticStatusInfo.uuid);
        values.put(TYPE, statisticStatusInfo.type);
        values.put(CONFIG_VALUE, statisticStatusInfo.configValue);
        values.put(IS_NEED_UPDATE, statisticStatusInfo.isNeedUpload);
        int columns = mContext.getContentResolver().update(CONTENT_URI, values, selection, selectionArgs);
        return columns;
    }

    /**
     * For a row still flagged 1, this writes the flag as 0 and returns the changed-row count,
     * normally 1. For a row already at 0, or a missing row, it returns -1 and writes nothing. The
     * row stays visible to queryAll either way.
     */
    public int delect(String name,int code,String uuid){
        //不真正删除记录，只把仍需上传的记录的is_need_update置0
        StatisticStatusInfo dbColumnInfo = queryStatisticStatusInfoByNameAndCode(name,code,uuid);
        // Only the first matching row is checked, but the following update clears the flag on
        // every row sharing the triple.
        if (dbColumnInfo!=null && dbColumnInfo.isNeedUpload) {
            dbColumnInfo.isNeedUpload = false;
            return update(dbColumnInfo);
        }
        return -1;
    }
}
