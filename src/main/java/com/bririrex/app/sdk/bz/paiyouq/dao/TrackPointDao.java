/*
 * Stores track points in the trackpoint table through the content provider at CONTENT_URI.
 * newOneObject and newContentValues map rows to and from TrackPointData, leaving the _id column to
 * the table. Queries filter by device BSSID, point type and time, and widen each bound by 1 so
 * that strict comparisons include the end points. insertAndUpdate merges incoming points:
 * querySame looks up a matching stored row, and for types 0 and 7 the earliest time wins while for
 * types 1 and 8 the latest wins. Other points update or insert by exact match.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹点数据库操作
 */

public class TrackPointDao extends DbDao<TrackPointData> {
    //数据表相关字段
    public static final String PATH = "trackpoint";
    /**
     * PATH_ITEM matches one wildcard segment under the table path. The two MIME strings are the
     * directory and item types for that path.
     */
    public static final String PATH_ITEM = PATH+"/*";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.trackpoint";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.trackpoint";
    /** 类型 */
    public static final String TYPE ="point_type";
    /** gps源（非gps、惯导、gps） */
    public static final String GPS_TYPE ="gps_type";
    /** 纬度 */
    public static final String LATITUDE="latitude";
    /** 经度 */
    public static final String LONGITUDE ="longitude";
    public static final String TIME ="time";
    public static final String SPEED ="speed";
    public static final String ELEVATION ="elevation";
    public static final String LOCATION ="location";
    public static final String IMG_LOCA_NAME ="img_loca_name";
    public static final String IMG_REMOTE_PATH ="img_remote_path";
    public static final String AVERAGE_COLOR ="average_color";
    public static final String CAR_PROPERTY_DATA ="car_property_data";
    public static final String DEV_BSSID ="dev_bssid";

    /**
     * Every resolver call in this class targets this URI.
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    /**
     * The column names come from the constants above, so renaming a constant changes the schema
     * and every query that uses it.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + PATH + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + TYPE+ " TINYINT,"
            + GPS_TYPE+ " TINYINT,"
            + LATITUDE+ " DOUBLE,"
            + LONGITUDE+ " DOUBLE,"
            + TIME+ " BIGINT,"
            + SPEED+ " TINYINT,"
            + ELEVATION + " TINYINT,"
            + LOCATION + " VARCHAR,"
            + IMG_LOCA_NAME + " VARCHAR,"
            + IMG_REMOTE_PATH + " VARCHAR,"
            + AVERAGE_COLOR + " VARCHAR,"
            + CAR_PROPERTY_DATA +" VARCHAR,"
            + DEV_BSSID + " VARCHAR"
            + ")";

    /**
     * An empty list means no columns are added beyond CREATE_SQL.
     */
    public static  List<VColumn> getNewAddColumns(){
        List<VColumn> list = new ArrayList<>();
        return list;
    }

    public TrackPointDao(Context context){
        super(context);
    }

    /**
     * 从光标中生成一个对象
     */
    private TrackPointData newOneObject(Cursor csr){
        TrackPointData v=new TrackPointData();
        // Columns are located by name. The queries pass a null projection, which returns all
        // columns, so each lookup finds its column.
        v.id =csr.getLong(csr.getColumnIndex("_id"));
        v.type =csr.getInt(csr.getColumnIndex(TYPE));
        v.gpsType =csr.getInt(csr.getColumnIndex(GPS_TYPE));
        v.latitude =csr.getDouble(csr.getColumnIndex(LATITUDE));
        v.longitude =csr.getDouble(csr.getColumnIndex(LONGITUDE ));
        v.time =csr.getLong(csr.getColumnIndex(TIME));
        v.speed =csr.getInt(csr.getColumnIndex(SPEED));
        v.elevation =csr.getInt(csr.getColumnIndex(ELEVATION));
        v.location =csr.getString(csr.getColumnIndex(LOCATION));
        v.imgName =csr.getString(csr.getColumnIndex(IMG_LOCA_NAME));
        v.imgRemotePath =csr.getString(csr.getColumnIndex(IMG_REMOTE_PATH));
        v.averageColor =csr.getString(csr.getColumnIndex(AVERAGE_COLOR));
        v.carPropertyData =csr.getString(csr.getColumnIndex(CAR_PROPERTY_DATA));
        v.devBssid =csr.getString(csr.getColumnIndex(DEV_BSSID));
        return v;
    }

