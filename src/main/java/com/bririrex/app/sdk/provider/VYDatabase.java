/*
 * Manages the app's SQLite file ddp.db. On first install it creates its tables; when the stored
 * version is lower it creates any of the later-added tables still missing and appends the columns
 * each DAO lists as new, so existing rows are kept. Schema growth flows from each DAO's
 * getNewAddColumns list into ALTER TABLE statements built by addColumnIfNofoundByTable, guarded by
 * two existence checks that query SQLite's own catalog. After a fresh create, a background thread
 * opens the older vcam.db, turns its saved default Wi-Fi entries into device and album records
 * through DeviceDao and VAlbumDao, and then drops the old tables.
 */
package com.bririrex.app.sdk.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.albummgr.db.VAlbumDao;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.bootscreenmgr.db.AppBootScreenDao;
import com.bririrex.app.sdk.bz.confmgr.db.VConfigDao;
import com.bririrex.app.sdk.bz.devmgr.db.DeviceDao;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.factest.db.UuidDao;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackDao;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackMsgDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocResFragDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackPointDao;
import com.bririrex.app.sdk.bz.statistic.db.StatisticCountDao;
import com.bririrex.app.sdk.bz.statistic.db.StatisticStatusDao;
import com.bririrex.app.sdk.bz.update.db.UpdateDao;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;
import com.bririrex.app.sdk.bz.vod.db.BoughtRatePlanDao;
import com.bririrex.app.sdk.bz.vod.db.DevUserAuthorityModelDao;
import com.bririrex.app.sdk.bz.vod.db.LocalSaveUserOptBeanDao;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.ManufacturerEnum;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.provider.model.VWifiInfo;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * DDP SQLiteOpenHelper.<br/>
 */
public class VYDatabase extends SQLiteOpenHelper {

    private static final String TAG = "VYDatabase";
    /**
     * The constructor and deleteDatabase both use this name, so both act on the same file.
     */
    private static final String DATABASE_NAME = "ddp.db";
    /**
     * SQLiteOpenHelper compares this number with the one stored in the file, and a lower stored
     * number triggers onUpgrade. That is the only route by which newly listed DAO columns reach an
     * installed database. A column added to a DAO without raising this number reaches fresh
     * installs, because onCreate also runs onUpgrade, but not existing ones.
     */
    private static final int DATABASE_VERSION = 74;
    /**
     * onUpgrade's existence checks and column additions use these names. Each must match the
     * literal table name in the CREATE statements, which spell the names out rather than using
     * these constants.
     */
    public interface Tables {
        String DEVICE = "vdev";
        String VALBUM = "valbum";
        String VVIDEO = "vvideo";
        String VIMAGE = "vimage";
        String UPDATE = "vupdate";
        String CONFIG = "vconfig";
        String USER = "user";
        String UUID = "uuid";
        String TRACK = "track";
        String TRACKPOINT = "trackpoint";
        String STORY = "story";
        String INTERACT = "interact";
        String PUSH = "push";
        String FEEDBACK = "feedback";
        String FEEDBACKMSG = "feedbackmsg";
        String BOUGHTRATEPLAN = "boughtrateplan";
        String APPBOOTSCREEN = "appbootscreen";
        String LOCALSAVEUSEROPTBEAN = "localsaveuseroptbean";
        String DEVUSERAUTHORITYMODEL = "devuserauthoritymodel";
        String STATISTICCOUNT = "statisticcount";
        String STATISTICSTATUS = "statisticstatus";
    }
    
    /**
     * Kept for the import thread, which needs it to open vcam.db and to build the DAOs after
     * onCreate has returned.
     */
    private final Context mContext;

