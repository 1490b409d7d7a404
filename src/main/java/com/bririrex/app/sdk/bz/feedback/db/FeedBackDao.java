/*
 * Stores user feedback threads in the "feedback" table through the content provider. Rows are
 * keyed by the feedbackId column, not _id. insert, update, delete and lookups all use that key,
 * and it is also the theme id under which FeedBackMsgDao stores a thread's messages. Reading goes
 * through unpackData, which rebuilds each Feedback: it resolves the user from the stored login
 * name and attaches the thread's messages.
 */
package com.bririrex.app.sdk.bz.feedback.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户反馈存储
 */
public class FeedBackDao extends DbDao<Feedback> {
    //用户反馈存储结构体     start
    public static final String MSG_UID_COLUMN = "userId";
    /**
     * feedbackId is the business key for every match in this class and the themeId value in
     * feedbackmsg.
     */
    public static final String MSG_MSGID_COLUMN = "feedbackId";
    public static final String MSG_MSGTYPE_COLUMN = "type";
    public static final String MSG_CONTENT_COLUMN = "feedbackDes";
    public static final String MSG_COMMITTIME_COLUMN = "msgCommitTime";
    public static final String MSG_STATU_COLUMN = "status";
    public static final String MSG_UNAME_COLUMN = "userLoginName";
    public static final String MSG_FAQLINK_COLUMN = "faqLink";
    public static final String MSG_MSGCOUNT_COLUMN = "msgCount";
    public static final String CREATE_SQL = "CREATE TABLE feedback (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            MSG_UID_COLUMN+" BIGINT," 				//用户id
            +MSG_MSGID_COLUMN+" BIGINT," 			//反馈id
            +MSG_MSGTYPE_COLUMN+" TINYINT,"		    //反馈类型
            +MSG_CONTENT_COLUMN+" VARCHAR," 		//反馈具体内容
            +MSG_COMMITTIME_COLUMN+" BIGINT," 	    //反馈时间
            +MSG_STATU_COLUMN+" VARCHAR,"		    //反馈状态
            +MSG_UNAME_COLUMN+" VARCHAR,"           //反馈用户名称
            +MSG_FAQLINK_COLUMN+" VARCHAR,"
            +MSG_MSGCOUNT_COLUMN+" TINYINT"
            +")";

    public static final String PATH = "feedback";
    public static final String PATH_ITEM = PATH + "/*";

    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.feedback";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.feedback";
    //用户反馈存储结构体     end
    private FeedBackMsgDao msgdao;

    public FeedBackDao(Context context) {
        super(context);
        // msgdao loads each feedback's messages inside unpackData.
        msgdao=new FeedBackMsgDao(context);
    }

    /**
     * Lists every column of CREATE_SQL except _id, with the same SQL types.
     */
    public static List<VColumn> getNewAddColumns() {
        List<VColumn> addColumns = new ArrayList<>();
        addColumns.add(new VColumn(MSG_UID_COLUMN, "BIGINT", null));
        addColumns.add(new VColumn(MSG_MSGID_COLUMN, "BIGINT", null));
        addColumns.add(new VColumn(MSG_MSGTYPE_COLUMN, "TINYINT", null));
        addColumns.add(new VColumn(MSG_CONTENT_COLUMN, "VARCHAR", null));
        addColumns.add(new VColumn(MSG_COMMITTIME_COLUMN, "BIGINT", null));
        addColumns.add(new VColumn(MSG_STATU_COLUMN, "VARCHAR", null));
        addColumns.add(new VColumn(MSG_FAQLINK_COLUMN, "VARCHAR", null));
        addColumns.add(new VColumn(MSG_MSGCOUNT_COLUMN, "TINYINT", null));
        addColumns.add(new VColumn(MSG_UNAME_COLUMN, "VARCHAR", null));
        return addColumns;
    }

