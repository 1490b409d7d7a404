/*
 * Exposes the app's SQLite tables through a content provider. A static UriMatcher maps each path,
 * with or without one trailing id segment, to an integer code, and every public entry point
 * switches on that code to pick a table. Reads go through buildExpandedSelection, which also turns
 * a single-row path into an _id filter. Update and delete use buildSimpleSelection, which accepts
 * only whole-table paths, and insert picks its table in its own switch. One database helper,
 * created in onCreate, serves all calls; writes notify observers of the request URI, and
 * applyBatch runs a list of operations inside one transaction.
 */
package com.bririrex.app.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bririrex.app.sdk.bz.albummgr.db.VAlbumDao;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.bootscreenmgr.db.AppBootScreenDao;
import com.bririrex.app.sdk.bz.confmgr.db.VConfigDao;
import com.bririrex.app.sdk.bz.devmgr.db.DeviceDao;
import com.bririrex.app.sdk.bz.factest.db.UuidDao;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackDao;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackMsgDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocResFragDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackPointDao;
import com.bririrex.app.sdk.bz.statistic.db.StatisticCountDao;
import com.bririrex.app.sdk.bz.statistic.db.StatisticStatusDao;
import com.bririrex.app.sdk.bz.update.db.UpdateDao;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;
import com.bririrex.app.sdk.bz.vod.db.BoughtRatePlanDao;
import com.bririrex.app.sdk.bz.vod.db.DevUserAuthorityModelDao;
import com.bririrex.app.sdk.bz.vod.db.LocalSaveUserOptBeanDao;

import java.util.ArrayList;

/**
 * @Description: 数据库内容提供者
 */
public class VYProvider extends ContentProvider {

    /**
     * One helper per provider instance, set in onCreate and used by every read and write. Each
     * method asks it for a database on every call instead of keeping a database in a field.
     */
    private VYDatabase mOpenHelper;
    /**URI请求码*/
    private static final int DEVICE = 1;
    /**
     * Each whole-table code is 256·k + 1 and its single-row partner is one higher. DEVICE is 1 and
     * DEVICE_ID is 2; VALBUM is 257 = 256 + 1 and VALBUM_ID is 258; VVIDEO is 513 = 2·256 + 1. The
     * values are private and serve only as UriMatcher results and switch labels, so they need only
     * be distinct. The next free pair after STATISTICSTATUS (5121) is 5377 and 5378.
     */
    private static final int DEVICE_ID = 2;
    private static final int VALBUM = 257;
    private static final int VALBUM_ID = 258;
    private static final int VVIDEO = 513;
    private static final int VVIDEO_ID = 514;
    private static final int VIMAGE = 769;
    private static final int VIMAGE_ID = 770;
    private static final int UPDATE = 1025;
    private static final int UPDATE_ID = 1026;
    private static final int CONFIG = 1281;
    private static final int CONFIG_ID = 1282;
    private static final int USER = 1537;
    private static final int USER_ID = 1538;
    private static final int TRACK = 2049;
    private static final int TRACK_ID = 2050;
    private static final int STORY = 2305;
    private static final int STORY_ID = 2306;
    private static final int PUSH = 2817;
    private static final int PUSH_ID = 2818;
    private static final int INTERACT = 2561;
    private static final int INTERACT_ID = 2562;
    private static final int TRACKPOINT = 3585;
    private static final int TRACKPOINT_ID = 3586;
    private static final int UUID = 1793;
    private static final int UUID_ID = 1794;
    private static final int FEEDBACK = 3073;
    private static final int FEEDBACK_ID = 3074;
    private static final int FEEDBACKMSG = 3329;
    private static final int FEEDBACKMSG_ID = 3330;
    
    private static final int BOUGHTRATEPLAN = 3841;
    private static final int BOUGHTRATEPLAN_ID = 3842;
    
    private static final int APPBOOTSCREEN = 4097;
    private static final int APPBOOTSCREEN_ID = 4098;

    private static final int LOCALSAVEUSEROPTBEAN = 4353;
    private static final int LOCALSAVEUSEROPTBEAN_ID = 4354;

    private static final int DEVUSERAUTHORITYMODEL = 4609;
    private static final int DEVUSERAUTHORITYMODEL_ID = 4610;
    
    private static final int STATISTICCOUNT = 4865;
    private static final int STATISTICCOUNT_ID = 4866;
    
