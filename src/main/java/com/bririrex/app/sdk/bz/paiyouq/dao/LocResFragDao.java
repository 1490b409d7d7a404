/*
 * Stores local story records in a content-provider table reached through CONTENT_URI; the column
 * names, MIME types and CREATE TABLE statement are kept here as constants. Each row may point at a
 * track by id, and a LocTrackDao built alongside resolves that pointer whenever a row becomes a
 * Resfrag. Every read goes through one row mapper, which also copies the track's create time back
 * into the row when the two differ, so queries can write to the table. Deleting by track id also
 * flags the track itself as deleted.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地 story 数据类
 */
public class LocResFragDao extends DbDao<Resfrag>{

    public static final String PATH = "story";
    
    public static final String PATH_ITEM = "story/*";
    
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.vy.app."+PATH;
    
    public static final String CONTENT_ITEM_TYPE= ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd.vy.app." + PATH;
    
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
    
    public static final String TITLE = "title";
    
    public static final String DES = "des";
    
    public static final String ENSHIRE_COUNT = "enshrineCount";
    
    public static final String CREATE_TIME = "create_time";
    
    public static final String TRACK_ID = "track_id";
    
    public static final String LOCATION = "location";
    
    public static final String IS_DELETED = "is_deleted";
    
    public static final String TRACK_FILE_SIZE = "track_file_size";
    
    /**
     * IS_DELETED is not part of this statement. It appears only in getNewAddColumns, together with
     * TRACK_FILE_SIZE.
     */
    public static final String CREATE_SQL = "CREATE TABLE "+PATH+" ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + TITLE + " VARCHAR," 
            + DES + " VARCHAR,"
            + ENSHIRE_COUNT + " BIGINT," 
            + CREATE_TIME + " BIGINT," 
            + TRACK_ID + " BIGINT," 
            + TRACK_FILE_SIZE + " BIGINT," 
            + LOCATION + " VARCHAR)";
    
    /**
     * Built from the same Context as this DAO. Used to load the track a row points at and to flag
     * tracks as deleted.
     */
    private LocTrackDao trackDao;

    public LocResFragDao(Context ctx) {
        super(ctx);
        trackDao = new LocTrackDao(ctx);
    }
    
    /**
     * Builds a fresh list of two column descriptors, each with a SQL type and 0 as its value. The
     * flag column is TINYINT and reads back as true only when it equals 1.
     */
    public static List<VColumn> getNewAddColumns(){
        List<VColumn> vcl = new ArrayList<VColumn>();
        vcl.add(new VColumn(IS_DELETED,"TINYINT",0));
        vcl.add(new VColumn(TRACK_FILE_SIZE,"BIGINT",0));
        return vcl;
    }
    
    @Override
    public void insert(Resfrag obj) {
        ContentValues values = new ContentValues();
        values.put(TITLE, obj.title);
        values.put(DES, obj.des);
        values.put(ENSHIRE_COUNT, obj.enshrineCount);
        values.put(CREATE_TIME, obj.commitDate);
        values.put(LOCATION, obj.location);
        values.put(IS_DELETED, obj.isDeleted?1:0);
        values.put(TRACK_FILE_SIZE, obj.trackFileSize);
        // TRACK_ID is left unset when there is no track or its id is 0 or less. Such rows carry no
        // track, and newOneObj will not look one up.
        if(obj.track!=null && obj.track.id>0){
            values.put(TRACK_ID, obj.track.id);
        }
        mContext.getContentResolver().insert(CONTENT_URI, values);
        // Must run after the insert: obj.id is set from the last inserted row id, which hands the
        // new _ID back to the caller.
        obj.id = queryLastInsertRowid(CONTENT_URI);
    }
    
