/*
 * Gives an entity type its own table in the shared provider database, reached through content
 * URIs. The constructor reads the name and version from the subclass and checks them. It then
 * makes sure VProvider is initialized, derives the URI, path patterns, MIME types and a create
 * statement, and registers the table so VProvider can create or upgrade it. Every read and write
 * goes through the context's ContentResolver on CONTENT_URI and so is dispatched back into
 * VProvider. Subclasses supply the columns and the mapping between entities and ContentValues or
 * Cursor rows.
 */
package com.bririrex.app.sdk.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据表 
 * 
 * @param <T> 表对应的实体类型
 */

public abstract class BaseTable<T extends BaseEntity> implements BaseColumns {
    
    /**
     * 表名
     */
    final String tableName;
    
    /**
     * 表版本
     */
    final int version;
    
    /**
     * 路径
     */
    final String path;
    
    /**
     * 项目路径 array / array/{_id}
     */
    final String pathItem;
    
    /**
     * 创建表 sql
     */
    final String createTableSql;
    
    /**
     * 内容类型 array 和 array/_id
     */
    final String contentType;
    final String contentItemType;
    
    /**
     * 内容地址
     */
    public final Uri CONTENT_URI;
    
    /**
     * Context
     */
    public final Context mContext;
    
    /**
     * 构造
     *
     */
    public BaseTable(Context context) {
        this.mContext = context;
        // getTableName and getVersion are abstract calls made from the constructor, so a subclass
        // implementation runs before the subclass's own fields are assigned and must not depend on
        // them.
        this.tableName = getTableName();
        this.version = getVersion();
        validateTable();
        // init must run before the next line, because authorityUri stays null until init sets it.
        VProvider.init(mContext);
        this.CONTENT_URI = VProvider.authorityUri.buildUpon().appendPath(tableName).build();
        this.path = tableName;
        this.pathItem = tableName + "/*";
        this.contentType = "vnd.android.cursor.dir/" + "vnd.beltetix.sdk." + tableName;
        this.contentItemType = "vnd.android.cursor.item/" + "vnd.beltetix.sdk." + tableName;
        // Only _id is created here; the other columns are added by VProvider.registerTable from
        // getColumns().
        this.createTableSql = "CREATE TABLE " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)";
        // Registration comes last because registerTable reads tableName, version, path, the
        // content types and CONTENT_URI, which must all be assigned by now.
        VProvider.registerTable(this);
    }
   
    private void validateTable() {
        // Rejects null and any name shorter than seven characters; for example, "orders" (six
        // characters) throws.
        if (tableName == null || tableName.length() < 7)
            throw new IllegalArgumentException("table name length must be >= 6.");
        // A new registry entry starts at version 0 and VProvider only creates the table when this
        // version is greater, so a version of 0 would never create it.
        if (version < 1)
            throw new IllegalArgumentException("table version must be >= 1, was 0.");
    }
    
    private final ContentResolver getResolver() {
        return mContext.getContentResolver();
    }
    
    /**
     * 返回表名称
     */
    protected abstract String getTableName();
    
    /**
     * 返回表的版本，初始化数从 1 开始计数
     */
    protected abstract int getVersion();
    
    /**
     * 返回表的列
     */
    protected abstract List<TableColumn> getColumns();
    
    /**
     * 返回 contentValues 对象
     */
    protected abstract ContentValues dataValues(T obj);
    
    /**
     * 通过 Cursor 返回对应对象
     */
    protected abstract T dataObject(Cursor cursor);
    
    /**
     * 插入
     */
    public long insert(T obj) {
        // The row id is read from the Uri returned by the insert, and the result is written
        // into obj._id.
        ContentValues values = dataValues(obj);
        Uri uri = insert(values);
        // Returns -1 when the resolver returns no Uri.
        long rowid = uri != null ? ContentUris.parseId(uri) : -1;
        obj._id = rowid;
        return rowid;
    }

    /**
     * 查询所有
     */
    public List<T> queryAll() {
        return query(null, null, null);
    }
    
    /**
     * 查询最后插入的行 id
     */
    public final long queryLastInsertRowid() {
        // The function is selected against this table, so SQL yields one row per table row; an
        // empty table gives no row and the method returns -1.
        Cursor cursor = query(new String[]{"last_insert_rowid()"}, null, null, null);
        if (cursor != null) {
            long rowid = -1;
            if (cursor.moveToFirst())
                rowid = cursor.getLong(0);
            cursor.close();
            return rowid;
        }
        return -1;
    }

    public final T queryById(long id) {
        // When a row is found dataObject reads from the cursor before it is closed; it returns
        // null when no row matches.
        Cursor cursor = query(null, _ID + "=?", new String[]{String.valueOf(id)}, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                T obj = dataObject(cursor);
                cursor.close();
                return obj;
            } else 
                cursor.close();
        }
        return null;
    }

    /**
     * 查询最大行 id
     */
    public final long queryMaxRowid() {
        // The sort-order text also carries a LIMIT clause, so only the row with the highest _id
        // comes back; an empty table gives -1.
        Cursor cursor = query(new String[]{_ID}, null, null
                , _ID + " desc limit 0, 1");
        if (cursor != null) {
            long rowid = -1;
            if (cursor.moveToFirst())
                rowid = cursor.getLong(0);
            cursor.close();
            return rowid;
        }
        return -1;
    }

    /**
     * 查询总数
     */
    public final long queryCount() {
        // The count is aliased so the column can be found by name; a null cursor leaves the result
        // at 0.
        Cursor cursor = query(new String[]{"count(*) as my_number"}, null, null, null);
        long count = 0;
        if (cursor != null) {
            if (cursor.moveToNext())
                count = cursor.getLong(cursor.getColumnIndex("my_number"));
            cursor.close();
        }
        return count;
    }
    
    //----------------cursor ---------------//
    
    public final Uri insert(ContentValues values) {
        return getResolver().insert(CONTENT_URI, values);
    }
    
    public final int delete(String where, String[] args) {
        return getResolver().delete(CONTENT_URI, where, args);
    }
    
    public int deleteById(long id) {
        return mContext.getContentResolver().delete(CONTENT_URI, _ID + "=?", new String[]{id + ""});
    }
    
    public final int update(T obj, String where, String[] args) {
        // dataValues(obj) supplies every value written, while where and args decide which rows are
        // changed.
        return getResolver().update(CONTENT_URI, dataValues(obj), where, args);
    }
    
    public final int update(T obj) {
        // Rows are matched by obj._id; AUTOINCREMENT ids start at 1, so an entity whose _id is 0
        // or -1 updates nothing and returns 0.
        return update(obj, _ID + "=?", new String[]{String.valueOf(obj._id)});
    }
    
    public final void updateAll(List<T> list) {
        if (list != null && list.size() > 0) {
            for (T item : list) {
                // An id above 0 is treated as already stored; 0 or -1 (from a failed insert) is
                // inserted, and insert writes the new id back into the item.
                if (item._id > 0) {
                    update(item, _ID + "=?", new String[]{item._id + ""});
                } else {
                    insert(item);
                }
            }
        }
    }
    
    public final Cursor query(final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        return getResolver().query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    }
    
    /**
     * Each row is converted with dataObject while the cursor is open; a null cursor or no rows
     * gives an empty list, never null.
     */
    public final List<T> query(final String selection, final String[] args, final String order) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = query(null, selection, args, order);
        if (cursor != null) {
            while (cursor.moveToNext())
                list.add(dataObject(cursor));
            cursor.close();
        }
        return list;
    }

    
    
}
