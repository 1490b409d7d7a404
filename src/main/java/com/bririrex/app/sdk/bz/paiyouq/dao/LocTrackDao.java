/*
 * Stores and reads driving tracks in a content-provider table named track, turning each
 * MotionTrack into ContentValues on write and back from a Cursor on read. Every method that
 * returns MotionTrack objects builds them through newOneTrack. That method also loads the track's
 * points from pointDao over the window createTime to createTime + totalTime*1000, drops event
 * points outside the first and last GPS fix, and counts events. It may also write start and end
 * positions back, and it derives a score when the stored one is 0. The flags is_deleted and
 * is_done and the value of remote_svr_id decide which rows each list, count, upload or cleanup
 * query selects.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackGradeInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**轨迹数据dao
 */
public class LocTrackDao extends DbDao<MotionTrack> {
    /**
     * MIME types for a single track row and for a set of rows under CONTENT_URI.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.track";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.track";

    public static final String PATH = "track";
    public static final String PATH_ITEM = "track/*";
    /**
     * Every query, insert, update and delete here goes through this URI, built as the contract's
     * base URI plus the segment "track".
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    public static final String THUMB_URL = "thumb_url";
    public static final String START_POS = "start_pos";
    public static final String END_POS = "end_pos";
    public static final String GPS_PATH = "gps_path";
    public static final String DEVICE_BSSID = "device_bssid";
    public static final String TOTAL_TIME = "total_time";
    public static final String AVG_SPEED = "avg_speed";
    public static final String PEAK_SPEED = "peak_speed";
    public static final String CREATE_DATE = "create_date";
    public static final String IS_DELETED = "is_deleted";
    public static final String IS_DONE = "is_done";
    public static final String TOTAL_MILEAGE = "total_mileage";
    public static final String SCORE_DRIVE = "score_drive";//分值
    public static final String TOP_ELEVATION = "top_elevation";//最高海拔
    public static final String AVERAGE_ELEVATION = "average_elevation";//平均海拔
    public static final String ADD_ELEVATION = "add_elevation";//累计上升高度
    public static final String TOTAL_ELEVATION_STR = "total_elevation_str";//累计上升下降,8/42(上升/下降)
    public static final String REMOTE_GPS_DATA_PATH = "remote_gps_datas";//远程gps数据全路径文件，用于后续删除
    public static final String REMOTE_SVR_ID = "remote_svr_id";//在服务器上的id，-1表示未上传到服务器
    public static final String REMOTE_RESOURCE_PATH  = "resource_path";//在服务器上的url
    public static final String IS_REMOTE_UPDATE_OK  = "IS_REMOTE_UPDATE_OK";//是否更新到服务器成功
    public static final String SENSOR_STATUS = "sensor_status";//传感器是否正常工作

    /**
     * Creates the table with only the base columns. Columns such as create_date, is_deleted,
     * is_done, sensor_status and the remote ones are absent here and come from getNewAddColumns,
     * so every query that filters on them needs those columns to exist first.
     */
    public static final String CREATE_SQL = "CREATE TABLE track (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "thumb_url VARCHAR," //缩略图
            + "start_pos VARCHAR," //开始位置
            + "end_pos VARCHAR," //结束位置
            + "gps_path VARCHAR," //gps记录文件位置
            + "device_bssid VARCHAR," //设备bssid
            + "total_time BIGINT," //秒
            + "avg_speed BIGINT,"
            + "peak_speed BIGINT,"
            + "total_mileage BIGINT,"//行驶里程，单位：米
            + "score_drive TINYINT,"
            + "top_elevation TINYINT,"
            + "average_elevation TINYINT,"
            + "add_elevation TINYINT"
            + ")";

