/*
 * Stores and loads User accounts through the content resolver at a single "user" URI, mapping each
 * User field to a table column and back. The table is created from a base column set, and
 * getNewAddColumns lists further columns, each with an SQL type and default value. insert and
 * update build the same ContentValues from a User; update matches rows by login name. The query
 * methods rebuild User objects from cursor rows and fill the nested secrecyInfo and grade objects
 * in place. All provider calls go through the mContext inherited from DbDao.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Column names, URIs and table SQL are static so other code can share them; instances only add the
 * provider calls made through the inherited context.
 */
public class UserDao extends DbDao<User> {
	/**
	 * PATH is a compile-time constant, so reading it here, before its declaration, still gives
	 * "user" and the URI ends in that segment.
	 */
	public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(UserDao.PATH).build();
	/**
	 * Android-style MIME types: the dir form describes a set of user rows and the item form a
	 * single row.
	 */
	public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.user";
	public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.user";
	public static final String PATH = "user";
	/**
	 * Adds a wildcard segment after "user" so a pattern can match a single user item.
	 */
	public static final String PATH_ITEM = PATH + "/*";
	
	 // 数据库基础字段
    public static final String USER_LOGIN_NAME = "user_login_name";
    /**
     * Base columns; each constant is used both as a ContentValues key and as a cursor column name,
     * so renaming one changes the stored column.
     */
    public static final String USER_NICK_NAME = "user_nick_name";
    public static final String USER_PWD = "user_pwd";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_LOCATION = "user_location";
    public static final String USER_SEX = "user_sex";
    public static final String USER_ROLES = "user_role_id";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_BG = "user_bg";
    /**
     * Holds the isSvrDirty flag, stored as 1 for true and 0 for false.
     */
    public static final String USER_SVR_DIRTY = "user_svr_dirty";
    public static final String USER_REG_DATE = "user_reg_date";
    public static final String USER_LASTLOGIN_DATE = "user_lastlogin_date";
     
    // 数据库扩展字段
    public static final String USER_MANUAL_LOGOUT = "user_manual_logout"; // 是否手动注销用户
    /**
     * Extended columns; these come from the list in getNewAddColumns rather than from CREATE_SQL.
     */
    public static final String USER_AUTH_TYPE = "user_auth_type"; // 用户第三方授权类型
    public static final String USER_AUTH_UID = "user_auth_uid"; // 用户第三方授权id
    public static final String USER_EMAIL = "user_email"; // 用户email
    public static final String USER_TEMP_CONTACT = "user_temp_contact"; // 用户临时联系方式
    
    /**
     * Columns for the User.secrecyInfo fields, written only when that object is non-null.
     */
    public static final String USER_SECRE_REAL_NAME = "user_secre_real_name"; // 用户真实姓名
    public static final String USER_SECRE_ID_CARD = "user_secre_id_card"; // 用户身份证号码
    public static final String USER_SECRE_BANK_CARD = "user_secre_bank_card"; // 用户银行卡号
    public static final String USER_SECRE_BANK_INFO = "user_secre_bank_info"; // 用户开户行信息

    /**
     * USER_SERVER_ID also appears in CREATE_SQL, so a fresh table already has it.
     */
    public static final String USER_SERVER_ID = "user_server_id"; // 用户服务器id
    public static final String USER_CLOUD_NAME = "user_cloud_name"; // 用户云端接入名称
    public static final String USER_CLOUD_PASS = "user_cloud_pass"; // 用户云端接入密码
    public static final String USER_CLOUD_BIND_ID = "user_cloud_bind_id"; // 用户云端绑定id
    
    /**
     * Columns for the User.grade fields; gold and level values are integers, while experience
     * values are doubles.
     */
    public static final String USER_GRADE_LEVEL = "user_grade_level";// 用户等级
    public static final String USER_GRADE_EXP = "user_grade_exp"; // 用户累计经验
    public static final String USER_GRADE_GOLD = "user_grade_gold"; // 用户金币
    public static final String USER_GRADE_TOTAL_GOLD = "user_grade_total_gold"; //累计金币
    public static final String USER_GRADE_WEEK_GOLD = "user_grade_week_gold"; // 用户本周累计获取的金币
    public static final String USER_GRADE_WEEK_USED_GOLD = "user_grade_week_used_gold"; // 用户本周累计使用的金币
    /**
     * The stored column name is the literal string here, not one built from the constant's name,
     * so queries must use this constant.
     */
    public static final String USER_GRADE_WEEK_EXP = "user_grader_week_exp"; // 用户本周累计获得的经验
    public static final String USER_LOCK_TIME = "user_lock_time"; // 用户锁定时间
    public static final String USER_LOGON_STATUS = "user_logon_status"; // 用户登录状态
    
