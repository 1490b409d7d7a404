/*
 * Accumulates a table name and an ANDed WHERE clause with its bound arguments, then runs query,
 * update or delete against a SQLiteDatabase with them. Clauses and arguments only grow, so one
 * instance serves one provider call, and the table must be set before any of the three database
 * methods.
 */
package com.bririrex.app.sdk.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the table and WHERE clause of one provider call: each where() is joined with AND, and
 * its arguments are bound in order.
 */
public class SelectionBuilder {
    private String table = null;
    /**
     * Each clause is wrapped in parentheses, so where("a=? OR b=?") then where("c=?") gives "(a=?
     * OR b=?) AND (c=?)", and the OR stays inside its own clause.
     */
    private final StringBuilder selection = new StringBuilder();
    /**
     * Arguments are appended in call order, matching the order of the ? placeholders across the
     * joined clauses.
     */
    private final List<String> selectionArgs = new ArrayList<String>();

    public SelectionBuilder table(String table) {
        this.table = table;
        return this;
    }

    /** An empty selection adds nothing; its arguments must then be empty too */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException("Valid selection required when including arguments");
            }
            return this;
        }
        if (this.selection.length() > 0) {
            this.selection.append(" AND ");
        }
        this.selection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                this.selectionArgs.add(arg);
            }
        }
        return this;
    }

    /**
     * With no where() call this is "", which SQLiteDatabase treats as no WHERE at all, so update
     * and delete then touch every row.
     */
    public String getSelection() {
        return selection.toString();
    }

    public String[] getSelectionArgs() {
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    /**
     * Guards the three database methods, so a missing table() fails here instead of reaching
     * SQLite.
     */
    private void assertTable() {
        if (table == null) {
            throw new IllegalStateException("Table not specified");
        }
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        assertTable();
        return db.query(table, columns, getSelection(), getSelectionArgs(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        assertTable();
        return db.update(table, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        assertTable();
        return db.delete(table, getSelection(), getSelectionArgs());
    }
}