    /**
     * Companion DAO for per-track points, matched by device bssid and a time window; newOneTrack
     * reads from it, updateDuration writes to it and deleteTrack deletes from it.
     */
    private TrackPointDao pointDao;
    public LocTrackDao(Context ctx) {
        super(ctx);
        pointDao = new TrackPointDao(ctx);
    }
    /**
     * Returns a new list on each call, pairing each column name with an SQL type and a third
     * argument. REMOTE_SVR_ID is given -1, the value that queryAlreadyDelete (< 0) and
     * queryNeedInsertSvr (< 1) select, while queryNeedDeleteRemote and queryNeedUpdateSvr need it
     * above 0.
     */
    public static List<VColumn> getNewAddColumns() {//新增字段
        List<VColumn> addList = new ArrayList<>();
        addList.add(new VColumn(CREATE_DATE, "BIGINT", null));
        addList.add(new VColumn(IS_DELETED, "TINYINT", 0));
        addList.add(new VColumn(IS_DONE, "TINYINT", 0));
        addList.add(new VColumn(SCORE_DRIVE, "TINYINT", 0));
        addList.add(new VColumn(TOP_ELEVATION, "DOUBLE", 0));//最高海拔
        addList.add(new VColumn(AVERAGE_ELEVATION, "DOUBLE", 0));//平均高度
        addList.add(new VColumn(ADD_ELEVATION, "DOUBLE", 0));//累计上升高度
        addList.add(new VColumn(TOTAL_ELEVATION_STR, "VARCHAR", "'0/0'"));//累计上升下降,8/42(上升/下降)
        addList.add(new VColumn(REMOTE_RESOURCE_PATH, "VARCHAR", null));//轨迹url;
        addList.add(new VColumn(REMOTE_GPS_DATA_PATH, "VARCHAR", null));//远程gps数据
        addList.add(new VColumn(REMOTE_SVR_ID, "BIGINT", -1));
        addList.add(new VColumn(IS_REMOTE_UPDATE_OK, "TINYINT", 0));
        addList.add(new VColumn(SENSOR_STATUS, "TINYINT", 1));
        return addList;
    }
    /**
     * Writes every mapped column except _id and score_drive, so a new row's score is set only
     * through updateScore. After the insert it assigns t.id from queryLastInsertRowid, so the
     * caller's object carries its row id afterwards.
     */
    @Override
    public void insert(MotionTrack t) {
        ContentValues values = new ContentValues();
        values.put(THUMB_URL, t.thumbUrl);
        values.put(START_POS, t.startPos);
        values.put(END_POS, t.endPos);
        values.put(GPS_PATH, t.gpsDataPath);
        values.put(DEVICE_BSSID, t.devBssid);
        values.put(TOTAL_TIME, t.totalTime);
        values.put(AVG_SPEED, t.avgSpeed);
        values.put(PEAK_SPEED, t.peakSpeed);
        values.put(TOTAL_MILEAGE, t.totalMileage);
        values.put(CREATE_DATE, t.createTime);
        values.put(IS_DELETED, t.isDeleted?1:0);
        values.put(IS_DONE, t.isDone?1:0);
        values.put(TOP_ELEVATION, t.topElevation);
        values.put(AVERAGE_ELEVATION, t.averageElevation);
        values.put(ADD_ELEVATION, t.addElevation);
        values.put(TOTAL_ELEVATION_STR, t.totalElevationStr);
        values.put(REMOTE_RESOURCE_PATH, t.resourcePath);
        values.put(REMOTE_GPS_DATA_PATH, t.remoteGpsDatas);
        values.put(REMOTE_SVR_ID, t.remoteSvrId);
        values.put(IS_REMOTE_UPDATE_OK, t.isRemoteUpdateOk);
        values.put(SENSOR_STATUS, t.sensorStatus);
        getResolver().insert(CONTENT_URI, values);
        t.id = queryLastInsertRowid(CONTENT_URI);
    }

    /**
     * Returns every row with no filter, including soft-deleted and unfinished tracks. Each row
     * also runs the point queries in newOneTrack, so the cost grows with the number of tracks and
     * points.
     */
    @Override
    public List<MotionTrack> queryAll() {
        Cursor c = getResolver().query(CONTENT_URI, null, null, null, null);
        List<MotionTrack> result = new ArrayList<>();
        if(c!=null) {
            while (c.moveToNext()) {
                MotionTrack track = newOneTrack(c);
                result.add(track);
            }
            c.close();
        }
        return result;
    }

    /**
     * Looks up one row by _id and returns null when the cursor is null or empty.
     */
    public MotionTrack queryById(long id) {
        Cursor c = getResolver().query(CONTENT_URI, null, "_id=?",
                new String[] { id+"" }, "_id desc");
        MotionTrack track = null;
        if(c!=null) {
            if(c.moveToNext()) {
                track = newOneTrack(c);
            }
            c.close();
        }
        return track;
    }

    /**
     * Matches device bssid and an exact create_date (the track's start time) and returns the first
     * matching row or null.
     */
    public MotionTrack queryByCreateTime(String devBssid, long createTime) {
        String selection = DEVICE_BSSID+"=? and " + CREATE_DATE + "=?";
        String[] selectionArgs = new String[] {devBssid, String.valueOf(createTime)};
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        MotionTrack track = null;
        if(c!=null) {
            if(c.moveToNext()) {
                track = newOneTrack(c);
            }
            c.close();
        }
        return track;
    }


