/*
 * Plain fields for a user's points, filled from server JSON by the ranking query.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

/**
 * 用户积分与排名
 */
public class Points {
    public long id;
    public int totalPoints;
    public int lastSyncPoints;
    public int lastWeekPoints;
    public int curWeekPoints;
    public int curWeekSort;
}
