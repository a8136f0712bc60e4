/*
 * Reads and writes one-to-one chat messages in the SQLite table chatlist, one row per message
 * keyed by chat_oid. toContentValues turns an SChat into a row and readChatFromCursor turns a row
 * back into an SChat. The synchronous methods query on the caller's thread.
 * saveOrUpdateChatsInBackground, mergeServerChatsInBackground and updateServerSequence hand their
 * work to worker threads of this package, which call back into these helpers. A conversation is
 * the pair chat_userId and chat_replyUserId, matched in either direction. A row with a
 * chat_record_msgId has a local record file, whose path RecordUtil derives from the user id and
 * that id.
 */
package com.brivovel.tiwang.chat.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtil;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.core.storage.chat.ColumnReader;
import com.brivovel.tiwang.logic.chat.util.RecordUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.xiaomi.mimc.MIMCServerAck;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ChatTableDao extends ColumnReader {
    /**
     * Appears only in log messages; the queries themselves name the chatlist table.
     */
    static final String TABLE_NAME = "SChatTable";

    /**
     * Returns without starting a thread when the database is null or there are no chats. Otherwise
     * SaveChatsThread runs saveOrUpdateChats off the caller's thread, so the writes may not have
     * happened yet when this returns.
     */
    public static void saveOrUpdateChatsInBackground(SQLiteDatabase sQLiteDatabase, List<SChat> chats, List<SChatUserInfo> userInfos) {
        if (sQLiteDatabase == null || CollectionUtil.isEmpty(chats)) {
            return;
        }
        new SaveChatsThread(sQLiteDatabase, chats, userInfos).start();
    }

    /**
     * Uses the same guards as saveOrUpdateChatsInBackground. MergeServerChatsThread then saves the
     * user infos and inserts only the server chats it cannot match by content; the caller gets no
     * completion signal.
     */
    public static void mergeServerChatsInBackground(SQLiteDatabase sQLiteDatabase, List<SChat> chats, List<SChatUserInfo> userInfos) {
        if (sQLiteDatabase == null || CollectionUtil.isEmpty(chats)) {
            return;
        }
        new MergeServerChatsThread(userInfos, sQLiteDatabase, chats).start();
    }

    /**
     * Returns the first row whose chat_oid equals sequence; after updateServerSequence, chat_oid
     * holds the server sequence. Returns null for a null database, an empty sequence or no match.
     */
    public static SChat findChatBySequence(SQLiteDatabase sQLiteDatabase, String sequence) {
        SChat chat;
        if (sQLiteDatabase == null || TextUtils.isEmpty(sequence)) {
            return null;
        }
        Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, "chat_oid = ?  ", new String[]{sequence}, null, null, null);
        if (cursorQuery.moveToNext()) {
            chat = readChatFromCursor(cursorQuery);
        } else {
            chat = null;
        }
        cursorQuery.close();
        LogUtil.debug(TABLE_NAME + " searchSchatBySequence***********  sChat=" + chat);
        return chat;
    }

    // Lets the worker threads of this package read a row.
    static SChat chatFromCursor(Cursor cursor) {
        return readChatFromCursor(cursor);
    }

    /**
     * Saves every user info first, then upserts each chat by chat_oid. A query decides between
     * insert and update, and the update rewrites every column of all rows with that oid. A null
     * oid becomes the text "null" through the string concatenation, so it is matched as that
     * literal.
     */
    public static void saveOrUpdateChats(SQLiteDatabase sQLiteDatabase, List<SChat> chats, List<SChatUserInfo> userInfos) {
        if (sQLiteDatabase == null || CollectionUtil.isEmpty(chats)) {
            return;
        }
        if (!CollectionUtil.isEmpty(userInfos)) {
            Iterator<SChatUserInfo> it = userInfos.iterator();
            while (it.hasNext()) {
                UserInfoDao.saveUserInfo(sQLiteDatabase, it.next());
            }
        }
        for (SChat sChat : chats) {
            String oid = sChat.getOid();
            ContentValues contentValues = toContentValues(sChat);
            Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, "chat_oid =?", new String[]{"" + oid}, null, null, null);
            // A null cursor is treated like an empty result and leads to an insert.
            if (cursorQuery == null || cursorQuery.getCount() <= 0) {
                if (cursorQuery != null) {
                    cursorQuery.close();
                }
                long insertResult = sQLiteDatabase.insert("chatlist", null, contentValues);
                LogUtil.debug(TABLE_NAME + " saveOrUpdate***********insert  insertResult=" + insertResult + "  " + sChat.getContent());
            } else {
                int updateResult = sQLiteDatabase.update("chatlist", contentValues, "chat_oid = ? ", new String[]{"" + oid});
                LogUtil.debug(TABLE_NAME + " saveOrUpdate***********update  updateResult=" + updateResult + "  " + sChat.getContent());
                cursorQuery.close();
            }
        }
    }

    /**
     * Takes packet id, chat type and content from sChat and keeps every other column from the
     * stored row found by user id, reply user id and packet id. Nothing changes when no row
     * matches. If the stored row has a record message id, its local record file is deleted, while
     * the row itself stays.
     */
    public static void updateChatByPacketId(SQLiteDatabase sQLiteDatabase, SChat sChat) {
        if (sQLiteDatabase == null || sChat == null || TextUtils.isEmpty(sChat.getPacketId())) {
            return;
        }
        SChat storedChat = findChatByPacketId(sQLiteDatabase, sChat.getUserId(), sChat.getReplyUserId(), sChat.getPacketId());
        if (storedChat == null) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("chat_packetId", sChat.getPacketId());
        contentValues.put("chat_chattype", sChat.getChatType());
        // Content goes through ColumnReader.decodeValue before it is stored; readChatFromCursor
        // reads it back with getDecodedStringValue.
        contentValues.put("chat_content", ColumnReader.decodeValue(sChat.getContent()));
        contentValues.put("chat_oid", storedChat.getOid());
        contentValues.put("chat_createTime", Long.valueOf(storedChat.getCreateTime()));
        contentValues.put("chat_replyUserId", storedChat.getReplyUserId());
        contentValues.put("chat_userId", storedChat.getUserId());
        contentValues.put("chat_serv_extra", storedChat.getExtra());
        contentValues.put("chat_record_msgId", storedChat.getRecordMsgId());
        contentValues.put("chat_record_second", Integer.valueOf(storedChat.getRecordSecond()));
        contentValues.put("chat_record_listen", Integer.valueOf(storedChat.getRecordListenState()));
        contentValues.put("chat_msg_view_state", Integer.valueOf(storedChat.getMsgViewState()));
        contentValues.put("chat_ackCode", Integer.valueOf(storedChat.getAckCode()));
        contentValues.put("chat_view", Integer.valueOf(storedChat.isView() ? 1 : 0));
        if (!TextUtils.isEmpty(storedChat.getRecordMsgId())) {
            String recordFilePath = RecordUtil.getRecordFilePath(MyApplication.getAppContext(), storedChat.getUserId(), storedChat.getRecordMsgId());
            LogUtil.debug("doHandleMessage backDeleteRecord =" + new File(recordFilePath).exists() + "  " + recordFilePath);
            FileUtils.deleteFile(recordFilePath);
        }
        // The where clause uses sChat's ids, which equal the stored row's ids because the lookup
        // above used the same three values.
        int updateResult = sQLiteDatabase.update("chatlist", contentValues, "chat_userId = ? and chat_replyUserId = ? and chat_packetId = ? ", new String[]{sChat.getUserId(), sChat.getReplyUserId(), sChat.getPacketId()});
        LogUtil.debug(TABLE_NAME + " updateChat***********update  updateResult=" + updateResult + "  " + sChat);
    }

    /**
     * Returns the first row carrying recordMsgId, or null for a null database, an empty id or no
     * match. UpdateServerSequenceThread and updateRecordListenState use it to find a record
     * message.
     */
    public static SChat findChatByRecordMsgId(SQLiteDatabase sQLiteDatabase, String recordMsgId) {
        SChat chat;
        if (sQLiteDatabase == null || TextUtils.isEmpty(recordMsgId)) {
            return null;
        }
        Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, "chat_record_msgId = ?  ", new String[]{recordMsgId}, null, null, null);
        if (cursorQuery.moveToNext()) {
            chat = readChatFromCursor(cursorQuery);
        } else {
            chat = null;
        }
        cursorQuery.close();
        LogUtil.debug(TABLE_NAME + " searchRecordChatByMsgId***********  recordMsgId=" + recordMsgId + " sChat=" + chat);
        return chat;
    }

    /**
     * Rewrites all columns of every row whose chat_oid equals sChat's oid. No row is inserted when
     * none matches, and the update count is only logged.
     */
    public static void updateChat(SQLiteDatabase sQLiteDatabase, SChat sChat) {
        if (sQLiteDatabase == null || sChat == null) {
            return;
        }
        String oid = sChat.getOid();
        ContentValues contentValues = toContentValues(sChat);
        int updateResult = sQLiteDatabase.update("chatlist", contentValues, "chat_oid = ? ", new String[]{"" + oid});
        LogUtil.debug(TABLE_NAME + " updateChat***********update  updateResult=" + updateResult + "  " + sChat);
    }

    /**
     * Maps every stored SChat column, writing the view flag as 1 or 0 and passing content through
     * ColumnReader.decodeValue. readChatFromCursor performs the reverse mapping.
     */
    public static ContentValues toContentValues(SChat sChat) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("chat_oid", sChat.getOid());
        contentValues.put("chat_packetId", sChat.getPacketId());
        contentValues.put("chat_chattype", sChat.getChatType());
        contentValues.put("chat_content", ColumnReader.decodeValue(sChat.getContent()));
        contentValues.put("chat_createTime", Long.valueOf(sChat.getCreateTime()));
        contentValues.put("chat_replyUserId", sChat.getReplyUserId());
        contentValues.put("chat_userId", sChat.getUserId());
        contentValues.put("chat_serv_extra", sChat.getExtra());
        contentValues.put("chat_record_msgId", sChat.getRecordMsgId());
        contentValues.put("chat_record_second", Integer.valueOf(sChat.getRecordSecond()));
        contentValues.put("chat_record_listen", Integer.valueOf(sChat.getRecordListenState()));
        contentValues.put("chat_msg_view_state", Integer.valueOf(sChat.getMsgViewState()));
        contentValues.put("chat_ackCode", Integer.valueOf(sChat.getAckCode()));
        contentValues.put("chat_view", Integer.valueOf(sChat.isView() ? 1 : 0));
        return contentValues;
    }

    /**
     * Reads the row the cursor is already on, so callers must move the cursor first. Returns null
     * only for a null or empty cursor. Any exception while reading, such as a createTime that
     * Long.parseLong rejects, is printed and the partly filled SChat is still returned, with the
     * later fields left unset.
     */
    private static SChat readChatFromCursor(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }
        SChat chat = new SChat();
        try {
            chat.setUserId(ColumnReader.getStringValue(cursor, "chat_userId"));
            chat.setReplyUserId(ColumnReader.getStringValue(cursor, "chat_replyUserId"));
            chat.setPacketId(ColumnReader.getStringValue(cursor, "chat_packetId"));
            chat.setOid(ColumnReader.getStringValue(cursor, "chat_oid"));
            chat.setChatType(ColumnReader.getStringValue(cursor, "chat_chattype"));
            chat.setContent(ColumnReader.getDecodedStringValue(cursor, "chat_content"));
            chat.setExtra(ColumnReader.getStringValue(cursor, "chat_serv_extra"));
            chat.setCreateTime(Long.parseLong(ColumnReader.getStringValue(cursor, "chat_createTime")));
            chat.setView(ColumnReader.getIntValue(cursor, "chat_view") == 1);
            chat.setRecordMsgId(ColumnReader.getStringValue(cursor, "chat_record_msgId"));
            chat.setRecordSecond(ColumnReader.getIntValue(cursor, "chat_record_second"));
            chat.setRecordListenState(ColumnReader.getIntValue(cursor, "chat_record_listen"));
            chat.setMsgViewState(ColumnReader.getIntValue(cursor, "chat_msg_view_state"));
            chat.setAckCode(ColumnReader.getIntValue(cursor, "chat_ackCode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chat;
    }

    /**
     * Only a null ack stops this. The row is rewritten on UpdateServerSequenceThread, which may
     * sleep up to 7 s in total while looking for the row.
     */
    public static void updateServerSequence(SQLiteDatabase sQLiteDatabase, MIMCServerAck mIMCServerAck) {
        LogUtil.debug(TABLE_NAME + " updServerSequence***********mimcServerAck=" + mIMCServerAck);
        if (mIMCServerAck == null) {
            return;
        }
        LogUtil.error(TABLE_NAME + " updServerSequence code=" + mIMCServerAck.getCode());
        new UpdateServerSequenceThread(mIMCServerAck, sQLiteDatabase).start();
    }

    /**
     * Rewrites the row found by recordMsgId with a listen state that encodes who sent the message
     * and whether it was heard. All other columns keep their stored values.
     */
    public static void updateRecordListenState(SQLiteDatabase sQLiteDatabase, String recordMsgId, boolean isMySend, boolean isListened) {
        if (sQLiteDatabase == null || TextUtils.isEmpty(recordMsgId)) {
            return;
        }
        SChat storedChat = findChatByRecordMsgId(sQLiteDatabase, recordMsgId);
        if (storedChat == null) {
            return;
        }
        ContentValues contentValues = toContentValues(storedChat);
        // A sent message gets 1 if not listened and 2 if listened; a received message gets 3 if
        // not listened and 4 if listened. Example: isMySend false and isListened true gives 4.
        int listenState = isMySend ? isListened ? 2 : 1 : isListened ? 4 : 3;
        contentValues.put("chat_record_listen", Integer.valueOf(listenState));
        int updateResult = sQLiteDatabase.update("chatlist", contentValues, "chat_record_msgId = ? ", new String[]{recordMsgId});
        LogUtil.debug(TABLE_NAME + " updateRecordListenState*********Result=" + updateResult + "  recordState=" + listenState + "  isMySend=" + isMySend + " isListened=" + isListened + "  sChat=" + storedChat);
    }

    /**
     * All three ids must be non-empty, otherwise null is returned without a query. Only the first
     * matching row is read.
     */
    public static SChat findChatByPacketId(SQLiteDatabase sQLiteDatabase, String userId, String replyUserId, String packetId) {
        SChat chat;
        if (sQLiteDatabase == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(replyUserId) || TextUtils.isEmpty(packetId)) {
            return null;
        }
        Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, "chat_userId = ? and chat_replyUserId = ? and chat_packetId = ? ", new String[]{userId, replyUserId, packetId}, null, null, null);
        if (cursorQuery.moveToNext()) {
            chat = readChatFromCursor(cursorQuery);
        } else {
            chat = null;
        }
        cursorQuery.close();
        LogUtil.debug(TABLE_NAME + " searchSchatByPacketId***********  sChat=" + chat);
        return chat;
    }

    /**
     * Returns the number of rows removed; a null oid is sent as the text "null".
     */
    public static int deleteChatByOid(SQLiteDatabase sQLiteDatabase, String oid) {
        return sQLiteDatabase.delete("chatlist", "chat_oid = ? ", new String[]{"" + oid});
    }

    /**
     * Counts messages sent by fromUserId to the id from UserInfoHelper.getUuid2() whose chat_view
     * is 0, the value toContentValues writes for an unviewed chat. Returns 0 for a null database
     * or a null cursor.
     */
    public static int countUnviewedFromUser(SQLiteDatabase sQLiteDatabase, String fromUserId) {
        if (sQLiteDatabase == null) {
            return 0;
        }
        Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, "chat_userId = ? and chat_replyUserId = ? and chat_view  = ? ", new String[]{fromUserId, UserInfoHelper.getUuid2(), "0"}, null, null, null);
        int count = cursorQuery != null ? cursorQuery.getCount() : 0;
        if (cursorQuery != null) {
            cursorQuery.close();
        }
        LogUtil.debug(TABLE_NAME + " searchChatList countUnViewOtherSendMsg unViewCount=" + count + "  otherSendUserId=" + fromUserId);
        return count;
    }

    /**
     * Loads one page of the conversation between userId and otherUserId, in either direction. When
     * beginChatTime is above 0, isSearchOld picks rows older than it, newest first; otherwise it
     * picks rows newer than it, oldest first. With no time, all rows come newest first. Example:
     * isSearchOld true, beginChatTime T and searchCount 20 collect up to 21 matches before T,
     * because the stop test runs after the add. Reversing the list then returns them in ascending
     * time.
     */
    public static List<SChat> searchChatHistory(SQLiteDatabase sQLiteDatabase, String userId, String otherUserId, long beginChatTime, int searchCount, boolean isSearchOld) {
        if (sQLiteDatabase == null) {
            return null;
        }
        LogUtil.debug(TABLE_NAME + " searchChatList isSearchOld=" + isSearchOld + "  beginChatTime=" + DateUtil.formatChineseMinute(beginChatTime) + " searchCount=" + searchCount);
        String selection = null;
        String[] selectionArgs = null;
        if (beginChatTime > 0) {
            selection = isSearchOld ? "chat_createTime < ?  " : "chat_createTime > ?  ";
            selectionArgs = new String[]{"" + beginChatTime};
        }
        // The SQL filters only by time. The user pair is checked row by row below, so rows of
        // other conversations are scanned and skipped.
        Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, selection, selectionArgs, null, null, "chat_createTime" + ((isSearchOld || beginChatTime <= 0) ? " desc  " : " asc  "));
        ArrayList chats = new ArrayList();
        while (cursorQuery.moveToNext()) {
            String chatUserId = ColumnReader.getStringValue(cursorQuery, "chat_userId");
            String chatReplyUserId = ColumnReader.getStringValue(cursorQuery, "chat_replyUserId");
            // Both orderings of the two ids count, which covers messages sent and received.
            if ((chatUserId.equals(userId) && chatReplyUserId.equals(otherUserId)) || (chatUserId.equals(otherUserId) && chatReplyUserId.equals(userId))) {
                SChat chat = readChatFromCursor(cursorQuery);
                chat.setUserId(chatUserId);
                chat.setReplyUserId(chatReplyUserId);
                chats.add(chat);
                if (searchCount > 0 && chats.size() > searchCount) {
                    break;
                }
                LogUtil.debug(TABLE_NAME + " searchChatList***********  sChat=" + chat);
            }
        }
        Collections.reverse(chats);
        try {
            cursorQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chats;
    }

    /**
     * Returns up to searchCount messages between the two users, older than maxCreateTime when it
     * is above 0. They are taken newest first and then reversed into ascending time. Example:
     * searchCount 20 stops at exactly 20 matches, since the test uses >= after the add. A
     * searchCount of 0 or less keeps every match.
     */
    public static List<SChat> searchLatestChats(SQLiteDatabase sQLiteDatabase, String userId, String otherUserId, long maxCreateTime, int searchCount) {
        if (sQLiteDatabase == null) {
            return null;
        }
        LogUtil.debug(TABLE_NAME + " searchChatList maxCreatTime=" + maxCreateTime + " searchCount=" + searchCount);
        String selection = null;
        String[] selectionArgs = null;
        if (maxCreateTime > 0) {
            selection = "chat_createTime < ?  ";
            selectionArgs = new String[]{"" + maxCreateTime};
        }
        Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, selection, selectionArgs, null, null, "chat_createTime desc  ");
        if (searchCount > 0) {
            sQLiteDatabase.query("chatlist", null, selection, selectionArgs, null, null, "chat_createTime desc  limit " + searchCount);
        }
        ArrayList chats = new ArrayList();
        // Reads from the cursor opened first and filters the user pair in Java, as
        // searchChatHistory does.
        while (cursorQuery.moveToNext()) {
            String chatUserId = ColumnReader.getStringValue(cursorQuery, "chat_userId");
            String chatReplyUserId = ColumnReader.getStringValue(cursorQuery, "chat_replyUserId");
            if ((chatUserId.equals(userId) && chatReplyUserId.equals(otherUserId)) || (chatUserId.equals(otherUserId) && chatReplyUserId.equals(userId))) {
                SChat chat = readChatFromCursor(cursorQuery);
                chat.setUserId(chatUserId);
                chat.setReplyUserId(chatReplyUserId);
                chats.add(chat);
                LogUtil.debug(TABLE_NAME + " searchChatList***********  sChat=" + chat);
                if (searchCount > 0 && chats.size() >= searchCount) {
                    break;
                }
            }
        }
        Collections.reverse(chats);
        try {
            cursorQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chats;
    }
}