    /**
     * Uses the same selection as queryByCreateTime: device bssid and exact create_date, first row
     * or null.
     */
    public MotionTrack queryByTime(String devBssid, long createTime) {
        String selection = DEVICE_BSSID+"=? and "+ CREATE_DATE + "=?";
        String[] selectionArgs = new String[] {devBssid, String.valueOf(createTime)};
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        MotionTrack track = null;
        if(c!=null) {
            if(c.moveToNext()) {
                track = newOneTrack(c);
            }
            c.close();
        }
        return track;
    }

    /**
     * Selects tracks with mileage above 0 and no thumbnail path. Unlike queryTracks, it applies no
     * deleted or done filter.
     */
    public ArrayList<MotionTrack> queryThumbNullTracks() {
        String selection = TOTAL_MILEAGE+ ">? and "+THUMB_URL+" IS NULL";
        String[] selectionArgs = new String[] {"0"};
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        ArrayList<MotionTrack> robustTracks = new ArrayList<MotionTrack>();
        if(c!=null) {
            while (c.moveToNext()) {
                MotionTrack track = newOneTrack(c, false);
                robustTracks.add(track);
            }
            c.close();
        }
        return robustTracks;
    }

    /**查询里程大于0的轨迹*/
    public ArrayList<MotionTrack> queryTracks() {
        // Applies no is_deleted or is_done filter, so soft-deleted and unfinished tracks with
        // mileage above 0 are included.
        String selection = TOTAL_MILEAGE+ ">?";
        String[] selectionArgs = new String[] {"0"};
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        ArrayList<MotionTrack> simpleTracks = new ArrayList<MotionTrack>();
        if(c!=null) {
            while (c.moveToNext()) {
                MotionTrack track = newOneTrack(c, false);
                simpleTracks.add(track);
            }
            c.close();
        }
        return simpleTracks;
    }

    /**
     * Exact match on resource_path; returns the first row or null.
     */
    public MotionTrack queryByResourcePath(String url) {
        String selection = REMOTE_RESOURCE_PATH+"=?";
        String[] selectionArgs = new String[] {url};
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        MotionTrack track = null;
        if(c!=null) {
            if(c.moveToNext()) {
                track = newOneTrack(c);
            }
            c.close();
        }
        return track;
    }
    /**
     * Matches gps_path as a substring of the file name for the given bssid. For example, fileName
     * "a1" matches "/data/a1.gps" and also "/data/ba12.gps", and with more than one match the
     * first row returned is not ordered.
     */
    public MotionTrack queryByFileName(String devBssid, String fileName) {
        String selection = DEVICE_BSSID+"=? and "+ GPS_PATH + " LIKE ?";
        String[] selectionArgs = new String[] {devBssid, "%"+fileName+"%"};
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        MotionTrack track = null;
        if(c!=null) {
            if(c.moveToNext()) {
                track = newOneTrack(c);
            }
            c.close();
        }
        return track;
    }

    /**
     * Substring check against the gps_path column.
     */
    public boolean isContainPath(String path) {
        return isContainPath(path,GPS_PATH);
    }

    /**
     * True when any row's column contains path as a substring under LIKE, so "%" or "_" inside
     * path also act as wildcards. Only the one column is projected, and at most one row is
     * fetched.
     */
    public boolean isContainPath(String path, String column) {
        String selection = column+" LIKE ?";
        String[] selectionArgs = new String[] {"%"+path+"%"};
        String[] projection = new String[] {column};
        // The row limit travels inside the sort-order string because ContentResolver.query has no
        // limit argument. This works only if the provider appends sortOrder to the SQL as given.
        String sortOrder = "_id desc limit 0, 1";
        Cursor c = getResolver().query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        boolean result = false;
        if(c!=null) {
            if(c.moveToNext()) {
                result = true;
            }
            c.close();
        }
        return result;
    }

