/*
 * Stores the messages of feedback threads in the "feedbackmsg" table through the content provider.
 * Each message is keyed by msgId and linked to its Feedback by themeId, which holds the Feedback
 * id. Every query goes through unpackData, which rebuilds the author and the reply-target User.
 * The update method only rewrites the isNew flag.
 */
package com.bririrex.app.sdk.bz.feedback.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户反馈消息存储
 */
public class FeedBackMsgDao extends DbDao<FeedbackMsg> {

    //反馈消息交互结构体     start
    public static final String MSG_MSGID_COLUMN = "msgId";
    /**
     * themeId holds the parent Feedback's id. FeedBackDao.unpackData loads a thread's messages by
     * this column.
     */
    public static final String MSG_THEMEID_COLUMN = "themeId";
    public static final String MSG_CONTENT_COLUMN = "interactContent";
    public static final String MSG_CREATTIME_COLUMN = "msgCreatTime";
    public static final String MSG_AUTHOR_COLUMN = "authorId";
    public static final String MSG_AUTHORNAME_COLUMN = "authLoginName";
    public static final String MSG_TUID_COLUMN = "targetUserId";

    /**
     * Stored as 1 or 0. unpackData treats only 1 as new.
     */
    public static final String MSG_ISNEW_COLUMN = "msgIsNew";
    public static final String CREATE_SQL = "CREATE TABLE feedbackmsg (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            MSG_MSGID_COLUMN+" BIGINT,"
            +MSG_THEMEID_COLUMN+" BIGINT,"
            +MSG_CONTENT_COLUMN+" VARCHAR," //交互内容
            +MSG_AUTHORNAME_COLUMN+" VARCHAR," //作者用户名称
            +MSG_CREATTIME_COLUMN+" BIGINT,"//交互时间
            +MSG_AUTHOR_COLUMN+" BIGINT,"	//作者id
            +MSG_TUID_COLUMN+" BIGINT,"		//指定回复目标
            +MSG_ISNEW_COLUMN+" TINYINT"	//是否为新消息
            +")";

    public static final String PATH = "feedbackmsg";
    public static final String PATH_ITEM = PATH + "/*";

    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.feedbackmsg";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.feedbackmsg";
    //反馈消息交互结构体     end

    public FeedBackMsgDao(Context context) {
        super(context);
    }

    /**
     * Lists every column of CREATE_SQL except _id.
     */
    public static List<VColumn> getNewAddColumns() {
        List<VColumn> addColumns = new ArrayList<>();
        addColumns.add(new VColumn(MSG_MSGID_COLUMN, "BIGINT", null));
        addColumns.add(new VColumn(MSG_THEMEID_COLUMN, "BIGINT", null));
        addColumns.add(new VColumn(MSG_CONTENT_COLUMN, "VARCHAR", null));
        addColumns.add(new VColumn(MSG_CREATTIME_COLUMN, "BIGINT", null));

        addColumns.add(new VColumn(MSG_AUTHOR_COLUMN, "BIGINT", null));
        addColumns.add(new VColumn(MSG_TUID_COLUMN, "BIGINT", null));
        addColumns.add(new VColumn(MSG_ISNEW_COLUMN, "TINYINT", null));
        addColumns.add(new VColumn(MSG_AUTHORNAME_COLUMN, "VARCHAR", null));
        return addColumns;
    }

    @Override
    public void insert(FeedbackMsg s) {
        ContentValues values = new ContentValues();
        if(s.id == 0){
            // Uses the same id scheme as FeedBackDao, but queryMaxRowid is given this table's URI.
            s.id = queryMaxRowid(CONTENT_URI)+1;
        }
        VLog.v("FeedBackMsgDao", "insert="+s.toString());
        values.put(MSG_MSGID_COLUMN, s.id);
        values.put(MSG_THEMEID_COLUMN, s.feedbackId);
        values.put(MSG_CONTENT_COLUMN, s.msg);
        values.put(MSG_CREATTIME_COLUMN, s.commitDate);

        values.put(MSG_AUTHOR_COLUMN, s.user != null ? s.user.id : 0L);
        values.put(MSG_AUTHORNAME_COLUMN, s.user != null ? s.user.loginName : null);
        // A missing reply target is stored as 0, so it reads back as a User with id 0.
        values.put(MSG_TUID_COLUMN, s.replyToUser != null ? s.replyToUser.id : 0L);
        values.put(MSG_ISNEW_COLUMN, s.isNew ? 1 : 0);
        mContext.getContentResolver().insert(CONTENT_URI, values);
    }

    @Override
    public List<FeedbackMsg> queryAll() {
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);

