package com.bririrex.app.sdk.provider.model;

/**
 * A column added to a table after its CREATE statement: name, SQL type and default (null for
 * none).
 */
public class VColumn {
    public String name;
    public String dataType;
    public Object dftValue;

    /**
     * All three values are stored as given. Nothing here checks the name or the type.
     */
    public VColumn(String name, String dataType, Object dftValue) {
        this.name = name;
        this.dataType = dataType;
        this.dftValue = dftValue;
    }
}
