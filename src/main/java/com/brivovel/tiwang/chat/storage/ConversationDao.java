/*
 * Reads and writes the "conversation" table, one row per chat partner keyed by conv_fromUserId,
 * and attaches the partner's record from the userInfo table through UserInfoDao. saveConversation
 * works as an upsert. It looks the row up with getConversation, updates the row if one exists,
 * otherwise inserts it, and then saves the partner's user info. getAllConversations loads every
 * user info once and matches them in memory, so conversations whose partner has no userInfo row
 * are left out. Every method is static and uses the database handle the caller passes in.
 */
package com.brivovel.tiwang.chat.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.control.singlechat.model.SConversation;
import com.brivovel.tiwang.core.storage.chat.ColumnReader;

import java.util.ArrayList;
import java.util.List;

public class ConversationDao extends ColumnReader {
    private static final String LOG_TAG = ConversationDao.class.getSimpleName() + " ";

    /**
     * Returns null for a null database, an empty id or no matching row; only the first matching
     * row is read. The partner comes from UserInfoDao.getUserInfo, which may insert a row for the
     * signed-in user as a side effect.
     */
    public static SConversation getConversation(SQLiteDatabase database, String userId) {
        if (database == null || TextUtils.isEmpty(userId))
            return null;
        SConversation newConv = null;
        Cursor cursor = database.query("conversation", null, "conv_fromUserId = ? ",
                new String[]{userId}, null, null, null);
        if (cursor.moveToNext()) {
            newConv = new SConversation();
            newConv.setLastChatType(getStringValue(cursor, "conv_lastChatType"));
            newConv.setLastContent(getDecodedStringValue(cursor, "conv_lastContent"));
            // The update time is stored and read as text, then parsed to a long, so the column
            // must hold a decimal number.
            newConv.setUpdateTime(Long.parseLong(getStringValue(cursor, "conv_updateTime")));
            newConv.setFromUserId(getStringValue(cursor, "conv_fromUserId"));
            newConv.setMessageCount(getIntValue(cursor, "conv_msgcount"));

            // The partner is looked up by the requested userId, not by the id read from the row;
            // the query condition makes the two equal.
            SChatUserInfo fromUserInfo = UserInfoDao.getUserInfo(database ,userId);
            newConv.setFromUserInfo(fromUserInfo);
        }
        cursor.close();
        return newConv;
    }


    /**
     * Returns false without writing anything when the database, the conversation or its partner
     * info is null. Otherwise it returns whether the conversation row was updated or inserted.
     */
    public static boolean saveConversation(SQLiteDatabase database, SConversation newConv) {
        if (database == null || newConv == null || newConv.getFromUserInfo() == null)
            return false;
        LogUtil.debug(LOG_TAG + "saveOrUpdate***newConv=" + newConv);
        boolean isSuccess = false;

        String userId = newConv.getFromUserId();
        ContentValues values = new ContentValues();
        // A negative count means the stored count is kept. On update, the existing count is copied
        // into values; on insert, it becomes 0. Example: stored 5 with new -1 leaves 5; no row
        // with new -1 inserts 0.
        int unReadMsgCount = newConv.getMessageCount();
        values.put("conv_lastChatType", newConv.getLastChatType());
        // Content passes through decodeValue before storage, the same helper UserInfoDao uses for
        // names and image URLs.
        values.put("conv_lastContent", decodeValue(newConv.getLastContent()));
        values.put("conv_updateTime", newConv.getUpdateTime());
        values.put("conv_fromUserId", userId);
        values.put("conv_msgcount", unReadMsgCount);


        // This existence check runs a full read, including the partner lookup, before deciding
        // between update and insert.
        SConversation existConv = getConversation(database, userId);
        LogUtil.debug(LOG_TAG + "saveOrUpdate***unReadMsgCount=" + unReadMsgCount + "  "
                + (existConv != null));

        if (existConv != null) {
            if (unReadMsgCount < 0) {
                values.put("conv_msgcount", existConv.getMessageCount());
            }
            int updateResult = database.update("conversation", values, "conv_fromUserId = ? ",
                    new String[]{"" + userId});
            LogUtil.debug(LOG_TAG + "saveOrUpdate***update  updateResult=" + updateResult);
            if (updateResult > 0) {
                isSuccess = true;
            }
        }
        // The insert runs when no row existed or when the update reported zero changed rows.
        if (existConv == null || !isSuccess) {
            if (unReadMsgCount < 0) {
                values.put("conv_msgcount", 0);
            }
            long insertResult = database.insert("conversation", null, values);
            if (insertResult > 0) {
                isSuccess = true;
            }
            LogUtil.debug(LOG_TAG + "saveOrUpdate***insert  insertResult=" + insertResult);
        }

        // The partner info is saved after the conversation row using UserInfoDao's own upsert. Its
        // result does not change the value this method returns.
        if (newConv.getFromUserInfo() != null) {
            UserInfoDao.saveUserInfo(database ,newConv.getFromUserInfo());
        }

        return isSuccess;
    }

    /**
     * Removes every row for that partner and returns how many were deleted. Joining the id with an
     * empty string turns a null id into the text "null".
     */
    public static int deleteConversation(SQLiteDatabase database, String userId) {
        return database.delete("conversation", "conv_fromUserId = ? ",
                new String[]{"" + userId});
    }

    /**
     * Returns null only for a null database; otherwise it returns a possibly empty list, newest
     * first by conv_updateTime.
     */
    public static List<SConversation> getAllConversations(SQLiteDatabase database) {
        if (database == null)
            return null;

        Cursor cursor = database.query("conversation", null, null, null, null, null, "conv_updateTime desc");
        // All user infos are read in one query, so each conversation row is matched in memory
        // instead of with a separate query.
        List<SChatUserInfo> chatUserInfos = UserInfoDao.getAllUserInfos(database);

        List<SConversation> conversations = new ArrayList<>();
        while (cursor.moveToNext()) {
            SConversation newConv = new SConversation();
            newConv.setLastChatType(getStringValue(cursor, "conv_lastChatType"));
            newConv.setLastContent(getDecodedStringValue(cursor, "conv_lastContent"));
            newConv.setMessageCount(getIntValue(cursor, "conv_msgcount"));
            newConv.setUpdateTime(Long.parseLong(getStringValue(cursor, "conv_updateTime")));

            String fromUserId = getStringValue(cursor, "conv_fromUserId");
            newConv.setFromUserId(fromUserId);

            SChatUserInfo fromUserInfo = findUserInfo(chatUserInfos, fromUserId);
            // A conversation with no matching user row is skipped and never reaches the returned
            // list.
            if(fromUserInfo != null){
                newConv.setFromUserInfo(fromUserInfo);
                conversations.add(newConv);
            }
        }
        cursor.close();
        LogUtil.debug(LOG_TAG + "  conversation==" + conversations.size() );
        return conversations;
    }


    /**
     * Linear scan that returns the first entry whose userId equals fromUserId, or null when the
     * list is empty or has no match.
     */
    private static SChatUserInfo findUserInfo(List<SChatUserInfo> chatUserInfos, String fromUserId) {

        if(CollectionUtil.isEmpty(chatUserInfos)){
            return null;
        }

        for(SChatUserInfo chatUserInfo : chatUserInfos){
            if(chatUserInfo.getUserId().equals(fromUserId)){
                return chatUserInfo;
            }
        }

        return null;
    }


}
