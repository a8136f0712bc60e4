/*
 * Sends and stores circle notifications. The static report methods build a MessageInfo from the
 * signed-in user and the event, serialise it with Gson and send it to the target user through
 * MimcSendHandleUtil. handleCircleMsg parses an incoming payload, and save upserts it into the
 * MiCircleMsgDbHelper table. The query methods read messages back by circle type and message type,
 * newest first, capped at SHOW_MAX_COUNT rows, and report trims the table to the newest
 * MAX_MSG_COUNT ids. The singleton is bound to the application context and opens its writable
 * database on first use.
 */
package com.brivovel.tiwang.article.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.LogUtil;

import com.google.gson.Gson;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.MessageInfo;
import com.brivovel.tiwang.control.mimc.model.MimcDataType;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.core.storage.chat.ColumnReader;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子消息：发给文章作者（点赞、评论、关注……），收到的存进 miarticlemsg.db，消息页按类型读取。
 */
public class ArticleEventReporter extends ColumnReader {
    private static final String TAG = ArticleEventReporter.class.getSimpleName() + "  ";

    public static final int LEI_XING_PYQ = 100;//朋友圈
    public static final int LEI_XING_XXQ = 101;//学习圈

    public static final int MSG_TYPE_GOOD = 1;//好评
    public static final int MSG_TYPE_BAD = 2;//差评
    public static final int MSG_TYPE_COMMENT = 3;//评论
    public static final int MSG_TYPE_COMMENT_REPLY = 4;//回复
    public static final int MSG_TYPE_PRAISE = 5;//点赞
    public static final int MSG_TYPE_UNPRAISE = 6;//取消点赞
    public static final int MSG_TYPE_FOLLOW = 7;//关注
    public static final int MSG_TYPE_UNFOLLOW = 8;//取消关注
    public static final int MSG_TYPE_EVENT = 9;//其他通知

    public static final int MAX_MSG_COUNT = 5000;//最大缓存数量
    /**
     * Row limit for every list query, passed as the SQL LIMIT in query.
     */
    public static final int SHOW_MAX_COUNT = 200;

    /**
     * Shared instance; getInstance replaces it whenever it is given a different application
     * context.
     */
    private static ArticleEventReporter instance;
    private Context context;
    private SQLiteDatabase database;

    private ArticleEventReporter(Context context) {
        this.context = context;
    }

