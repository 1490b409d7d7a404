/*
 * ContentProvider that serves every registered table from one SQLite database, routing each Uri
 * through a UriMatcher code to a table name. Its static state (matcher, lookup maps, registry DAO,
 * database helper and authority) is built once by init and shared by the provider instance and
 * BaseTable constructors in the same process. registerTable creates or upgrades a table when its
 * version rises, records it in the registry, then adds its codes to the matcher and maps through
 * registerVTable. A Uri the matcher does not know is looked up in the registry by matchCode, so a
 * table recorded earlier can be served before its BaseTable is constructed in this process.
 */
package com.bririrex.app.sdk.db.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 虚拟 provider
 * 
 */
public final class VProvider extends ContentProvider {
    
    private static MasterTableDao masterTable;
    /**
     * The four maps are keyed by pathCode or pathItemCode and filled only by registerVTable.
     */
    private static final HashMap<Integer, String> contentTypes = new HashMap<Integer, String>();
    private static final HashMap<Integer, String> tableNames = new HashMap<Integer, String>();
    private static final HashMap<Integer, String> itemTableNames = new HashMap<Integer, String>();
    private static final HashMap<Integer, Uri>    uris = new HashMap<Integer, Uri>();
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static DatabaseHelper databaseHelper;
    /**
     * Built by init as the package name followed by a fixed suffix, so each app gets its own
     * authority.
     */
    private static String authority = null;
    static Uri authorityUri = null;
    
    /**
     * 初始化
     * @param context
     */
    final static void init(Context context) {
        // databaseHelper is assigned last in the block, so a non-null value means init has
        // finished; the second check inside the lock stops a waiting thread from repeating the
        // setup.
        if (databaseHelper != null) return;
        
        synchronized (VProvider.class) {
            if (databaseHelper != null) return;
            
            Context appContext = context.getApplicationContext();
            
            authority = "_beltetix.sdk.authority";
            authority = appContext.getPackageName() + authority;
            authorityUri = Uri.parse("content://" + authority);
            masterTable = new MasterTableDao(appContext);
            MasterTableDao.VTable masterVT = new MasterTableDao.VTable();
            masterVT.name = "beltetix_table_master";
            masterVT.version = 1;
            masterVT.path = "beltetix_table_master";
            masterVT.pathItem = "beltetix_table_master/*";
            masterVT.contentType = MasterTableDao.contentType;
            masterVT.contentItemType = MasterTableDao.contentItemType;
            masterVT.contentUri = MasterTableDao.tableUri.toString();
            // The registry gets fixed codes 256 and 257, below the smallest code a registry row
            // can produce (513 for id 0), so they cannot clash.
            masterVT.pathCode = 256;
            masterVT.pathItemCode = 257;
            // The registry table is mapped into the matcher before any resolver call, because
            // MasterTableDao's own queries arrive back here and must resolve to a table name.
            registerVTable(masterVT);
            
            databaseHelper = new DatabaseHelper(appContext, "beltetix_sdk_database");
        }
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // init may already have run from a BaseTable constructor; its guard turns this into a
        // no-op then.
        init(context);
        
        try {
            PackageManager pm = context.getPackageManager();
            String writePermission = getWritePermission();
            String readPermission = getReadPermission();
            // The permissions are only logged; a failed permission lookup is caught and logged,
            // and onCreate returns true either way.
            if (writePermission == null || readPermission == null) {
                Log.v("VProvider", "write.Permission: "
                        + writePermission + "   "
                        + "read.Permission: "
                        + readPermission);
            } else {
                PermissionInfo writePermissionInfo = pm.getPermissionInfo(writePermission, PackageManager.GET_META_DATA);
                PermissionInfo readPermissionInfo = pm.getPermissionInfo(readPermission, PackageManager.GET_META_DATA);
                Log.v("VProvider", "write: " 
                        + writePermission + "   "
                        + "writeLevel: "
                        + writePermissionInfo.protectionLevel);
                Log.v("VProvider", "read: " 
                        + readPermission + "   "
                        + "readLevel: "
                        + readPermissionInfo.protectionLevel);
            }
        } catch (Exception e) {
            Log.e("VProvider", "", e);
        }
        return true;
    }

    /**
     * Synchronized on the class, the same lock as registerVTable and matchCode, so reads never
     * overlap map writes.
     */
    private static synchronized <V> V lookup(HashMap<Integer, V> map, int code) {
        return map.get(code);
    }