    public Resfrag queryLast(){
        // Skips rows flagged as deleted. The sort string carries "limit 0, 1", so at most one row
        // comes back: the one with the largest stored create time. The result is null if no row
        // matches.
        String selection = IS_DELETED + "=?";
        String[] selectionDataInfo = { "0"};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionDataInfo, CREATE_TIME + " desc limit 0, 1");
        Resfrag rs = null;
        if (cursor!=null) {
            while (cursor.moveToNext()) {
                rs = newOneObj(cursor);
            }
            cursor.close();
        }
        return rs;
    }

    @Override
    public List<Resfrag> queryAll() {
        // Returns every row, deleted ones included. An empty or null cursor gives an empty list,
        // never null.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        List<Resfrag> rs = new ArrayList<Resfrag>();
        if (cursor!=null) {
            while (cursor.moveToNext()) {
                Resfrag obj = newOneObj(cursor);
                rs.add(obj);
            }
            cursor.close();
        }
        return rs;
    }
    
    public List<Resfrag> queryAllUndelete(long trackLessSize) {
        // Keeps undeleted rows whose track file is strictly larger than trackLessSize, newest
        // first. With trackLessSize 1024, a row of size 2048 is kept and one of exactly 1024 is
        // dropped.
        String selection = IS_DELETED + "=? and " + TRACK_FILE_SIZE +">?";
        String[] selectionDataInfo = { "0", trackLessSize+""};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionDataInfo, CREATE_TIME + " desc");
        List<Resfrag> rs = new ArrayList<Resfrag>();
        if (cursor!=null) {
            while (cursor.moveToNext()) {
                Resfrag obj = newOneObj(cursor);
                rs.add(obj);
            }
            cursor.close();
        }
        return rs;
    }
    
    
    public Resfrag queryByTrackId(long trackId){
        // The deleted flag is ignored here. If several rows share the track id, the one with the
        // largest create time wins, and null means no row matched.
        String selection = TRACK_ID + "=?";
        String[] selectionDataInfo = { trackId+""};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionDataInfo, CREATE_TIME + " desc limit 0, 1");
        Resfrag rs = null;
        if (cursor!=null) {
            if (cursor.moveToNext()) {
                rs = newOneObj(cursor);
            }
            cursor.close();
        }
        return rs;
    }
    
    public int queryUndeleteCount(long trackLessSize){
        // Uses the same filter as queryAllUndelete, so the count matches that list's size. The
        // aggregate is aliased so it can be read back by column name.
        String[] projs = { "count(*) as my_number"};
        String selection = IS_DELETED + "=? and " + TRACK_FILE_SIZE +">?";
        String[] selectionDataInfo = { "0", trackLessSize+""};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projs, selection, selectionDataInfo, null);
        int count = 0;
        if (cursor!=null) {
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return count;
    }
    /**
     * Maps the row the cursor is positioned on. Callers must move the cursor onto a row first.
     */
    private Resfrag newOneObj(Cursor cursor) {
        Resfrag r = new Resfrag();
        r.id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
        r.title = cursor.getString(cursor.getColumnIndex(TITLE));
        r.des = cursor.getString(cursor.getColumnIndex(DES));
        r.enshrineCount = cursor.getLong(cursor.getColumnIndex(ENSHIRE_COUNT));
        r.commitDate = cursor.getLong(cursor.getColumnIndex(CREATE_TIME));
        r.location = cursor.getString(cursor.getColumnIndex(LOCATION));
        r.isDeleted = cursor.getInt(cursor.getColumnIndex(IS_DELETED))==1;
        r.trackFileSize = cursor.getLong(cursor.getColumnIndex(TRACK_FILE_SIZE));
        long trackId = cursor.getLong(cursor.getColumnIndex(TRACK_ID));
        // A track id of 0 or less skips the lookup and leaves track null.
        if(trackId>0){
            r.track = trackDao.queryById(trackId);
            // keep the stored create time in sync with the track's
            if(r.track != null){
                // Example: a stored create_time of 1000 and a track createTime of 1200 give a
                // Resfrag with commitDate 1200, and the row is rewritten to 1200 by _ID. The query
                // that produced this row was still sorted by the old stored value.
                if(r.track.createTime != r.commitDate){
                    r.commitDate = r.track.createTime;
                    ContentValues values = new ContentValues();
                    values.put(CREATE_TIME, r.commitDate);
                    String where = BaseColumns._ID + "=?";
                    mContext.getContentResolver().update(CONTENT_URI, values, where, new String[]{""+r.id});
                }
            }
           
        }
        return r;
    }

    @Override
    public int update(Resfrag obj) {
        ContentValues values = new ContentValues();
        values.put(TITLE, obj.title);
        values.put(DES, obj.des);
        values.put(ENSHIRE_COUNT, obj.enshrineCount);
        values.put(CREATE_TIME, obj.commitDate);
        values.put(LOCATION, obj.location);
        values.put(IS_DELETED, obj.isDeleted?1:0);
        values.put(TRACK_FILE_SIZE, obj.trackFileSize);
        String where = BaseColumns._ID + "=?";
        return mContext.getContentResolver().update(CONTENT_URI, values, where, new String[]{""+obj.id});
    }
    
    public int updateEnshireCount(Resfrag obj) {
        ContentValues values = new ContentValues();
        values.put(ENSHIRE_COUNT, obj.enshrineCount);
        String where = BaseColumns._ID + "=?";
        return mContext.getContentResolver().update(CONTENT_URI, values, where, new String[]{""+obj.id});
    }
    
    public int deleteResfragById(long objId) {
        String where = BaseColumns._ID + "=?";
        return mContext.getContentResolver().delete(CONTENT_URI, where, new String[]{String.valueOf(objId)});
    }

    public int deleteResfragByTrackId(long trackId) {
        // The track is flagged as deleted before any rows are removed. Every row with this track
        // id is then deleted, and the number of removed rows is returned.
        trackDao.updateDeleteTag(trackId, true);
        String where = TRACK_ID + "=?";
        return mContext.getContentResolver().delete(CONTENT_URI, where, new String[]{String.valueOf(trackId)});
    }

}