    /**
     * 创建内容values
     */
    private ContentValues newContentValues(TrackPointData trackPointData){
        ContentValues values = new ContentValues();
        // _id is never put, so inserts get an autoincrement id and updates leave the key
        // unchanged.
        values.put(TYPE, trackPointData.type);
        values.put(GPS_TYPE, trackPointData.gpsType );
        values.put(LATITUDE, trackPointData.latitude);
        values.put(LONGITUDE, trackPointData.longitude);
        values.put(TIME, trackPointData.time );
        values.put(SPEED, trackPointData.speed);
        values.put(ELEVATION, trackPointData.elevation );
        values.put(LOCATION, trackPointData.location );
        values.put(IMG_LOCA_NAME, trackPointData.imgName);
        values.put(IMG_REMOTE_PATH, trackPointData.imgRemotePath );
        values.put(AVERAGE_COLOR, trackPointData.averageColor);
        values.put(CAR_PROPERTY_DATA, trackPointData.carPropertyData );
        values.put(DEV_BSSID, trackPointData.devBssid);
        return values;
    }

    /**
     * 插入一条记录
     */
    @Override
    public void insert(TrackPointData trackPointData){
        // The Uri returned by insert is ignored. The new id comes from queryLastInsertRowid and is
        // written back into the caller's object.
        mContext.getContentResolver().insert(CONTENT_URI,newContentValues(trackPointData));
        trackPointData.id=queryLastInsertRowid(CONTENT_URI);
    }
    /**
     * 查询全部
     *
     */
    @Override
    public List<TrackPointData> queryAll() {
        List<TrackPointData> list = new ArrayList<>();
        // A null cursor gives an empty list.
        Cursor csr=mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if(csr!=null){
            while(csr.moveToNext()){
                TrackPointData v = newOneObject(csr);
                list.add(v);
            }
            csr.close();
        }
        return list;
    }

    /**
     * 根据mac，开始时间，结束时间，类型，查询gps点
     *
     */
    public TrackPointData queryGpsData(String devMac ,long startTime, long endTime, int type) {
        // Bounds of startTime-1 and endTime+1 with > and < make the window inclusive: for start
        // 1000 and end 2000 the filter is time>999 and time<2001.
        String[] params=new String[]{devMac , String.valueOf(type),
                String.valueOf(startTime -1), String.valueOf(endTime +1)};
        Cursor csr=mContext.getContentResolver().query(CONTENT_URI
                , null, DEV_BSSID +"=? and " + TYPE +"=" + "? and "
                        + TIME +">? and "+ TIME +"<?"
                , params, null);
        TrackPointData res= null;
        if(csr!=null){
            // Only the first row is used, and with no sort order it is whichever row the provider
            // returns first.
            while(csr.moveToNext()){
                res = newOneObject(csr);
                break;
            }
            csr.close();
        }
        return res;
    }

