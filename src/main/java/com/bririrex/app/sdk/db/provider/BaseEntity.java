package com.bririrex.app.sdk.db.provider;

/**
 * A row of a BaseTable; _id is its row id once inserted.
 */
public class BaseEntity {
    public long _id = -1;
}