	/**
	 * Creates the table with an autoincrement _id key plus the base columns; USER_BG is declared
	 * with the base names but is added only through getNewAddColumns.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + PATH + " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + 
                                                USER_LOGIN_NAME + " VARCHAR," + USER_NICK_NAME + " VARCHAR"+ "," + USER_PWD + " VARCHAR"+"," + USER_PHONE + " VARCHAR"+"," + USER_LOCATION + " VARCHAR"+"," + 
                                                USER_SEX+" TINYINT"+ ","+USER_ROLES+" TINYINT"+"," +USER_AVATAR+" VARCHAR"+","+
                                                USER_SVR_DIRTY+" TINYINT"+"," + USER_REG_DATE+" BIGINT"+","+ USER_TEMP_CONTACT + " VARCHAR,"
                                                +USER_SERVER_ID+" BIGINT,"+USER_LASTLOGIN_DATE+" BIGINT)";
	
	/**
	 * Builds a new list on every call, giving each extended column's name, SQL type and default
	 * value in a fixed order.
	 */
	public static List<VColumn> getNewAddColumns(){
	    List<VColumn> vColumns = new ArrayList<VColumn>();
        // Flag columns default to 0, which the query methods read back as false.
        vColumns.add(new VColumn(USER_MANUAL_LOGOUT, "TINYINT", 0));
        vColumns.add(new VColumn(USER_AUTH_TYPE, "TINYINT", 0));
        vColumns.add(new VColumn(USER_AUTH_UID, "VARCHAR", null));
        vColumns.add(new VColumn(USER_EMAIL, "VARCHAR", null));
        vColumns.add(new VColumn(USER_TEMP_CONTACT, "VARCHAR", null));
        vColumns.add(new VColumn(USER_SECRE_REAL_NAME, "VARCHAR", null));
        vColumns.add(new VColumn(USER_SECRE_ID_CARD, "VARCHAR", null));
        vColumns.add(new VColumn(USER_SECRE_BANK_CARD, "VARCHAR", null));
        vColumns.add(new VColumn(USER_SECRE_BANK_INFO, "VARCHAR", null));
        vColumns.add(new VColumn(USER_SERVER_ID, "BIGINT", 0));
        vColumns.add(new VColumn(USER_CLOUD_NAME, "VARCHAR", null));
        vColumns.add(new VColumn(USER_CLOUD_PASS, "VARCHAR", null));
        vColumns.add(new VColumn(USER_CLOUD_BIND_ID, "BIGINT", 0));
        
        // The level default is 1 rather than 0, as the trailing comment notes.
        vColumns.add(new VColumn(USER_GRADE_LEVEL, "TINYINT", 1));// 默认为1级用户
        vColumns.add(new VColumn(USER_GRADE_EXP, "DOUBLE", 0)); // 默认为0
        vColumns.add(new VColumn(USER_GRADE_GOLD, "TINYINT", 0)); // 默认为0
        vColumns.add(new VColumn(USER_GRADE_TOTAL_GOLD, "TINYINT", 0)); // 默认为0
        vColumns.add(new VColumn(USER_GRADE_WEEK_GOLD, "TINYINT", 0)); // 默认为0
        vColumns.add(new VColumn(USER_GRADE_WEEK_USED_GOLD, "TINYINT", 0)); // 默认为0
        vColumns.add(new VColumn(USER_GRADE_WEEK_EXP, "DOUBLE", 0)); // 默认为0
        vColumns.add(new VColumn(USER_BG, "VARCHAR", null));
        vColumns.add(new VColumn(USER_LOCK_TIME, "BIGINT", 0));
        vColumns.add(new VColumn(USER_LOGON_STATUS, "TINYINT", 0));
        return vColumns;
	}
	