    /**
     * Synchronised on the class so two threads cannot both create an instance. The context check
     * compares identity, so every caller from the same application reuses one instance and one
     * database.
     */
    public static ArticleEventReporter getInstance(Context context) {
        synchronized (ArticleEventReporter.class) {
            // a new application (process) opens its own database
            if (instance == null || instance.context != context.getApplicationContext()) {
                instance = new ArticleEventReporter(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * The helper and database are opened on the first read or write and then reused for as long as
     * this instance lives.
     */
    private SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new MiCircleMsgDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    //上报点赞/取消点赞
    public static void reportPraise(String toUserId, String articleOid, String title, boolean praise, boolean isPyq) {
        // Praise and unpraise go out as types 5 and 6 with a fixed message text, and the second
        // content is always empty.
        sendToUser(toUserId, praise ? MSG_TYPE_PRAISE : MSG_TYPE_UNPRAISE, articleOid, title,
                praise ? "赞了您" : "取消了赞", "", isPyq);
    }

    //记录点赞/取消点赞

    //上报评论，isComment 为评论文章（否则为回复评论）
    public static void reportComment(String toUserId, String articleOid, String title, boolean isComment, boolean isPyq, String content) {
        sendToUser(toUserId, isComment ? MSG_TYPE_COMMENT : MSG_TYPE_COMMENT_REPLY, articleOid, title,
                content, "", isPyq);
    }

    //上报关注/取消关注
    public static void reportFollow(String toUserId, boolean follow) {
        // Follow events carry no article, so the oid and title are empty and the circle type
        // becomes 101, because isPyq is false.
        sendToUser(toUserId, follow ? MSG_TYPE_FOLLOW : MSG_TYPE_UNFOLLOW, "", "",
                follow ? "关注了您" : "取消了关注", "", false);
    }

    //其他通知
    public static void reportArticleEvent(String toUserId, String content) {
        sendToUser(toUserId, MSG_TYPE_EVENT, "", "", content, "", false);
    }

    /**
     * Returns the packet id from MimcSendHandleUtil, or null when nothing is sent: the target is
     * empty, no user is signed in, or the target is the user themselves. The sender's id, name, id
     * code, level and thumbnail travel inside the message.
     */
    private static String sendToUser(String toUserId, int msgType, String articleOid, String title,
                                     String content, String secondContent, boolean isPyq) {
        UserInfo self = UserInfoHelper.getUserInfo();
        if (TextUtils.isEmpty(toUserId) || self == null || toUserId.equals(self.getUuid())) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setMsgType(msgType);
        info.setArticleLeiXing(isPyq ? LEI_XING_PYQ : LEI_XING_XXQ);
        info.setArticleOid(articleOid);
        info.setTitle(title);
        info.setContent(content);
        info.setSecondContent(secondContent);
        // On the receiving side, the send time together with the sender id forms the key that save
        // uses to find an existing row.
        info.setCreateTime(System.currentTimeMillis());
        ArticleAuthor from = new ArticleAuthor();
        from.setUserId(self.getUuid());
        from.setName(self.getName());
        from.setIdCode(self.getIdCode());
        from.setLevel(self.getLevel());
        from.setHeadThumbImgUrl(self.getHeadThumbImgUrl());
        info.setFromUserInfo(from);
        String json = new Gson().toJson(info);
        String packetId = MimcSendHandleUtil.sendMessage(toUserId, json, MimcDataType.TYPE_CIRCLE_MSG);
        LogUtil.debug(TAG + "sendToUser packetId=" + packetId + " json=" + json);
        return packetId;
    }

    //处理收到的圈子消息
    public void handleCircleMsg(MimcPayload payload) {
        if (payload == null || TextUtils.isEmpty(payload.getMsgContent())) {
            return;
        }
        try {
            // Any parse or database error is caught and printed, so a bad payload is dropped
            // without reaching the caller.
            MessageInfo info = new Gson().fromJson(payload.getMsgContent(), new MessageInfoTypeToken().getType());
            save(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //启动时检查缓存数量，超过上限删除最早的
    public void report() {
        // Ids are read newest first, so position MAX_MSG_COUNT - 1 is the oldest row to keep. For
        // example, with 5003 rows the 5000th id is found and the three smaller ids are deleted.
        Cursor cursor = getDatabase().query(MiCircleMsgDbHelper.TABLE_NAME, new String[]{MiCircleMsgDbHelper.COLUMN_ID},
                null, null, null, null, MiCircleMsgDbHelper.COLUMN_ID + " desc", null);
        int count = cursor.getCount();
        // Nothing is deleted when the table has 5000 rows or fewer.
        if (count > MAX_MSG_COUNT && cursor.moveToPosition(MAX_MSG_COUNT - 1)) {
            int lastKeptId = getIntValue(cursor, MiCircleMsgDbHelper.COLUMN_ID);
            getDatabase().delete(MiCircleMsgDbHelper.TABLE_NAME, MiCircleMsgDbHelper.COLUMN_ID + " < ?",
                    new String[]{lastKeptId + ""});
        }
        cursor.close();
        LogUtil.debug(TAG + "report count=" + count);
    }

    //保存消息（同一时间同一发送人的消息只存一条）
    public void save(MessageInfo info) {
        if (info == null) return;
        ContentValues values = toValues(info);
        // The row is updated first and inserted only when no row matched the create time and
        // sender id, so a repeat of the same message replaces the stored row instead of adding a
        // second one.
        int updated = getDatabase().update(MiCircleMsgDbHelper.TABLE_NAME, values, keyWhere(), keyArgs(info));
        if (updated <= 0) {
            getDatabase().insert(MiCircleMsgDbHelper.TABLE_NAME, null, values);
        }
    }

    /**
     * Overwrites the row with the same create time and sender id; when no row matches, nothing is
     * written.
     */
    public void updateMessage(MessageInfo info) {
        if (info == null) return;
        getDatabase().update(MiCircleMsgDbHelper.TABLE_NAME, toValues(info), keyWhere(), keyArgs(info));
    }

    /**
     * Returns the praise and unpraise messages of one circle type, with every argument bound as a
     * string.
     */
    public List<MessageInfo> queryLikeMessages(int leiXing) {
        return query(MiCircleMsgDbHelper.COLUMN_ARTICLE_LEI_XING + " = ? and " + MiCircleMsgDbHelper.COLUMN_MSG_TYPE + " in (?, ?)",
                new String[]{leiXing + "", MSG_TYPE_PRAISE + "", MSG_TYPE_UNPRAISE + ""});
    }

    public List<MessageInfo> queryReviewMessages(int leiXing) {
        return query(MiCircleMsgDbHelper.COLUMN_ARTICLE_LEI_XING + " = ? and " + MiCircleMsgDbHelper.COLUMN_MSG_TYPE + " in (?, ?)",
                new String[]{leiXing + "", MSG_TYPE_GOOD + "", MSG_TYPE_BAD + ""});
    }

    /**
     * Returns follow, unfollow and other notices across all circle types.
     */
    public List<MessageInfo> queryFollowMessages() {
        return query(MiCircleMsgDbHelper.COLUMN_MSG_TYPE + " in (?, ?, ?)",
                new String[]{MSG_TYPE_FOLLOW + "", MSG_TYPE_UNFOLLOW + "", MSG_TYPE_EVENT + ""});
    }

    public List<MessageInfo> queryCommentMessages(int leiXing) {
        return query(MiCircleMsgDbHelper.COLUMN_ARTICLE_LEI_XING + " = ? and " + MiCircleMsgDbHelper.COLUMN_MSG_TYPE + " in (?, ?)",
                new String[]{leiXing + "", MSG_TYPE_COMMENT + "", MSG_TYPE_COMMENT_REPLY + ""});
    }

    //某篇文章的好评（haoPin）或差评的人
    public List<MessageInfo> getMessages(boolean haoPin, String articleOid) {
        // The expression articleOid + "" turns a null oid into the text "null" instead of passing
        // null as an argument.
        return query(MiCircleMsgDbHelper.COLUMN_ARTICLE_OID + " = ? and " + MiCircleMsgDbHelper.COLUMN_MSG_TYPE + " = ?",
                new String[]{articleOid + "", (haoPin ? MSG_TYPE_GOOD : MSG_TYPE_BAD) + ""});
    }

    /**
     * Every list query goes through here and returns all columns, newest create time first, at
     * most SHOW_MAX_COUNT rows, each row mapped by cursorToMessage. When nothing matches, the list
     * is empty.
     */
    private List<MessageInfo> query(String where, String[] args) {
        List<MessageInfo> list = new ArrayList<>();
        Cursor cursor = getDatabase().query(MiCircleMsgDbHelper.TABLE_NAME, null, where, args, null, null,
                MiCircleMsgDbHelper.COLUMN_CREATE_TIME + " desc", SHOW_MAX_COUNT + "");
        while (cursor.moveToNext()) {
            list.add(cursorToMessage(cursor));
        }
        cursor.close();
        return list;
    }

    private static String keyWhere() {
        return MiCircleMsgDbHelper.COLUMN_CREATE_TIME + " = ? and " + MiCircleMsgDbHelper.COLUMN_USER_ID + " = ?";
    }

    private static String[] keyArgs(MessageInfo info) {
        ArticleAuthor from = info.getFromUserInfo();
        // The time is padded the same way as in toValues, so the string comparison matches the
        // stored value; for example, 1700000000000 becomes "001700000000000". A missing sender
        // matches rows stored with an empty user id.
        return new String[]{String.format("%015d", info.getCreateTime()), from == null ? "" : from.getUserId() + ""};
    }

    private ContentValues toValues(MessageInfo info) {
        ContentValues values = new ContentValues();
        values.put(MiCircleMsgDbHelper.COLUMN_ARTICLE_LEI_XING, info.getArticleLeiXing());
        values.put(MiCircleMsgDbHelper.COLUMN_MSG_TYPE, info.getMsgType());
        values.put(MiCircleMsgDbHelper.COLUMN_VIEW_TYPE, info.getViewType());
        values.put(MiCircleMsgDbHelper.COLUMN_ARTICLE_OID, info.getArticleOid());
        // 按数值排序，存为定长字符串
        values.put(MiCircleMsgDbHelper.COLUMN_CREATE_TIME, String.format("%015d", info.getCreateTime()));
        values.put(MiCircleMsgDbHelper.COLUMN_TITLE, info.getTitle());
        values.put(MiCircleMsgDbHelper.COLUMN_CONTENT, info.getContent());
        values.put(MiCircleMsgDbHelper.COLUMN_SECOND_CONTENT, info.getSecondContent());
        ArticleAuthor from = info.getFromUserInfo();
        String userId = from == null ? "" : from.getUserId();
        values.put(MiCircleMsgDbHelper.COLUMN_USER_ID, userId);
        // Sender id and article oid joined by an underscore, for example "u1_a9".
        values.put(MiCircleMsgDbHelper.COLUMN_KEY_USER_ID_COID, userId + "_" + info.getArticleOid());
        // Without a sender, only the user id columns are filled (with empty text), and name,
        // level, VIP flag and thumbnail stay unset.
        if (from != null) {
            values.put(MiCircleMsgDbHelper.COLUMN_USER_NAME, from.getName());
            values.put(MiCircleMsgDbHelper.COLUMN_USER_LEVEL, from.getLevel());
            values.put(MiCircleMsgDbHelper.COLUMN_USER_IS_VIP, from.isVip() ? FLAG_TRUE : FLAG_FALSE);
            values.put(MiCircleMsgDbHelper.COLUMN_USER_HEAD_THUMB_IMG_URL, from.getHeadThumbImgUrl());
        }
        return values;
    }

    private MessageInfo cursorToMessage(Cursor cursor) {
        MessageInfo info = new MessageInfo();
        info.setArticleLeiXing(getIntValue(cursor, MiCircleMsgDbHelper.COLUMN_ARTICLE_LEI_XING));
        info.setMsgType(getIntValue(cursor, MiCircleMsgDbHelper.COLUMN_MSG_TYPE));
        info.setViewType(getIntValue(cursor, MiCircleMsgDbHelper.COLUMN_VIEW_TYPE));
        info.setArticleOid(getStringValue(cursor, MiCircleMsgDbHelper.COLUMN_ARTICLE_OID));
        // Parses the padded time back to a number, and the leading zeros drop away:
        // "001700000000000" gives 1700000000000.
        info.setCreateTime(Long.parseLong(getStringValue(cursor, MiCircleMsgDbHelper.COLUMN_CREATE_TIME)));
        info.setTitle(getStringValue(cursor, MiCircleMsgDbHelper.COLUMN_TITLE));
        info.setContent(getStringValue(cursor, MiCircleMsgDbHelper.COLUMN_CONTENT));
        info.setSecondContent(getStringValue(cursor, MiCircleMsgDbHelper.COLUMN_SECOND_CONTENT));
        // A sender object is always built, even for rows that were stored without one.
        ArticleAuthor from = new ArticleAuthor();
        from.setUserId(getStringValue(cursor, MiCircleMsgDbHelper.COLUMN_USER_ID));
        from.setName(getStringValue(cursor, MiCircleMsgDbHelper.COLUMN_USER_NAME));
        from.setLevel(getIntValue(cursor, MiCircleMsgDbHelper.COLUMN_USER_LEVEL));
        from.setVip(getIntValue(cursor, MiCircleMsgDbHelper.COLUMN_USER_IS_VIP) == FLAG_TRUE);
        from.setHeadThumbImgUrl(getStringValue(cursor, MiCircleMsgDbHelper.COLUMN_USER_HEAD_THUMB_IMG_URL));
        info.setFromUserInfo(from);
        return info;
    }
}
