/*
 * Stores album records in the "valbum" table through a content provider and fills VAlbum objects
 * from its rows. Insert and update build ContentValues from the album's name, device name and
 * create time. Insert then reads back the last row id and registers the album with
 * VAlbum.putAlbum. Every query walks its cursor through initAlbumData, closes it, and returns an
 * empty list when the provider gives no cursor. The auto-increment _ID of each row is the album id
 * used elsewhere.
 */
package com.bririrex.app.sdk.bz.albummgr.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 从DB中加载后会给mode实例赋值
 *
 */
public class VAlbumDao extends DbDao<VAlbum> {
    public static final String PATH = "valbum";
    /**
     * The trailing wildcard matches one extra path segment after "valbum", for a single item.
     */
    public static final String PATH_ITEM = PATH + "/*";
    /**
     * Every insert, query and update in this class goes through this one URI.
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.vy.app." + PATH;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.vy.app." + PATH;

    public static final String ALBUM_NAME = "album_name";
    public static final String DEVICE_NAME = "device_name";
    public static final String DATE = "create_date";
    /**
     * AUTOINCREMENT means SQLite does not reuse the ids of deleted rows, so an album id keeps
     * naming one album. create_date holds the album's long createTime.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + PATH + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + ALBUM_NAME + " VARCHAR,"
            + DEVICE_NAME + " VARCHAR,"
            + DATE + " BIGINT"
            + ")";

    public VAlbumDao(Context ctx) {
        super(ctx);
    }

    /**
     * Returns null, so this table supplies no list of added columns.
     */
    public static List<VColumn> getNewAddColumns() {
        return null;
    }

    @Override
    public void insert(VAlbum album) {
        ContentValues cv = new ContentValues();
        cv.put(ALBUM_NAME, album.name);
        cv.put(DEVICE_NAME, album.devName);
        cv.put(DATE, album.createTime);
        mContext.getContentResolver().insert(CONTENT_URI, cv);
        // The id must be read after the insert, because queryLastInsertRowid reports the row just
        // written. The cast keeps only the int range of the row id. putAlbum runs last, so the
        // registered album already carries its id.
        album.id = (int)queryLastInsertRowid(CONTENT_URI);
        VAlbum.putAlbum(album);
    }

    @Override
    public List<VAlbum> queryAll() {
        List<VAlbum> dateList = new ArrayList<VAlbum>();
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VAlbum album = new VAlbum();
                initAlbumData(album, cursor);
                dateList.add(album);
            }
            cursor.close();
        }
        return dateList;
    }

    @Override
    public int update(VAlbum album) {
        ContentValues cv = new ContentValues();
        cv.put(ALBUM_NAME, album.name);
        cv.put(DEVICE_NAME, album.devName);
        cv.put(DATE, album.createTime);
        // Rows are matched on _ID alone, so album.id must already be set by insert or a query.
        // Returns the number of rows changed, which is 0 when no row has that id.
        return mContext.getContentResolver().update(CONTENT_URI, cv, BaseColumns._ID + "=?", new String[]{album.id+""});
    }


    /**
     * 通过设备名获取文件夹列表
     */
    public List<VAlbum> queryByDevName(String devName) {
        List<VAlbum> albumList = new ArrayList<VAlbum>();
        // Sorting by _ID descending puts the most recently inserted album for this device first.
        Cursor cursor = mContext.getContentResolver().query(
                CONTENT_URI, null, DEVICE_NAME + "=?", new String[]{ devName }, BaseColumns._ID + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VAlbum album = new VAlbum();
                initAlbumData(album, cursor);
                albumList.add(album);
            }
            cursor.close();
        }
        return albumList;
    }

    public List<VAlbum> queryById(int id) {
        List<VAlbum> albumList = new ArrayList<VAlbum>();
        // _ID is the primary key, so the list holds at most one album.
        Cursor cursor = mContext.getContentResolver().query(
                CONTENT_URI, null, BaseColumns._ID + "=?", new String[]{ id+"" }, BaseColumns._ID + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VAlbum album = new VAlbum();
                initAlbumData(album, cursor);
                albumList.add(album);
            }
            cursor.close();
        }
        return albumList;
    }

    public VAlbum queryFirstById(int id) {
        List<VAlbum> albums = queryById(id);
        return albums == null || albums.isEmpty() ? null : albums.get(0);
    }

    private void initAlbumData(VAlbum album, Cursor cursor) {
        // Columns are looked up by name, so the full projection (null) can come back in any column
        // order.
        album.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
        album.name = cursor.getString(cursor.getColumnIndex(ALBUM_NAME));
        album.devName = cursor.getString(cursor.getColumnIndex(DEVICE_NAME));
        album.createTime = cursor.getLong(cursor.getColumnIndex(DATE));
    }

}
