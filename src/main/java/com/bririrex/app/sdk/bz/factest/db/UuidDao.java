/*
 * Keeps a local pool of UUIDs for production testing in the "uuid" table, read and written through
 * the content provider at CONTENT_URI. Each row holds the UUID string, the MAC it was bound to and
 * a status code. Status 1 marks an unused UUID, and queryCount treats 5 as "all rows".
 * getOneFreeUUid hands out the unused row with the lowest _id. Callers then write the new status
 * and MAC back through update, which matches on that row's _id.
 */
package com.bririrex.app.sdk.bz.factest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.factest.mode.UuidInfo;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

public class UuidDao extends DbDao<UuidInfo> {

    //生产测试上报uuid结构体     start
    public static final String CREATE_SQL = "CREATE TABLE uuid (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "uuid VARCHAR,"
            + "bindmac VARCHAR,"
            + "status TINYINT)";
    public static final String PATH = "devuuid";
    public static final String PATH_ITEM = PATH + "/*";

    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath
            (PATH).build();
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.devuuid";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.devuuid";
    public static final String UUID_NAME = "uuid";
    public static final String BIND_MAC = "bindmac";
    public static final String UUID_STATUS = "status";
    //生产测试上报uuid结构体     end

    public UuidDao(Context context) {
        super(context);
    }

    public static List<VColumn> getNewAddColumns() {
        return null;
    }

    @Override
    public void insert(UuidInfo p) {
        ContentValues values = new ContentValues();
        values.put(UUID_NAME, p.uuid);
        values.put(BIND_MAC, p.mac);
        values.put(UUID_STATUS, p.status);

        // _id is not supplied, so the provider assigns it. A UuidInfo passed in keeps its old id
        // field, and update cannot target the new row until it is read back.
        mContext.getContentResolver().insert(CONTENT_URI, values);
    }

    @Override
    public List<UuidInfo> queryAll() {
        // A null projection, selection and sort order return every row in the provider's default
        // order. A null cursor yields an empty list, never null.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        List<UuidInfo> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UuidInfo p = new UuidInfo();
                p.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                p.uuid = cursor.getString(cursor.getColumnIndex(UUID_NAME));
                p.mac = cursor.getString(cursor.getColumnIndex(BIND_MAC));
                p.status = cursor.getInt(cursor.getColumnIndex(UUID_STATUS));

                list.add(p);
            }
            cursor.close();
        }
        return list;
    }

    /***
     * 获取一个未被获取的UUid
     */
    public UuidInfo getOneFreeUUid() {
        String where = UUID_STATUS + "=?";
        // "limit 0, 1" is appended to the sort order, so the query returns at most one row: the
        // unused UUID with the smallest _id, which is the oldest inserted.
        String order = BaseColumns._ID + " asc limit 0, 1";
        //状态1为未使用
        String[] args = {String.valueOf(1)};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI,
                null, where, args, order);
        List<UuidInfo> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UuidInfo p = new UuidInfo();
                p.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                p.uuid = cursor.getString(cursor.getColumnIndex(UUID_NAME));
                p.mac = cursor.getString(cursor.getColumnIndex(BIND_MAC));
                p.status = cursor.getInt(cursor.getColumnIndex(UUID_STATUS));
                list.add(p);
            }
            cursor.close();
        }
        // Returns null once no row has status 1. FacService reports that case as UUID_GET_NULL.
        if(list.isEmpty()){
            return null;
        }
        return list.get(0);
    }

    @Override
    public int update(UuidInfo uuid) {
        ContentValues values = new ContentValues();
        values.put(UUID_NAME, uuid.uuid);
        values.put(BIND_MAC, uuid.mac);
        values.put(UUID_STATUS, uuid.status);
        // Matches by _id, so uuid.id must come from a row read back from this table. The return
        // value is the number of rows changed, 0 when no row has that id.
        String whereClause = BaseColumns._ID + "=?";
        String[] args = {"" + uuid.id};
        return mContext.getContentResolver().update(CONTENT_URI, values, whereClause,
                args);
    }

    /***
     * 查询uuid数量
     */
    public int queryCount(int status){
        int count=0;
        String[] args = {String.valueOf(status)};
        String countView="uuid_count";
        String sqlWhere = "status=?";
        Cursor cursor;
        // The count is read back by column name, so the alias here must match the name passed to
        // getColumnIndex below.
        String[] field={"count(*) as "+countView};
        //5 表示不按状态过滤，统计全部
        if(status==5){
            cursor = mContext.getContentResolver().query(
                    CONTENT_URI, field, null, null, null );
        }else{
            cursor = mContext.getContentResolver().query(
                    CONTENT_URI, field, sqlWhere, args, null );
        }
        if(cursor != null){
            // count(*) yields one row. If the cursor is null, the method returns 0.
            while(cursor.moveToNext()){
                count = cursor.getInt(cursor.getColumnIndex(countView));
            }
            cursor.close();
        }

        return count;
    }

}