    private static synchronized int matchCode(Uri uri) {
        int code = uriMatcher.match(uri);
        // On a miss the full Uri string is looked up in the registry, registered if found, and
        // matched again; an unknown Uri stays NO_MATCH (-1), which finds no map entry, so callers
        // throw.
        if (code == UriMatcher.NO_MATCH) { //TODO 提升效率，可能在 authority 不匹配也会调用次方法
            MasterTableDao.VTable table = masterTable.findByContentUri(uri.toString());
            registerVTable(table);
            code = uriMatcher.match(uri);
        }
        return code;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // The caller's selection is added to the query built for the Uri, which for an item Uri
        // already filters by _id.
        return buildQuery(uri).where(selection, selectionArgs).query(db, projection, sortOrder);
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int code = matchCode(uri);
        String tableName = lookup(tableNames, matchCode(uri));
        if (tableName == null) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        
        // insertOrThrow throws on an SQL failure instead of returning -1, so observers are
        // notified only after a successful insert.
        long rowId = db.insertOrThrow(tableName, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The returned Uri uses _id from the supplied values, or the generated row id when the
        // caller did not set _id.
        String id = values.getAsString(BaseColumns._ID);
        if (id == null) id = String.valueOf(rowId);
        // For example, a row with id 12 inserted through ".../table_name" returns
        // ".../table_name/12".
        return lookup(uris, code).buildUpon().appendPath(id).build();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        
        // A Uri equal to authorityUri skips the delete and returns 1.
        if (authorityUri.equals(uri)) return 1;
        
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // buildWriteQuery accepts only directory Uris, so an item Uri throws rather than deleting
        // one row.
        int count = buildWriteQuery(uri).where(selection, selectionArgs).delete(db);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count = buildWriteQuery(uri).where(selection, selectionArgs).update(db, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        int code = matchCode(uri);
        // An unmatched Uri gives code -1, which has no type entry and throws.
        String type = lookup(contentTypes, code);
        if (type == null) {
            throw new UnsupportedOperationException(
                    "getType Unknown uri: " + uri);
        }
        return type;
    }

    private TableQuery buildQuery(Uri uri) {
        int code = matchCode(uri);
        String table = lookup(tableNames, code);
        if (table != null) 
            return new TableQuery().setTable(table);
        
        table = lookup(itemTableNames, code);
        if (table != null) {
            // For "table_name/5", segment 0 is the table name and segment 1 is the id used as the
            // _id filter.
            String id = uri.getPathSegments().get(1);
            return new TableQuery()
            .setTable(table)
            .where(BaseColumns._ID + "=?", id);
        }
        
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }
    
    /**
     * Unlike buildQuery, item codes are not looked up, so updates and deletes must name rows
     * through their selection.
     */
    private TableQuery buildWriteQuery(Uri uri) {
        int code = matchCode(uri);
        String table = lookup(tableNames, code);
        if (table == null) {
            throw new UnsupportedOperationException("Unknown uri for : " + uri);
        }
        return new TableQuery().setTable(table);
    }
    
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Each operation calls back into this provider's insert, update or delete, which take the
        // writable database from the same helper, so every operation runs inside this transaction;
        // a throw skips setTransactionSuccessful and endTransaction rolls all of them back.
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 注册表
     * 
     * 表的创建、修改，都在这里
     * @param table
     */
    static void registerTable(BaseTable<?> table) {
        //获取或者创建 VTable
        MasterTableDao.VTable vtable = masterTable.getOrCreateTable(table.tableName);
        // New registry rows start at version 0, so any valid table is created on first
        // registration; with a stored version 2 and a table version 3 the columns are updated,
        // while an equal or lower version changes nothing.
        if (table.version > vtable.version) { //新表或者现有表版本更新
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            
            // The existence check stops an upgrade from trying to create a table that is already
            // there.
            if (!databaseHelper.tableExists(db, table.tableName)) {
                //表不存在，创建表
                db.execSQL(table.createTableSql);
            } 
            
            //更新列
            databaseHelper.updateColumns(db, table.tableName, table.getColumns());
            
            vtable.version      = table.version;
            vtable.path         = table.path;
            vtable.pathItem     = table.pathItem;
            vtable.contentType  = table.contentType;
            vtable.contentItemType = table.contentItemType;
            vtable.contentUri   = table.CONTENT_URI.toString();
            // The row is saved so that later processes can resolve this table's content URI
            // through matchCode's registry lookup.
            masterTable.updateTable(vtable);
        }
        
        // Registration into the matcher happens even when the version is unchanged, because the
        // matcher and maps are per process and start empty.
        registerVTable(vtable);
    }
    
    /**
     * 注册 VirtualTable 
     * 
     * 该方法只是注册到 {@link VProvider}
     * @param vtable
     */
    private static synchronized void registerVTable(MasterTableDao.VTable vtable) {
        // findByContentUri returns null for Uris not in the registry, so null is skipped here.
        if (vtable == null) return;
        contentTypes.put(vtable.pathCode, vtable.contentType);
        contentTypes.put(vtable.pathItemCode, vtable.contentItemType);
        tableNames.put(vtable.pathCode, vtable.name);
        itemTableNames.put(vtable.pathItemCode, vtable.name);
        uris.put(vtable.pathCode, Uri.parse(vtable.contentUri));
        uriMatcher.addURI(authority, vtable.path, vtable.pathCode);
        uriMatcher.addURI(authority, vtable.pathItem, vtable.pathItemCode);
    }

}
