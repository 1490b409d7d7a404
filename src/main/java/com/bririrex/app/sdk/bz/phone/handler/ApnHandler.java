/*
 * Reads and sets the device's preferred APN through the telephony carriers content provider: the
 * preferapn URI holds a pointer (apn_id) into the carriers table, which holds the APN rows.
 * Exceptions are caught and discarded, so both public methods return null or false instead of
 * throwing.
 */
package com.bririrex.app.sdk.bz.phone.handler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.bririrex.app.sdk.utils.VLog;

/**
 * APN管理类
 * 
 */
public class ApnHandler {
    private static final String TAG = "ApnHandler";
    public static final Uri CURRENT_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    public static final Uri APN_LIST_URI = Uri.parse("content://telephony/carriers");
    private Context mContext;
    private ConnectivityManager conManager;

    public ApnHandler(Context context, ConnectivityManager conMan) {
        mContext = context;
        conManager = conMan;
    }

    public void forceWifiApn() {
        VLog.v(TAG, "forceWifiApn()...");
    }

    /**
     * Resolves the name in two steps: it reads apn_id from the preferred-APN row, then looks up
     * that _id in the carriers table and returns that row's apn column. It returns null when
     * either query is empty, when apn_id is null, or when any exception occurs.
     */
    public String getCurrentAPN() {
        String apnName = null, apnId = null;
        Cursor cursor = null;
        try {
            ContentResolver resolver = mContext.getContentResolver();
            cursor = resolver.query(CURRENT_APN_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // read apnId
                int idIndex = cursor.getColumnIndex("apn_id");
                apnId = cursor.getString(idIndex);

                // read current apn
                int apnNameIndex = cursor.getColumnIndex("apn");
                apnName = cursor.getString(apnNameIndex);

                // The first cursor is closed here because the variable is reused for the second
                // query, and the finally block closes only the last cursor assigned.
                cursor.close();
            } else {
                return null;
            }

            if (apnId == null) {
                return null;
            }

            cursor = resolver.query(APN_LIST_URI, null, " _id = ?", new String[] { apnId },
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int apnNameIndex = cursor.getColumnIndex("apn");
                apnName = cursor.getString(apnNameIndex);
            } else {
                return null;
            }

            return apnName;
        } catch (Exception e) {
        } finally {
            close(cursor);
        }
        return null;
    }

    /**
     * Matches the lower-cased name among rows with current = 1 and writes that row's _id as the
     * preferred apn_id. Returns false when no row matches or any exception occurs, including a
     * null apnName.
     */
    public boolean setCurrentAPN(String apnName) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = mContext.getContentResolver();
            cursor = resolver.query(APN_LIST_URI, null, " apn = ? and current = 1",
                    new String[] { apnName.toLowerCase() }, null);
            String columnIndex = null;
            if (cursor != null && cursor.moveToFirst()) {
                columnIndex = cursor.getString(cursor.getColumnIndex("_id"));
            }
            close(cursor);
            if (columnIndex != null) {
                ContentValues tempC = new ContentValues();
                tempC.put("apn_id", columnIndex);
                // No selection is given and the update's row count is not checked, so a true
                // result means a matching row was found, not that the preference changed.
                resolver.update(CURRENT_APN_URI, tempC, null, null);
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
        } finally {
            close(cursor);
        }
        return false;
    }

    /**
     * Accepts null and swallows errors, so the finally blocks can call it again on a cursor that
     * is already closed.
     */
    private static void close(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

}