    /**
     * Delegates with true; the public callers that return full tracks use this form.
     */
    private MotionTrack newOneTrack(Cursor c) {
        return newOneTrack(c, true);
    }
    /**
     * Maps the cursor's current row to a MotionTrack and does not move the cursor. getColumnIndex
     * returns -1 for a column missing from the cursor, so it needs the full projection; every
     * caller passes a null projection.
     */
    private MotionTrack newOneTrack(Cursor c, boolean needRobust) {
        MotionTrack track = new MotionTrack();
        track.id = c.getLong(c.getColumnIndex("_id"));
        track.thumbUrl = c.getString(c.getColumnIndex(THUMB_URL));
        track.startPos = c.getString(c.getColumnIndex(START_POS));
        track.endPos = c.getString(c.getColumnIndex(END_POS));
        track.gpsDataPath = c.getString(c.getColumnIndex(GPS_PATH));
        track.devBssid = c.getString(c.getColumnIndex(DEVICE_BSSID));
        track.totalTime = c.getLong(c.getColumnIndex(TOTAL_TIME));
        track.avgSpeed = c.getInt(c.getColumnIndex(AVG_SPEED));
        track.peakSpeed = c.getInt(c.getColumnIndex(PEAK_SPEED));
        track.totalMileage = c.getInt(c.getColumnIndex(TOTAL_MILEAGE));
        track.createTime = c.getLong(c.getColumnIndex(CREATE_DATE));
        track.isDeleted = c.getInt(c.getColumnIndex(IS_DELETED)) == 1;
        track.isDone = c.getInt(c.getColumnIndex(IS_DONE)) == 1;
        track.score = c.getInt(c.getColumnIndex(SCORE_DRIVE));
        track.topElevation =  c.getDouble(c.getColumnIndex(TOP_ELEVATION));
        track.averageElevation =  c.getDouble(c.getColumnIndex(AVERAGE_ELEVATION));
        track.addElevation =  c.getDouble(c.getColumnIndex(ADD_ELEVATION));
        track.totalElevationStr= c.getString(c.getColumnIndex(TOTAL_ELEVATION_STR));
        track.resourcePath = c.getString(c.getColumnIndex(REMOTE_RESOURCE_PATH));
        track.remoteGpsDatas= c.getString(c.getColumnIndex(REMOTE_GPS_DATA_PATH));
        track.remoteSvrId= c.getLong(c.getColumnIndex(REMOTE_SVR_ID));
        track.isRemoteUpdateOk= c.getInt(c.getColumnIndex(IS_REMOTE_UPDATE_OK)) == 1;
        track.sensorStatus= c.getInt(c.getColumnIndex(SENSOR_STATUS));
        // A null start or end position is replaced with a fixed string containing "////". The type
        // 7 and type 8 branches below replace a position only while it still contains "////".
        if(track.startPos==null) {
            track.startPos = "0000.00000////00000.00000";
        }
        if(track.endPos==null) {
            track.endPos = "0000.00000////00000.00000";
        }
        // The point window runs from createTime to createTime + totalTime*1000, mixing a start
        // time with total_time in seconds. For example, createTime 1000000 and totalTime 90 gives
        // the window 1000000 to 1090000. The first and last GPS points use the same window and
        // bound the filtering below.
        track.trackPointDatas = pointDao.queryAll(track.devBssid, track.createTime, track.createTime + track.totalTime * 1000);
        track.gpsFirst = pointDao.queryGpsFirst(track.devBssid, track.createTime, track.createTime + track.totalTime * 1000);
        track.gpsLast = pointDao.queryGpsLast(track.devBssid, track.createTime, track.createTime + track.totalTime * 1000);
        // The Iterator is used so that points can be removed from trackPointDatas while it is
        // being walked.
        Iterator<TrackPointData> iterator = track.trackPointDatas.iterator();
        while (iterator.hasNext()) {
            TrackPointData trackPointData = iterator.next();
            // Types 0 and 1 are always kept. Any other point is removed when it is earlier than
            // gpsFirst.time or later than gpsLast.time, and continue skips counting it; a null
            // gpsFirst or gpsLast switches that bound off. Kept types 0 and 1 still reach the
            // switch but match no case.
            if(trackPointData.type==0||trackPointData.type==1) {//不管
            }else if(track.gpsFirst != null && track.gpsFirst.time > trackPointData.time) {
                iterator.remove();
                continue;
            }else  if(track.gpsLast != null && track.gpsLast.time < trackPointData.time) {
                iterator.remove();
                continue;
            }
            // Counts events onto the track. photoNum and the other counters are only incremented
            // here, so each read builds them fresh from the kept points.
            switch (trackPointData.type) {
                case 3://拍照
                    track.photoNum++;
                    break;
                case 5://急加速
                    track.accelerationNum++;
                    break;
                case 6://急刹车
                    track.brakesNum++;
                    break;
                case 4://急转弯
                    track.turnNum++;
                    break;
                // The start position is taken from the first type-7 point whose location is
                // non-null and not exactly "////", and only while the current start still contains
                // "////". updatePos persists it, so later reads already hold it and skip this,
                // which means reading a track can write to the table.
                case 7://起点
                    if(trackPointData.location!=null&&!"////".equals(trackPointData.location)&&track.startPos.contains("////")) {
                        track.startPos = trackPointData.location;
                        updatePos(true, track.id, track.startPos);
                    }
                    break;
                // Same rule as the start case, applied to the end position with type-8 points and
                // END_POS.
                case 8://终点
                    if(trackPointData.location!=null&&!"////".equals(trackPointData.location)&&track.endPos.contains("////")) {
                        track.endPos = trackPointData.location;
                        updatePos(false, track.id, track.endPos);
                    }
            }
        }
        // A stored score of 0 counts as unscored, so a score is derived from the turn,
        // acceleration and brake counts with 100 as the base. For example, if the three
        // computeScore results add up to -12.4, Math.round gives -12 and the score is 88. The
        // result is clamped to 0..100 and is not written back.
        if(track.score==0) {
            long sum = Math.round(TrackGradeInfo.computeScore(4, track.turnNum) + TrackGradeInfo.computeScore(5, track.accelerationNum)
                    + TrackGradeInfo.computeScore(6, track.brakesNum)) + 100;
            track.score = (int) sum;
            if(track.score<0) {
                track.score = 0;
            }else if(track.score>100) {
                track.score = 100;
            }
        }
        return track;
    }