    private static final int STATISTICSTATUS = 5121;
    private static final int STATISTICSTATUS_ID = 5122;
    
    /**
     * Built once when the class loads and shared by every instance. A path not registered here
     * comes back as UriMatcher.NO_MATCH, which is -1, and then reaches the default branch of each
     * switch below, which throws UnsupportedOperationException.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    @Override
    public boolean onCreate() {
        // Only constructs the helper and reports success. No database is requested here, so the
        // first query or write is the first call that asks the helper for one.
        mOpenHelper = new VYDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // A readable database is enough because this path only reads.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        final int match = sUriMatcher.match(uri);
        SelectionBuilder builder = buildExpandedSelection(uri, match);
        // The caller's selection and arguments are added to the builder after any _id clause from
        // the path. The builder then runs the query with the given projection and sort order.
        return builder.where(selection, selectionArgs).query(db, projection, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Returns the Android MIME forms: vnd.android.cursor.dir/ for a whole-table code and
        // vnd.android.cursor.item/ for its single-row partner. The subtype follows the URI path
        // rather than the table name, so it is vupdateinfo and devuuid, not vupdate and uuid.
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case VVIDEO:
                return "vnd.android.cursor.dir/vnd.vy.app.vvideo";
            case VVIDEO_ID:
                return "vnd.android.cursor.item/vnd.vy.app.vvideo";
            case VIMAGE:
                return "vnd.android.cursor.dir/vnd.vy.app.vimage";
            case VIMAGE_ID:
                return "vnd.android.cursor.item/vnd.vy.app.vimage";
            case VALBUM:
                return "vnd.android.cursor.dir/vnd.vy.app.valbum";
            case VALBUM_ID:
                return "vnd.android.cursor.item/vnd.vy.app.valbum";
            case DEVICE:
                return "vnd.android.cursor.dir/vnd.vy.app.device";
            case DEVICE_ID:
                return "vnd.android.cursor.item/vnd.vy.app.device";
            case UPDATE:
                return "vnd.android.cursor.dir/vnd.vy.app.vupdateinfo";
            case UPDATE_ID:
                return "vnd.android.cursor.item/vnd.vy.app.vupdateinfo";
            case CONFIG:
                return "vnd.android.cursor.dir/vnd.vy.app.vconfig";
            case CONFIG_ID:
                return "vnd.android.cursor.item/vnd.vy.app.vconfig";
            case USER:
                return "vnd.android.cursor.dir/vnd.vy.app.user";
            case USER_ID:
                return "vnd.android.cursor.item/vnd.vy.app.user";
            case TRACK:
                return "vnd.android.cursor.dir/vnd.vy.app.track";
            case TRACK_ID:
                return "vnd.android.cursor.item/vnd.vy.app.track";
            case STORY:
                return "vnd.android.cursor.dir/vnd.vy.app.story";
            case STORY_ID:
                return "vnd.android.cursor.item/vnd.vy.app.story";
            case TRACKPOINT:
                return "vnd.android.cursor.dir/vnd.vy.app.trackpoint";
            case TRACKPOINT_ID:
                return "vnd.android.cursor.item/vnd.vy.app.trackpoint";
            case UUID:
                return "vnd.android.cursor.dir/vnd.vy.app.devuuid";
            case UUID_ID:
                return "vnd.android.cursor.item/vnd.vy.app.devuuid";
            case FEEDBACK:
                return "vnd.android.cursor.dir/vnd.vy.app.feedback";
            case FEEDBACK_ID:
                return "vnd.android.cursor.item/vnd.vy.app.feedback";
            case FEEDBACKMSG:
                return "vnd.android.cursor.dir/vnd.vy.app.feedbackmsg";
            case FEEDBACKMSG_ID:
                return "vnd.android.cursor.item/vnd.vy.app.feedbackmsg";
            case BOUGHTRATEPLAN:
                return "vnd.android.cursor.dir/vnd.vy.app.BoughtRatePlan";
            case BOUGHTRATEPLAN_ID:
                return "vnd.android.cursor.item/vnd.vy.app.BoughtRatePlan";
            case APPBOOTSCREEN:
                return "vnd.android.cursor.dir/vnd.vy.app.appbootscreen";
            case APPBOOTSCREEN_ID:
                return "vnd.android.cursor.item/vnd.vy.app.appbootscreen";
            case LOCALSAVEUSEROPTBEAN:
                return "vnd.android.cursor.dir/vnd.vy.app.LocalSaveUserOptBean";
            case LOCALSAVEUSEROPTBEAN_ID:
                return "vnd.android.cursor.item/vnd.vy.app.LocalSaveUserOptBean";
            case DEVUSERAUTHORITYMODEL:
                return "vnd.android.cursor.dir/vnd.vy.app.DevUserAuthorityModel";
            case DEVUSERAUTHORITYMODEL_ID:
                return "vnd.android.cursor.item/vnd.vy.app.DevUserAuthorityModel";
            case STATISTICCOUNT:
                return "vnd.android.cursor.dir/vnd.vy.app.statisticcount";
            case STATISTICCOUNT_ID:
                return "vnd.android.cursor.item/vnd.vy.app.statisticcount";
            case STATISTICSTATUS:
                return "vnd.android.cursor.dir/vnd.vy.app.statisticstatus";
            case STATISTICSTATUS_ID:
                return "vnd.android.cursor.item/vnd.vy.app.statisticstatus";
            // Anything the matcher does not recognise, including NO_MATCH, ends here with an
            // exception rather than a null type.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every matched case below either assigns this or throws from insertOrThrow, so null is
        // never returned for a handled code.
        Uri result = null;
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Only whole-table codes are handled. A single-row URI such as device/7 matches DEVICE_ID
        // and falls to the default branch, which throws.
        final int match = sUriMatcher.match(uri);
        ContentResolver resolver;
        switch (match) {
            case DEVICE:
                // insertOrThrow raises SQLException when the row is rejected, for example on a
                // constraint clash. In that case neither the notification nor the result URI is
                // produced.
                db.insertOrThrow("vdev", null, values);
                resolver = getContext().getContentResolver();
                // Observers of the request URI are told only after the row is written. Passing
                // null as the observer means none is excluded from the notification.
                resolver.notifyChange(uri, null);
                // The returned row URI is built from the caller's _id value, not from the row id
                // that insertOrThrow returns. A caller that wants a usable URI back must therefore
                // put _id into values; for example, _id "abc" gives the DAO's CONTENT_URI followed
                // by /abc.
                result = DeviceDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case VALBUM:
                db.insertOrThrow("valbum", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result = VAlbumDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case VVIDEO:
                db.insertOrThrow("vvideo", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result= VVideoDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case VIMAGE:
                db.insertOrThrow("vimage", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result= VImageDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case UPDATE:
                // The path is vupdateinfo, but the rows go to the table vupdate.
                db.insertOrThrow("vupdate", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result= UpdateDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case CONFIG:
                db.insertOrThrow("vconfig", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result= VConfigDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case USER:
                db.insertOrThrow("user", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result= UserDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            // Track rows return a LocTrackDao URI and story rows a LocResFragDao URI. Each case
            // pairs a table with one DAO, so both must be changed together.
            case TRACK:
                db.insertOrThrow("track", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result= LocTrackDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case STORY:
                db.insertOrThrow("story", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result= LocResFragDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case TRACKPOINT:
                db.insertOrThrow("trackpoint", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result= TrackPointDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case UUID:
                // The path is devuuid, but the rows go to the table uuid.
                db.insertOrThrow("uuid", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result= UuidDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case FEEDBACK:
                db.insertOrThrow("feedback", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result= FeedBackDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case FEEDBACKMSG:
                db.insertOrThrow("feedbackmsg", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result= FeedBackMsgDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case BOUGHTRATEPLAN:
                // The matcher path BoughtRatePlan is mixed case, while the table boughtrateplan is
                // lowercase. The same split holds for LocalSaveUserOptBean and
                // DevUserAuthorityModel below.
                db.insertOrThrow("boughtrateplan", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result = BoughtRatePlanDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case APPBOOTSCREEN:
                db.insertOrThrow("appbootscreen", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result = AppBootScreenDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case LOCALSAVEUSEROPTBEAN:
                db.insertOrThrow("localsaveuseroptbean", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result = LocalSaveUserOptBeanDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case DEVUSERAUTHORITYMODEL:
                db.insertOrThrow("devuserauthoritymodel", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result = DevUserAuthorityModelDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case STATISTICCOUNT:
                db.insertOrThrow("statisticcount", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result = StatisticCountDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            case STATISTICSTATUS:
                db.insertOrThrow("statisticstatus", null, values);
                resolver = getContext().getContentResolver();
                resolver.notifyChange(uri, null);
                result = StatisticStatusDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
                break;
            // Covers single-row codes and unmatched URIs alike.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Starts at 0 and is replaced either by the builder's count or by 1 for the base URI.
        int result = 0;
        // A delete aimed at the provider's base URI touches no table and sends no notification; it
        // just reports 1. Any other URI must be a whole-table path, because buildSimpleSelection
        // throws for single-row codes. Deleting one row therefore means passing _id=? in
        // selection.
        if (!VYDdpContract.BASE_CONTENT_URI.equals(uri)) {
            final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            SelectionBuilder builder = buildSimpleSelection(uri);
            // The count comes from the builder's delete. The notification below is sent whatever
            // that count is, including 0.
            result= builder.where(selection, selectionArgs).delete(db);
            Context context = getContext();
            ContentResolver resolver = context.getContentResolver();
            resolver.notifyChange(uri, null);
        } else {
            result = 1;
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Uses the same whole-table mapping as delete. Update also rejects single-row URIs, so the
        // target row must be named in selection, for example "_id=?" with the id in selectionArgs.
        // There is no base-URI shortcut here.
        SelectionBuilder builder = buildSimpleSelection(uri);
        int result = builder.where(selection, selectionArgs).update(db, values);
        Context context = getContext();
        ContentResolver resolver = context.getContentResolver();
        // Observers are notified even when no row matched.
        resolver.notifyChange(uri, null);
        return result;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // The operations applied below call back into insert, update and delete on this provider,
        // and each of those asks the same helper for a writable database. The transaction begun on
        // this database covers their statements when the helper returns this same database object
        // to them.
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            // The results array is passed into each apply so that an operation can take a value
            // from an earlier result by index. For example, operation 2 can read the row URI
            // produced by operation 0. Entries at index i and beyond are still null when operation
            // i runs.
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                results[i] = operations.get(i).apply(this, results, i);
            }
            // Reached only when every operation succeeded. An exception from any apply skips this
            // line, and endTransaction in finally then rolls back all of the operations.
            db.setTransactionSuccessful();
            return results;
        } finally {
            // Runs on both the success and the failure path. It commits only if
            // setTransactionSuccessful was reached; otherwise it rolls back.
            db.endTransaction();
        }
    }

    /**
     * Maps only whole-table codes to their table, with no row filter; delete and update use it and
     * rely on the caller's selection to narrow rows. Every single-row code falls to default and
     * throws. The message includes the numeric match, for example 2 for device/5.
     */
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        SelectionBuilder builder = new SelectionBuilder();
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case DEVICE:
                // The path device maps to the table vdev; the rest of the table names below match
                // insert and buildExpandedSelection.
                return builder.table("vdev");

