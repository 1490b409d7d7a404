package com.bririrex.app.sdk.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.List;

/**
 * Base of the DAOs that read and write one table of VYProvider through the content resolver.
 */
public abstract class DbDao<T> implements BaseColumns {
    protected Context mContext;

    public DbDao(Context context) {
        this.mContext = context;
    }

    public abstract void insert(T entry);

    public abstract int update(T entry);

    public abstract List<T> queryAll();

    protected ContentResolver getResolver() {
        return mContext.getContentResolver();
    }

    /** Row id of the last insert: the tables' ids are AUTOINCREMENT, so it is the largest one */
    protected long queryLastInsertRowid(Uri uri) {
        // Call this right after the insert with no other writer in between, or the id returned
        // belongs to another row.
        return queryMaxRowid(uri);
    }

    /** The largest _id of the table, 0 when it is empty */
    protected long queryMaxRowid(Uri uri) {
        // max(_id) over an empty table still returns one row, holding NULL.
        Cursor cursor = getResolver().query(uri, new String[]{"max(" + _ID + ")"}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            // A false moveToFirst covers a provider that returns no rows at all.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            // Closed in finally so the cursor is released even if getLong throws.
            cursor.close();
        }
    }
}