    /**
     * Writes only the start or only the end position for one _id and returns the number of rows
     * updated.
     */
    public int updatePos(boolean isStart, long trackId, String posString) {
        ContentValues values = new ContentValues();
        if(isStart) {
            values.put(START_POS, posString);
        }else {
            values.put(END_POS, posString);
        }
        return getResolver().update(CONTENT_URI, values, "_id=?", new String[] {trackId+""});
    }

    /**
     * Converts the duration from milliseconds to seconds by integer division, so 90500 becomes 90.
     * It first writes a type-1 point at start + duration through pointDao, then updates the track
     * row whose create_date equals gpsTrack.start for this bssid. The point is written even when
     * no track row matches and the return value is 0.
     */
    public int updateDuration(String devBssid, GpsTrack gpsTrack) {
        ContentValues values = new ContentValues();
        values.put(TOTAL_TIME, gpsTrack.duration/1000);

        String selection = CREATE_DATE+"=? and "+DEVICE_BSSID +"=?";
        String[] selectionArgs = new String[] {String.valueOf(gpsTrack.start), devBssid};
        TrackPointData trackPointData = new TrackPointData();
        trackPointData.type = 1;
        trackPointData.time = gpsTrack.start+gpsTrack.duration;
        trackPointData.devBssid = devBssid;
        pointDao.insertAndUpdate(trackPointData, gpsTrack.start, gpsTrack.duration);
        return getResolver().update(CONTENT_URI, values, selection, selectionArgs);
    }

    /**
     * Storing a nonzero score stops newOneTrack from deriving one, while storing 0 makes it derive
     * the score again on each read.
     */
    public int updateScore(long trackId, int score) {
        ContentValues values = new ContentValues();
        values.put(SCORE_DRIVE, score);
        return getResolver().update(CONTENT_URI, values, "_id=?", new String[] {trackId+""});
    }

    /**
     * Stores the remote GPS data path for one _id; returns rows updated.
     */
    public int updateRemoteGpsDatas(long trackId, String remoteGpsDatas) {
        ContentValues values = new ContentValues();
        values.put(REMOTE_GPS_DATA_PATH, remoteGpsDatas);
        return getResolver().update(CONTENT_URI, values, "_id=?", new String[] {trackId+""});
    }
    /**
     * Stores the resource path. deleteTrack removes the file at this path only when it is not a
     * network URL, and queryNeedUpdateSvr skips tracks whose path is one.
     */
    public int updateResourcePath(long trackId, String path) {
        ContentValues values = new ContentValues();
        values.put(REMOTE_RESOURCE_PATH, path);
        return getResolver().update(CONTENT_URI, values, "_id=?", new String[] {trackId+""});
    }

    /**
     * Sets remote_svr_id. cleanOldTrack writes -1 here so that the upload queries treat the track
     * as not on the server.
     */
    public int updateRemoteSvrId(long trackId, long remoteId) {
        ContentValues values = new ContentValues();
        values.put(REMOTE_SVR_ID, remoteId);
        return getResolver().update(CONTENT_URI, values, "_id=?", new String[] {trackId+""});
    }

    /**
     * Stores the remote-update flag as 1 or 0; queryNeedUpdateSvr selects rows where it is 0.
     */
    public int updateRemoteGpsOK(long trackId, boolean isSuc) {
        ContentValues values = new ContentValues();
        values.put(IS_REMOTE_UPDATE_OK, isSuc?1:0);
        return getResolver().update(CONTENT_URI, values, "_id=?", new String[] {trackId+""});
    }

    /**
     * Replaces every start_pos equal to orginalPos, then every end_pos equal to it, in two
     * separate updates with no transaction between them. Only exact matches change.
     */
    public void updateLocation(String orginalPos, String newPos) {
        ContentValues values = new ContentValues();
        values.put(START_POS, newPos);
        getResolver().update(CONTENT_URI, values, START_POS+"=?", new String[] {orginalPos});

        ContentValues values1 = new ContentValues();
        values1.put(END_POS, newPos);
        getResolver().update(CONTENT_URI, values1, END_POS+"=?", new String[] {orginalPos});
    }

