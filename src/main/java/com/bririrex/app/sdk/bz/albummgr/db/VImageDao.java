/*
 * Stores records of local media files in the "vimage" table and reads them back. Each record holds
 * a path, size, type, album and story ids, new/favourite/deleted/downloaded flags, a location,
 * coordinates, a create date, a description and two attachment names. Table reads and writes go
 * through the app's ContentResolver at CONTENT_URI, using the inherited mContext. Writes turn a
 * VImage into ContentValues with booleans stored as 1 and 0; most reads pass their cursor to
 * unpackData, which builds VImage objects, can drop rows whose file is gone, and calls
 * updateThumbAndMeta on some rows. Most queries filter on the deleted and downloaded flags plus an
 * album, story or file type, sort newest first by create date, and cap the row count by appending
 * a LIMIT to the sort order. Deleting by path also asks the media scanner to rescan the file and
 * can remove its MediaStore images row.
 */
package com.bririrex.app.sdk.bz.albummgr.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频缩略图数据库访问
 */
public class VImageDao extends DbDao<VImage> {
    /**
     * MIME types for the whole table and for one row, following Android's vnd.android.cursor.dir
     * and vnd.android.cursor.item convention.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.vimage";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.vimage";
    /**
     * Serves both as the table name in CREATE_SQL and as the last path segment of CONTENT_URI, so
     * renaming it changes both.
     */
    public static final String PATH = "vimage";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(VImageDao.PATH).build();
    /**
     * Item form of the path, with a trailing "*" segment as accepted by UriMatcher patterns.
     */
    public static final String PATH_ITEM = PATH + "/*";
    /**
     * Column name written by insert, update and updateByLocalUrl and read by unpackData; it does
     * not appear in CREATE_SQL and is instead one of the columns listed by getNewAddColumns.
     */
    public static final String ATTACH_IMG_NAME = "attachImgName";
    /**
     * Column holding the attached video name; queryByAttachVideoPath matches it exactly.
     */
    public static final String ATTACH_VIDEO_NAME = "attachVideoName";

    //字段名
    public static final String FILE_PATH = "file_path";
    public static final String FILE_SIZE = "file_size";
    public static final String FILE_TYPE = "file_type";
    public static final String FILE_ALBUM = "album_id";
    public static final String FILE_STORY = "story_id";
    /**
     * The four flag columns from here on hold 1 for true and 0 for false; writers map booleans
     * with ?:, and unpackData treats only 1 as true, so any other stored value reads as false.
     */
    public static final String IS_NEW = "is_new";
    public static final String IS_FAVE = "fave";
    public static final String IS_DELETE = "is_deleted";
    public static final String IS_DOWN_FINISH = "is_down_finish";
    /**
     * Location, longitude and latitude are kept as text, so queryGpsImg and queryByAttachVideoPath
     * compare coordinates as strings.
     */
    public static final String LOCATION = "location";
    public static final String LONGITUDE = "longitude";//经度
    public static final String LATITUDE = "latitude";//纬度
    /**
     * create_date is the sort key of almost every list query here and is matched exactly by
     * queryOneExistByCreatTime.
     */
    public static final String DATE = "create_date";
    public static final String DES = "des";

    /**
     * The table takes the PATH name; _id autoincrements and is the key used by update and
     * updateDeleteFlag. Flags and ids are TINYINT, size and date are BIGINT, and text fields are
     * VARCHAR.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + VImageDao.PATH
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + VImageDao.FILE_PATH + " VARCHAR,"
            + VImageDao.FILE_SIZE + " BIGINT," + VImageDao.FILE_TYPE + " TINYINT,"
            + VImageDao.FILE_ALBUM + " TINYINT," + VImageDao.FILE_STORY + " TINYINT,"
            + VImageDao.IS_NEW +" TINYINT,"+ VImageDao.IS_FAVE + " TINYINT,"
            + VImageDao.IS_DELETE + " TINYINT,"
            + VImageDao.IS_DOWN_FINISH + " TINYINT,"
            + VImageDao.LOCATION + " VARCHAR," + VImageDao.LONGITUDE +" VARCHAR,"
            + VImageDao.LATITUDE +" VARCHAR,"
            + VImageDao.DATE + " BIGINT,"
            + VImageDao.DES + " VARCHAR,"
            + VImageDao.ATTACH_VIDEO_NAME + " VARCHAR)";


    /**
     * Passes the context to DbDao; every method below reaches the provider through the inherited
     * mContext.
     */
    public VImageDao(Context appContext) {
        super(appContext);
    }

    /**
     * Builds a new list on each call with three column specs: story_id as TINYINT, des as VARCHAR
     * and attachImgName as VARCHAR, each with null as the third argument. Of the three, only
     * attachImgName is absent from CREATE_SQL.
     */
    public static List<VColumn> getNewAddColumns() {
        List<VColumn> columns = new ArrayList<>();
        VColumn columnCollect = new VColumn(VImageDao.FILE_STORY, "TINYINT", null);
        columns.add(columnCollect);
        VColumn columnVideoName = new VColumn(VImageDao.DES, "VARCHAR", null);
        columns.add(columnVideoName);
        VColumn columnImgName = new VColumn(ATTACH_IMG_NAME, "VARCHAR", null);
        columns.add(columnImgName);
        return columns;
    }

    @Override
    public void insert(VImage image) {
        // The single-argument form skips the id lookup, so image.id keeps whatever value it had.
        insert(image,false);
    }

