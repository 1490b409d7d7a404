/*
 * Data access for a per-day counter table, reached through the app's ContentProvider at
 * CONTENT_URI and defined by CREATE_SQL. Rows are identified by the triple of name, code and date.
 * update finds that row through queryStatisticCountInfoByDate and adds the incoming count to the
 * stored one, and delect removes rows by the same triple. update returns -1 when no row matches,
 * while insert writes a row without checking for one. The triple therefore stays unique only if
 * callers insert after update fails. queryAllNeedUpdate returns the rows whose is_need_update flag
 * is 1.
 */
package com.bririrex.app.sdk.bz.statistic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要统计的模块数据表
 * 
 */
public class StatisticCountDao extends DbDao<StatisticCountInfo>{
    public static final String TAG = "StatisticCountDao";
    public static final String PATH = "statisticcount";
    public static final String PATH_ITEM = "statisticcount/*";
    public static final String NAME = "name";
    public static final String CODE = "code";
    public static final String CONFIG_TYPE = "config_type";
    public static final String COUNT = "count";
    public static final String DATE = "date";
    public static final String IS_NEED_UPDATE = "is_need_update";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.statisticcount";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.statisticcount";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH).build();
    /**
     * The autoincrement _ID gives each row the id that update uses in its where clause.
     * is_need_update holds the upload flag as 1 or 0.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + PATH + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + NAME + " VARCHAR,"
            + CODE + " BIGINT,"
            + CONFIG_TYPE + " BIGINT,"
            + COUNT + " BIGINT,"
            + DATE + " BIGINT,"
            + IS_NEED_UPDATE + " TINYINT)";
    public StatisticCountDao(Context context) {
        super(context);
    }

    @Override
    public void insert(StatisticCountInfo statisticCountInfo) {
        ContentValues cv = new ContentValues();
        cv.put(NAME, statisticCountInfo.name);
        cv.put(CODE, statisticCountInfo.code);
        cv.put(CONFIG_TYPE, statisticCountInfo.configType);
        cv.put(COUNT, statisticCountInfo.count);
        cv.put(DATE, statisticCountInfo.date);
        // The boolean is bound as 1 or 0, which is what the == 1 checks in the query methods and
        // the "1" argument in queryAllNeedUpdate rely on.
        cv.put(IS_NEED_UPDATE, statisticCountInfo.isNeedUpload);
        mContext.getContentResolver().insert(CONTENT_URI, cv);
    }

    @Override
    public List<StatisticCountInfo> queryAll() {
        List<StatisticCountInfo> list = new ArrayList<StatisticCountInfo>();
        // A null projection returns all columns. A null cursor leaves the result as an empty list.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while(cursor.moveToNext()){
                StatisticCountInfo statisticCountInfo = new StatisticCountInfo();
                statisticCountInfo.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                statisticCountInfo.name = cursor.getString(cursor.getColumnIndex(NAME));
                statisticCountInfo.code = cursor.getInt(cursor.getColumnIndex(CODE));
                // isNeedUpload is true only when the stored value is exactly 1.
                statisticCountInfo.isNeedUpload = (cursor.getInt(cursor.getColumnIndex(IS_NEED_UPDATE)) == 1);
                statisticCountInfo.configType = cursor.getInt(cursor.getColumnIndex(CONFIG_TYPE));
                statisticCountInfo.count = cursor.getInt(cursor.getColumnIndex(COUNT));
                statisticCountInfo.date = cursor.getLong(cursor.getColumnIndex(DATE));
                list.add(statisticCountInfo);
            }
            cursor.close();
        }
        return list;
    }
     public List<StatisticCountInfo> queryAllNeedUpdate() {
        List<StatisticCountInfo> list = new ArrayList<StatisticCountInfo>();

        String selection = IS_NEED_UPDATE + "=?";
        // SQLite applies the column's integer affinity to the text "1", so it matches rows stored
        // with a true flag.
        String[] selectionArgs = new String[]{""+1};

         Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
         if (cursor != null) {
             while(cursor.moveToNext()){
                StatisticCountInfo statisticCountInfo = new StatisticCountInfo();
                statisticCountInfo.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                statisticCountInfo.name = cursor.getString(cursor.getColumnIndex(NAME));
                statisticCountInfo.code = cursor.getInt(cursor.getColumnIndex(CODE));
                statisticCountInfo.isNeedUpload = (cursor.getInt(cursor.getColumnIndex(IS_NEED_UPDATE)) == 1);
                statisticCountInfo.configType = cursor.getInt(cursor.getColumnIndex(CONFIG_TYPE));
                statisticCountInfo.count = cursor.getInt(cursor.getColumnIndex(COUNT));
                statisticCountInfo.date = cursor.getLong(cursor.getColumnIndex(DATE));
                list.add(statisticCountInfo);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Matches name, code and date exactly. The date is compared as a whole long, so the caller
     * must pass the same value that was stored. Returns null when no row matches.
     */
    public StatisticCountInfo queryStatisticCountInfoByDate(String name,int code,long date){
        StatisticCountInfo statisticCountInfo = null;
        String selection = NAME + "=? and " + CODE + "=? and " + DATE + "=?";
        String[] selectionArgs = new String[]{name,""+code,""+date};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        // On a fresh cursor, moveToNext moves to the first row; if several rows share the triple,
        // only that first one is read.
        if (cursor != null && cursor.moveToNext()) {
            statisticCountInfo = new StatisticCountInfo();
            statisticCountInfo.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            statisticCountInfo.name = cursor.getString(cursor.getColumnIndex(NAME));
            statisticCountInfo.code = cursor.getInt(cursor.getColumnIndex(CODE));
            statisticCountInfo.isNeedUpload = (cursor.getInt(cursor.getColumnIndex(IS_NEED_UPDATE)) == 1);
            statisticCountInfo.configType = cursor.getInt(cursor.getColumnIndex(CONFIG_TYPE));
            statisticCountInfo.count = cursor.getInt(cursor.getColumnIndex(COUNT));
            statisticCountInfo.date = cursor.getLong(cursor.getColumnIndex(DATE));
        }
        if (cursor != null) {
            cursor.close();
        }
        return statisticCountInfo;
    }

    /**
     * Deletes every row matching the triple and returns how many were removed, 0 when none match.
     */
    public int delect(String name,int code,long date){
        String selection = NAME + "=? and " + CODE + "=? and " + DATE + "=?";
        String[] selectionArgs = new String[]{name,""+code,""+date};
        return mContext.getContentResolver().delete(CONTENT_URI, selection, selectionArgs);
    }

    @Override
    public int update(StatisticCountInfo statisticCountInfo) {
        int columns = 0;
        ContentValues values = new ContentValues();
        values.put(NAME, statisticCountInfo.name);
        values.put(CODE, statisticCountInfo.code);
        values.put(CONFIG_TYPE, statisticCountInfo.configType);

        //查询该条记录是否存在，如果存在，把数量累加
        StatisticCountInfo dbColumnInfo = queryStatisticCountInfoByDate(statisticCountInfo.name,statisticCountInfo.code,statisticCountInfo.date);
        if (dbColumnInfo != null) {
            values.put(COUNT, dbColumnInfo.count +  statisticCountInfo.count);
            values.put(DATE, statisticCountInfo.date);
            values.put(IS_NEED_UPDATE, statisticCountInfo.isNeedUpload);
            // Filtering by the found row's _ID limits the write to that single row.
            columns = mContext.getContentResolver().update(CONTENT_URI, values, BaseColumns._ID+"=?", new String[]{""+dbColumnInfo.id});
        }else{
            columns = -1;
            VLog.e(TAG,"dbInfo == null, can not update.");
        }


        return columns;
    }


    public static List<VColumn> getNewAddColumns() {
        return null;
    }
}