    /**
     * Rewrites the same columns as insert, again leaving out score_drive, for the row whose _id is
     * t.id, and returns the number of rows updated (0 if that id does not exist).
     */
    @Override
    public int update(MotionTrack t) {
        ContentValues values = new ContentValues();
        values.put(THUMB_URL, t.thumbUrl);
        values.put(START_POS, t.startPos);
        values.put(END_POS, t.endPos);
        values.put(GPS_PATH, t.gpsDataPath);
        values.put(DEVICE_BSSID, t.devBssid);
        values.put(TOTAL_TIME, t.totalTime);
        values.put(AVG_SPEED, t.avgSpeed);
        values.put(PEAK_SPEED, t.peakSpeed);
        values.put(TOTAL_MILEAGE, t.totalMileage);
        values.put(CREATE_DATE, t.createTime);
        values.put(IS_DELETED, t.isDeleted?1:0);
        values.put(IS_DONE, t.isDone?1:0);
        values.put(TOP_ELEVATION, t.topElevation);
        values.put(AVERAGE_ELEVATION, t.averageElevation);
        values.put(ADD_ELEVATION, t.addElevation);
        values.put(TOTAL_ELEVATION_STR, t.totalElevationStr);
        values.put(REMOTE_RESOURCE_PATH, t.resourcePath);
        values.put(REMOTE_GPS_DATA_PATH, t.remoteGpsDatas);
        values.put(REMOTE_SVR_ID, t.remoteSvrId);
        values.put(IS_REMOTE_UPDATE_OK, t.isRemoteUpdateOk);
        values.put(SENSOR_STATUS, t.sensorStatus);
        return getResolver().update(CONTENT_URI, values, "_id=?", new String[] {t.id+""});
    }

    /**
     * Sets or clears the thumbnail path; cleanThumbException passes null to clear paths whose
     * files are gone.
     */
    public int updateThumeb(long trackId, String path) {
        ContentValues values = new ContentValues();
        values.put(THUMB_URL, path);
        return getResolver().update(CONTENT_URI, values, "_id=?", new String[] {trackId+""});
    }

    /**
     * Renames the GPS path on every row whose gps_path equals oldPath exactly, and returns how
     * many rows changed.
     */
    public int updateGpsDataFilePath(String oldPath, String newPath) {
        ContentValues values = new ContentValues();
        values.put(GPS_PATH, newPath);
        return getResolver().update(CONTENT_URI, values, GPS_PATH+"=?", new String[] {oldPath});
    }

    /**
     * A null track returns 0 with nothing touched. Otherwise it deletes the points in the track's
     * time window (this call passes no bssid), deletes the resource file when it is a local path,
     * deletes the GPS data file, and finally deletes the row. It returns the number of rows
     * deleted.
     */
    public int deleteTrack(MotionTrack track) {
        if(track==null) {
            return 0;
        }
        pointDao.delete(track.createTime,track.createTime+track.totalTime*1000);
        String resourcePath = track.resourcePath;
        if(resourcePath!=null && !StringUtils.isNetworkUrl(resourcePath)) {
            FileUtils.deleteFile(resourcePath);
        }

        FileUtils.deleteFile(track.gpsDataPath);

        return getResolver().delete(CONTENT_URI, "_id=?", new String[] {track.id+""});
    }

    /**
     * Sets is_done, which every list and count query here requires to be 1.
     */
    public int updateDoneTag(long trackId, boolean isDone) {
        ContentValues values = new ContentValues();
        values.put(IS_DONE, isDone?1:0);
        return getResolver().update(CONTENT_URI, values, "_id=?", new String[] {trackId+""});
    }

    /**
     * Soft delete: the row stays in the table and only leaves the queries that require
     * is_deleted=0.
     */
    public int updateDeleteTag(long trackId, boolean isDeleted) {
        ContentValues values = new ContentValues();
        values.put(IS_DELETED, isDeleted?1:0);
        return getResolver().update(CONTENT_URI, values, "_id=?", new String[] {trackId+""});
    }

    /**
     * Soft-deleted tracks that still hold a positive server id, i.e. ones that exist on the server
     * and are marked deleted locally.
     */
    public ArrayList<MotionTrack> queryNeedDeleteRemote() {
        String selection = REMOTE_SVR_ID+">? and " + IS_DELETED + "=?";
        String[] selectionArgs = new String[] {"0", "1"};
        ArrayList<MotionTrack> list = new ArrayList<>();
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        if(c!=null) {
            while (c.moveToNext()) {
                MotionTrack track = newOneTrack(c);
                list.add(track);
            }
            c.close();
        }
        return list;
    }