    /**
     * Merges one point: it inserts the point when querySame finds no match, and otherwise may
     * overwrite the matching row. Null input is ignored.
     */
    public void insertAndUpdate(TrackPointData trackPointData, long startTime, long endTime) {
        if(trackPointData == null) {
            return;
        }
        TrackPointData tmpData = querySame(trackPointData, startTime,endTime);
        if(tmpData==null) {
            insert(trackPointData);
        }else {
            // Types 0 and 7 keep the earliest time: with a stored time of 500, an incoming 600 is
            // discarded and an incoming 400 overwrites. Types 1 and 8 keep the latest time.
            switch (trackPointData.type) {
                case 0:
                case 7:
                    if(trackPointData.time > tmpData.time) {
                        VLog.v("TrackPointDao", "update error ["+ startTime +","+ endTime +"] dataTime:"
                                + trackPointData.time+" dataType:"+trackPointData.type );
                        return;
                    }
                    break;
                case 1:
                case 8:
                    if(trackPointData.time < tmpData.time) {
                        VLog.v("TrackPointDao", "update error ["+ startTime +","+ endTime +"] dataTime:"
                                + trackPointData.time+" dataType:"+trackPointData.type );
                        return;
                    }
                    break;
                default:
                    break;
            }
            VLog.v("TrackPointDao", "update ok ["+ startTime +", "+endTime+"] dataTime:"
                    + trackPointData.time+" dataType:"+trackPointData.type );
            //更新一些信息
            tmpData.latitude = trackPointData.latitude;
            tmpData.longitude = trackPointData.longitude;
            tmpData.elevation = trackPointData.elevation;
            tmpData.speed = trackPointData.speed;
            tmpData.time = trackPointData.time;
            tmpData.carPropertyData = trackPointData.carPropertyData;
            // A new, different image name clears the remote path and average colour, so values
            // tied to the old image are not kept. A null name leaves all three as stored.
            if(trackPointData.imgName != null && !trackPointData.imgName.equals(tmpData.imgName)) {
                tmpData.imgName = trackPointData.imgName;
                tmpData.imgRemotePath = null;
                tmpData.averageColor = null;
            }
            // The row is rewritten by the _id of the stored match, not of the incoming point.
            update(tmpData);
        }
    }

    /**
     * 查询相同类型的点
     * @return
     */
    private TrackPointData querySame(TrackPointData trackPointData,
                                     long startTime, long endTime) {
        String query;
        String[] params;
        // Types 0, 1, 7 and 8 match on device, type and a time window. Type 2 matches on device
        // and car data. Every other type needs an exact device, type and time match, so each
        // distinct timestamp gets its own row.
        switch (trackPointData.type) {
            case 0:
            case 1:
            case 7:
            case 8:{
                query = DEV_BSSID +"=? and " + TYPE +"=? and "+ TIME +">? and "+ TIME +"<?";
                params=new String[]{trackPointData.devBssid,String.valueOf(trackPointData.type),
                        String.valueOf(startTime -1),String.valueOf(startTime + endTime +1)};
                break;
            }
            case 2: {
                //车辆点按car_property_data匹配，不比较时间
                query = DEV_BSSID +"=? and " + CAR_PROPERTY_DATA +"=?";
                params=new String[]{trackPointData.devBssid,trackPointData.carPropertyData};
                break;
            }
            default:{
                query = DEV_BSSID +"=? and " + TYPE +"=? and "+ TIME +"=?";
                params=new String[]{trackPointData.devBssid, String.valueOf(trackPointData.type),
                        String.valueOf(trackPointData.time)};
                break;
            }
        }

        Cursor csr=mContext.getContentResolver().query(CONTENT_URI, null, query, params, null);
        TrackPointData res= null;
        if(csr!=null){
            while(csr.moveToNext()){
                res = newOneObject(csr);
                break;
            }
            csr.close();
        }
        return res;
    }

    /**
     * 根据mac，开始时间，结束时间，查询时间最早的类型7的点
     *
     */
    public TrackPointData queryGpsFirst(String devMac ,long startTime, long endTime) {
        String[] params=new String[]{devMac ,
                String.valueOf(startTime -1), String.valueOf(endTime +1),
                String.valueOf(7)};
        // The type filter is bound as the string 7 through the selection arguments.
        Cursor csr=mContext.getContentResolver().query(CONTENT_URI
                , null, DEV_BSSID +"=? and " + TIME +">? and "+ TIME +"<? and " + TYPE + "=?"
                , params, null);
        TrackPointData res= null;
        if(csr!=null){
            while(csr.moveToNext()){
                TrackPointData v = newOneObject(csr);
                // This is a linear scan for the minimum time. When times tie, the first row read
                // is kept: for rows at 30, 10 and 10 the first row at 10 is returned.
                if(res==null){
                    res=v;
                }else if(res.time >  v.time){
                    res=v;
                }
            }
            csr.close();
        }
        return res;
    }