    /**
     * The context is passed to DbDao; the methods below use it as mContext to reach the content
     * resolver.
     */
    public UserDao(Context _context) {
		super(_context);
	}

	/**
	 * Inserts one row without checking for an existing row with the same login name.
	 */
	@Override
	public void insert(User o) {
		// Every put below fills a key that the provider receives in a single insert call.
		ContentValues values = new ContentValues();
		//如果指定路径文件不存在， 就取默认的
		if(StringUtils.isEmpty(o.localCoverPath) || !new File(o.localCoverPath).exists()){
			// If the default file is also missing, localCoverPath keeps its old value, which may
			// be empty.
			File dftFile = new File(o.getLocalDftCoverPath());
			if(dftFile.exists()){
				// The absolute path is stored, so the saved value does not depend on the working
				// directory.
				o.localCoverPath = dftFile.getAbsolutePath();
			}
		}
		
		values.put(USER_LOGIN_NAME, o.loginName);
		values.put(USER_NICK_NAME, o.nickName);
		// The password column takes the plainPassword field exactly as given.
		values.put(USER_PWD, o.plainPassword);
		values.put(USER_PHONE, o.phoneNo);
		values.put(USER_LOCATION, o.location);
		values.put(USER_SEX, o.sex);
		values.put(USER_AVATAR, o.localCoverPath);
		values.put(USER_BG, o.localBackGroundPath);
      
		// Booleans are stored as 1 or 0; the query methods treat only 1 as true.
		values.put(USER_SVR_DIRTY, o.isSvrDirty ? 1 : 0);
		values.put(USER_REG_DATE, o.registerDate);
		values.put(USER_LASTLOGIN_DATE, o.lastLoginDate);
      
		values.put(USER_MANUAL_LOGOUT, o.isManualLogout ? 1 : 0);
		values.put(USER_AUTH_TYPE, o.authType);
		values.put(USER_AUTH_UID, o.uid);
		values.put(USER_EMAIL, o.email);
		values.put(USER_CLOUD_NAME, o.cloudName);
		values.put(USER_CLOUD_PASS, o.cloudPassword);
		values.put(USER_TEMP_CONTACT, o.temporaryContact);
		values.put(USER_SERVER_ID, o.serverUserId);
		
        // When secrecyInfo is null these keys are left out, so the new row gets whatever value the
        // table holds for them.
        if(o.secrecyInfo != null){
            values.put(USER_SECRE_REAL_NAME, o.secrecyInfo.realName);
            values.put(USER_SECRE_ID_CARD, o.secrecyInfo.idCardNo);
            values.put(USER_SECRE_BANK_CARD, o.secrecyInfo.bankCardNo);
            values.put(USER_SECRE_BANK_INFO, o.secrecyInfo.bankInfo);
        }
        
        // Likewise, a null grade leaves its columns unset; a column added with level default 1
        // would then read back as level 1.
        if(o.grade != null){
            values.put(USER_GRADE_LEVEL, o.grade.level);
            values.put(USER_GRADE_EXP, o.grade.experience);
            values.put(USER_GRADE_GOLD, o.grade.gold);
            values.put(USER_GRADE_TOTAL_GOLD, o.grade.totalGold);
            values.put(USER_GRADE_WEEK_GOLD, o.grade.weekGold);
            values.put(USER_GRADE_WEEK_USED_GOLD, o.grade.weekUseGold);
            values.put(USER_GRADE_WEEK_EXP, o.grade.weekGetExp);
        }
        
        values.put(USER_LOCK_TIME, o.lockTime);
        values.put(USER_LOGON_STATUS, o.status);
        // The result URI of the insert is discarded, so callers never receive the new _id from
        // this method.
        mContext.getContentResolver().insert(CONTENT_URI, values);
	}
	