    public void insert(VImage image,boolean isReturnId) {
        // Every column, including both attachment names, goes into the row; VImage booleans become
        // 1 or 0 so that unpackData can read them back with == 1.
        ContentValues content = new ContentValues();
        content.put(VImageDao.FILE_PATH, image.localUrl);
        content.put(VImageDao.FILE_SIZE, image.fileSize);
        content.put(VImageDao.FILE_TYPE, image.type);
        content.put(VImageDao.FILE_ALBUM, image.albumsId);
        content.put(VImageDao.FILE_STORY, image.storyId);
        content.put(VImageDao.IS_NEW, image.isNew?1:0);
        content.put(VImageDao.IS_FAVE, image.isFave?1:0);
        content.put(VImageDao.IS_DELETE, image.isDeleted?1:0);
        content.put(VImageDao.IS_DOWN_FINISH, image.isDownFinish?1:0);
        content.put(VImageDao.LOCATION, image.location);
        content.put(VImageDao.LONGITUDE, image.longitude);
        content.put(VImageDao.LATITUDE, image.latitude);
        content.put(VImageDao.DATE, image.createTime);
        content.put(VImageDao.DES, image.des);
        content.put(VImageDao.ATTACH_VIDEO_NAME,image.attachVideoUrl);
        content.put(VImageDao.ATTACH_IMG_NAME,image.attachImgUrl);
        // The provider assigns _id; the returned row Uri is not kept, so the new id is only known
        // through the branch below.
        mContext.getContentResolver().insert(CONTENT_URI, content);
        if (isReturnId){
            // Reads the id with the inherited queryLastInsertRowid and narrows the long to int
            // before storing it on the passed object, so callers that need image.id afterwards
            // must pass true.
            image.id = (int) queryLastInsertRowid(CONTENT_URI);
        }
    }