    /**
     * Counts tracks that are not deleted, are done and have total_time above 30 seconds. The
     * count(*) query yields one row, so the loop reads its value once.
     */
    public int queryUndeleteCount() {
        String selection = IS_DELETED + "=? and "+ TOTAL_TIME+ ">? and " + IS_DONE + "=?";
        String[] selectionArgs = new String[] {"0", String.valueOf(30), "1"};
        String[] projection = new String[] {"count(*) as my_number"};
        Cursor c = getResolver().query(CONTENT_URI, projection, selection, selectionArgs, null);
        int count = 0;
        if(c!=null) {
            while (c.moveToNext()) {
                count = c.getInt(c.getColumnIndex("my_number"));
            }
            c.close();
        }
        return count;
    }

    /**
     * Takes only the newest matching track by create_date that has a thumbnail. If that file no
     * longer exists it returns null rather than trying an older track.
     */
    public String queryNewestThumb() {
        String selection = IS_DELETED + "=? and "+ TOTAL_TIME+ ">? and " + IS_DONE + "=? and "+THUMB_URL+" IS NOT NULL";
        String[] selectionArgs = new String[] {"0", String.valueOf(30), "1"};
        String sortOrder = CREATE_DATE+" desc limit 0, 1";
        String[] projection = new String[] {THUMB_URL};
        Cursor c = getResolver().query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        String url = null;
        if(c!=null) {
            while (c.moveToNext()) {
                url = c.getString(c.getColumnIndex(THUMB_URL));
                File file = new File(url);
                if(!file.exists()) {
                    url = null;
                }
                break;
            }
            c.close();
        }
        return url;
    }

    /**
     * Same filters as queryUndeleteCount, plus mileage above 0.
     */
    public int queryUndeleteGpsCount() {
        String selection = IS_DELETED + "=? and "+ TOTAL_TIME+ ">? and " + TOTAL_MILEAGE + ">?"+ " and " + IS_DONE + "=?";
        String[] selectionArgs = new String[] {"0", String.valueOf(30), "0", "1"};
        String[] projection = new String[] {"count(*) as my_number"};
        Cursor c = getResolver().query(CONTENT_URI, projection, selection, selectionArgs, null);
        int count = 0;
        if(c!=null) {
            while (c.moveToNext()) {
                count = c.getInt(c.getColumnIndex("my_number"));
            }
            c.close();
        }
        return count;
    }
    /**
     * Same filters as queryUndeleteCount, ordered newest first. cleanOldTrack relies on this order
     * to keep the newest tracks.
     */
    public ArrayList<MotionTrack> queryUndelete() {
        String selection = IS_DELETED + "=? and "+ TOTAL_TIME+ ">? and " + IS_DONE + "=?";
        String[] selectionArgs = new String[] {"0", String.valueOf(30), "1"};
        String sortOrder = CREATE_DATE+" desc";
        ArrayList<MotionTrack> list = new ArrayList<>();
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        if(c!=null) {
            while (c.moveToNext()) {
                MotionTrack track = newOneTrack(c);
                list.add(track);
            }
            c.close();
        }
        return list;
    }

    /**
     * queryUndelete's filters plus mileage above 0, newest first.
     */
    public ArrayList<MotionTrack> queryGpsUndelete() {
        String selection = IS_DELETED + "=? and "+ TOTAL_TIME+ ">? and " + TOTAL_MILEAGE + ">?"+ " and " + IS_DONE + "=?";
        String[] selectionArgs = new String[] {"0", String.valueOf(30), "0", "1"};
        String sortOrder = CREATE_DATE+" desc";
        ArrayList<MotionTrack> list = new ArrayList<>();
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        if(c!=null) {
            while (c.moveToNext()) {
                MotionTrack track = newOneTrack(c);
                list.add(track);
            }
            c.close();
        }
        return list;
    }

    /**
     * The newest track passing the undeleted filters, or null.
     */
    public MotionTrack queryLast() {
        String selection = IS_DELETED + "=? and "+ TOTAL_TIME+ ">? and " + IS_DONE + "=?";
        String[] selectionArgs = new String[] {"0", String.valueOf(30), "1"};
        String sortOrder = CREATE_DATE+" desc limit 0, 1";
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        MotionTrack track = null;
        if(c!=null) {
            if(c.moveToNext()) {
                track = newOneTrack(c);
            }
            c.close();
        }
        return track;
    }

