package com.bririrex.app.sdk.db.provider;

import com.bririrex.app.sdk.provider.model.VColumn;

/**
 * A column of a registered table: name, SQL type and default (null for none).
 */
public class TableColumn extends VColumn {

    /**
     * Takes the same three arguments as VColumn and stores them there unchanged.
     */
    public TableColumn(String name, String dataType, Object dftValue) {
        super(name, dataType, dftValue);
    }
}