	/**
	 * 获取全部，按登录时间倒序排序
	 */
	@Override
	public List<User> queryAll() {
	    // An empty list is returned when the cursor is null or has no rows.
	    List<User> resultList = new ArrayList<User>();
		// Sorted newest last-login first; for example, dates 200, 500 and 300 come back in the
		// order 500, 300, 200.
		String order = USER_LASTLOGIN_DATE + " desc";
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, order);
		User tmpUser = null;
		if (cursor != null){
			while (cursor.moveToNext()) {
			    tmpUser = new User();
			    // _id is read as an int here, while queryByUserId reads it as a long.
			    tmpUser.id = cursor.getInt(cursor.getColumnIndex("_id"));
			    tmpUser.loginName = cursor.getString(cursor.getColumnIndex(USER_LOGIN_NAME));
			    tmpUser.nickName = cursor.getString(cursor.getColumnIndex(USER_NICK_NAME));
			    tmpUser.plainPassword = cursor.getString(cursor.getColumnIndex(USER_PWD));
			    tmpUser.phoneNo = cursor.getString(cursor.getColumnIndex(USER_PHONE));
			    // Indexes come from getColumnIndex on each row, so the columns may appear in any
			    // order in the projection.
			    tmpUser.sex = cursor.getInt(cursor.getColumnIndex(USER_SEX));
			    // A stored 1 gives true; 0 or any other value gives false.
			    tmpUser.isSvrDirty = cursor.getInt(cursor.getColumnIndex(USER_SVR_DIRTY)) == 1;
			    tmpUser.localCoverPath = cursor.getString(cursor.getColumnIndex(USER_AVATAR));
			    tmpUser.localBackGroundPath = cursor.getString(cursor.getColumnIndex(USER_BG));
			    tmpUser.registerDate = cursor.getLong(cursor.getColumnIndex(USER_REG_DATE));
			    tmpUser.lastLoginDate = cursor.getLong(cursor.getColumnIndex(USER_LASTLOGIN_DATE));
			    
			    tmpUser.isManualLogout = cursor.getInt(cursor.getColumnIndex(USER_MANUAL_LOGOUT)) == 1;
			    tmpUser.authType = cursor.getInt(cursor.getColumnIndex(USER_AUTH_TYPE));
			    tmpUser.uid = cursor.getString(cursor.getColumnIndex(USER_AUTH_UID));
			    tmpUser.email = cursor.getString(cursor.getColumnIndex(USER_EMAIL));
			    tmpUser.temporaryContact = cursor.getString(cursor.getColumnIndex(USER_TEMP_CONTACT));
			    tmpUser.serverUserId = cursor.getLong(cursor.getColumnIndex(USER_SERVER_ID));
			    
			    tmpUser.cloudName = cursor.getString(cursor.getColumnIndex(USER_CLOUD_NAME));
			    tmpUser.cloudPassword = cursor.getString(cursor.getColumnIndex(USER_CLOUD_PASS));
			    
			    // These lines write into the nested objects directly, so a new User must already
			    // have non-null secrecyInfo and grade.
			    tmpUser.secrecyInfo.realName = cursor.getString(cursor.getColumnIndex(USER_SECRE_REAL_NAME));
			    tmpUser.secrecyInfo.idCardNo = cursor.getString(cursor.getColumnIndex(USER_SECRE_ID_CARD));
			    tmpUser.secrecyInfo.bankCardNo = cursor.getString(cursor.getColumnIndex(USER_SECRE_BANK_CARD));
			    tmpUser.secrecyInfo.bankInfo = cursor.getString(cursor.getColumnIndex(USER_SECRE_BANK_INFO));
			    
			    // Columns added with defaults yield those defaults for older rows, for example
			    // level 1 and gold 0.
			    tmpUser.grade.level = cursor.getInt(cursor.getColumnIndex(USER_GRADE_LEVEL));
			    tmpUser.grade.experience = cursor.getDouble(cursor.getColumnIndex(USER_GRADE_EXP));
			    tmpUser.grade.gold = cursor.getInt(cursor.getColumnIndex(USER_GRADE_GOLD));
			    tmpUser.grade.totalGold = cursor.getInt(cursor.getColumnIndex(USER_GRADE_TOTAL_GOLD));
			    tmpUser.grade.weekGold = cursor.getInt(cursor.getColumnIndex(USER_GRADE_WEEK_GOLD));
			    tmpUser.grade.weekUseGold = cursor.getInt(cursor.getColumnIndex(USER_GRADE_WEEK_USED_GOLD));
			    tmpUser.grade.weekGetExp =cursor.getDouble(cursor.getColumnIndex(USER_GRADE_WEEK_EXP)); 
			    
			    tmpUser.lockTime = cursor.getLong(cursor.getColumnIndex(USER_LOCK_TIME));
			    tmpUser.status = cursor.getInt(cursor.getColumnIndex(USER_LOGON_STATUS)); 
				// A new User is created for each row, so the list entries share no objects.
				resultList.add(tmpUser);
			}
			// 关闭游标
			cursor.close();
		}
		return resultList;
	}

	/**
	 * Overwrites the stored columns of every row whose login name matches, and returns how many
	 * rows the provider reports as changed.
	 */
	@Override
	public int update(User o) {
		// The same column set as insert, but the avatar path is written as given, without the
		// default-cover fallback.
		ContentValues values = new ContentValues();
		
		values.put(USER_LOGIN_NAME, o.loginName);
		values.put(USER_NICK_NAME, o.nickName);
		values.put(USER_PWD, o.plainPassword);
		values.put(USER_PHONE, o.phoneNo);
		values.put(USER_LOCATION, o.location);
		values.put(USER_SEX, o.sex);
		values.put(USER_AVATAR, o.localCoverPath);
		values.put(USER_BG, o.localBackGroundPath);
      
		values.put(USER_SVR_DIRTY, o.isSvrDirty ? 1 : 0);
		values.put(USER_REG_DATE, o.registerDate);
		values.put(USER_LASTLOGIN_DATE, o.lastLoginDate);
      
		values.put(USER_MANUAL_LOGOUT, o.isManualLogout ? 1 : 0);
		values.put(USER_AUTH_TYPE, o.authType);
		values.put(USER_AUTH_UID, o.uid);
		values.put(USER_EMAIL, o.email);
		values.put(USER_CLOUD_NAME, o.cloudName);
		values.put(USER_CLOUD_PASS, o.cloudPassword);
		values.put(USER_TEMP_CONTACT, o.temporaryContact);
		values.put(USER_SERVER_ID, o.serverUserId);
		
		// As in insert, a null secrecyInfo or grade leaves those columns unchanged in the row.
		if(o.secrecyInfo != null){
            values.put(USER_SECRE_REAL_NAME, o.secrecyInfo.realName);
            values.put(USER_SECRE_ID_CARD, o.secrecyInfo.idCardNo);
            values.put(USER_SECRE_BANK_CARD, o.secrecyInfo.bankCardNo);
            values.put(USER_SECRE_BANK_INFO, o.secrecyInfo.bankInfo);
        }
		if(o.grade != null){
            values.put(USER_GRADE_LEVEL, o.grade.level);
            values.put(USER_GRADE_EXP, o.grade.experience);
            values.put(USER_GRADE_GOLD, o.grade.gold);
            values.put(USER_GRADE_TOTAL_GOLD, o.grade.totalGold);
            values.put(USER_GRADE_WEEK_GOLD, o.grade.weekGold);
            values.put(USER_GRADE_WEEK_USED_GOLD, o.grade.weekUseGold);
            values.put(USER_GRADE_WEEK_EXP, o.grade.weekGetExp);
        }
        values.put(USER_LOCK_TIME, o.lockTime);
        
        values.put(USER_LOGON_STATUS, o.status);
        
		// Concatenating "" turns a null login name into the text "null", which then is the value
		// matched. A result of 0 means no row had that login name.
		int update = mContext.getContentResolver().update(CONTENT_URI, values, USER_LOGIN_NAME + "=?", new String[] { o.loginName + "" });
		return update;
	}

	/**
	 * Returns null when the cursor is null or no row has this login name.
	 */
	public User queryByLoginName(String loginName) {
		// Rows come ordered by _id descending, newest row first.
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, USER_LOGIN_NAME + "=?", new String[] { loginName }, "_id" + " desc");
		User ret = null;
		if (cursor != null){
			// Each row replaces ret, so the last row read, the one with the smallest _id, is
			// returned. For example, matching rows with _id 7 and 3 are read in that order and the
			// row with _id 3 is the result.
			while (cursor.moveToNext()) {
				ret = new User();
				ret.loginName = cursor.getString(cursor.getColumnIndex(USER_LOGIN_NAME));
				ret.nickName = cursor.getString(cursor.getColumnIndex(USER_NICK_NAME));
				ret.plainPassword = cursor.getString(cursor.getColumnIndex(USER_PWD));
				ret.phoneNo = cursor.getString(cursor.getColumnIndex(USER_PHONE));
				// Unlike queryAll, this reads the location column.
				ret.location = cursor.getString(cursor.getColumnIndex(USER_LOCATION));
				ret.sex = cursor.getInt(cursor.getColumnIndex(USER_SEX));
				ret.localCoverPath = cursor.getString(cursor.getColumnIndex(USER_AVATAR));
				ret.localBackGroundPath = cursor.getString(cursor.getColumnIndex(USER_BG));
				
				ret.isSvrDirty = cursor.getInt(cursor.getColumnIndex(USER_SVR_DIRTY)) == 1;
				ret.registerDate = cursor.getLong(cursor.getColumnIndex(USER_REG_DATE));
				ret.lastLoginDate = cursor.getLong(cursor.getColumnIndex(USER_LASTLOGIN_DATE));
				
				ret.isManualLogout = cursor.getInt(cursor.getColumnIndex(USER_MANUAL_LOGOUT)) == 1;
				ret.authType = cursor.getInt(cursor.getColumnIndex(USER_AUTH_TYPE));
				ret.uid = cursor.getString(cursor.getColumnIndex(USER_AUTH_UID));
				ret.email = cursor.getString(cursor.getColumnIndex(USER_EMAIL));
				ret.cloudName = cursor.getString(cursor.getColumnIndex(USER_CLOUD_NAME));
				ret.cloudPassword = cursor.getString(cursor.getColumnIndex(USER_CLOUD_PASS));
				ret.temporaryContact = cursor.getString(cursor.getColumnIndex(USER_TEMP_CONTACT));
				ret.serverUserId = cursor.getLong(cursor.getColumnIndex(USER_SERVER_ID));
				
				// As in queryAll, this relies on new User() having created secrecyInfo and grade.
				ret.secrecyInfo.realName = cursor.getString(cursor.getColumnIndex(USER_SECRE_REAL_NAME));
				ret.secrecyInfo.idCardNo = cursor.getString(cursor.getColumnIndex(USER_SECRE_ID_CARD));
				ret.secrecyInfo.bankCardNo = cursor.getString(cursor.getColumnIndex(USER_SECRE_BANK_CARD));
				ret.secrecyInfo.bankInfo = cursor.getString(cursor.getColumnIndex(USER_SECRE_BANK_INFO));
				
				ret.grade.level = cursor.getInt(cursor.getColumnIndex(USER_GRADE_LEVEL));
				ret.grade.experience = cursor.getDouble(cursor.getColumnIndex(USER_GRADE_EXP));
				ret.grade.gold = cursor.getInt(cursor.getColumnIndex(USER_GRADE_GOLD));
				ret.grade.totalGold = cursor.getInt(cursor.getColumnIndex(USER_GRADE_TOTAL_GOLD));
				ret.grade.weekGold = cursor.getInt(cursor.getColumnIndex(USER_GRADE_WEEK_GOLD));
				ret.grade.weekUseGold = cursor.getInt(cursor.getColumnIndex(USER_GRADE_WEEK_USED_GOLD));
				ret.grade.weekGetExp =cursor.getDouble(cursor.getColumnIndex(USER_GRADE_WEEK_EXP)); 
				
				ret.lockTime = cursor.getLong(cursor.getColumnIndex(USER_LOCK_TIME));
				ret.status = cursor.getInt(cursor.getColumnIndex(USER_LOGON_STATUS));
			}
			// The cursor is closed only after the loop, so ret already holds plain copied values.
			cursor.close();
		}
		return ret;
	}

	/**
	 * 根据用户id获取用户
	 */
	@Deprecated
	public User queryByUserId(Long userId) {
		// String.valueOf on a null Long gives the text "null", which is then passed as the
		// selection argument.
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, "_id" + "=?", new String[] { String.valueOf(userId) }, "_id" + " desc");
		User ret = null;
		if (cursor != null){
			while (cursor.moveToNext()) {
				ret = new User();
				// Reads _id as a long; queryByLoginName does not set id at all.
				ret.id = cursor.getLong(cursor.getColumnIndex("_id"));
				ret.loginName = cursor.getString(cursor.getColumnIndex(USER_LOGIN_NAME));
				ret.nickName = cursor.getString(cursor.getColumnIndex(USER_NICK_NAME));
				ret.plainPassword = cursor.getString(cursor.getColumnIndex(USER_PWD));
				ret.phoneNo = cursor.getString(cursor.getColumnIndex(USER_PHONE));
				ret.location = cursor.getString(cursor.getColumnIndex(USER_LOCATION));
				ret.sex = cursor.getInt(cursor.getColumnIndex(USER_SEX));
				ret.localCoverPath = cursor.getString(cursor.getColumnIndex(USER_AVATAR));
                // Reads the same columns as queryByLoginName, in the same order.
                ret.localBackGroundPath = cursor.getString(cursor.getColumnIndex(USER_BG));
                
				ret.isSvrDirty = cursor.getInt(cursor.getColumnIndex(USER_SVR_DIRTY)) == 1;
				ret.registerDate = cursor.getLong(cursor.getColumnIndex(USER_REG_DATE));
				ret.lastLoginDate = cursor.getLong(cursor.getColumnIndex(USER_LASTLOGIN_DATE));
				
				ret.isManualLogout = cursor.getInt(cursor.getColumnIndex(USER_MANUAL_LOGOUT)) == 1;
				ret.authType = cursor.getInt(cursor.getColumnIndex(USER_AUTH_TYPE));
				ret.uid = cursor.getString(cursor.getColumnIndex(USER_AUTH_UID));
				ret.email = cursor.getString(cursor.getColumnIndex(USER_EMAIL));
				ret.cloudName = cursor.getString(cursor.getColumnIndex(USER_CLOUD_NAME));
				ret.cloudPassword = cursor.getString(cursor.getColumnIndex(USER_CLOUD_PASS));
				ret.temporaryContact = cursor.getString(cursor.getColumnIndex(USER_TEMP_CONTACT));
				ret.serverUserId = cursor.getLong(cursor.getColumnIndex(USER_SERVER_ID));
				
				// Fills the nested objects in place, the same as the other query methods.
				ret.secrecyInfo.realName = cursor.getString(cursor.getColumnIndex(USER_SECRE_REAL_NAME));
                ret.secrecyInfo.idCardNo = cursor.getString(cursor.getColumnIndex(USER_SECRE_ID_CARD));
                ret.secrecyInfo.bankCardNo = cursor.getString(cursor.getColumnIndex(USER_SECRE_BANK_CARD));
                ret.secrecyInfo.bankInfo = cursor.getString(cursor.getColumnIndex(USER_SECRE_BANK_INFO));
                
                ret.grade.level = cursor.getInt(cursor.getColumnIndex(USER_GRADE_LEVEL));
                ret.grade.experience = cursor.getDouble(cursor.getColumnIndex(USER_GRADE_EXP));
                ret.grade.gold = cursor.getInt(cursor.getColumnIndex(USER_GRADE_GOLD));
                ret.grade.totalGold = cursor.getInt(cursor.getColumnIndex(USER_GRADE_TOTAL_GOLD));
                ret.grade.weekGold = cursor.getInt(cursor.getColumnIndex(USER_GRADE_WEEK_GOLD));
                ret.grade.weekUseGold = cursor.getInt(cursor.getColumnIndex(USER_GRADE_WEEK_USED_GOLD));
                ret.grade.weekGetExp =cursor.getDouble(cursor.getColumnIndex(USER_GRADE_WEEK_EXP)); 
				
                ret.lockTime = cursor.getLong(cursor.getColumnIndex(USER_LOCK_TIME));
                ret.status = cursor.getInt(cursor.getColumnIndex(USER_LOGON_STATUS));
			}
			cursor.close();
		}
		// Null means either that no row has this _id or that the provider returned no cursor.
		return ret;
	}
}