    /**
     * Same query as queryAll(), but the caller decides whether rows whose file is missing on disk
     * are dropped.
     */
    public List<VImage> queryAll(boolean checkFileExists) {
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, VImageDao.DATE+ " desc");
        return unpackData(cursor,checkFileExists);
    }

    @Override
    public List<VImage> queryAll() {
        // Returns deleted and unfinished rows too; only rows with a missing file are dropped,
        // because the one-argument unpackData checks file existence.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, VImageDao.DATE+ " desc");
        return unpackData(cursor);
    }

    /**
     * 查询相册中指定时间范围内未删除的数据
     * */
    public List<VImage> queryAllExist(long albumId,long startTime,long endTime) {
        // All four values are bound as text; create_date has integer affinity (BIGINT), so SQLite
        // converts the bound text to numbers and the range is compared numerically.
        String selection = VImageDao.FILE_ALBUM + "=? and " + VImageDao.IS_DELETE + "=? and " + VImageDao.DATE + ">? and " + VImageDao.DATE + "<?";
        String needRemoved = "0";
        // Widening by one turns the strict > and < into an inclusive range. For example, startTime
        // 1000 and endTime 2000 give create_date > 999 and < 2001, which keeps rows dated exactly
        // 1000 and 2000.
        String startTm = (startTime - 1) + "";
        String endTm = (endTime + 1) + "";
        String[] selectionArgs = {albumId+"", needRemoved,startTm,endTm};
        String sortOrder = VImageDao.DATE+ " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        // Rows whose file is missing are also dropped here, by the default file check.
        return unpackData(cursor);
    }
    /**
     * 查询所有缓存下载完成的数据
     * */
    public List<VImage> queryAllExist() {
        // needRemoved "0" selects rows whose deleted flag is 0, and downFinished "1" selects rows
        // marked as downloaded.
        String selection = VImageDao.IS_DELETE + "=? and " + VImageDao.IS_DOWN_FINISH + "=?";
        String needRemoved = "0";
        String downFinished = "1";
        String[] selectionArgs = {needRemoved, downFinished};
        String sortOrder = VImageDao.DATE+ " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        return unpackData(cursor);
    }

    /**
     * 查询size的数据
     * */
    public List<VImage> queryTopSizeExist(int size) {
        String selection = VImageDao.IS_DELETE + "=? and " + VImageDao.IS_DOWN_FINISH + "=?";
        String needRemoved = "0";
        String downFinished = "1";
        String[] selectionArgs = {needRemoved, downFinished};
        // The row cap rides on the sort order string because this query call has no separate limit
        // argument. A size of 20 gives "create_date desc limit 0, 20", and a size of 0 or less is
        // raised to 1.
        String sortOrder = VImageDao.DATE+ " desc limit 0, "+(size > 0 ? size : 1);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        return unpackData(cursor);
    }

    /**
     * 查询下载完成之后size的数据,反向过滤几种文件类型
     * */
    public List<VImage> queryTopSizeExistExcludeType(int size,int[] excludeFileType) {
        StringBuilder sb = new StringBuilder();
        // The first two slots are filled after the loop with the flag values; slots from index 2
        // on hold the excluded types in order.
        String[] selectionArgs = new String[2 + excludeFileType.length];
        // One "?" per type, joined with commas and no trailing comma, e.g. {2,5} gives "?,?" with
        // "2" and "5" bound after the first two arguments; an empty array gives an empty string.
        for (int i=0;i<excludeFileType.length;i++){
            selectionArgs[2 + i] = String.valueOf(excludeFileType[i]);
            if (i == excludeFileType.length -1){
                sb.append("?");
            }else {
                sb.append("?,");
            }
        }
        String selection = VImageDao.IS_DELETE + "=? and " + VImageDao.IS_DOWN_FINISH + "=? and "
                + VImageDao.FILE_TYPE +" NOT IN (" + sb + ")";
        String needRemoved = "0";
        String downFinished = "1";
        // The types form the NOT IN list, so file_type is compared against each type.
        selectionArgs[0] = needRemoved;
        selectionArgs[1] = downFinished;
        // Same cap rule as queryTopSizeExist: a size of 0 or less fetches one row.
        String sortOrder = VImageDao.DATE+ " desc limit 0, "+(size > 0 ? size : 1);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        return unpackData(cursor);
    }

    /**
     * 查询下载完成后反过滤掉一些类型的数据
     * */
    public List<VImage> queryAllExistExcludeType(int[] excludeFileType) {
        // Same placeholder building as queryTopSizeExistExcludeType, but without a row cap.
        StringBuilder sb = new StringBuilder();
        String[] selectionArgs = new String[2 + excludeFileType.length];
        for (int i=0;i<excludeFileType.length;i++){
            selectionArgs[2 + i] = String.valueOf(excludeFileType[i]);
            if (i == excludeFileType.length -1){
                sb.append("?");
            }else {
                sb.append("?,");
            }
        }
        String selection = VImageDao.IS_DELETE + "=? and " + VImageDao.IS_DOWN_FINISH + "=? and "
                + VImageDao.FILE_TYPE +" NOT IN (" + sb + ")";
        String needRemoved = "0";
        String downFinished = "1";
        selectionArgs[0] = needRemoved;
        selectionArgs[1] = downFinished;
        String sortOrder = VImageDao.DATE+ " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        return unpackData(cursor);
    }
    /**
     * 查询一个缓存下载完成的数据
     * */
    public VImage queryOneExist() {
        // Asks the provider for at most one row, the newest by create date. If unpackData drops
        // that row because its file is missing, the method returns null even when other finished
        // rows exist.
        String selection = VImageDao.IS_DELETE + "=? and " + VImageDao.IS_DOWN_FINISH + "=?";
        String needRemoved = "0";
        String downFinished = "1";
        String[] selectionArgs = {needRemoved, downFinished};
        String sortOrder = VImageDao.DATE+ " desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<VImage> videos = unpackData(cursor);
        // Null signals no match, so callers must check for it.
        return !videos.isEmpty() ? videos.get(0) : null;
    }

    /**
     * 查询缓存下载完成的数据记录条数
     * */
    public int queryCountExist() {
        String selection = VImageDao.IS_DELETE + "=? and " + VImageDao.IS_DOWN_FINISH + "=?";
        String needRemoved = "0";
        String downFinished = "1";
        String[] selectionArgs = {needRemoved, downFinished};
        // The projection asks for a single aggregate column named my_number, so the cursor carries
        // one row holding the count.
        String[] projection ={"count(*) as my_number"};
        int myNumber = 0;
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, projection, selection, selectionArgs, null);
        if (c != null) {
            // The loop keeps the value of the last row, which with a single count row is the count
            // itself; a null cursor leaves 0.
            while (c.moveToNext() ) {
                myNumber = c.getInt(c.getColumnIndex("my_number"));
            }
            c.close();
        }
        return myNumber;
    }

    /***
     * 获取数据记录条数
     * */
    public int queryCount() {
        // Counts every row, including deleted and unfinished ones.
        String[] projection ={"count(*) as my_number"};
        int myNumber = 0;
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, projection, null, null, null);
        if (c != null) {
            while (c.moveToNext() ) {
                myNumber = c.getInt(c.getColumnIndex("my_number"));
            }
            c.close();
        }
        return myNumber;
    }
    /**根据数据所在文件夹存储位置判断不同绝对路径的数据*/
    public ArrayList<String> queryNotLikeAlbumPaths(int albumId,String notLikeKeyword) {
        ArrayList<String> album = new ArrayList<>();
        // Returns paths of the album's rows whose path does not contain the keyword anywhere; the
        // deleted and download flags are not checked. The keyword is wrapped in % on both sides,
        // and any % or _ inside it also acts as a LIKE wildcard.
        String selection = VImageDao.FILE_ALBUM + "=? and " + VImageDao.FILE_PATH + " NOT LIKE ?";
        String[] selectionArgs = {""+albumId, "%" + notLikeKeyword + "%"};
        String[] projection ={VImageDao.FILE_PATH};
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, projection, selection, selectionArgs, null);
        if (c != null) {
            while (c.moveToNext() ) {
                String path = c.getString(c.getColumnIndex(VImageDao.FILE_PATH));
                album.add(path);
            }
            c.close();
        }
        return album;
    }


    /**
     * 查询相册中所有未删除的数据
     * */
    public List<VImage> queryAllByAlbumId(int albumId) {
        // Passing false to unpackData keeps rows whose file is not on disk, such as records not
        // yet downloaded.
        String selection = VImageDao.IS_DELETE + "=? and "+ VImageDao.FILE_ALBUM + "=?";
        String needRemoved = "0";
        String [] selectionArgs = {needRemoved,String.valueOf(albumId)};
        String orderBy = VImageDao.DATE+ " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        return unpackData(cursor,false);
    }
    /**查询相册中未收藏且已删除的数据*/
    public List<VImage> queryDeletesByAlbumId(int albumId) {
        // By position the arguments bind is_fave to "0", is_deleted to "1" and album_id to the id,
        // so this selects unfavourited rows in the album that carry the deleted flag.
        String selection = VImageDao.IS_FAVE + "=? and "+ VImageDao.IS_DELETE + "=? and "+ VImageDao.FILE_ALBUM + "=?";
        String deleted = "0";
        String downFinish = "1";
        String [] selectionArgs = {deleted,downFinish,String.valueOf(albumId)};
        String orderBy = VImageDao.DATE+ " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        return unpackData(cursor,false);
    }

    /**未下载完成的*/
    public List<VImage> queryUndownByAlbumId(int albumId) {
        // Only the download flag and the album are checked: the "0" binds is_down_finish, so rows
        // flagged as deleted are included as well.
        String selection = VImageDao.IS_DOWN_FINISH + "=? and "+ VImageDao.FILE_ALBUM + "=?";
        String needRemoved = "0";
        String [] selectionArgs = {needRemoved,String.valueOf(albumId)};
        String orderBy = VImageDao.DATE+ " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        return unpackData(cursor,false);
    }

    /**获取未下载完成的，并且没有被标记为删除的*/
    public List<VImage> queryUndownAndDelByAlbumId(int albumId) {
        // The first "0" binds the download flag and the second binds the deleted flag, so this
        // returns the album's live rows that are still waiting for download.
        String selection = VImageDao.IS_DOWN_FINISH + "=? and "+ VImageDao.IS_DELETE + "=? and "+ VImageDao.FILE_ALBUM + "=?";
        String needRemoved = "0";
        String [] selectionArgs = {needRemoved,"0",String.valueOf(albumId)};
        String orderBy = VImageDao.DATE+ " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        return unpackData(cursor,false);
    }
    /**获取未下载完成的，并且没有被标记为删除的*/
    public List<VImage> queryUndownAndDelByAlbumId(int albumId,int maxCount) {
        String selection = VImageDao.IS_DOWN_FINISH + "=? and "+ VImageDao.IS_DELETE + "=? and "+ VImageDao.FILE_ALBUM + "=?";
        String needRemoved = "0";
        String [] selectionArgs = {needRemoved,"0",String.valueOf(albumId)};
        // A maxCount of 0 or less becomes a limit of 1.
        String orderBy = VImageDao.DATE+ " desc limit 0, "+(maxCount > 0 ? maxCount : 1);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        return unpackData(cursor,false);
    }

    /**由文件夹ID查询数据并根据文件类型过滤*/
    public List<VImage> queryTopSizeByAlbumIdAndType(int albumId,int maxCount ,int[] fileTs) {
        StringBuilder sb = new StringBuilder();
        // Three leading slots hold the download flag, the deleted flag and the album id, and the
        // types follow from index 3. For example, albumId 4 and types {1,3} give the args
        // "0","0","4","1","3".
        String [] selectionArgs = new String[3 + fileTs.length];
        for (int i=0;i<fileTs.length;i++){
            selectionArgs[3 + i] = String.valueOf(fileTs[i]);
            if (i == fileTs.length -1){
                sb.append("?");
            }else {
                sb.append("?,");
            }
        }
        // Matches rows not yet downloaded and not deleted in the album, with file_type in the
        // list of types.
        String selection = VImageDao.IS_DOWN_FINISH + "=? and "+ VImageDao.IS_DELETE + "=? and "+ VImageDao.FILE_ALBUM + "=? and "+VImageDao.FILE_TYPE+" IN ("+sb+")";
        String downFinished = "0";
        String needRemoved = "0";
        selectionArgs[0] = downFinished;
        selectionArgs[1] = needRemoved;
        selectionArgs[2] = String.valueOf(albumId);
        // A maxCount of 0 or less fetches one row.
        String orderBy = VImageDao.DATE+ " desc limit 0, "+(maxCount > 0 ? maxCount : 1);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        return unpackData(cursor,false);
    }

    /**由文件夹ID查询出文件然后根据文件类型过滤*/
    public List<VImage> queryImageByAlbumIdAndType(int albumId,int[] fileTs) {
        // Same filter and argument layout as queryTopSizeByAlbumIdAndType, but without the row
        // cap.
        StringBuilder sb = new StringBuilder();
        String [] selectionArgs = new String[3 + fileTs.length];
        for (int i=0;i<fileTs.length;i++){
            selectionArgs[3 + i] = String.valueOf(fileTs[i]);
            if (i == fileTs.length -1){
                sb.append("?");
            }else {
                sb.append("?,");
            }
        }
        String selection = VImageDao.IS_DOWN_FINISH + "=? and "+ VImageDao.IS_DELETE + "=? and "+ VImageDao.FILE_ALBUM + "=? and "+VImageDao.FILE_TYPE+" IN ("+sb+")";
        String downFinished = "0";
        String needRemoved = "0";
        selectionArgs[0] = downFinished;
        selectionArgs[1] = needRemoved;
        selectionArgs[2] = String.valueOf(albumId);
        String orderBy = VImageDao.DATE+ " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        return unpackData(cursor,false);
    }

    /***
     * 根据文件夹ID统计需要下载的文件数量
     * */
    public int queryNeedDownCountByAlbumId(int albumId){
        // Counts the rows that queryUndownAndDelByAlbumId(albumId) would return, without loading
        // them.
        String selection = VImageDao.IS_DOWN_FINISH + "=? and "+ VImageDao.IS_DELETE+ "=? and "+VImageDao.FILE_ALBUM+"=?";
        String downFinished = "0";
        String needRemoved = "0";
        String[] selectionArgs = {downFinished,needRemoved,String.valueOf(albumId)};
        String[] projection ={"count(*) as my_number"};
        int myNumber = 0;
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, projection, selection, selectionArgs, null);
        if (c != null) {
            while (c.moveToNext() ) {
                myNumber = c.getInt(c.getColumnIndex("my_number"));
            }
            c.close();
        }
        return myNumber;
    }

    /**
     * 查询属于一个行程的所有视频缩略图
     * */
    public List<VImage> queryAllByStoryId(long storyId) {
        String selection = VImageDao.IS_DELETE + "=? and " + VImageDao.FILE_STORY + "=?";
        String needRemoved = "0";
        String [] selectionArgs = {needRemoved,String.valueOf(storyId)};
        // Sorted oldest first, unlike the album queries, so the list follows creation order within
        // the story.
        String orderBy = VImageDao.DATE+ " asc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        return unpackData(cursor,false);
    }
    /**
     * 查询size的数据
     * @param maxSize 相册根据类型文件分类，需要显示视图的缩略图
     * */
    public List<VImage> queryTopSizeByAlbumId(int albumId,int maxSize) {
        // Returns the album's rows whose deleted flag is 0, downloaded or not, newest first, with
        // at least one row requested.
        String selection = VImageDao.IS_DELETE + "=? and "+ VImageDao.FILE_ALBUM + "=?";
        String needRemoved = "0";
        String[] selectionArgs = {needRemoved,String.valueOf(albumId)};
        String orderBy = VImageDao.DATE+ " desc limit 0, "+(maxSize > 0 ? maxSize : 1);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        return unpackData(cursor,false);
    }
    /**
     * 查询相册中一个未删除的数据
     * */
    public VImage queryOneByAlbumId(int albumId) {
        String selection = VImageDao.IS_DELETE+ "=? and "+VImageDao.FILE_ALBUM+"=?";
        String needRemoved = "0";
        String[] selectionArgs = {needRemoved,String.valueOf(albumId)};
        // Returns the newest live row of the album without checking the file, so the record may
        // point to a file that is not on disk.
        String orderBy = VImageDao.DATE+ " desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        List<VImage> videos = unpackData(cursor,false);
        return !videos.isEmpty() ? videos.get(0) : null;
    }

    /***
     * 根据相册id查询缓存文件数
     * */
    public int queryCountByAlbumId(int albumId) {
        // Counts every album row whose deleted flag is 0, whether downloaded or not.
        String selection = VImageDao.IS_DELETE + "=? and " + VImageDao.FILE_ALBUM + "=?";
        String needRemoved = "0";
        String [] selectionArgs = {needRemoved,String.valueOf(albumId)};
        String [] projection ={"count(*) as my_number"};
        int myNumber = 0;
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, projection, selection, selectionArgs, null);
        if (c != null) {
            while (c.moveToNext() ) {
                myNumber = c.getInt(c.getColumnIndex("my_number"));
            }
            c.close();
        }
        return myNumber;
    }
    /**
     * 查询所有缓存下载完成的数据
     * */
    public List<VImage> queryAllExistFave(boolean isFave) {
        String downFinished = "1";
        // isFave maps to "1" or "0". The deleted flag is not part of this filter, so rows carrying
        // the deleted flag are returned as well.
        String [] selectionArgs = {downFinished,String.valueOf(isFave ? 1 : 0)};
        String selection = VImageDao.IS_DOWN_FINISH + "=? and "+ VImageDao.IS_FAVE+"=?";
        String orderBy = VImageDao.DATE+ " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        return unpackData(cursor);
    }

    /**
     * 查询size的数据
     * */
    public List<VImage> queryTopSizeExistFave(boolean isFave,int maxSize) {
        String downFinished = "1";
        String[] selectionArgs = {downFinished,String.valueOf(isFave ? 1 : 0)};
        String selection = VImageDao.IS_DOWN_FINISH + "=? and "+ VImageDao.IS_FAVE+"=?";
        // A maxSize of 0 or less fetches one row.
        String orderBy = VImageDao.DATE+" desc limit 0, "+(maxSize > 0 ? maxSize : 1);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        return unpackData(cursor);
    }
    /**
     * 查询一个缓存下载完成的数据
     * */
    public VImage queryOneExistFave(boolean isFave) {
        String downFinished = "1";
        String[] selectionArgs = {downFinished,String.valueOf(isFave ? 1 : 0)};
        String selection = VImageDao.IS_DOWN_FINISH + "=? and "+ VImageDao.IS_FAVE+"=?";
        String sortOrder = VImageDao.DATE+ " desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        // The default file check applies, so null can come back when the newest matching row's
        // file is gone.
        List<VImage> videos = unpackData(cursor);
        return !videos.isEmpty() ? videos.get(0) : null;
    }

    /**
     * 查询缓存下载完成的数据记录条数
     * */
    public int queryCountExistFave(boolean isFave) {
        String downFinished = "1";
        // Counts by flags only, so rows whose file is missing are still counted; the count can
        // therefore exceed the size of queryAllExistFave's list.
        String[] selectionArgs = {downFinished,String.valueOf(isFave ? 1 : 0)};
        String selection = VImageDao.IS_DOWN_FINISH + "=? and "+ VImageDao.IS_FAVE+"=?";
        String[] projection ={"count(*) as my_number"};
        int myNumber = 0;
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, projection, selection, selectionArgs, null);
        if (c != null) {
            while (c.moveToNext() ) {
                myNumber = c.getInt(c.getColumnIndex("my_number"));
            }
            c.close();
        }
        return myNumber;
    }

    /**
     * 查询所有缓存完成的数据
     * */
    public List<VImage> queryAllExistByType(int fileType) {
        // Matches a single file type, with the same deleted-0, downloaded-1 filter as
        // queryAllExist().
        String selection = VImageDao.IS_DELETE + "=? and " + VImageDao.IS_DOWN_FINISH + "=? and "+ VImageDao.FILE_TYPE+"=?";
        String needRemoved = "0";
        String downFinished = "1";
        String[] selectionArgs = {needRemoved, downFinished,String.valueOf(fileType)};
        String sortOrder = VImageDao.DATE+ " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        return unpackData(cursor);
    }

    /**
     * 查询size的数据
     * */
    public List<VImage> queryTopSizeExistByType(int fileType,int maxSize) {
        String selection = VImageDao.IS_DELETE + "=? and " + VImageDao.IS_DOWN_FINISH + "=? and "+ VImageDao.FILE_TYPE+"=?";
        String needRemoved = "0";
        String downFinished = "1";
        String[] selectionArgs = {needRemoved, downFinished,String.valueOf(fileType)};
        // A maxSize of 0 or less fetches one row.
        String sortOrder = VImageDao.DATE+ " desc limit 0, "+(maxSize > 0 ? maxSize : 1);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        return unpackData(cursor);
    }
    /**
     * 查询一个完成的数据
     * */
    public VImage queryOneExistByType(int fileType) {
        String selection = VImageDao.IS_DELETE + "=? and " + VImageDao.IS_DOWN_FINISH + "=? and "+VImageDao.FILE_TYPE+"=?";
        String needRemoved = "0";
        String downFinished = "1";
        String[] selectionArgs = {needRemoved, downFinished,String.valueOf(fileType)};
        String sortOrder = VImageDao.DATE+ " desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<VImage> videos = unpackData(cursor);
        return !videos.isEmpty() ? videos.get(0) : null;
    }
    /**
     * 查询一个完成的数据
     * */
    public VImage queryOneExistByCreatTime(long creatTime,String multiVideoName) {
        String selection = VImageDao.IS_DELETE + "=? and " + VImageDao.IS_DOWN_FINISH + "=? and "+VImageDao.DATE+"=?";
        String needRemoved = "0";
        String downFinished = "1";
        String[] selectionArgs = {needRemoved, downFinished,String.valueOf(creatTime)};
        // Fetches up to ten rows sharing the exact create_date, newest first, and then picks one
        // by name below; rows past the tenth are never examined.
        String sortOrder = VImageDao.DATE+ " desc limit 0, 10";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<VImage> videos = unpackData(cursor);
        if (videos.isEmpty()) {
            return null;
        }
        for (VImage video:videos){
            // Matches on the text before the first underscore of the name from
            // FileUtils.getFileName. For a name "clip_2.jpg" the prefix is "clip", which must
            // equal multiVideoName exactly; a name without an underscore is compared whole.
            String name = FileUtils.getFileName(video.localUrl);
            String prefix = name.split("_")[0];
            if (prefix.equals(multiVideoName)){
                return video;
            }
        }
        return null;
    }

    /**
     * 查询缓存下载完成的数据记录条数
     * */
    public int queryCountExistByType(int fileType) {
        String selection = VImageDao.IS_DELETE + "=? and " + VImageDao.IS_DOWN_FINISH + "=? and "+VImageDao.FILE_TYPE+"=?";
        String needRemoved = "0";
        String downFinished = "1";
        String[] selectionArgs = {needRemoved, downFinished,String.valueOf(fileType)};
        // Same count(*) pattern as queryCountExist, with the file type added to the filter.
        String [] projection ={"count(*) as my_number"};
        int myNumber = 0;
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, projection, selection, selectionArgs, null);
        if (c != null) {
            while (c.moveToNext() ) {
                myNumber = c.getInt(c.getColumnIndex("my_number"));
            }
            c.close();
        }
        return myNumber;
    }


    /**
     * 查询绝对路径的视频缩略图
     * */
    public VImage queryByFilePath(String filePath) {
        // Keeps the matching row even if its file is missing.
        return queryByFilePath(filePath,false);
    }
    /**
     * 查询绝对路径的视频缩略图
     * */
    public VImage queryByFilePath(String filePath,boolean fileExistFilter) {
        // A null path returns null without a query; an empty string still runs the query.
        if (filePath == null){
            return null;
        }
        String selection = VImageDao.FILE_PATH + "=?";
        String [] selectionArgs = {filePath};
        // If several rows share the path, the newest by create date wins.
        String orderBy = VImageDao.DATE+ " desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        List<VImage> results = unpackData(cursor,fileExistFilter);
        return !results.isEmpty() ? results.get(0) : null;
    }


    /**
     * 根据含有GPS视频名称中的随机数相同的绝对路径的视频名称
     * */
    public VImage queryByAttachVideoPath(String videoAttachImgName,boolean fileExistFilter) {
        // A null or empty name returns null at once.
        if (videoAttachImgName == null || videoAttachImgName.isEmpty()){
            return null;
        }
        // Requires an exact match on the attachment name. latitude != "null" leaves out rows whose
        // latitude is the text "null", and rows with an SQL NULL latitude are left out too,
        // because a comparison with NULL is never true.
        String selection = VImageDao.ATTACH_VIDEO_NAME + "=? and "+VImageDao.LATITUDE+"!=?";
        String [] selectionArgs = {videoAttachImgName,"null"};
        String orderBy = VImageDao.DATE+ " desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, orderBy);
        List<VImage> results = unpackData(cursor,fileExistFilter);
        return !results.isEmpty() ? results.get(0) : null;
    }

    /**
     * 根据是否为空查询GPS图片的绝对路径
     * @param isDesc 是否查询带有GPS坐标的图片
     * @param limitCount 限制数量
     * */
    public List<VImage> queryGpsImg(boolean isDesc,int limitCount) {
        // Bound in order, the first value to latitude and the second to longitude.
        String[] selectionArgs = {"0000.00000", "00000.00000"};
        // With isDesc true, a row is kept only when neither coordinate equals its value; with
        // isDesc false, a row is kept when either coordinate equals its value.
        String selection = isDesc ? VImageDao.LATITUDE + "!=? AND "+ VImageDao.LONGITUDE+"!=?" : VImageDao.LATITUDE + "=? OR "+ VImageDao.LONGITUDE+"=?";
        String sortOrder = null;
        // Without a positive limitCount the sort order stays null, so every match comes back in
        // the provider's default order; here 0 means no cap, not one row as in the other capped
        // queries.
        if (limitCount >0){
            sortOrder = VImageDao.DATE+ " desc limit 0, "+limitCount;
        }
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        return unpackData(cursor);
    }

    /**
     * Default used by the queries for downloaded rows: drops rows whose file is not on disk.
     */
    private List<VImage> unpackData(Cursor cursor) {
        return unpackData(cursor,true);
    }
    private List<VImage> unpackData(Cursor cursor,boolean fileExistFilter) {
        List<VImage> videos = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext() ) {
                // The path, type and _id are read first so the file check can skip a row before a
                // VImage is built.
                String localUrl = cursor.getString(cursor.getColumnIndex(VImageDao.FILE_PATH));
                int type = cursor.getInt(cursor.getColumnIndex(VImageDao.FILE_TYPE));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // Each row that reaches this check costs one File.exists() call, so a large result
                // touches the file system once per row.
                if (fileExistFilter){
                    File file = new File(localUrl);
                    if (!file.exists()){
                        continue;
                    }
                }
                // Columns are looked up by name on every row, so the cursor must carry each column
                // read here; the methods that project only file_path or a count read their cursors
                // directly instead.
                VImage image = new VImage();
                image.localUrl = localUrl;
                image.type = type;
                image.id = id;
                image.fileSize = cursor.getLong(cursor.getColumnIndex(VImageDao.FILE_SIZE));
                image.albumsId = cursor.getInt(cursor.getColumnIndex(VImageDao.FILE_ALBUM));
                image.storyId = cursor.getInt(cursor.getColumnIndex(VImageDao.FILE_STORY));
                image.isNew = cursor.getInt(cursor.getColumnIndex(VImageDao.IS_NEW)) == 1;
                image.isFave = cursor.getInt(cursor.getColumnIndex(VImageDao.IS_FAVE)) == 1;
                image.isDeleted = cursor.getInt(cursor.getColumnIndex(VImageDao.IS_DELETE)) == 1;
                image.isDownFinish  = cursor.getInt(cursor.getColumnIndex(VImageDao.IS_DOWN_FINISH)) == 1;
                image.location = cursor.getString(cursor.getColumnIndex(VImageDao.LOCATION));
                image.longitude = cursor.getString(cursor.getColumnIndex(VImageDao.LONGITUDE));
                image.latitude = cursor.getString(cursor.getColumnIndex(VImageDao.LATITUDE));
                image.createTime = cursor.getLong(cursor.getColumnIndex(VImageDao.DATE));
                image.attachVideoUrl = cursor.getString(cursor.getColumnIndex(VImageDao.ATTACH_VIDEO_NAME));
                image.attachImgUrl = cursor.getString(cursor.getColumnIndex(VImageDao.ATTACH_IMG_NAME));
                image.des = cursor.getString(cursor.getColumnIndex(VImageDao.DES));
                // The name is derived from the path through FileUtils.getFileName and is not
                // stored in the table.
                image.name = FileUtils.getFileName(localUrl);
                //如果没被删除或者在收藏夹中才需要，更新时间，应为查询出来的已被删除的会覆盖显示(删除到回收站之后)
                if ((!image.isDeleted || image.isFave)&& image.isDownFinish){
                    image.updateThumbAndMeta();
                }
                videos.add(image);
            }
            // Closing the cursor here means callers never own it; a null cursor yields an empty
            // list, never null.
            cursor.close();
        }

        return videos;
    }


    /**
     * 更新缓存文件数据
     * */
    @Override
    public int update(VImage image) {
        // Writes every column, file_path included, keyed by _id, so image.id must hold the stored
        // row id, for instance from insert(image, true) or from a query result. Returns the number
        // of rows changed, which is 0 when no row has that id.
        ContentValues content = new ContentValues();
        content.put(VImageDao.FILE_PATH, image.localUrl);
        content.put(VImageDao.FILE_SIZE, image.fileSize);
        content.put(VImageDao.FILE_TYPE, image.type);
        content.put(VImageDao.FILE_ALBUM, image.albumsId);
        content.put(VImageDao.FILE_STORY, image.storyId);
        content.put(VImageDao.IS_NEW, image.isNew?1:0);
        content.put(VImageDao.IS_FAVE, image.isFave?1:0);
        content.put(VImageDao.IS_DELETE, image.isDeleted?1:0);
        content.put(VImageDao.IS_DOWN_FINISH, image.isDownFinish?1:0);
        content.put(VImageDao.LOCATION, image.location);
        content.put(VImageDao.LONGITUDE, image.longitude);
        content.put(VImageDao.LATITUDE, image.latitude);
        content.put(VImageDao.DATE, image.createTime);
        content.put(VImageDao.ATTACH_VIDEO_NAME,image.attachVideoUrl);
        content.put(VImageDao.ATTACH_IMG_NAME,image.attachImgUrl);
        content.put(VImageDao.DES,image.des);
        return mContext.getContentResolver().update(CONTENT_URI, content, "_id=?", new String[]{image.id + ""});
    }

    /**
     * 根据绝对路径更新缓存文件数据
     * */
    public int updateByLocalUrl(VImage image) {
        // Keyed by file_path and leaves both file_path and _id untouched; every row sharing the
        // path gets the same values. Use updatePath to change the path itself.
        ContentValues content = new ContentValues();
        content.put(VImageDao.FILE_SIZE, image.fileSize);
        content.put(VImageDao.FILE_TYPE, image.type);
        content.put(VImageDao.FILE_ALBUM, image.albumsId);
        content.put(VImageDao.FILE_STORY, image.storyId);
        content.put(VImageDao.IS_NEW, image.isNew?1:0);
        content.put(VImageDao.IS_FAVE, image.isFave?1:0);
        content.put(VImageDao.IS_DELETE, image.isDeleted?1:0);
        content.put(VImageDao.IS_DOWN_FINISH, image.isDownFinish?1:0);
        content.put(VImageDao.LOCATION, image.location);
        content.put(VImageDao.LONGITUDE, image.longitude);
        content.put(VImageDao.LATITUDE, image.latitude);
        content.put(VImageDao.DATE, image.createTime);
        content.put(VImageDao.DES,image.des);
        content.put(VImageDao.ATTACH_VIDEO_NAME,image.attachVideoUrl);
        content.put(VImageDao.ATTACH_IMG_NAME,image.attachImgUrl);
        return mContext.getContentResolver().update(CONTENT_URI, content, VImageDao.FILE_PATH+"=?", new String[]{image.localUrl});
    }

    public int deleteImageByFilePath(String filePath) {
        // The row is removed before scanning, so unless another row's path still contains this
        // path, isContainPath inside scanFileByPath finds nothing and the MediaStore images entry
        // for the path is deleted too. The returned count covers only this table.
        int deleteCount = mContext.getContentResolver().delete(CONTENT_URI,VImageDao.FILE_PATH+"=?",new String[]{filePath});
        scanFileByPath(new String[]{filePath});
        return deleteCount;
    }
    public int deleteByNameAndAlbumId(String name,int albumId) {
        String[] selectionArgs = {name,"0","" + albumId};
        // name is a substring match on file_path ('%' || ? || '%'), limited to the album's rows
        // whose download flag is 0, so finished downloads are never removed by this call.
        return mContext.getContentResolver().delete(CONTENT_URI,VImageDao.FILE_PATH+" LIKE '%' || ? || '%' and "+VImageDao.IS_DOWN_FINISH+"=? and "+VImageDao.FILE_ALBUM+"=?",selectionArgs);
    }

    /**
     * 通知媒体库扫描文件
     */
    public void scanFileByPath(String[] filePaths) {
        // Does nothing unless GlobalConfig allows scanning and at least one path is given.
        if(GlobalConfig.isSupportScanMobileImg() && (filePaths != null && filePaths.length > 0)) {
            try {
                // Scanning is requested twice: once through MediaScannerConnection for all paths,
                // and once per path with the ACTION_MEDIA_SCANNER_SCAN_FILE broadcast sent from
                // the app-level context.
                MediaScannerConnection.scanFile(mContext, filePaths, null, null);
                for (String localUrl:filePaths) {
                    File file = new File(localUrl);
                    Uri uri =  Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    AppLib.getInstance().appContext.sendBroadcast(intent);
                    // The MediaStore images row with the same _data path is deleted only when no
                    // row of this table has a path containing localUrl.
                    if (!isContainPath(localUrl)){
                        mContext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"_data=?",new String[]{localUrl});
                    }
                }
            }catch (Exception e){
                // Any exception, including one from the MediaStore delete, is logged and ends the
                // loop, so the remaining paths are skipped.
                VLog.e("VImageDao.scanFileByPath",e);
            }
        }
    }
    public int deleteNoneDownload(int albumId) {
        // mediaPath "0" binds is_down_finish, so every album row not yet downloaded is deleted,
        // whatever its deleted flag.
        String mediaPath = "0";
        String[] selectionArgs = {mediaPath,""+albumId};
        int deleteCount = mContext.getContentResolver().delete(CONTENT_URI,VImageDao.IS_DOWN_FINISH+"=? and "+VImageDao.FILE_ALBUM+"=?",selectionArgs);
        // A null array makes scanFileByPath return at once.
        scanFileByPath(null);
        return deleteCount;
    }

    public boolean isContainPath(String localUrl) {
        try {
            String selection = VImageDao.FILE_PATH + " LIKE ?";
            // This is a substring match: "%"+localUrl+"%" also matches longer paths that contain
            // localUrl, and any % or _ in the path acts as a wildcard.
            String[] selectionArgs = {"%" + localUrl + "%"};
            String sortOrder = VImageDao.DATE+ " desc limit 0, 1";
            String[] projection ={VImageDao.FILE_PATH};
            Cursor c = mContext.getContentResolver().query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            boolean isContain = false;
            if (c != null) {
                while (c.moveToNext() ) {
                    // One row is enough to answer true, and the limit keeps the cursor to at most
                    // one row.
                    isContain = true;
                }
                c.close();
            }

            return isContain;
        }catch (Exception e){
        }
        // Any failure in the query reads as "not contained", which leads scanFileByPath to delete
        // the MediaStore entry.
        return false;
    }


    /**
     * Matches the old path exactly; every row holding it is renamed, and the number of changed
     * rows is returned.
     */
    public int updatePath(String oldName,String newName) {
        ContentValues content = new ContentValues();
        content.put(VImageDao.FILE_PATH, newName);
        String[] whereArgs ={oldName};
        return mContext.getContentResolver().update(CONTENT_URI, content, VImageDao.FILE_PATH+"=?", whereArgs);
    }

    /**
     * Changes only the deleted flag of the row with this _id; the file on disk and its MediaStore
     * entry are not touched.
     */
    public int updateDeleteFlag(int id,boolean deleteFlag) {
        ContentValues content = new ContentValues();
        content.put(VImageDao.IS_DELETE, deleteFlag ? 1 : 0);
        String[] whereArgs ={String.valueOf(id)};
        return mContext.getContentResolver().update(CONTENT_URI, content, "_id=?", whereArgs);
    }
    /**
     * Keyed on the exact path, so every row with that path gets the new location.
     */
    public int updateLocationByPath(String localUrl,String location) {
        ContentValues content = new ContentValues();
        content.put(VImageDao.LOCATION, location);
        String[] whereArgs ={localUrl};
        return mContext.getContentResolver().update(CONTENT_URI, content, VImageDao.FILE_PATH+"=?", whereArgs);
    }
    public int updateDesByPath(String path,String des) {
        ContentValues content = new ContentValues();
        content.put(DES, des);
        return mContext.getContentResolver().update(CONTENT_URI, content, FILE_PATH+"=?",new String[]{path});
    }
    public ArrayList<String> queryPaths() {
        // Collects every row's path, deleted and unfinished rows included, in the provider's
        // default order; a path appears once per row that holds it.
        ArrayList<String> paths = new ArrayList<>();
        String[] projection = {VImageDao.FILE_PATH};
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, projection, null, null, null);
        if (c != null) {
            while (c.moveToNext() ) {
                paths.add(c.getString(c.getColumnIndex(VImageDao.FILE_PATH)));
            }
            c.close();
        }
        return paths;
    }
}