    @Override
    public void insert(Feedback s) {
        ContentValues values = new ContentValues();
        if(s.id == 0){
            // An id of 0 means the feedback has none yet. It gets the value after
            // queryMaxRowid(CONTENT_URI), so a maximum of 7 gives 8, and that id is written back
            // into the caller's object.
            s.id = queryMaxRowid(CONTENT_URI)+1;
        }
        // A null user is stored as id 0 with no login name. On reading, this comes back as a bare
        // User with id 0.
        values.put(MSG_UID_COLUMN, s.user != null ? s.user.id : 0L);
        values.put(MSG_UNAME_COLUMN, s.user != null ? s.user.loginName : null);
        values.put(MSG_MSGID_COLUMN, s.id);
        values.put(MSG_MSGTYPE_COLUMN, s.type);
        values.put(MSG_CONTENT_COLUMN, s.feedbackDes);
        // feedbackDate and status must be non-null here, or these dereferences throw a
        // NullPointerException.
        values.put(MSG_COMMITTIME_COLUMN, s.feedbackDate.getTime());
        // The status is saved by enum name and read back with valueOf. Renaming a FEEDBACK_STATUS
        // constant makes existing rows fail to load.
        values.put(MSG_STATU_COLUMN, s.status.name());
        values.put(MSG_FAQLINK_COLUMN, s.faqLink);
        values.put(MSG_MSGCOUNT_COLUMN, s.msgCount);

        mContext.getContentResolver().insert(CONTENT_URI, values);
    }

    @Override
    public List<Feedback> queryAll() {
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);

        return unpackData(cursor);
    }

    public List<Feedback> queryFeedbackByUser(String userName) {
        String where = MSG_UNAME_COLUMN + "=?";
        // Returns the user's feedback newest-inserted first.
        String order = BaseColumns._ID + " desc";
        String[] args = {userName};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, args, order);

        return unpackData(cursor);
    }

    public Feedback queryFeedbackById(long id) {
        String where = MSG_MSGID_COLUMN + "=?";
        String order = BaseColumns._ID + " desc";
        String[] args = {String.valueOf(id)};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, args, order);

        // If several rows share a feedbackId, the newest inserted is returned because of the desc
        // order. The method returns null when none match.
        List<Feedback> list = unpackData(cursor);
        if(list.size()>0)
            return list.get(0);
        return null;
    }

    private List<Feedback> unpackData(Cursor cursor) {
        List<Feedback> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Feedback s = new Feedback();
                s.type = cursor.getInt(cursor.getColumnIndex(MSG_MSGTYPE_COLUMN));
                long uid = cursor.getLong(cursor.getColumnIndex(MSG_UID_COLUMN));
                String userName = cursor.getString(cursor.getColumnIndex(MSG_UNAME_COLUMN));
                // When a login name is stored, the User comes from userDao and keeps that record's
                // id. Only when no name is stored, or the lookup finds nothing, is a bare User
                // built from the stored id.
                if (userName != null) {
                    s.user = AppLib.getInstance().userMgr.userDao.queryByLoginName(userName);
                }
                if(s.user == null) {
                    s.user = new User();
                    s.user.id = uid;
                }
                s.id = cursor.getLong(cursor.getColumnIndex(MSG_MSGID_COLUMN));
                s.feedbackDes = cursor.getString(cursor.getColumnIndex(MSG_CONTENT_COLUMN));
                s.feedbackDate = new Date(cursor.getLong(cursor.getColumnIndex(MSG_COMMITTIME_COLUMN)));
                // valueOf throws for a null or unknown status string, which aborts the whole read.
                s.status = Feedback.FEEDBACK_STATUS.valueOf(cursor.getString(cursor.getColumnIndex(MSG_STATU_COLUMN)));
                s.faqLink = cursor.getString(cursor.getColumnIndex(MSG_FAQLINK_COLUMN));
                s.msgCount = cursor.getInt(cursor.getColumnIndex(MSG_MSGCOUNT_COLUMN));
                // Runs one extra query per feedback row to attach its messages by theme id.
                s.add2MsgList(msgdao.queryInteractionsByTheme(s.id));
                list.add(s);
            }
            cursor.close();
        }

        return list;
    }

    @Override
    public int update(Feedback uuid) {
        ContentValues values = new ContentValues();
        values.put(MSG_STATU_COLUMN, uuid.status.name());
        values.put(MSG_FAQLINK_COLUMN, uuid.faqLink);
        values.put(MSG_MSGCOUNT_COLUMN, uuid.msgCount);

        String whereClause = MSG_MSGID_COLUMN + "=?";
        String[] args = {String.valueOf(uuid.id)};
        return mContext.getContentResolver().update(CONTENT_URI, values, whereClause,
                args);
    }

    public int deleteFbMsg(Feedback uuid){
        // Deletes only the feedback rows. Their messages stay in feedbackmsg until
        // FeedBackMsgDao.deleteFeedbackMsgByTheme is called.
        return mContext.getContentResolver().delete(CONTENT_URI, MSG_MSGID_COLUMN +" =?", new String[]{String.valueOf(uuid.id)});
    }
}
