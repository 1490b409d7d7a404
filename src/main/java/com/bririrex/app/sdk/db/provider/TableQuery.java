package com.bririrex.app.sdk.db.provider;

import com.bririrex.app.sdk.provider.SelectionBuilder;

/**
 * The table and WHERE clause of one VProvider call.
 */
public class TableQuery extends SelectionBuilder {

    public TableQuery setTable(String table) {
        table(table);
        return this;
    }

    /**
     * Overridden only to return TableQuery, so a chain started with setTable keeps this type.
     */
    @Override
    public TableQuery where(String selection, String... selectionArgs) {
        super.where(selection, selectionArgs);
        return this;
    }
}