    /**
     * Only the name and version are recorded here. SQLiteOpenHelper opens the file lazily, so
     * onCreate or onUpgrade run on the first getReadableDatabase or getWritableDatabase call.
     */
    public VYDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // On a fresh install the nineteen tables are created in turn. Thirteen of these CREATE
        // strings are repeated in onUpgrade, so a change to a base schema here must be copied
        // there, or upgraded and fresh installs will differ. Columns listed by the DAOs reach both
        // paths.
        String dbCreate = "CREATE TABLE vdev (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "logon_name VARCHAR,"
                + "logon_pwd VARCHAR,"
                + "version VARCHAR,"
                + "dev_uuid VARCHAR NOT NULL,"
                + "p2p_uuid VARCHAR,"
                + "dev_name VARCHAR,"
                + "ip_addr VARCHAR,"
                + "dev_type TINYINT,"
                + "dev_wifi_bssid VARCHAR,"
                + "dev_wifi_ssid VARCHAR,"
                + "dev_wifi_pwd VARCHAR,"
                + "lastAccessDate BIGINT,"
                + "mfgr VARCHAR,"
                + "model VARCHAR,"
                + "dev_update_url VARCHAR,"
                + "mac_addr VARCHAR)";
        // Each statement is logged at verbose level before it runs, so a failing CREATE can be
        // matched with its SQL.
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        dbCreate = "CREATE TABLE valbum (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "album_name VARCHAR,"
                + "device_name VARCHAR,"
                + "create_date BIGINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        // TINYINT and BIGINT both get SQLite's integer affinity, so the declared size does not
        // limit the stored values.
        dbCreate = "CREATE TABLE vvideo (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "file_path VARCHAR,"
                + "file_size BIGINT,"
                + "file_type TINYINT,"
                + "album_id TINYINT,"
                + "story_id TINYINT,"
                + "new TINYINT,"
                + "fave TINYINT,"
                + "is_deleted TINYINT,"
                + "is_down_finish TINYINT,"
                + "location VARCHAR,"
                + "longitude VARCHAR,"
                + "latitude VARCHAR,"
                + "create_date BIGINT,"
                + "duration BIGINT,"
                + "des VARCHAR,"
                + "codeRate TINYINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        // vimage mirrors vvideo but names its flag is_new where vvideo uses new. It has no
        // duration or codeRate column and adds attachVideoName, so code shared by both tables must
        // use each table's own column names.
        dbCreate = "CREATE TABLE vimage (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "file_path VARCHAR,"
                + "file_size BIGINT,"
                + "file_type TINYINT,"
                + "album_id TINYINT,"
                + "story_id TINYINT,"
                + "is_new TINYINT,"
                + "fave TINYINT,"
                + "is_deleted TINYINT,"
                + "is_down_finish TINYINT,"
                + "location VARCHAR,"
                + "longitude VARCHAR,"
                + "latitude VARCHAR,"
                + "create_date BIGINT,"
                + "des VARCHAR,"
                + "attachVideoName VARCHAR)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        dbCreate = "CREATE TABLE vupdate (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "up_model VARCHAR,"
                + "up_version VARCHAR,"
                + "up_des VARCHAR,"
                + "up_des_en VARCHAR,"
                + "up_des_fr VARCHAR,"
                + "up_des_cn VARCHAR,"
                + "up_des_cnt VARCHAR,"
                + "up_des_it VARCHAR,"
                + "up_des_pt VARCHAR,"
                + "up_des_es VARCHAR,"
                + "up_des_ru VARCHAR,"
                + "up_des_de VARCHAR,"
                + "download_url VARCHAR,"
                + "local_path VARCHAR,"
                + "file_name VARCHAR,"
                + "file_size BIGINT,"
                + "block_id VARCHAR,"
                + "block_down_size VARCHAR,"
                + "md5_code VARCHAR,"
                + "is_download TINYINT,"
                + "dev_type TINYINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        dbCreate = "CREATE TABLE vconfig (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "language_tag VARCHAR,"
                + "country_tag VARCHAR,"
                + "is_auto_down TINYINT,"
                + "isDownFull1080p TINYINT,"
                + "isSupportNativePlay TINYINT,"
                + "isSupportThumb TINYINT,"
                + "is_show_palyer_dial TINYINT,"
                + "appStorageSize BIGINT,"
                + "appStoragePath VARCHAR,"
                + "appUseTimes TINYINT,"
                + "crashNum TINYINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        // The same user schema appears again in onUpgrade for files that lack this table.
        dbCreate = "CREATE TABLE user (" + BaseColumns._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_login_name VARCHAR,"
                + "user_nick_name VARCHAR,"
                + "user_pwd VARCHAR,"
                + "user_phone VARCHAR,"
                + "user_location VARCHAR,"
                + "user_sex TINYINT,"
                + "user_role_id TINYINT,"
                + "user_avatar VARCHAR,"
                + "user_svr_dirty TINYINT,"
                + "user_reg_date BIGINT,"
                + "user_temp_contact VARCHAR,"
                + "user_server_id BIGINT,"
                + "user_lastlogin_date BIGINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        dbCreate = "CREATE TABLE uuid (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uuid VARCHAR,"
                + "bindmac VARCHAR," 
                + "status TINYINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        dbCreate = "CREATE TABLE track (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "thumb_url VARCHAR,"
                + "start_pos VARCHAR,"
                + "end_pos VARCHAR,"
                + "gps_path VARCHAR,"
                + "device_bssid VARCHAR,"
                + "total_time BIGINT,"
                + "avg_speed BIGINT,"
                + "peak_speed BIGINT,"
                + "total_mileage BIGINT,"
                + "score_drive TINYINT,"
                + "top_elevation TINYINT,"
                + "average_elevation TINYINT,"
                + "add_elevation TINYINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        // trackpoint stores latitude and longitude as DOUBLE, while vvideo and vimage declare them
        // VARCHAR, so coordinates in the media tables are kept as text.
        dbCreate = "CREATE TABLE trackpoint (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "point_type TINYINT,"
                + "gps_type TINYINT,"
                + "latitude DOUBLE,"
                + "longitude DOUBLE,"
                + "time BIGINT,"
                + "speed TINYINT,"
                + "elevation TINYINT,"
                + "location VARCHAR,"
                + "img_loca_name VARCHAR,"
                + "img_remote_path VARCHAR,"
                + "average_color VARCHAR," 
                + "car_property_data VARCHAR," 
                + "dev_bssid VARCHAR)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        dbCreate = "CREATE TABLE story (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "title VARCHAR,"
                + "des VARCHAR,"
                + "enshrineCount BIGINT,"
                + "create_time BIGINT,"
                + "track_id BIGINT,"
                + "track_file_size BIGINT,"
                + "location VARCHAR)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        dbCreate = "CREATE TABLE feedback (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId BIGINT,"
                + "feedbackId BIGINT,"
                + "type TINYINT,"
                + "feedbackDes VARCHAR,"
                + "msgCommitTime BIGINT,"
                + "status VARCHAR,"
                + "userLoginName VARCHAR,"
                + "faqLink VARCHAR,"
                + "msgCount TINYINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        dbCreate = "CREATE TABLE feedbackmsg (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msgId BIGINT,"
                + "themeId BIGINT,"
                + "interactContent VARCHAR,"
                + "authLoginName VARCHAR,"
                + "msgCreatTime BIGINT,"
                + "authorId BIGINT,"
                + "targetUserId BIGINT,"
                + "msgIsNew TINYINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        dbCreate = "CREATE TABLE boughtrateplan (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "rateplan_simcard_iccid VARCHAR,"
                + "rateplan_effective_date BIGINT,"
                + "rateplan_expiry_date BIGINT,"
                + "rateplan_flow DOUBLE,"
                + "rateplan_price DOUBLE,"
                + "rateplan_type TINYINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        dbCreate = "CREATE TABLE appbootscreen (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "show_time BIGINT,"
                + "start_time BIGINT,"
                + "end_time BIGINT,"
                + "ad_image VARCHAR,"
                + "is_use TINYINT,"
                + "res_type TINYINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        dbCreate = "CREATE TABLE localsaveuseroptbean (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_server_id BIGINT,"
                + "dev_uuid VARCHAR,"
                + "operate_type TINYINT,"
                + "is_sync_server TINYINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        dbCreate = "CREATE TABLE devuserauthoritymodel (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "dev_uuid VARCHAR,"
                + "user_id BIGINT,"
                + "user_nickname VARCHAR)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        // statisticcount and statisticstatus share name, code, config_type and is_need_update.
        // count and date belong only to the first; uuid, type and config_value belong only to the
        // second.
        dbCreate = "CREATE TABLE statisticcount (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name VARCHAR,"
                + "code BIGINT,"
                + "config_type BIGINT,"
                + "count BIGINT,"
                + "date BIGINT,"
                + "is_need_update TINYINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);
        
        dbCreate = "CREATE TABLE statisticstatus (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name VARCHAR,"
                + "code BIGINT,"
                + "config_type BIGINT,"
                + "uuid VARCHAR,"
                + "type BIGINT,"
                + "config_value VARCHAR,"
                + "is_need_update TINYINT)";
        VLog.v(TAG, dbCreate);
        db.execSQL(dbCreate);

        // The upgrade pass runs with equal old and new versions so the DAO column lists apply on a
        // fresh install too. Here every table check finds the table just created, so only the
        // ALTER step can change anything. Without this call a fresh database would lack columns
        // that upgraded ones have.
        onUpgrade(db, DATABASE_VERSION, DATABASE_VERSION);
        // The import runs on its own thread after a 200 ms pause, so onCreate returns without
        // waiting for it. It starts only after ddp.db was freshly created, never on an upgrade.
        new Thread("db_update_thread") {
			public void run() {
				TimeUtils.sleep(200);
				doDBCopyAndUpdate();
			};
		}.start();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both version numbers are only logged. Every step below depends on what the file actually
        // contains, so running the pass again changes nothing.
        VLog.v(TAG, "onUpgrade oldversion:" + oldVersion +" to newVersion:" + newVersion);
        
        // The six base tables vdev, valbum, vvideo, vimage, vupdate and vconfig get no such check;
        // only their columns are topped up below.
        if(!checkTableExists(db, Tables.USER)) {
        		String dbCreate = "CREATE TABLE user (" + BaseColumns._ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "user_login_name VARCHAR,"
                    + "user_nick_name VARCHAR,"
                    + "user_pwd VARCHAR,"
                    + "user_phone VARCHAR,"
                    + "user_location VARCHAR,"
                    + "user_sex TINYINT,"
                    + "user_role_id TINYINT,"
                    + "user_avatar VARCHAR,"
                    + "user_svr_dirty TINYINT,"
                    + "user_reg_date BIGINT,"
                    + "user_temp_contact VARCHAR,"
                    + "user_server_id BIGINT,"
                    + "user_lastlogin_date BIGINT)";
            db.execSQL(dbCreate);
        }
        
        // Each check stands alone, so a file missing several of these tables gets all of them in
        // this one pass.
        if(!checkTableExists(db, Tables.UUID)) {
            String dbCreate = "CREATE TABLE uuid (" + BaseColumns._ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "uuid VARCHAR,"
                    + "bindmac VARCHAR,"
                    + "status TINYINT)";
            db.execSQL(dbCreate);
        }

        if(!checkTableExists(db, Tables.TRACK)) {
            String dbCreate = "CREATE TABLE track (" + BaseColumns._ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "thumb_url VARCHAR,"
                    + "start_pos VARCHAR,"
                    + "end_pos VARCHAR,"
                    + "gps_path VARCHAR,"
                    + "device_bssid VARCHAR,"
                    + "total_time BIGINT,"
                    + "avg_speed BIGINT,"
                    + "peak_speed BIGINT,"
                    + "total_mileage BIGINT,"
                    + "score_drive TINYINT,"
                    + "top_elevation TINYINT,"
                    + "average_elevation TINYINT,"
                    + "add_elevation TINYINT)";
            db.execSQL(dbCreate);
        }
        if(!checkTableExists(db, Tables.TRACKPOINT)) {
            String dbCreate = "CREATE TABLE trackpoint (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "point_type TINYINT,"
                    + "gps_type TINYINT,"
                    + "latitude DOUBLE,"
                    + "longitude DOUBLE,"
                    + "time BIGINT,"
                    + "speed TINYINT,"
                    + "elevation TINYINT,"
                    + "location VARCHAR,"
                    + "img_loca_name VARCHAR,"
                    + "img_remote_path VARCHAR,"
                    + "average_color VARCHAR," 
                    + "car_property_data VARCHAR," 
                    + "dev_bssid VARCHAR)";
            db.execSQL(dbCreate);
        }
        if(!checkTableExists(db, Tables.STORY)) {
            String dbCreate = "CREATE TABLE story (" + BaseColumns._ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "title VARCHAR,"
                    + "des VARCHAR,"
                    + "enshrineCount BIGINT,"
                    + "create_time BIGINT,"
                    + "track_id BIGINT,"
                    + "track_file_size BIGINT,"
                    + "location VARCHAR)";
            db.execSQL(dbCreate);
        }
        
        if(!checkTableExists(db, Tables.FEEDBACK)) {
            String dbCreate = "CREATE TABLE feedback (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "userId BIGINT,"
                    + "feedbackId BIGINT,"
                    + "type TINYINT,"
                    + "feedbackDes VARCHAR,"
                    + "msgCommitTime BIGINT,"
                    + "status VARCHAR,"
                    + "userLoginName VARCHAR,"
                    + "faqLink VARCHAR,"
                    + "msgCount TINYINT)";
            db.execSQL(dbCreate);
        }
        if(!checkTableExists(db, Tables.FEEDBACKMSG)) {
            String dbCreate = "CREATE TABLE feedbackmsg (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "msgId BIGINT,"
                    + "themeId BIGINT,"
                    + "interactContent VARCHAR,"
                    + "authLoginName VARCHAR,"
                    + "msgCreatTime BIGINT,"
                    + "authorId BIGINT,"
                    + "targetUserId BIGINT,"
                    + "msgIsNew TINYINT)";
            db.execSQL(dbCreate);
        }
        if(!checkTableExists(db, Tables.BOUGHTRATEPLAN)) {
            String dbCreate = "CREATE TABLE boughtrateplan (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "rateplan_simcard_iccid VARCHAR,"
                    + "rateplan_effective_date BIGINT,"
                    + "rateplan_expiry_date BIGINT,"
                    + "rateplan_flow DOUBLE,"
                    + "rateplan_price DOUBLE,"
                    + "rateplan_type TINYINT)";
            db.execSQL(dbCreate);
        }
        if(!checkTableExists(db, Tables.APPBOOTSCREEN)) {
            String dbCreate = "CREATE TABLE appbootscreen (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "show_time BIGINT,"
                    + "start_time BIGINT,"
                    + "end_time BIGINT,"
                    + "ad_image VARCHAR,"
                    + "is_use TINYINT,"
                    + "res_type TINYINT)";
            db.execSQL(dbCreate);
        }
        if(!checkTableExists(db, Tables.LOCALSAVEUSEROPTBEAN)) {
            String dbCreate = "CREATE TABLE localsaveuseroptbean (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "user_server_id BIGINT,"
                    + "dev_uuid VARCHAR,"
                    + "operate_type TINYINT,"
                    + "is_sync_server TINYINT)";
            db.execSQL(dbCreate);
        }
        if(!checkTableExists(db, Tables.DEVUSERAUTHORITYMODEL)) {
            String dbCreate = "CREATE TABLE devuserauthoritymodel (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "dev_uuid VARCHAR," + "user_id BIGINT,"
                    + "user_nickname VARCHAR)";
            db.execSQL(dbCreate);
        }
        if(!checkTableExists(db, Tables.STATISTICCOUNT)) {
            String dbCreate = "CREATE TABLE statisticcount (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "name VARCHAR,"
                    + "code BIGINT,"
                    + "config_type BIGINT,"
                    + "count BIGINT,"
                    + "date BIGINT,"
                    + "is_need_update TINYINT)";
            db.execSQL(dbCreate);
        }

        if(!checkTableExists(db, Tables.STATISTICSTATUS)) {
            String dbCreate = "CREATE TABLE statisticstatus (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "name VARCHAR,"
                    + "code BIGINT,"
                    + "config_type BIGINT,"
                    + "uuid VARCHAR,"
                    + "type BIGINT,"
                    + "config_value VARCHAR,"
                    + "is_need_update TINYINT)";
            db.execSQL(dbCreate);
        }

        // Column additions come after every create-if-missing step because ALTER TABLE needs the
        // table to exist. A table created just above already has its base columns, so only DAO
        // columns beyond those are added.
        addColumnIfNofoundByTable(db, Tables.DEVICE, DeviceDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.VALBUM, VAlbumDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.VVIDEO, VVideoDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.VIMAGE, VImageDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.UPDATE, UpdateDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.CONFIG, VConfigDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.USER, UserDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.UUID, UuidDao.getNewAddColumns());
        // TRACK takes LocTrackDao's list and STORY takes LocResFragDao's. These DAO names do not
        // follow the table names, and pairing a table with the wrong DAO would add another table's
        // columns to it.
        addColumnIfNofoundByTable(db, Tables.TRACK, LocTrackDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.TRACKPOINT, TrackPointDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.STORY, LocResFragDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.FEEDBACK, FeedBackDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.FEEDBACKMSG, FeedBackMsgDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.BOUGHTRATEPLAN, BoughtRatePlanDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.APPBOOTSCREEN, AppBootScreenDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.LOCALSAVEUSEROPTBEAN, LocalSaveUserOptBeanDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.DEVUSERAUTHORITYMODEL, DevUserAuthorityModelDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.STATISTICCOUNT, StatisticCountDao.getNewAddColumns());
        addColumnIfNofoundByTable(db, Tables.STATISTICSTATUS, StatisticStatusDao.getNewAddColumns());
    }

    /**
     * The older database whose saved Wi-Fi entries are imported into ddp.db.
     */
    private static final String C02_DATABASE_NAME = "vcam.db";
    /**
     * Passed as both versions when the import helper's onCreate reuses its onUpgrade. The import
     * ignores both numbers.
     */
    private static final int C02_DB_VERSION = 44;

    /**
     * 升级vcam.db到ddp.db. <br/>
     */
    private void doDBCopyAndUpdate() {
        // Opening at version 88 makes SQLiteOpenHelper call onUpgrade for an existing vcam.db
        // stored at a lower version, and onCreate when no vcam.db exists. Once the file is at 88
        // neither callback runs again, so a completed import is not repeated. With no file, the
        // vwifi query fails, the list stays empty and the drops do nothing, leaving an empty
        // vcam.db behind.
        final SQLiteOpenHelper c02DBHelper = new SQLiteOpenHelper(mContext, C02_DATABASE_NAME, null, 88) {

            @Override
            public void onCreate(SQLiteDatabase db) {
                // Inside the anonymous helper this call resolves to its own onUpgrade below, not
                // the outer class's, so a newly created vcam.db goes through the same import.
                onUpgrade(db, C02_DB_VERSION, C02_DB_VERSION);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                Cursor cursor = null;
                // Collected in full before any record is written or any table is dropped.
                ArrayList<VWifiInfo> wifis = new ArrayList<VWifiInfo>();
                try {
                    // If vwifi is missing or a column lookup fails, the exception is logged and
                    // the rows already read are kept, so the import and the drops still go ahead.
                    cursor = db.rawQuery("select * from vwifi", new String[] {});
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            VWifiInfo wifi = new VWifiInfo();
                            wifi.bssid = cursor.getString(cursor.getColumnIndex("bssid"));
                            wifi.ssid = cursor.getString(cursor.getColumnIndex("ssid"));
                            wifi.pwd = cursor.getString(cursor.getColumnIndex("pwd"));
                            // Only a stored value of exactly 1 marks the entry as the default; 0
                            // or any other number leaves it false.
                            wifi.defaultConnect = cursor.getInt(cursor.getColumnIndex("defaultConnect")) == 1 ? true : false;
                            wifis.add(wifi);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "do DB CopyAndUpdate...", e);
                } finally {
                    // The cursor is closed whether or not the read succeeded.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }

                // Each Wi-Fi row flagged default yields one device record and one album record.
                // Two flagged rows give two devices and two albums, and unflagged rows add
                // nothing.
                DeviceDao deviceDao = new DeviceDao(mContext);
                VAlbumDao vAlbumDao = new VAlbumDao(mContext);
                // 默认添加一个WIFI设备
                for (VWifiInfo defautWifi : wifis) {
                    VLog.v(TAG, "" + defautWifi);
                    if (defautWifi.defaultConnect) {
                        // The device starts from the fixed default address and copies the row's
                        // bssid, ssid and password. Maker, model, API type and devType 1 come from
                        // one fixed ManufacturerEnum entry, because the old rows store none of
                        // these.
                        Device device = new Device(NetworkContast.VYOU_DFT_IPADDR);
                        device.bssid = defautWifi.bssid;
                        device.ssid = defautWifi.ssid;
                        device.wifiPwd = defautWifi.pwd;
                        device.mfgr = ManufacturerEnum.VYOU_WIFI_NOR.mfgr;
                        device.devType = 1;
                        device.model = ManufacturerEnum.VYOU_WIFI_NOR.model;
                        device.devApiType = ManufacturerEnum.VYOU_WIFI_NOR.apitType;
                        deviceDao.insert(device);
                        // The album stores the device's bssid in its devName field and takes its
                        // display name from VerConstant applied to the ssid and the device. Its
                        // creation time is the moment of import.
                        VAlbum album = new VAlbum();
                        album.name = VerConstant.getShowWifiName(device.ssid, device);
                        album.devName = device.bssid;
                        album.createTime = System.currentTimeMillis();
                        vAlbumDao.insert(album);
                    }
                }
                // The old tables are dropped only after the loop, with vwifi last, so its rows are
                // read before it goes. IF EXISTS keeps each drop from failing on files that never
                // had that table. If an insert above throws, these drops are not reached and the
                // exception ends the open attempt below.
                db.execSQL("DROP TABLE IF EXISTS vvideo");
                db.execSQL("DROP TABLE IF EXISTS vimg");
                db.execSQL("DROP TABLE IF EXISTS vconf");
                db.execSQL("DROP TABLE IF EXISTS updateinfo");
                db.execSQL("DROP TABLE IF EXISTS vdev");
                db.execSQL("DROP TABLE IF EXISTS vwifi");
            }
        };
        // Opening the database is what triggers the callbacks above, and the handle is closed
        // right after because nothing else is needed from it. Failures are only logged at info
        // level. That includes a file stored above version 88, which SQLiteOpenHelper refuses by
        // default.
        try {
            SQLiteDatabase tempdb = c02DBHelper.getReadableDatabase();
            tempdb.close();
        } catch (Exception e) {
            VLog.i(TAG, "close db exception", e);
        }
    }

    /**
     * For each listed column the table lacks, one ALTER TABLE is built and run, so calling it
     * again adds nothing. A null database, null table name, or null or empty list returns at once.
     * For example, a missing VARCHAR column remark with default 0 on vdev gives "ALTER TABLE vdev
     * ADD remark VARCHAR NULL DEFAULT 0".
     */
    private void addColumnIfNofoundByTable(SQLiteDatabase db, String tableName, List<VColumn> columnList) {
        if (db == null || tableName == null || columnList == null || columnList.isEmpty()) {
            return;
        }
        for (VColumn column : columnList) {
            // Each column is checked on its own, so when some listed columns already exist only
            // the others are added.
            if (!checkColumnExists(db, tableName, column.name)) {
                // Name, type and default are pasted into the SQL as written, so a text default
                // must already carry its own quotes. Existing rows get the default, or NULL when
                // there is none.
                String alter = "ALTER TABLE " + tableName + " ADD " + column.name + " " + column.dataType + " NULL";
                if (column.dftValue != null) {
                    alter += " DEFAULT " + column.dftValue;
                }
                VLog.v(TAG, alter);
                // A failing ALTER is not caught here and escapes onUpgrade. SQLiteOpenHelper then
                // rolls the pass back and keeps the old stored version, so the same upgrade is
                // tried again on the next open.
                db.execSQL(alter);
            }
        }
    }
    
    /**
     * A column counts as present when the table has a column of exactly that name, compared
     * without regard to case as SQLite does. A failed query is logged and gives false, which
     * leads to an ALTER attempt.
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        boolean result = false;
        try {
            // The table and column names are passed as bind arguments, so no quoting is needed.
            // Each row of table_info describes one column, and SQLite column names ignore case.
            cursor = db.rawQuery("select name from pragma_table_info(?) where name = ? collate nocase", new String[] { tableName, columnName });
            if (null == cursor) {
                return result;
            }
            // One matching row is enough to count the column as present.
            if (cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            VLog.e(TAG, "checkColumnExists2..." + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 判断表是否存在
     */
    private boolean checkTableExists(SQLiteDatabase db, String tableName) {
        // The match below uses String.equals, so unlike the column check it is case-sensitive.
        // Callers pass the lowercase constants from Tables, which match the created names exactly.
        // A failed query gives false, which leads the caller to attempt a CREATE.
        boolean result = false;
        Cursor cursor = null;
        try {
            // ORDER BY only sorts the list of table names; the scan below stops at the first
            // match.
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name;", null);
            if (null == cursor) {
                return result;
            }
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                if (tableName.equals(name)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged, without the stack trace.
            VLog.e(TAG, "checkTableExists2..." + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Static, so it needs no helper instance.
     */
    public static void deleteDatabase(Context context) {
        // Removes only ddp.db through the Context; vcam.db stays in place.
        context.deleteDatabase(DATABASE_NAME);
    }
}