    /**
     * 根据mac，开始时间，结束时间，查询时间最晚的类型8的点
     *
     */
    public TrackPointData queryGpsLast(String devMac ,long startTime, long endTime) {
        String[] params=new String[]{devMac ,
                String.valueOf(startTime -1), String.valueOf(endTime +1),
                String.valueOf(8)};
        Cursor csr=mContext.getContentResolver().query(CONTENT_URI
                , null, DEV_BSSID +"=? and " + TIME +">? and "+ TIME +"<? and " + TYPE + "=?"
                , params, null);
        TrackPointData res= null;
        if(csr!=null){
            while(csr.moveToNext()){
                TrackPointData v = newOneObject(csr);
                if(res==null){
                    res=v;
                }else if(res.time <  v.time){
                    res=v;
                }
            }
            csr.close();
        }
        return res;
    }

    /**
     * 根据mac和时间范围查询
     *
     */
    public List<TrackPointData> queryAll(String devMac ,long startTime, long endTime) {
        List<TrackPointData> list = new ArrayList<>();
        // The same one-unit widening applies, with no type filter, so points of every type in the
        // window are returned.
        String[] params = new String[]{devMac ,String.valueOf(startTime - 1), String.valueOf(endTime + 1),};
        Cursor csr = mContext.getContentResolver().query(CONTENT_URI, null,
                DEV_BSSID +"=? and " + TIME + ">?" + " and " + TIME +"<?", params, null);
        if (csr != null) {
            while (csr.moveToNext()) {
                TrackPointData v = newOneObject(csr);
                list.add(v);
            }
            csr.close();
        }
        return list;
    }
    /**
     * 查询没有地址信息的点
     *
     */
    public List<TrackPointData> queryNotLocation() {
        List<TrackPointData> list = new ArrayList<>();
        Cursor csr=mContext.getContentResolver().query(CONTENT_URI, null,
                LOCATION +"=? and "+ LATITUDE +"<>?", new String[]{"////", "0"}, TIME +" desc");
        if(csr!=null){
            while(csr.moveToNext()){
                TrackPointData v = newOneObject(csr);
                list.add(v);
            }
            csr.close();
        }
        return list;
    }

    /**
     * 按主键id更新
     * @return
     */
    @Override
    public int update(TrackPointData trackPointData){
        ContentValues values = newContentValues(trackPointData);
        // The return value is the number of rows changed, which is 0 when no row has this id.
        return mContext.getContentResolver().update(CONTENT_URI, values, "_id=?", new String[]{"" + trackPointData.id});
    }

    /**
     * 根据id更新地址
     */
    public int updateLocation(long id,String location){
        ContentValues values = new ContentValues();
        values.put(LOCATION, location );
        // Only the location column is written. Other columns keep their stored values.
        int upCount = mContext.getContentResolver().update(CONTENT_URI, values, "_id=?", new String[]{"" + id});
        return upCount;
    }

    /**
     * 删除指定时间范围的记录
     * 返回删除行数
     */
    public int delete(long startTime,long endTime){
        // The window is widened by 1000 on each side and is not limited to one device: start 5000
        // and end 8000 delete rows with 4000 < time < 9000.
        String[]params= new String[]{String.valueOf(startTime -1000), String.valueOf(endTime +1000),};
        int rows=mContext.getContentResolver().delete(CONTENT_URI, TIME +">? and "+ TIME +"<?", params);
        return rows;
    }

}
