/*
 * Stores the app's boot-screen ad records in the appbootscreen table and reads, writes and deletes
 * them through the content resolver at CONTENT_URI. insert and update write the same seven columns
 * from an AppBootScreen bean. queryAll reads every row back into beans, newest id first. The
 * ad_link column is not part of CREATE_SQL and is declared separately by getNewAddColumns.
 */
package com.bririrex.app.sdk.bz.bootscreenmgr.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.bootscreenmgr.model.AppBootScreen;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

public class AppBootScreenDao extends DbDao<AppBootScreen> {
  public AppBootScreenDao(Context context) {
    super(context);
  }
  /**db相关信息定义 start**/
  public static final String PATH       = "appbootscreen";
  /**
   * Path pattern in which the trailing * matches any single segment after the table path.
   */
  public static final String PATH_ITEM  = "appbootscreen/*";
  /**
   * Schema for a new table; the ad_link column is not included here and comes from
   * getNewAddColumns.
   */
  public static final String CREATE_SQL = "CREATE TABLE appbootscreen (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                              "show_time BIGINT,start_time BIGINT,end_time BIGINT," +
                                              "ad_image VARCHAR,is_use TINYINT,"+
                                              "res_type TINYINT"+
                                              ")";
  // 定义一些常量,我们可以用来获取数据的内容
  public static final Uri    CONTENT_URI        = VYDdpContract.BASE_CONTENT_URI.buildUpon()
                                                        .appendPath(PATH).build();

  // 定义MIME类型,方便我们的数据处理
  public static final String CONTENT_TYPE       = "vnd.android.cursor.dir/vnd.vy.app.appbootscreen";
  // 定义一条数据的类型
  public static final String CONTENT_ITEM_TYPE  = "vnd.android.cursor.item/vnd.vy.app.appbootscreen";

  /**
   * 表结构
   */
  public static final String SHOW_TIME          = "show_time";
  public static final String START_TIME         = "start_time";
  public static final String END_TIME           = "end_time";
  /**
   * Column absent from CREATE_SQL; it is listed by getNewAddColumns.
   */
  public static final String AD_LINK            = "ad_link";
  public static final String AD_IMAGE           = "ad_image";
  public static final String IS_USE             = "is_use";
  public static final String RES_TYPE           = "res_type";
  /**db相关信息定义 end**/
  
  @Override
  public void insert(AppBootScreen bean) {
    // Writes every column except _id, which the table assigns through AUTOINCREMENT.
    ContentValues value = new ContentValues();
    value.put(SHOW_TIME, bean.showTime);
    value.put(START_TIME, bean.startTime);
    value.put(END_TIME, bean.endTime);
    value.put(AD_LINK, bean.adLink);
    value.put(AD_IMAGE, bean.adImage);
    value.put(IS_USE, bean.isUse);
    value.put(RES_TYPE, bean.resType);
    mContext.getContentResolver().insert(CONTENT_URI, value);
  }

  /**
   * Returns the columns to add to an existing table: ad_link as VARCHAR with an empty-string
   * default.
   */
  public static List<VColumn> getNewAddColumns() {
    List<VColumn> columns = new ArrayList<VColumn>();
    columns.add(new VColumn(AD_LINK, "VARCHAR", "''"));
    return columns;
  }
  
  @Override
  public List<AppBootScreen> queryAll() {
    List<AppBootScreen> bootscreens = new ArrayList<>();
    // Newest first: the service takes the first row as the current ad.
    Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null,
                                                                  null, _ID + " desc");
    // A null cursor gives an empty list, so callers cannot tell that case apart from an empty
    // table.
    if (cursor != null) {

      while (cursor.moveToNext()) {
        AppBootScreen baseFile = new AppBootScreen();
        // Each column is looked up by name, so the mapping does not depend on the table's column
        // order.
        baseFile.id = cursor.getInt(cursor.getColumnIndex(_ID));
        baseFile.showTime = cursor.getInt(cursor.getColumnIndex(SHOW_TIME));
        baseFile.startTime = cursor.getLong(cursor.getColumnIndex(START_TIME));
        baseFile.endTime = cursor.getLong(cursor.getColumnIndex(END_TIME));
        baseFile.adLink = cursor.getString(cursor.getColumnIndex(AD_LINK));
        baseFile.adImage = cursor.getString(cursor.getColumnIndex(AD_IMAGE));
        baseFile.isUse = cursor.getInt(cursor.getColumnIndex(IS_USE));
        baseFile.resType = cursor.getInt(cursor.getColumnIndex(RES_TYPE));
        bootscreens.add(baseFile);
      }
      cursor.close();
    }
    return bootscreens;
  }

  /**
   * Returns the number of rows deleted, which is 0 when no row has that id.
   */
  public int deleteById(int id) {
    return mContext.getContentResolver().delete(CONTENT_URI, _ID + "=?",
                                                new String[] { "" + id });
  }

  @Override
  public int update(AppBootScreen bean) {
    ContentValues value = new ContentValues();
    value.put(SHOW_TIME, bean.showTime);
    value.put(START_TIME, bean.startTime);
    value.put(END_TIME, bean.endTime);
    value.put(AD_LINK, bean.adLink);
    value.put(AD_IMAGE, bean.adImage);
    value.put(IS_USE, bean.isUse);
    value.put(RES_TYPE, bean.resType);
    // Rewrites all columns of the row whose _id equals bean.id and returns the count of rows
    // changed.
    return mContext.getContentResolver().update(CONTENT_URI, value, _ID + "=?",
                                                new String[] { "" + bean.id });
  }
}
