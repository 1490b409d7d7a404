/*
 * Counts of UUIDs in total and per status: unused, unbound and bound.
 */
package com.bririrex.app.sdk.bz.factest.mode;

/**
 * UUID使用统计
 */
public class UuidStatis {
    public int total;
    public int unused;
    public int unbind;
    public int bind;
}
