/*
 * Opens the named database at version 1 with empty create and upgrade hooks, and offers a
 * sqlite_master lookup for whether a table exists plus a pass that adds missing columns one ALTER
 * TABLE at a time.
 */
package com.bririrex.app.sdk.db.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The database of VProvider. Tables are created and widened by VProvider.registerTable, so the
 * helper itself creates nothing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        try {
            // moveToFirst is true only when the lookup returned a row, meaning the table exists;
            // the cursor is closed either way.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Adds each column the table lacks, nullable, with its default when it has one */
    public void updateColumns(SQLiteDatabase db, String tableName, List<TableColumn> columns) {
        if (columns == null) {
            return;
        }
        for (TableColumn column : columns) {
            // The table's column list is reread for every wanted column, and the name match
            // ignores case, so "Name" counts as an existing "name".
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null);
            boolean found = false;
            try {
                while (cursor.moveToNext()) {
                    found |= column.name.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")));
                }
            } finally {
                cursor.close();
            }
            if (!found) {
                // For example, name "age", type INTEGER and default 0 give ALTER TABLE t ADD age
                // INTEGER NULL DEFAULT 0; the default is appended as written, so a text default
                // must carry its own quotes.
                String alter = "ALTER TABLE " + tableName + " ADD " + column.name + " " + column.dataType + " NULL";
                if (column.dftValue != null) {
                    alter += " DEFAULT " + column.dftValue;
                }
                db.execSQL(alter);
            }
        }
    }
}