    /**获取最后一条传感器正常的轨迹*/
    public MotionTrack queryLastSensorOk() {
        // Adds sensor_status=1 to the undeleted filters; the newest matching track is returned, or
        // null.
        String selection = IS_DELETED + "=? and "+ TOTAL_TIME+ ">? and " + IS_DONE + "=?"+ " and " + SENSOR_STATUS + "=?";
        String[] selectionArgs = new String[] {"0", String.valueOf(30), "1", "1"};
        String sortOrder = CREATE_DATE+" desc limit 0, 1";
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        MotionTrack track = null;
        if(c!=null) {
            if(c.moveToNext()) {
                track = newOneTrack(c);
            }
            c.close();
        }
        return track;
    }
    /**
     * Soft-deleted tracks for one device whose remote_svr_id is negative, such as -1 after
     * cleanOldTrack.
     */
    public ArrayList<MotionTrack> queryAlreadyDelete(String devBssid) {
        String selection = REMOTE_SVR_ID+"<? and " + IS_DELETED + "=?"+ " and " + DEVICE_BSSID + "=?";
        String[] selectionArgs = new String[] {"0", "1", devBssid};
        ArrayList<MotionTrack> list = new ArrayList<>();
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        if(c!=null) {
            while (c.moveToNext()) {
                MotionTrack track = newOneTrack(c);
                list.add(track);
            }
            c.close();
        }
        return list;
    }
    /**
     * remote_svr_id < 1 selects ids of 0 or below, which queryNeedDeleteRemote and
     * queryNeedUpdateSvr (both > 0) never select. Only done and undeleted tracks are chosen.
     */
    public ArrayList<MotionTrack> queryNeedInsertSvr() {
        String selection = REMOTE_SVR_ID+"<? and " + IS_DONE + "=?"+ " and " + IS_DELETED + "=?";
        String[] selectionArgs = new String[] {"1", "1", "0"};
        ArrayList<MotionTrack> list = new ArrayList<>();
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        if(c!=null) {
            while (c.moveToNext()) {
                MotionTrack track = newOneTrack(c);
                list.add(track);
            }
            c.close();
        }
        return list;
    }

    /**
     * SQL selects tracks that have a server id and mileage above 0, are not deleted and are not
     * yet marked as updated. A row is then kept only when its resource path is not a network URL
     * and its thumbnail path is not empty.
     */
    public ArrayList<MotionTrack> queryNeedUpdateSvr() {
        String selection = REMOTE_SVR_ID+">? and " + TOTAL_MILEAGE + ">?"+ " and " + IS_DELETED + "=? and " + IS_REMOTE_UPDATE_OK + "=?";
        String[] selectionArgs = new String[] {"0", "0", "0", "0"};
        ArrayList<MotionTrack> list = new ArrayList<>();
        Cursor c = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        if(c!=null) {
            while (c.moveToNext()) {
                MotionTrack track = newOneTrack(c);
                //防止轨迹数据没转成视频，防止无图片的轨迹数据上传
                if (!StringUtils.isNetworkUrl(track.resourcePath) && !StringUtils.isEmpty(track.thumbUrl)) {
                    list.add(track);
                }
            }
            c.close();
        }
        return list;
    }

    /**
     * Keeps the leftNum newest undeleted tracks and soft-deletes the rest, resetting their server
     * id to -1. For example, with leftNum 20 and 25 matching tracks, indexes 20 to 24 of the
     * newest-first list are flagged. The cheap count check returns early before any tracks are
     * loaded.
     */
    public void cleanOldTrack(int leftNum) {
        int count = queryUndeleteCount();
        if(count<=leftNum) {
            return;
        }
        ArrayList<MotionTrack> list = queryUndelete();
        // Rechecks against the loaded list, since it is queried separately from the count.
        if(list.size()<=leftNum) {
            return;
        }
        for (int i = leftNum; i < list.size(); i++) {
            MotionTrack motionTrack = list.get(i);
            updateDeleteTag(motionTrack.id, true);
            updateRemoteSvrId(motionTrack.id, -1);
        }
    }

    /**
     * Clears thumbnail paths whose files no longer exist. Each row is built with newOneTrack,
     * which still runs the point queries and may write positions back.
     */
    public void cleanThumbException() {
        Cursor c = getResolver().query(CONTENT_URI, null, THUMB_URL + " IS NOT NULL", null, null);
        ArrayList<MotionTrack> list = new ArrayList<>();
        if(c!=null) {
            while (c.moveToNext()) {
                MotionTrack track = newOneTrack(c, false);
                list.add(track);
            }
            c.close();
        }
        for (MotionTrack motionTrack : list) {
            File file = new File(motionTrack.thumbUrl);
            if(!file.exists()) {
                updateThumeb(motionTrack.id, null);
            }
        }
    }
}
