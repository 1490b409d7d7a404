/*
 * Stores and reads video records in the vvideo table through the app's content provider. On write,
 * VVideo fields are mapped to ContentValues. On read, unpackData maps cursor rows back into VVideo
 * objects and closes the cursor. Most queries filter on the is_deleted, is_down_finish, album_id,
 * fave and file_type columns and sort newest first by create_date, while count queries read one
 * count(*) row instead. Deleting by path also asks the system media scanner to refresh that path,
 * and may remove it from MediaStore when no remaining row mentions it.
 */
package com.bririrex.app.sdk.bz.albummgr.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VVideoDao extends DbDao<VVideo> {

    /**
     * Last path segment of CONTENT_URI, also used to build both MIME types and PATH_ITEM.
     */
    public static final String PATH       = "vvideo";
    public static final Uri    CONTENT_URI      = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
    /**
     * MIME type for a result set of many vvideo rows; CONTENT_ITEM_TYPE below is the single-row
     * variant built the same way.
     */
    public static final String CONTENT_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + "vnd.vy.app." + PATH;
    public static final String CONTENT_ITEM_TYPE =
            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + "vnd.vy.app." + PATH;

    /**
     * Matches CONTENT_URI followed by any one extra segment, in the wildcard form used by Android
     * UriMatcher patterns.
     */
    public static final String PATH_ITEM = PATH + "/*";
    public static final String FILE_PATH = "file_path";
    public static final String FILE_SIZE = "file_size";
    public static final String FILE_TYPE = "file_type";
    public static final String FILE_ALBUM= "album_id";
    public static final String FILE_STORY= "story_id";
    /**
     * Boolean flags such as new, fave, is_deleted and is_down_finish are stored as TINYINT 1 or 0
     * and read back as true only when the stored value equals 1.
     */
    public static final String IS_NEW = "new";
    public static final String IS_FAVE = "fave";
    public static final String IS_DELETE = "is_deleted";
    public static final String IS_DOWN_FINISH = "is_down_finish";
    public static final String LOCATION = "location";
    public static final String LONGITUDE= "longitude";
    public static final String LATITUDE = "latitude";
    public static final String DATE = "create_date";
    public static final String DURATION = "duration";
    public static final String DES = "des";
    public static final String CODE_RATE = "codeRate";
    public static final String OBTAIN_THUMBURL = "obtain_thumburl";

    /**
     * Base table schema; obtain_thumburl is not part of it and appears only in getNewAddColumns,
     * while duration, story_id and des appear in both places.
     */
    public static final String CREATE_SQL = "CREATE TABLE vvideo ("
            +"_id"+" INTEGER PRIMARY KEY AUTOINCREMENT,"
            +FILE_PATH+" VARCHAR,"
            +FILE_SIZE+" BIGINT,"
            +FILE_TYPE+" TINYINT"+","
            +FILE_ALBUM+" TINYINT"+","
            +FILE_STORY+" TINYINT"+","
            +IS_NEW+" TINYINT"+","
            +IS_FAVE+" TINYINT"+","
            +IS_DELETE+" TINYINT"+","
            +IS_DOWN_FINISH+" TINYINT"+","
            +LOCATION+" VARCHAR,"
            +LONGITUDE+" VARCHAR,"
            +LATITUDE+" VARCHAR,"
            +DATE+" BIGINT,"
            +DURATION+" BIGINT,"
            +DES+" VARCHAR,"
            + CODE_RATE + " TINYINT" + ")";

    /**
     * Lists columns with their SQL type and default value (null, or 0 for obtain_thumburl) for
     * adding to an existing table; a new list is built on every call.
     */
    public static List<VColumn> getNewAddColumns(){
        List<VColumn> vColumns = new ArrayList<>();
        vColumns.add(new VColumn(DURATION, "BIGINT", null));
        vColumns.add(new VColumn(FILE_STORY, "TINYINT", null));
        vColumns.add(new VColumn(DES, "VARCHAR", null));
        vColumns.add(new VColumn(OBTAIN_THUMBURL, "TINYINT", 0));
        return vColumns;
    }

    public VVideoDao(Context context) {
        super(context);
    }


    /**
     * @see #insert(VVideo, boolean)
     */
    @Override
    public void insert(VVideo item) {
        insert(item,true);
    }

    /**
     * Writes every mapped field, including obtain_thumburl, as a new row; when bNeedId is true the
     * new row id is read back with queryLastInsertRowid and narrowed to int before being stored in
     * item.id.
     */
    public void insert(VVideo item,boolean bNeedId) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(FILE_PATH,      item.localUrl);
        initialValues.put(FILE_SIZE,      item.fileSize);
        initialValues.put(FILE_TYPE,      item.type);
        initialValues.put(FILE_ALBUM, item.albumsId);
        initialValues.put(FILE_STORY,     item.storyId);
        initialValues.put(IS_NEW,         item.isNew ? 1: 0);
        initialValues.put(IS_FAVE,        item.isFave ? 1: 0);
        initialValues.put(IS_DELETE,      item.isDeleted ? 1: 0);
        initialValues.put(IS_DOWN_FINISH, item.isDownFinish ? 1: 0);
        initialValues.put(LOCATION,       item.location);
        initialValues.put(LONGITUDE,      item.longitude);
        initialValues.put(LATITUDE,       item.latitude);
        initialValues.put(DATE,           item.createTime);
        initialValues.put(DURATION,       item.duration);
        initialValues.put(DES,            item.des);
        initialValues.put(CODE_RATE,      item.codeRate);
        initialValues.put(OBTAIN_THUMBURL, item.obtainThumbUrlNum);
        // The insert result Uri is ignored, so the id can only be learned through the follow-up
        // lookup below.
        this.mContext.getContentResolver().insert(CONTENT_URI, initialValues);
        if(bNeedId) {
            item.id = (int) queryLastInsertRowid(CONTENT_URI);
        }
    }
    
    /**
     * Returns every row, deleted or not, newest first; with bCheckFileExist true, rows whose file
     * is missing on disk are dropped from the list.
     */
    public List<VVideo> queryAll(boolean bCheckFileExist) {
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, null, null, null, "create_date desc");
        return unpackData(cursor,bCheckFileExist);
    }

    /**
     * @see #queryAll(boolean)
     */
    @Override
    public List<VVideo> queryAll() {
        // Same query as queryAll(boolean) but goes through unpackData(cursor), which checks that
        // each file exists.
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, null, null, null, "create_date desc");
        return unpackData(cursor);
    }

    /**
     * Rows that are not soft-deleted and have finished downloading, newest first, keeping only
     * those whose file exists on disk.
     */
    public List<VVideo> queryAllExist() {
        String[] args = new String[2];
        args[0] = "0";// is_deleted
        args[1] = "1";// is_down_finish
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_deleted=? and is_down_finish=?", args,
                        "create_date desc");
        return unpackData(cursor);
    }

    public List<VVideo> queryTopSizeExist(int topSize) {
        String[] args = new String[2];
        args[0] = "0";// is_deleted
        args[1] = "1";// is_down_finish
        // The limit rides inside the sort-order string, so it takes effect only when the provider
        // appends that string at the end of the SQL; a topSize of 0 or less is raised to 1.
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_deleted=? and is_down_finish=?", args,
                        "create_date desc limit 0, " + (topSize <= 0 ? 1 : topSize));
        return unpackData(cursor);
    }

    public List<VVideo> queryTopSizeExistExcludeType(int topSize,int[] filterTypes) {
        // Joins the types with commas and no spaces, e.g. {2, 5} becomes "2,5"; an empty array
        // gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < filterTypes.length; i++) {
            int type = filterTypes[i];
            if(i == filterTypes.length -1){
                stringBuilder.append(type);
            }else {
                stringBuilder.append(type);
                stringBuilder.append(",");
            }

        }
        String[] args = new String[3];
        args[0] = "0";// is_deleted
        args[1] = "1";// is_down_finish
        args[2] = stringBuilder.toString();// file_type
        // Wrapping both sides in commas makes the match exact per type: with "2,5" the list
        // becomes ",2,5,", so a row of type 5 matches '%,5,%' and is excluded, while type 25 needs
        // ',25,' and is kept. With an empty array the list is ",," and no row is excluded.
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_deleted=? and is_down_finish=? and ','||?||',' not like '%,'||file_type||',%'", args,
                        "create_date desc limit 0, " + (topSize <= 0 ? 1 : topSize));
        return unpackData(cursor);
    }

    /**
     * Unlimited form of queryTopSizeExistExcludeType; the same comma-wrapped NOT LIKE test drops
     * rows whose file_type is in filterTypes.
     */
    public List<VVideo> queryAllExistExcludeType(int[] filterTypes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < filterTypes.length; i++) {
            int type = filterTypes[i];
            if(i == filterTypes.length -1){
                stringBuilder.append(type);
            }else {
                stringBuilder.append(type);
                stringBuilder.append(",");
            }

        }
        String[] args = new String[3];
        args[0] = "0";// is_deleted
        args[1] = "1";// is_down_finish
        args[2] = stringBuilder.toString();// file_type
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_deleted=? and is_down_finish=? and ','||?||',' not like '%,'||file_type||',%'", args,
                        "create_date desc");
        return unpackData(cursor);
    }

    /**
     * Newest existing, fully downloaded row whose file exists, or null when there is none or its
     * file is gone.
     */
    public VVideo queryOneExist() {
        String[] args = new String[2];
        args[0] = "0";// is_deleted
        args[1] = "1";// is_down_finish
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, null, "is_deleted=? and is_down_finish=?", args, "create_date desc limit 0, 1");
        List<VVideo> datas = unpackData(cursor);
        return datas.isEmpty() ? null : datas.get(0);
    }

    /**
     * count(*) yields one row aliased my_number; the loop keeps the last row read, which is that
     * single count. A null cursor leaves the result at 0.
     */
    public int queryCountExist() {
        int nRet = 0;
        String[] args = new String[2];
        args[0] = "0";// is_deleted
        args[1] = "1";// is_down_finish
        String[] column_args = new String[]{"count(*) as my_number"};
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, column_args, "is_deleted=? and is_down_finish=?", args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                nRet = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return nRet;
    }

    /**
     * Counts every row in the table regardless of deleted or download flags.
     */
    public int queryCount() {
        int nRet = 0;
        String[] column_args = new String[]{"count(*) as my_number"};
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, column_args, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                nRet = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return nRet;
    }

    /**
     * Returns the file paths in the given album whose path does not contain filePathName as a
     * substring; rows of every flag state are included.
     */
    public ArrayList<String> queryNotLikeAlbumPaths(int id,String filePathName) {
        ArrayList<String> paths = new ArrayList<String>();
        String selection = "album_id=? and file_path NOT LIKE ?" ;
        
        // The % signs around filePathName turn the NOT LIKE into a "does not contain" test; the
        // paths are returned without file existence checks.
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, new String[]{"file_path"}, selection, new String[]{id + "", "%" + filePathName + "%"}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(cursor.getColumnIndex("file_path")));
            }
            cursor.close();
        }

        return paths;
    }
    
    /**
     * 根据专辑ID，获取专辑内未删除的视频
     * @param id    专辑ID
     * @return      视频集合
     */
    public List<VVideo> queryAllByAlbumId(long id) {
        String[] args = new String[2];
        args[0] = "0";// is_deleted
        args[1] = id+"";
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_deleted=? and album_id=?", args,
                        "create_date desc");
        return unpackData(cursor,false);
    }
    
    /**
     * Selects rows that are soft-deleted and not favorited in the given album; favorited deleted
     * rows are left out.
     */
    public List<VVideo> queryDeletesByAlbumId(long id) {
        String[] args = new String[3];
        args[0] = "0";// fave
        args[1] = "1";// is_deleted
        args[2] = id+"";
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "fave=? and is_deleted=? and album_id=?", args,
                        "create_date desc");
        return unpackData(cursor,false);
    }
    
    /**
     * Rows in the album whose download has not finished, whether or not they are soft-deleted.
     */
    public List<VVideo> queryUndownByAlbumId(int id) {
        String[] args = new String[2];
        args[0] = "0";// is_down_finish
        args[1] = id+"";
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_down_finish=? and album_id=?", args,
                        "create_date desc");
        return unpackData(cursor,false);
    }
    
    /**
     * 根据专辑ID，获取未下载完成且未被删除的专辑内视频
     * @param id    专辑ID
     * @return      未下载完成视频集合
     */
    public List<VVideo> queryUndownAndDelByAlbumId(int id) {
        // Not finished and not deleted in the album; the file-existence check is off, which
        // matters because unfinished downloads may have no file yet.
        String[] args = new String[3];
        args[0] = "0";// down_finish
        args[1] = "0";// is_deleted
        args[2] = id+"";
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_down_finish=? and is_deleted=? and album_id=?", args,
                        "create_date desc");
        return unpackData(cursor,false);
    }

    /**
     * Same filter as the one-argument version, newest first, capped at topSize rows (at least 1).
     */
    public List<VVideo> queryUndownAndDelByAlbumId(int id,int topSize) {
        String[] args = new String[3];
        args[0] = "0";// down_finish
        args[1] = "0";// is_deleted
        args[2] = id+"";
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_down_finish=? and is_deleted=? and album_id=?", args,
                        "create_date desc limit 0, " + (topSize <= 0 ? 1 : topSize));
        return unpackData(cursor,false);
    }

    /**
     * Keeps only rows whose file_type appears in filterTypes, using the comma-wrapped LIKE test:
     * "1,3" becomes ",1,3," and a type-3 row matches '%,3,%'. An empty array gives ",," and
     * therefore no rows.
     */
    public List<VVideo> queryTopSizeByAlbumIdAndType(int id,int topSize,int[] filterTypes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < filterTypes.length; i++) {
            int type = filterTypes[i];
            if(i == filterTypes.length -1){
                stringBuilder.append(type);
            }else {
                stringBuilder.append(type);
                stringBuilder.append(",");
            }

        }
        String[] args = new String[4];
        args[0] = "0";// down_finish
        args[1] = "0";// is_deleted
        args[2] = id+"";
        args[3] = stringBuilder.toString();
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_down_finish=? and is_deleted=? and album_id=? and ','||?||',' like '%,'||file_type||',%'", args,
                        "create_date desc limit 0, " + (topSize <= 0 ? 1 : topSize));
        return unpackData(cursor,false);
    }

    /**
     * Unlimited form of queryTopSizeByAlbumIdAndType with the same download, deleted, album and
     * type filter.
     */
    public List<VVideo> queryVideoByAlbumIdAndType(int id,int[] filterTypes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < filterTypes.length; i++) {
            int type = filterTypes[i];
            if(i == filterTypes.length -1){
                stringBuilder.append(type);
            }else {
                stringBuilder.append(type);
                stringBuilder.append(",");
            }

        }
        String[] args = new String[4];
        args[0] = "0";// down_finish
        args[1] = "0";// is_deleted
        args[2] = id+"";
        args[3] = stringBuilder.toString();
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_down_finish=? and is_deleted=? and album_id=? and ','||?||',' like '%,'||file_type||',%'", args,
                        "create_date desc");
        return unpackData(cursor,false);
    }

    /**
     * 根据专辑ID和类型，获取未删除的视频集合
     * @param albumId    专辑ID
     * @param type  视频类型
     * @return      视频集合
     */
    public List<VVideo> queryAllExistByType(int albumId,int type) {
        String[] args = new String[3];
        args[0] = "0";// is_deleted
        args[1] = String.valueOf(albumId);
        args[2] = String.valueOf(type);
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_deleted=? and album_id=? and file_type=?", args,
                        "create_date desc");

        return unpackData(cursor);
    }

    /**
     * Number of rows in the album still waiting for download: not finished and not deleted. It is
     * 0 when the cursor is null.
     */
    public int queryNeedDownCountByAlbumId(int id) {
        int nRet = 0;
        String[] column_args = new String[]{"count(*) as my_number"};
        String[] args = new String[3];
        args[0] = "0";// down_finish
        args[1] = "0";// is_deleted
        args[2] = id+"";
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, column_args, "is_down_finish=? and is_deleted=? and album_id=?", args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                nRet = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return nRet;
    }

    /**
     * Not-deleted rows for a story, newest first, kept even if the file is missing.
     */
    public List<VVideo> queryAllByStoryId(long id) {
        String[] args = new String[2];
        args[0] = "0";// is_deleted
        args[1] = id+"";
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, null, "is_deleted=? and story_id=?", args, "create_date desc");
        return unpackData(cursor,false);
    }

    /**
     * At most topSize (minimum 1) newest not-deleted rows of the album, without download or file
     * checks.
     */
    public List<VVideo> queryTopSizeByAlbumId(int albumId, int topSize) {
        String[] args = new String[2];
        args[0] = "0";// is_deleted
        args[1] = albumId+"";
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_deleted=? and album_id=?", args,
                        "create_date desc limit 0, " + (topSize <= 0 ? 1 : topSize));
        return unpackData(cursor,false);
    }

    /**
     * Newest not-deleted row of the album, or null when the album has none.
     */
    public VVideo queryOneByAlbumId(int id) {
        String[] args = new String[2];
        args[0] = "0";// is_deleted
        args[1] = id+"";
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, null, "is_deleted=? and album_id=?", args, "create_date desc limit 0, 1");
        List<VVideo> datas = unpackData(cursor,false);
        return datas.isEmpty() ? null: datas.get(0);
    }

    /**
     * Counts not-deleted rows in the album, including unfinished downloads, unlike
     * queryNeedDownCountByAlbumId.
     */
    public int queryCountByAlbumId(int id) {
        int nRet = 0;
        String[] args = new String[2];
        args[0] = "0";// is_deleted
        args[1] = id+"";
        String[] column_args = new String[]{"count(*) as my_number"};
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, column_args, "is_deleted=? and album_id=?", args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                nRet = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return nRet;
    }

    /**
     * Filters on download finished and the requested fave value, ignoring is_deleted, so favorited
     * rows stay visible after a soft delete.
     */
    public List<VVideo> queryAllExistFave(boolean isHagsFave) {
        String[] args = new String[2];
        args[0] = "1";// is_down_finish
        args[1] = String.valueOf(isHagsFave ? 1 : 0);// fave
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_down_finish=? and fave=?", args,
                        "create_date desc");
        return unpackData(cursor);
    }

    /**
     * Capped form of queryAllExistFave; topSize of 0 or less becomes 1.
     */
    public List<VVideo> queryTopSizeExistFave(boolean isHagsFave,int topSize) {
        String[] args = new String[2];
        args[0] = "1";// is_down_finish
        args[1] = String.valueOf(isHagsFave ? 1 : 0);// fave
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_down_finish=? and fave=?", args,
                        "create_date desc limit 0, "+ (topSize <= 0 ? 1 : topSize));
        return unpackData(cursor);
    }

    /**
     * Newest finished row with the requested fave value whose file exists, or null.
     */
    public VVideo queryOneExistFave(boolean isHagsFave) {
        String[] args = new String[2];
        args[0] = "1";// is_down_finish
        args[1] = String.valueOf(isHagsFave ? 1 : 0);// fave
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, null, "is_down_finish=? and fave=?", args, "create_date desc limit 0, 1");
        List<VVideo> datas = unpackData(cursor);
        return datas.isEmpty() ? null : datas.get(0);
    }

    /**
     * The count applies the same filter as queryAllExistFave but does not check the files on disk,
     * so it can exceed that list's size when files are missing.
     */
    public int queryCountExistFave(boolean isHagsFave) {
        int nRet = 0;
        String[] args = new String[2];
        args[0] = "1";// is_down_finish
        args[1] = String.valueOf(isHagsFave ? 1 : 0);// fave
        String[] column_args = new String[]{"count(*) as my_number"};
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, column_args, "is_down_finish=? and fave=?", args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                nRet = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return nRet;
    }

    /**
     * Existing, finished rows of exactly one file_type whose file is present on disk.
     */
    public List<VVideo> queryAllExistByType(int type) {
        String[] args = new String[3];
        args[0] = "0";// is_deleted
        args[1] = "1";// is_down_finish
        args[2] = String.valueOf(type);// file_type
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_deleted=? and is_down_finish=? and file_type=?",
                        args, "create_date desc");
        return unpackData(cursor);
    }

    /**
     * Same single-type filter, capped at topSize rows (minimum 1).
     */
    public List<VVideo> queryTopSizeExistByType(int type, int topSize) {
        String[] args = new String[3];
        args[0] = "0";// is_deleted
        args[1] = "1";// is_down_finish
        args[2] = String.valueOf(type);// file_type
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_deleted=? and is_down_finish=? and file_type=?",
                        args, "create_date desc limit 0, " + (topSize <= 0 ? 1 : topSize));
        return unpackData(cursor);
    }

    /**
     * Newest row from the single-type filter, or null.
     */
    public VVideo queryOneExistByType(int type) {
        String[] args = new String[3];
        args[0] = "0";// is_deleted
        args[1] = "1";// is_down_finish
        args[2] = String.valueOf(type);// file_type
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, null, "is_deleted=? and is_down_finish=? and file_type=?",
                        args, "create_date desc limit 0, 1");
        List<VVideo> datas = unpackData(cursor);
        return datas.isEmpty() ? null: datas.get(0);
    }


    /**
     * The count runs in SQL only, so rows whose file has vanished are still counted.
     */
    public int queryCountExistByType(int type) {
        int nRet = 0;
        String[] args = new String[3];
        args[0] = "0";// is_deleted
        args[1] = "1";// is_down_finish
        args[2] = String.valueOf(type);// file_type
        String[] column_args = new String[]{"count(*) as my_number"};
        Cursor cursor = this.mContext.getContentResolver()
                .query(CONTENT_URI, column_args, "is_deleted=? and is_down_finish=? and file_type=?",
                        args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                nRet = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return nRet;
    }

    /**
     * Looks up by exact path without checking that the file exists.
     */
    public VVideo queryByFilePath(String filePath){
        return queryByFilePath(filePath,false);
    }

    /**
     * A null path returns null without querying; otherwise the newest row with exactly this path
     * is returned, or null if none (or, with bCheckFileExist, if its file is gone).
     */
    public VVideo queryByFilePath(String filePath,boolean bCheckFileExist){
        if(filePath == null){
            return null;
        }
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, null, "file_path=?",new String[]{filePath}, "create_date desc limit 0, 1");
        List<VVideo> datas = unpackData(cursor,bCheckFileExist);
        if(!datas.isEmpty()){
            return datas.get(0);
        }
        return null;
    }

    /**
     * Default read path used by the Exist, Fave and ByType queries: a row is kept only if its file
     * exists on disk.
     */
    private List<VVideo> unpackData(Cursor cursor) {
        return unpackData(cursor,true);
    }

    /**
     * Walks every cursor row, skips rows whose file is missing when bCheckFileExist is true, maps
     * all columns into a new VVideo, and always closes the cursor in finally. A null cursor gives
     * an empty list.
     */
    private List<VVideo> unpackData(Cursor cursor,boolean bCheckFileExist) {
        List<VVideo> arrays = new ArrayList<VVideo>();
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // A null file_path with the existence check on makes new File throw, which
                    // stops the walk and returns only the rows read before it.
                    String filePath = cursor.getString(cursor.getColumnIndex(FILE_PATH));
                    int type = cursor.getInt(cursor.getColumnIndex(FILE_TYPE));
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    if (!bCheckFileExist || new File(filePath).exists()) {
                        VVideo item = new VVideo();
                        item.id = id;
                        item.localUrl = filePath;
                        item.type = type;
                        item.fileSize   = cursor.getLong(cursor.getColumnIndex(FILE_SIZE));
                        item.albumsId   = cursor.getInt(cursor.getColumnIndex(FILE_ALBUM));
                        item.storyId = cursor.getInt(cursor.getColumnIndex(FILE_STORY));
                        // Any stored value other than 1 reads back as false.
                        item.isNew      = cursor.getInt(cursor.getColumnIndex(IS_NEW))==1;
                        item.isFave     = cursor.getInt(cursor.getColumnIndex(IS_FAVE))==1;
                        item.isDeleted     = cursor.getInt(cursor.getColumnIndex(IS_DELETE))==1;
                        item.isDownFinish     = cursor.getInt(cursor.getColumnIndex(IS_DOWN_FINISH))==1;
                        item.location   = cursor.getString(cursor.getColumnIndex(LOCATION));
                        item.longitude  = cursor.getString(cursor.getColumnIndex(LONGITUDE));
                        item.latitude   = cursor.getString(cursor.getColumnIndex(LATITUDE));
                        item.createTime        = cursor.getLong(cursor.getColumnIndex(DATE));
                        item.codeRate      = cursor.getInt(cursor.getColumnIndex(CODE_RATE));
                        item.duration   = cursor.getLong(cursor.getColumnIndex(DURATION));
                        item.des   = cursor.getString(cursor.getColumnIndex(DES));
                        item.obtainThumbUrlNum   = cursor.getInt(cursor.getColumnIndex(OBTAIN_THUMBURL));
                        // name is taken from the path rather than stored in the table.
                        item.name = FileUtils.getFileName(item.localUrl);
                        
                        // The cached image url is refreshed only for finished downloads that are
                        // either not deleted or still favorited; the cached thumbnail video url is
                        // refreshed for every row.
                        if((!item.isDeleted || item.isFave) && item.isDownFinish){
                            item.updateCacheImgUrl();
                        }
                        item.updateCacheThumbVideoUrl();
                        
                        arrays.add(item);
                    }
                }
            }

        } catch (Exception e) {
            // return the items read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrays;
    }

    /**
     * @see com.bririrex.app.sdk.provider.DbDao#update(Object)
     */
    @Override
    public int update(VVideo item){
        ContentValues initialValues = new ContentValues();
        initialValues.put(FILE_PATH,      item.localUrl);
        initialValues.put(FILE_SIZE,      item.fileSize);
        initialValues.put(FILE_TYPE,      item.type);
        initialValues.put(FILE_ALBUM, item.albumsId);
        initialValues.put(FILE_STORY,     item.storyId);
        initialValues.put(IS_NEW,         item.isNew ? 1: 0);
        initialValues.put(IS_FAVE,        item.isFave ? 1: 0);
        initialValues.put(IS_DELETE,      item.isDeleted ? 1: 0);
        initialValues.put(IS_DOWN_FINISH, item.isDownFinish ? 1: 0);
        initialValues.put(LOCATION,       item.location);
        initialValues.put(LONGITUDE,      item.longitude);
        initialValues.put(LATITUDE,       item.latitude);
        initialValues.put(DATE,           item.createTime);
        initialValues.put(DURATION,       item.duration);
        initialValues.put(DES,            item.des);
        initialValues.put(CODE_RATE,      item.codeRate);
        initialValues.put(OBTAIN_THUMBURL, item.obtainThumbUrlNum);
        return this.mContext.getContentResolver().update(CONTENT_URI, initialValues, "_id=?", new String[]{item.id + ""});
        
    }

    /**
     * Sets obtain_thumburl on every row with exactly this path and returns how many rows changed.
     */
    public int updateThumbCreateNumByPath(String localUrl,int obtainThumbNum){
        ContentValues initialValues = new ContentValues();
        initialValues.put(OBTAIN_THUMBURL, obtainThumbNum);
        return this.mContext.getContentResolver().update(CONTENT_URI, initialValues, "file_path=?", new String[]{localUrl});
    }

    /**
     * Reads obtain_thumburl from the first row matching the path; returns 0 when no row matches or
     * the cursor is null.
     */
    public int checkThumbCreateNum(String localUrl){
        int nRet = 0;
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, new String[]{OBTAIN_THUMBURL}, "file_path=?", new String[]{localUrl}, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                nRet = cursor.getInt(cursor.getColumnIndex(OBTAIN_THUMBURL));
            }
            cursor.close();
        }
        return nRet;
    }
    
    /**
     * 更新,根据videoPath
     * @see #update(VVideo)
     */
    public int updateByLocalUrl(VVideo video){
        ContentValues initialValues = new ContentValues();
        initialValues.put(FILE_SIZE,      video.fileSize);
        initialValues.put(FILE_TYPE,      video.type);
        initialValues.put(FILE_ALBUM,     video.albumsId);
        initialValues.put(FILE_STORY,     video.storyId);
        initialValues.put(IS_NEW,         video.isNew ? 1: 0);
        initialValues.put(IS_FAVE,        video.isFave ? 1: 0);
        initialValues.put(IS_DELETE,      video.isDeleted ? 1: 0);
        initialValues.put(IS_DOWN_FINISH, video.isDownFinish ? 1: 0);
        initialValues.put(LOCATION,       video.location);
        initialValues.put(LONGITUDE,      video.longitude);
        initialValues.put(LATITUDE,       video.latitude);
        initialValues.put(DATE,           video.createTime);
        initialValues.put(DURATION,       video.duration);
        initialValues.put(DES,            video.des);
        initialValues.put(CODE_RATE,      video.codeRate);
        initialValues.put(OBTAIN_THUMBURL, video.obtainThumbUrlNum);
        return this.mContext.getContentResolver().update(CONTENT_URI, initialValues, "file_path=?", new String[]{video.localUrl});
    }
    
    /**
     * Removes the rows for this exact path, then asks the media scanner to refresh it; the count
     * returned is from the table delete only.
     */
    public int deleteVideoByFilePath(String filePath) {
        int deleteCount = this.mContext.getContentResolver()
                                .delete(VVideoDao.CONTENT_URI, "file_path=?",
                                        new String[] { filePath });
        scanFileByPath(new String[]{filePath});
        return deleteCount;
    }

    /**
     * Does nothing unless GlobalConfig allows scanning, or when the array is null or empty. Each
     * path is passed to MediaScannerConnection, broadcast as a scan request, and removed from
     * MediaStore video entries when no vvideo row still contains that path.
     */
    public void scanFileByPath(String[] filePath) {
        if(!GlobalConfig.isSupportScanMobileVideo()) {
            return;
        }
        if (filePath == null || filePath.length <= 0) {
            return;
        }
        try {
            //删除文件时首先调用系统媒体库进行更新
            MediaScannerConnection.scanFile(mContext, filePath, null, null);
            //并发送广播提示
            for (String delPath : filePath) {
                // The broadcast goes out on the AppLib application context, while the scan and the
                // deletes use this DAO's context.
                Uri contentUri = Uri.fromFile(new File(delPath));
                Intent scannerIntent =
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                AppLib.getInstance().appContext.sendBroadcast(scannerIntent);
                
                // isContainPath is a substring match, so a MediaStore entry is kept whenever any
                // remaining row's path contains delPath.
                if (!isContainPath(delPath)) {
                    this.mContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Video.Media.DATA + "=?", new String[] { delPath });
                }
            }
        } catch (Exception e) {
            // Errors from scanning or from the MediaStore delete are logged and swallowed, so
            // callers such as deleteVideoByFilePath still return their own delete count.
            VLog.e("VVideoDao.scanFileByPath", e);
        }
    }
    
    
    /**
     * Deletes every unfinished row of the album and returns how many were removed.
     */
    public int deleteNoneDownload(int albumId) {
        String[] args = new String[2];
        args[0] = "0";// is_down_finish
        args[1] = "" + albumId;
        int deleteCount = this.mContext.getContentResolver()
                                .delete(CONTENT_URI, "is_down_finish=? and album_id=?", args);
        // The null argument makes scanFileByPath return at its empty-array check.
        scanFileByPath(null);
        return deleteCount;
    }
    
    /**
     * 根据创建日期查询视频文件
     * @param startTime 开始日期
     * @param endTime   结束日期
     * @param filePathName    子路径
     */
    public String queryOneByCreateDate(long startTime,long endTime,String filePathName) {
        String filePath = null;
        String selection = "file_path LIKE ? and create_date>=? and create_date<=?" ;
        String[] selectArgs = new String[3];
        selectArgs[0] = "%" + filePathName + "%";
        selectArgs[1] = String.valueOf(startTime);
        selectArgs[2] = String.valueOf(endTime);
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, new String[]{"file_path"}, selection, selectArgs, "create_date desc limit 0, 1");
        if (cursor != null) {
            if (cursor.moveToNext()) {
                filePath = cursor.getString(cursor.getColumnIndex("file_path"));
            }
            cursor.close();
        }
        return filePath;
    }

    /**
     * 数据库中是否包含 子串
     * @param subPath 子路径
     */
    public boolean isContainPath(String subPath) {
        boolean isContains = false;
        String selection = "file_path LIKE ?" ;
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, new String[]{"file_path"}, selection, new String[]{"%" + subPath + "%"}, "create_date desc limit 0, 1");
        if (cursor != null) {
            if(cursor.getCount()>0){
                isContains = true;
            }
            cursor.close();
        }
        return isContains;
    }

    /**
     * Every stored path, in the provider's default order, including deleted and unfinished rows.
     */
    public ArrayList<String> queryPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        Cursor cursor = this.mContext.getContentResolver().query(CONTENT_URI, new String[]{FILE_PATH}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(cursor.getColumnIndex(FILE_PATH)));
            }
            cursor.close();
        }

        return paths;
    }

    /**
     * Renames the path on every row whose path equals oldPath exactly and returns the number of
     * rows changed.
     */
    public int updatePath(String oldPath,String newPath) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(FILE_PATH, newPath);
        return this.mContext.getContentResolver().update(CONTENT_URI, initialValues, "file_path=?", new String[]{oldPath});
    }

    /**
     * Soft delete or restore by row id; the row stays in the table and only is_deleted changes.
     */
    public int updateDeleteFlag(int videoId,boolean isDelete) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(IS_DELETE, isDelete?1:0);
        return this.mContext.getContentResolver().update(CONTENT_URI, initialValues, "_id=?", new String[]{videoId+""});
    }
    
    /**
     * Sets location on every row with exactly this path; other columns are untouched.
     */
    public int updateLocationByPath(String path,String location) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(LOCATION, location);
        return this.mContext.getContentResolver().update(CONTENT_URI, initialValues, "file_path=?", new String[]{path});
    }

    /**
     * Sets des on every row with exactly this path and returns the number of rows changed.
     */
    public int updateDesByPath(String path,String des) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DES, des);
        return this.mContext.getContentResolver().update(CONTENT_URI, initialValues, "file_path=?", new String[]{path});
    }
    
}