            case VALBUM:
                return builder.table("valbum");

            case VVIDEO:
                return builder.table("vvideo");
            case VIMAGE:
                return builder.table("vimage");
            case UPDATE:
                return builder.table("vupdate");
            case CONFIG:
                return builder.table("vconfig");
            case USER:
                return builder.table("user");
            case TRACK:
                return builder.table("track");
            case STORY:
                return builder.table("story");

            case TRACKPOINT:
                return builder.table("trackpoint");
            case PUSH:
                return builder.table("push");
            case INTERACT:
                return builder.table("interact");
            case UUID:
                return builder.table("uuid");
            case FEEDBACK:
                return builder.table("feedback");
            case FEEDBACKMSG:
                return builder.table("feedbackmsg");
            case BOUGHTRATEPLAN:
                return builder.table("boughtrateplan");
            case APPBOOTSCREEN:
                return builder.table("appbootscreen");
            case LOCALSAVEUSEROPTBEAN:
                return builder.table("localsaveuseroptbean");
            case DEVUSERAUTHORITYMODEL:
                return builder.table("devuserauthoritymodel");
            case STATISTICCOUNT:
                return builder.table("statisticcount");
            case STATISTICSTATUS:
                return builder.table("statisticstatus");
            default:
                throw new UnsupportedOperationException("Unknown uri for " + match + ": " + uri);
        }
    }

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Every path is registered under this one authority. URIs under any other authority yield
        // NO_MATCH.
        final String authority = "com.jac_sh_xny_app.apps.camera.c05";
        matcher.addURI(authority, "device", DEVICE);
        matcher.addURI(authority, "device/*", DEVICE_ID);
        matcher.addURI(authority, "valbum", VALBUM);
        matcher.addURI(authority, "valbum/*", VALBUM_ID);
        matcher.addURI(authority, "vvideo", VVIDEO);
        matcher.addURI(authority, "vvideo/*", VVIDEO_ID);
        matcher.addURI(authority, "vimage", VIMAGE);
        matcher.addURI(authority, "vimage/*", VIMAGE_ID);
        // The path vupdateinfo and the table vupdate differ, as do devuuid and uuid. getType
        // follows the path, while insert and both selection builders follow the table.
        matcher.addURI(authority, "vupdateinfo", UPDATE);
        matcher.addURI(authority, "vupdateinfo/*", UPDATE_ID);
        matcher.addURI(authority, "vconfig", CONFIG);
        matcher.addURI(authority, "vconfig/*", CONFIG_ID);
        matcher.addURI(authority, "user", USER);
        matcher.addURI(authority, "user/*", USER_ID);
        matcher.addURI(authority, "story", STORY);
        matcher.addURI(authority, "story/*", STORY_ID);
        matcher.addURI(authority, "track", TRACK);
        matcher.addURI(authority, "track/*", TRACK_ID);
        matcher.addURI(authority, "trackpoint", TRACKPOINT);
        matcher.addURI(authority, "trackpoint/*", TRACKPOINT_ID);
        matcher.addURI(authority, "devuuid", UUID);
        matcher.addURI(authority, "devuuid/*", UUID_ID);
        matcher.addURI(authority, "feedback", FEEDBACK);
        matcher.addURI(authority, "feedback/*", FEEDBACK_ID);
        matcher.addURI(authority, "feedbackmsg", FEEDBACKMSG);
        matcher.addURI(authority, "feedbackmsg/*", FEEDBACKMSG_ID);
        // Segments are compared exactly, so BoughtRatePlan must be requested with this
        // capitalisation; boughtrateplan would give NO_MATCH. The same applies to the other
        // camel-case paths below.
        matcher.addURI(authority, "BoughtRatePlan", BOUGHTRATEPLAN);
        matcher.addURI(authority, "BoughtRatePlan/*", BOUGHTRATEPLAN_ID);
        matcher.addURI(authority, "appbootscreen", APPBOOTSCREEN);
        matcher.addURI(authority, "appbootscreen/*", APPBOOTSCREEN_ID);
        matcher.addURI(authority, "LocalSaveUserOptBean", LOCALSAVEUSEROPTBEAN);
        matcher.addURI(authority, "LocalSaveUserOptBean/*", LOCALSAVEUSEROPTBEAN_ID);
        matcher.addURI(authority, "DevUserAuthorityModel", DEVUSERAUTHORITYMODEL);
        matcher.addURI(authority, "DevUserAuthorityModel/*", DEVUSERAUTHORITYMODEL_ID);
        matcher.addURI(authority, "statisticcount", STATISTICCOUNT);
        matcher.addURI(authority, "statisticcount/*", STATISTICCOUNT_ID);
        matcher.addURI(authority, "statisticstatus", STATISTICSTATUS);
        matcher.addURI(authority, "statisticstatus/*", STATISTICSTATUS_ID);
        return matcher;
    }

    /**
     * Used by query. Unlike buildSimpleSelection, it accepts both codes of each pair, and for a
     * single-row code it filters on _id using the second path segment. The caller must pass the
     * code already matched for this uri, because the id is read by position without rechecking the
     * path.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case DEVICE:
                return builder.table("vdev");
            case DEVICE_ID:
                // getPathSegments() of device/9 is [device, 9], so index 1 is the id "9". It is
                // bound as a ? argument rather than placed in the SQL text, so any characters in
                // the segment stay a plain value.
                String deviceId = uri.getPathSegments().get(1);
                return builder.table("vdev").where("_id=?", deviceId);

            case VALBUM:
                return builder.table("valbum");

            case VALBUM_ID:
                String albumId = uri.getPathSegments().get(1);
                return builder.table("valbum").where("_id=?", albumId);

            case VVIDEO:
                return builder.table("vvideo");
            case VVIDEO_ID:
                String videoId = uri.getPathSegments().get(1);
                return builder.table("vvideo").where("_id=?", videoId);

            case VIMAGE:
                return builder.table("vimage");
            case VIMAGE_ID:
                String imageId = uri.getPathSegments().get(1);
                return builder.table("vimage").where("_id=?", imageId);

            case UPDATE:
                return builder.table("vupdate");
            case UPDATE_ID:
                String updateId = uri.getPathSegments().get(1);
                return builder.table("vupdate").where("_id=?", updateId);

            case CONFIG:
                return builder.table("vconfig");
            case CONFIG_ID:
                String configId = uri.getPathSegments().get(1);
                return builder.table("vconfig").where("_id=?", configId);

            case USER:
                return builder.table("user");
            case USER_ID:
                String userId = uri.getPathSegments().get(1);
                return builder.table("user").where("_id=?", userId);

            case TRACK:
                return builder.table("track");
            case TRACK_ID:
                String trackId = uri.getPathSegments().get(1);
                return builder.table("track").where("_id=?", trackId);

            case STORY:
                return builder.table("story");
            case STORY_ID:
                String storyId = uri.getPathSegments().get(1);
                return builder.table("story").where("_id=?", storyId);

            case TRACKPOINT:
                return builder.table("trackpoint");
            case TRACKPOINT_ID:
                String trackPointId = uri.getPathSegments().get(1);
                return builder.table("trackpoint").where("_id=?", trackPointId);

            case UUID:
                return builder.table("uuid");
            case UUID_ID:
                String uuidId = uri.getPathSegments().get(1);
                return builder.table("uuid").where("_id=?", uuidId);

            case FEEDBACK:
                return builder.table("feedback");
            case FEEDBACK_ID:
                String feedBackId = uri.getPathSegments().get(1);
                return builder.table("feedback").where("_id=?", feedBackId);
                
            case FEEDBACKMSG:
                return builder.table("feedbackmsg");
            case FEEDBACKMSG_ID:
                String feedBackMsgId = uri.getPathSegments().get(1);
                return builder.table("feedbackmsg").where("_id=?", feedBackMsgId);
            // The BOUGHTRATEPLAN and APPBOOTSCREEN cases are interleaved. Order inside a switch
            // has no effect, so each code still reaches its own table and filter.
            case BOUGHTRATEPLAN:
                return builder.table("boughtrateplan");
            case APPBOOTSCREEN_ID:
                String appbootscreenId = uri.getPathSegments().get(1);
                return builder.table("appbootscreen").where("_id=?", appbootscreenId);
            case APPBOOTSCREEN:
                return builder.table("appbootscreen");
            case BOUGHTRATEPLAN_ID:
                String boughtrateplanId = uri.getPathSegments().get(1);
                return builder.table("boughtrateplan").where("_id=?", boughtrateplanId);
            case LOCALSAVEUSEROPTBEAN:
                return builder.table("localsaveuseroptbean");
            case LOCALSAVEUSEROPTBEAN_ID:
                // This table and DevUserAuthorityModel's use lowercase names, while their URI
                // paths are camel case. Only the table name matters here.
                String localsaveuseroptbeanId = uri.getPathSegments().get(1);
                return builder.table("localsaveuseroptbean").where("_id=?", localsaveuseroptbeanId);
            case DEVUSERAUTHORITYMODEL:
                return builder.table("devuserauthoritymodel");
            case DEVUSERAUTHORITYMODEL_ID:
                String devUserAuthorityModelId = uri.getPathSegments().get(1);
                return builder.table("devuserauthoritymodel").where("_id=?", devUserAuthorityModelId);
            case STATISTICCOUNT:
                return builder.table("statisticcount");
            case STATISTICCOUNT_ID:
                String statisticCountId = uri.getPathSegments().get(1);
                return builder.table("statisticcount").where("_id=?", statisticCountId);
            case STATISTICSTATUS:
                return builder.table("statisticstatus");
            case STATISTICSTATUS_ID:
                String statisticStatusId = uri.getPathSegments().get(1);
                return builder.table("statisticstatus").where("_id=?", statisticStatusId);
            // Reached only for NO_MATCH or for a code with no case here. Every code registered in
            // buildUriMatcher has one above, so a newly registered path also needs a case added
            // here before query can serve it.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }
}
