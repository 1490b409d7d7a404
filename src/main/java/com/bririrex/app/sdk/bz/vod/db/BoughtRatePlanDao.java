/*
 * Stores bought rate plans, one row per plan tagged with the SIM's ICCID, in the boughtrateplan
 * table reached through the ContentResolver at CONTENT_URI. Each write flattens the plan's SimInfo
 * and SimRatePlan into columns. Reads rebuild them in unpackData, which takes over and closes the
 * cursor. Lookups and deletes work on the ICCID, not on the row id.
 */
package com.bririrex.app.sdk.bz.vod.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.vod.model.BoughtRatePlan;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

public class BoughtRatePlanDao extends DbDao<BoughtRatePlan> {

	public static final String PATH = "BoughtRatePlan";
	public static final String PATH_ITEM = "BoughtRatePlan/*";

	/**
	 * MIME types for a row set and for a single row, both ending in the PATH segment, e.g.
	 * vnd.android.cursor.dir/vnd.vy.app.BoughtRatePlan.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app."
			+ PATH;
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app."
			+ PATH;
	public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI
			.buildUpon().appendPath(PATH).build();

	public static final String RATEPLAN_SIMCARD_ICCID = "rateplan_simcard_iccid";
	public static final String RATEPLAN_EFFECTIVE_DATE = "rateplan_effective_date";
	public static final String RATEPLAN_EXPIRY_DATE = "rateplan_expiry_date";
	public static final String RATEPLAN_FLOW = "rateplan_flow";
	public static final String RATEPLAN_PRICE = "rateplan_price";
	public static final String RATEPLAN_TYPE = "rateplan_type";

	/**
	 * Effective and expiry times are BIGINT, flow and price DOUBLE and the plan type TINYINT;
	 * SQLite's autoincrement fills _ID.
	 */
	public static final String CREATE_SQL = "CREATE TABLE boughtrateplan ("
			+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ RATEPLAN_SIMCARD_ICCID + " VARCHAR," + RATEPLAN_EFFECTIVE_DATE
			+ " BIGINT," + RATEPLAN_EXPIRY_DATE + " BIGINT," + RATEPLAN_FLOW
			+ " DOUBLE," + RATEPLAN_PRICE + " DOUBLE," + RATEPLAN_TYPE
			+ " TINYINT)";

	public BoughtRatePlanDao(Context context) {
		super(context);
	}

	@Override
	public void insert(BoughtRatePlan boughtPlan) {
		ContentValues values = new ContentValues();
		// getSimInfo and getSimRatePlan are dereferenced without checks, so the plan must carry
		// both before insert.
		values.put(RATEPLAN_SIMCARD_ICCID, boughtPlan.getSimInfo().simCcid);
		values.put(RATEPLAN_EFFECTIVE_DATE, boughtPlan.getEffectiveDate());
		values.put(RATEPLAN_EXPIRY_DATE, boughtPlan.getExpiryDate());
		values.put(RATEPLAN_FLOW, boughtPlan.getSimRatePlan().getRatePlanFlow());
		values.put(RATEPLAN_PRICE,
				boughtPlan.getSimRatePlan().getRatePlanPrice());
		values.put(RATEPLAN_TYPE,
				boughtPlan.getSimRatePlan().getRatePlanType());
		mContext.getContentResolver().insert(CONTENT_URI, values);
	}

	@Override
	public int update(BoughtRatePlan value) {
		return 1;
	}

	@Override
	public List<BoughtRatePlan> queryAll() {
		return null;
	}

	public void batchInsert(List<BoughtRatePlan> planList) {
		// Calls insert once per plan, so each row is a separate provider insert; a null list
		// throws NullPointerException.
		for (BoughtRatePlan boughtPlan : planList) {
			insert(boughtPlan);
		}
	}
	
	public List<BoughtRatePlan> queryRatePlanByIccid(String iccid) {
		// The ICCID is bound through the ? placeholder rather than joined into the SQL, and rows
		// come back newest first by descending _ID.
		Cursor cur = mContext.getContentResolver().query(CONTENT_URI, null,
				RATEPLAN_SIMCARD_ICCID + "=?",
				new String[] { iccid }, BaseColumns._ID + " desc");
		return unpackData(cur);
	}
	
	public int deleteRatePlanByIccid(String iccid) {
		// Removes every row for that ICCID and returns how many rows the provider deleted, 0 when
		// none match.
		return mContext.getContentResolver().delete(CONTENT_URI,
				RATEPLAN_SIMCARD_ICCID + "=?", new String[] { iccid });
	}
	
	private List<BoughtRatePlan> unpackData(Cursor cur) {
		List<BoughtRatePlan> all = new ArrayList<BoughtRatePlan>();
		// A null cursor yields an empty list, not null; otherwise each row becomes a new
		// BoughtRatePlan, and the cursor is closed after the last one.
		if (cur != null) {
			while (cur.moveToNext()) {
				BoughtRatePlan boughtPlan = new BoughtRatePlan();
				boughtPlan.setEffectiveDate(cur.getLong(cur
						.getColumnIndex(RATEPLAN_EFFECTIVE_DATE)));
				boughtPlan.setExpiryDate(cur.getLong(cur
						.getColumnIndex(RATEPLAN_EXPIRY_DATE)));
				boughtPlan.getSimInfo().simCcid = cur.getString(cur
						.getColumnIndex(RATEPLAN_SIMCARD_ICCID));
				boughtPlan.getSimRatePlan().setRatePlanFlow(
						cur.getDouble(cur.getColumnIndex(RATEPLAN_FLOW)));
				boughtPlan.getSimRatePlan().setRatePlanPrice(
						cur.getDouble(cur.getColumnIndex(RATEPLAN_PRICE)));
				boughtPlan.getSimRatePlan().setRatePlanType(
						cur.getInt(cur.getColumnIndex(RATEPLAN_TYPE)));
				all.add(boughtPlan);
			}
			cur.close();
		}
		return all;
	}
	
	public static List<VColumn> getNewAddColumns() {
		return null;
	}
}
