/*
 * Keeps the registry table in which VProvider records each registered table's name, version, URI
 * patterns, MIME types and content URI. It reads and writes that table through the
 * ContentResolver, so its calls pass back into VProvider itself. The constructor sets the static
 * tableUri and MIME types, which VProvider.init reads right after constructing it to register the
 * registry table. getOrCreateTable and findByContentUri read a single row into a VTable whose
 * update() derives the matcher codes from the row id, and updateTable writes a VTable back keyed
 * by name.
 */
package com.bririrex.app.sdk.db.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * 主表
 * 
 *
 */

final class MasterTableDao implements BaseColumns {

    /**
     * 表名
     */
    private static final String TABLE_NAME = "beltetix_table_master";
    
    /**
     * These statics are reassigned on each construction; VProvider.init constructs this object
     * once, inside its guarded block.
     */
    static Uri tableUri;
    static String contentType;
    static String contentItemType;
    private Context context;

    MasterTableDao(Context context) {
        this.context = context;
        // VProvider.authorityUri must already be set, which init does just before constructing
        // this object.
        tableUri = VProvider.authorityUri.buildUpon().appendPath(TABLE_NAME).build();
        contentType = "vnd.android.cursor.dir/" 
                + "vnd.beltetix.sdk." + TABLE_NAME;
        contentItemType = "vnd.android.cursor.item/" 
                + "vnd.beltetix.sdk." + TABLE_NAME;
    }
    
    private static final String VTABLE_NAME       = "vtable_name";
    private static final String VTABLE_VERSION    = "vtable_version";
    private static final String VTABLE_PATH       = "vtable_path";
    private static final String VTABLE_PATH_ITEM  = "vtable_path_item";
    private static final String VTABLE_CONTENT_TYPE      = "vtable_content_type";
    private static final String VTABLE_CONTENT_ITEM_TYPE = "vtable_content_item_type";
    private static final String VTABLE_CONTENT_URI   = "vtable_content_uri";
    
    /**
     * 获取列
     */
    public final static List<TableColumn> getColumns() { 
        // Columns of the registry table; vtable_version defaults to 0 and the text columns have no
        // default.
        List<TableColumn> list = new ArrayList<>();
        list.add(new TableColumn(VTABLE_NAME, "VARCHAR", null));
        list.add(new TableColumn(VTABLE_VERSION, "TINYINT", 0));
        list.add(new TableColumn(VTABLE_PATH, "VARCHAR", null));
        list.add(new TableColumn(VTABLE_PATH_ITEM, "VARCHAR", null));
        list.add(new TableColumn(VTABLE_CONTENT_TYPE, "VARCHAR", null));
        list.add(new TableColumn(VTABLE_CONTENT_ITEM_TYPE, "VARCHAR", null));
        list.add(new TableColumn(VTABLE_CONTENT_URI, "VARCHAR", null));
        return list;
    }
    
    private ContentResolver getResolver() {
        return context.getContentResolver();
    }
    
    private void insertTable(String tableName) {
        // Locking on the class object keeps two inserts in this process from running at the same
        // time.
        synchronized (MasterTableDao.class) {
            ContentValues values = new ContentValues();
            values.put(VTABLE_NAME, tableName);
            // 新登记的表版本为 0，之后由 registerTable 建表并更新
            values.put(VTABLE_VERSION, 0);
            getResolver().insert(tableUri, values);
        }
    }
    
    private VTable queryTable(String where, String[] args) {
        Cursor cursor = getResolver().query(tableUri, null
                , where, args, null);
        VTable table = null;
        if (cursor != null) {
            // Only the first matching row is used; the result stays null when no row matches or
            // the cursor is null.
            if (cursor.moveToNext()) {
                table = new VTable();
                table.id = cursor.getInt(cursor.getColumnIndex(_ID));
                table.name = cursor.getString(cursor.getColumnIndex(VTABLE_NAME));
                table.version = cursor.getInt(cursor.getColumnIndex(VTABLE_VERSION));
                table.path = cursor.getString(cursor.getColumnIndex(VTABLE_PATH));
                table.pathItem = cursor.getString(cursor.getColumnIndex(VTABLE_PATH_ITEM));
                table.contentType = cursor.getString(cursor.getColumnIndex(VTABLE_CONTENT_TYPE));
                table.contentItemType = cursor.getString(cursor.getColumnIndex(VTABLE_CONTENT_ITEM_TYPE));
                table.contentUri = cursor.getString(cursor.getColumnIndex(VTABLE_CONTENT_URI));
                // update() is called after id is read because both matcher codes are derived from
                // it.
                table.update();
            }
            cursor.close();
        }
        return table;
    }

    /**
     * 获取或者插入 VTable
     * 
     * @param tableName
     * @return VTable
     */
    VTable getOrCreateTable(String tableName) {
        final String where = VTABLE_NAME + "=?";
        final String[] args = new String[]{tableName};
        VTable table = queryTable(where, args);
        if (table != null)
            return table;
        // A missing entry gets a row holding only the name and version 0, then is queried again so
        // the returned VTable carries the new _id and the codes derived from it.
        insertTable(tableName);
        return queryTable(where, args);
    }
    
    /**
     * 根据 ContentUri 查询 VTable
     * @param contentUri
     * @return VTable
     */
    VTable findByContentUri(String contentUri) {
        // Only a directory URI string matches, since that is what registerTable stores; an item
        // URI such as ".../table/5", or a row whose URI was never filled in, gives null.
        final String where = VTABLE_CONTENT_URI + "=?";
        final String[] args = new String[]{contentUri};
        VTable table = queryTable(where, args);
        return table;
    }

    /**
     * 更新 VTable
     * @param t
     */
    void updateTable(VTable t) {
        ContentValues values = new ContentValues();
        values.put(VTABLE_VERSION, t.version);
        values.put(VTABLE_PATH, t.path);
        values.put(VTABLE_PATH_ITEM, t.pathItem);
        values.put(VTABLE_CONTENT_TYPE, t.contentType);
        values.put(VTABLE_CONTENT_ITEM_TYPE, t.contentItemType);
        values.put(VTABLE_CONTENT_URI, t.contentUri);
        String where = VTABLE_NAME + "=?";
        String[] args = new String[]{t.name};
        // The row is located by name, so name and id are never changed here.
        getResolver().update(tableUri, values, where, args);
    }
    
    /**
     * VTable
     */
    public static class VTable {
        public int      id;
        public String   name;
        public int      version;
        public String   path;
        public String   pathItem;
        public String   contentType;
        public String   contentItemType;
        public String   contentUri;
        public int      pathCode;
        public int      pathItemCode;
        
        public void update() {
            int num = 256;
            // For id 1: (1 + 1) * 256 + 256 + 1 = 769, and the item code is 770; consecutive ids
            // are 256 apart, so codes from different rows never collide.
            pathCode = (id + 1) * num + num + 1;
            pathItemCode = pathCode + 1;
        }
    }
   
}