        return unpackData(cursor);
    }

    public List<FeedbackMsg> queryInteractionsByTheme(long themeId) {
        String where = MSG_THEMEID_COLUMN + "=?";
        // Returns the thread's messages newest-inserted first.
        String order = BaseColumns._ID + " desc";
        String[] args = {String.valueOf(themeId)};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, args, order);

        return unpackData(cursor);
    }

    /**
     * 通过反馈主题和消息id 获取消息交互（回复）
     */
    public FeedbackMsg queryInteractionsById(long themeId, long msgId) {
        // Both the theme and the message id must match. The method returns null when neither does.
        String where = MSG_THEMEID_COLUMN + "=? AND "+MSG_MSGID_COLUMN +"=?";
        String order = BaseColumns._ID + " desc";
        String[] args = {String.valueOf(themeId), String.valueOf(msgId)};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, args, order);
        List<FeedbackMsg> list = unpackData(cursor);

        if(list.size()>0)
            return list.get(0);
        return null;
    }

    public FeedbackMsg queryInteraction(long msgId){
        // Searches across every theme, so if the same msgId appears in two themes, the newest
        // inserted row wins.
        String where = MSG_MSGID_COLUMN +"=?";
        String order = BaseColumns._ID + " desc";
        String[] args = {String.valueOf(msgId)};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, args, order);
        List<FeedbackMsg> list = unpackData(cursor);

        if(list.size()>0)
            return list.get(0);
        return null;
    }

    /**
     * 获取反馈下的最新的消息交互
     */
    public FeedbackMsg queryNewestMsgByThemeId(long themeId){
        String where = MSG_THEMEID_COLUMN + "=?";
        String order = BaseColumns._ID + " desc";
        String[] args = {String.valueOf(themeId)};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, args, order);
        List<FeedbackMsg> list = unpackData(cursor);
        if(list.size()>0){
            // Sorts with FeedbackMsg's own natural ordering and returns its first element. That
            // ordering replaces the _id order from the query.
            Collections.sort(list);
            return list.get(0);
        }
        return null;
    }

    /**
     * 获取反馈下的最新的消息交互，排除自己发送的消息
     */
    public FeedbackMsg queryNewestReplyMsgByThemeId(long themeId, String loginName){
        // Rows by loginName are excluded. Under SQL's != rule, rows whose author name is NULL are
        // excluded too. A null loginName is sent as the string "null".
        String where = MSG_THEMEID_COLUMN + "=? AND "+MSG_AUTHORNAME_COLUMN+"!=?";
        String order = BaseColumns._ID + " desc";
        String[] args = {String.valueOf(themeId), String.valueOf(loginName)};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, args, order);
        List<FeedbackMsg> list = unpackData(cursor);
        if(list.size()>0){
            Collections.sort(list);
            return list.get(0);
        }
        return null;
    }

    private List<FeedbackMsg> unpackData(Cursor cursor) {
        List<FeedbackMsg> list = new ArrayList<FeedbackMsg>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FeedbackMsg s = new FeedbackMsg();

                s.id = cursor.getLong(cursor.getColumnIndex(MSG_MSGID_COLUMN));
                s.feedbackId = cursor.getLong(cursor.getColumnIndex(MSG_THEMEID_COLUMN));
                s.msg = cursor.getString(cursor.getColumnIndex(MSG_CONTENT_COLUMN));
                s.commitDate = cursor.getLong(cursor.getColumnIndex(MSG_CREATTIME_COLUMN));

                // Here the stored author id always overwrites user.id, even when the User was
                // found by login name. FeedBackDao does not do this.
                long uid =  cursor.getInt(cursor.getColumnIndex(MSG_AUTHOR_COLUMN));
                String userName = cursor.getString(cursor.getColumnIndex(MSG_AUTHORNAME_COLUMN));
                if (userName != null) {
                    s.user  = AppLib.getInstance().userMgr.userDao.queryByLoginName(userName);
                }
                if(s.user==null)
                    s.user=new User();
                s.user.id = uid;

                // The reply target is rebuilt as a bare User holding only its id.
                uid = cursor.getInt(cursor.getColumnIndex(MSG_TUID_COLUMN));
                s.replyToUser = new User();
                s.replyToUser.id = uid;

                int new_msg = cursor.getInt(cursor.getColumnIndex(MSG_ISNEW_COLUMN));
                s.isNew = (new_msg==1)?true:false;

                list.add(s);
            }
            cursor.close();
        }

        return list;
    }

    @Override
    public int update(FeedbackMsg uuid) {
        ContentValues values = new ContentValues();
        values.put(MSG_ISNEW_COLUMN, uuid.isNew ? 1 : 0);

        String whereClause = MSG_MSGID_COLUMN + "=?";
        String[] args = {"" + uuid.id};
        return mContext.getContentResolver().update(CONTENT_URI, values, whereClause,
                args);
    }

    public int deleteFeedbackMsgByTheme(FeedbackMsg msg) {
        // Deletes every message in msg's theme, not only msg itself.
        return mContext.getContentResolver().delete(CONTENT_URI, MSG_THEMEID_COLUMN +" =?", new String[]{""+msg.feedbackId});
    }
}
