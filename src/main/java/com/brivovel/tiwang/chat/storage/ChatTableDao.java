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
    static final String TABLE_NAME = "SChatTable";

    /**
     * Does nothing if the database is null or there are no chats. The user info list may be null.
     */
    public static void saveOrUpdateChatsInBackground(SQLiteDatabase sQLiteDatabase, List<SChat> list, List<SChatUserInfo> list2) {
        if (sQLiteDatabase == null || CollectionUtil.isEmpty(list)) {
            return;
        }
        new SaveChatsThread(sQLiteDatabase, list, list2).start();
    }

    public static void mergeServerChatsInBackground(SQLiteDatabase sQLiteDatabase, List<SChat> list, List<SChatUserInfo> list2) {
        if (sQLiteDatabase == null || CollectionUtil.isEmpty(list)) {
            return;
        }
        new MergeServerChatsThread(list2, sQLiteDatabase, list).start();
    }

    /**
     * The sequence is kept in chat_oid. Only the first matching row is returned, or null if none
     * matches.
     */
    public static SChat findChatBySequence(SQLiteDatabase sQLiteDatabase, String str) {
        SChat sChatReadChatFromCursor;
        if (sQLiteDatabase == null || TextUtils.isEmpty(str)) {
            return null;
        }
        Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, "chat_oid = ?  ", new String[]{str}, null, null, null);
        if (cursorQuery.moveToNext()) {
            sChatReadChatFromCursor = readChatFromCursor(cursorQuery);
        } else {
            sChatReadChatFromCursor = null;
        }
        cursorQuery.close();
        LogUtil.debug(TABLE_NAME + " searchSchatBySequence***********  sChat=" + sChatReadChatFromCursor);
        return sChatReadChatFromCursor;
    }

    // Lets the worker threads of this package read a row.
    static SChat chatFromCursor(Cursor cursor) {
        return readChatFromCursor(cursor);
    }

    /**
     * Upsert keyed on chat_oid. User infos are saved first. For each chat, the row is updated when
     * its oid exists and inserted otherwise.
     */
    public static void saveOrUpdateChats(SQLiteDatabase sQLiteDatabase, List<SChat> list, List<SChatUserInfo> list2) {
        if (sQLiteDatabase == null || CollectionUtil.isEmpty(list)) {
            return;
        }
        if (!CollectionUtil.isEmpty(list2)) {
            Iterator<SChatUserInfo> it = list2.iterator();
            while (it.hasNext()) {
                UserInfoDao.saveUserInfo(sQLiteDatabase, it.next());
            }
        }
        for (SChat sChat : list) {
            String oid = sChat.getOid();
            ContentValues contentValuesToContentValues = toContentValues(sChat);
            // A null oid is sent as the literal string "null" ("" + null), so such chats all share
            // that key.
            Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, "chat_oid =?", new String[]{"" + oid}, null, null, null);
            if (cursorQuery == null || cursorQuery.getCount() <= 0) {
                if (cursorQuery != null) {
                    cursorQuery.close();
                }
                long insertResult = sQLiteDatabase.insert("chatlist", null, contentValuesToContentValues);
                LogUtil.debug(TABLE_NAME + " saveOrUpdate***********insert  insertResult=" + insertResult + "  " + sChat.getContent());
            } else {
                int updateResult = sQLiteDatabase.update("chatlist", contentValuesToContentValues, "chat_oid = ? ", new String[]{"" + oid});
                LogUtil.debug(TABLE_NAME + " saveOrUpdate***********update  updateResult=" + updateResult + "  " + sChat.getContent());
                cursorQuery.close();
            }
        }
    }

    /**
     * Only the packet id, chat type and content come from the given chat. Every other column is
     * copied from the stored row, so they keep their stored values.
     */
    public static void updateChatByPacketId(SQLiteDatabase sQLiteDatabase, SChat sChat) {
        if (sQLiteDatabase == null || sChat == null || TextUtils.isEmpty(sChat.getPacketId())) {
            return;
        }
        SChat sChatFindChatByPacketId = findChatByPacketId(sQLiteDatabase, sChat.getUserId(), sChat.getReplyUserId(), sChat.getPacketId());
        if (sChatFindChatByPacketId == null) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("chat_packetId", sChat.getPacketId());
        contentValues.put("chat_chattype", sChat.getChatType());
        contentValues.put("chat_content", ColumnReader.decodeValue(sChat.getContent()));
        contentValues.put("chat_oid", sChatFindChatByPacketId.getOid());
        contentValues.put("chat_createTime", Long.valueOf(sChatFindChatByPacketId.getCreateTime()));
        contentValues.put("chat_replyUserId", sChatFindChatByPacketId.getReplyUserId());
        contentValues.put("chat_userId", sChatFindChatByPacketId.getUserId());
        contentValues.put("chat_serv_extra", sChatFindChatByPacketId.getExtra());
        contentValues.put("chat_record_msgId", sChatFindChatByPacketId.getRecordMsgId());
        contentValues.put("chat_record_second", Integer.valueOf(sChatFindChatByPacketId.getRecordSecond()));
        contentValues.put("chat_record_listen", Integer.valueOf(sChatFindChatByPacketId.getRecordListenState()));
        contentValues.put("chat_msg_view_state", Integer.valueOf(sChatFindChatByPacketId.getMsgViewState()));
        contentValues.put("chat_ackCode", Integer.valueOf(sChatFindChatByPacketId.getAckCode()));
        contentValues.put("chat_view", Integer.valueOf(sChatFindChatByPacketId.isView() ? 1 : 0));
        // If the stored row has a record message id, its record file is deleted before the row is
        // rewritten.
        if (!TextUtils.isEmpty(sChatFindChatByPacketId.getRecordMsgId())) {
            String recordFilePath = RecordUtil.getRecordFilePath(MyApplication.getAppContext(), sChatFindChatByPacketId.getUserId(), sChatFindChatByPacketId.getRecordMsgId());
            LogUtil.debug("doHandleMessage backDeleteRecord =" + new File(recordFilePath).exists() + "  " + recordFilePath);
            FileUtils.deleteFile(recordFilePath);
        }
        int updateResult = sQLiteDatabase.update("chatlist", contentValues, "chat_userId = ? and chat_replyUserId = ? and chat_packetId = ? ", new String[]{sChat.getUserId(), sChat.getReplyUserId(), sChat.getPacketId()});
        LogUtil.debug(TABLE_NAME + " updateChat***********update  updateResult=" + updateResult + "  " + sChat);
    }

    /**
     * Returns only the first row with this record message id, or null.
     */
    public static SChat findChatByRecordMsgId(SQLiteDatabase sQLiteDatabase, String str) {
        SChat sChatReadChatFromCursor;
        if (sQLiteDatabase == null || TextUtils.isEmpty(str)) {
            return null;
        }
        Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, "chat_record_msgId = ?  ", new String[]{str}, null, null, null);
        if (cursorQuery.moveToNext()) {
            sChatReadChatFromCursor = readChatFromCursor(cursorQuery);
        } else {
            sChatReadChatFromCursor = null;
        }
        cursorQuery.close();
        LogUtil.debug(TABLE_NAME + " searchRecordChatByMsgId***********  recordMsgId=" + str + " sChat=" + sChatReadChatFromCursor);
        return sChatReadChatFromCursor;
    }

    /**
     * Overwrites every column of the rows whose oid matches. Nothing is inserted if none match.
     */
    public static void updateChat(SQLiteDatabase sQLiteDatabase, SChat sChat) {
        if (sQLiteDatabase == null || sChat == null) {
            return;
        }
        String oid = sChat.getOid();
        ContentValues contentValuesToContentValues = toContentValues(sChat);
        int updateResult = sQLiteDatabase.update("chatlist", contentValuesToContentValues, "chat_oid = ? ", new String[]{"" + oid});
        LogUtil.debug(TABLE_NAME + " updateChat***********update  updateResult=" + updateResult + "  " + sChat);
    }

    /**
     * Content is passed through decodeValue before storing. readChatFromCursor reads it back with
     * getDecodedStringValue. The duplicate check in MergeServerChatsThread compares against the
     * same decoded form.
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
        // View state is stored as 1 or 0. countUnviewedFromUser relies on "0".
        contentValues.put("chat_view", Integer.valueOf(sChat.isView() ? 1 : 0));
        return contentValues;
    }

    private static SChat readChatFromCursor(Cursor cursor) {
        // Returns null for a null or empty cursor. Otherwise it reads the row the cursor is on, so
        // callers move the cursor first.
        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }
        SChat sChat2 = new SChat();
        try {
            sChat2.setUserId(ColumnReader.getStringValue(cursor, "chat_userId"));
            sChat2.setReplyUserId(ColumnReader.getStringValue(cursor, "chat_replyUserId"));
            sChat2.setPacketId(ColumnReader.getStringValue(cursor, "chat_packetId"));
            sChat2.setOid(ColumnReader.getStringValue(cursor, "chat_oid"));
            sChat2.setChatType(ColumnReader.getStringValue(cursor, "chat_chattype"));
            sChat2.setContent(ColumnReader.getDecodedStringValue(cursor, "chat_content"));
            sChat2.setExtra(ColumnReader.getStringValue(cursor, "chat_serv_extra"));
            sChat2.setCreateTime(Long.parseLong(ColumnReader.getStringValue(cursor, "chat_createTime")));
            sChat2.setView(ColumnReader.getIntValue(cursor, "chat_view") == 1);
            sChat2.setRecordMsgId(ColumnReader.getStringValue(cursor, "chat_record_msgId"));
            sChat2.setRecordSecond(ColumnReader.getIntValue(cursor, "chat_record_second"));
            sChat2.setRecordListenState(ColumnReader.getIntValue(cursor, "chat_record_listen"));
            sChat2.setMsgViewState(ColumnReader.getIntValue(cursor, "chat_msg_view_state"));
            sChat2.setAckCode(ColumnReader.getIntValue(cursor, "chat_ackCode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sChat2;
    }

    public static void updateServerSequence(SQLiteDatabase sQLiteDatabase, MIMCServerAck mIMCServerAck) {
        LogUtil.debug(TABLE_NAME + " updServerSequence***********mimcServerAck=" + mIMCServerAck);
        if (mIMCServerAck == null) {
            return;
        }
        LogUtil.error(TABLE_NAME + " updServerSequence code=" + mIMCServerAck.getCode());
        // Returns at once. The lookup and update run on a new thread, which can wait up to 7 s.
        new UpdateServerSequenceThread(mIMCServerAck, sQLiteDatabase).start();
    }

    public static void updateRecordListenState(SQLiteDatabase sQLiteDatabase, String str, boolean z, boolean z2) {
        if (sQLiteDatabase == null || TextUtils.isEmpty(str)) {
            return;
        }
        SChat sChatFindChatByRecordMsgId = findChatByRecordMsgId(sQLiteDatabase, str);
        if (sChatFindChatByRecordMsgId == null) {
            return;
        }
        // The whole row is rewritten from its stored values, with only the listen state replaced.
        ContentValues contentValuesToContentValues = toContentValues(sChatFindChatByRecordMsgId);
        // isMySend true gives 1 when not listened and 2 when listened. isMySend false gives 3 when
        // not listened and 4 when listened.
        int i = z ? z2 ? 2 : 1 : z2 ? 4 : 3;
        contentValuesToContentValues.put("chat_record_listen", Integer.valueOf(i));
        int updateResult = sQLiteDatabase.update("chatlist", contentValuesToContentValues, "chat_record_msgId = ? ", new String[]{str});
        LogUtil.debug(TABLE_NAME + " updateRecordListenState*********Result=" + updateResult + "  recordState=" + i + "  isMySend=" + z + " isListened=" + z2 + "  sChat=" + sChatFindChatByRecordMsgId);
    }

    public static SChat findChatByPacketId(SQLiteDatabase sQLiteDatabase, String str, String str2, String str3) {
        SChat sChatReadChatFromCursor;
        if (sQLiteDatabase == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || TextUtils.isEmpty(str3)) {
            return null;
        }
        Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, "chat_userId = ? and chat_replyUserId = ? and chat_packetId = ? ", new String[]{str, str2, str3}, null, null, null);
        if (cursorQuery.moveToNext()) {
            sChatReadChatFromCursor = readChatFromCursor(cursorQuery);
        } else {
            sChatReadChatFromCursor = null;
        }
        cursorQuery.close();
        LogUtil.debug(TABLE_NAME + " searchSchatByPacketId***********  sChat=" + sChatReadChatFromCursor);
        return sChatReadChatFromCursor;
    }

    public static int deleteChatByOid(SQLiteDatabase sQLiteDatabase, String str) {
        // The database must not be null. Returns the number of rows deleted.
        return sQLiteDatabase.delete("chatlist", "chat_oid = ? ", new String[]{"" + str});
    }

    public static int countUnviewedFromUser(SQLiteDatabase sQLiteDatabase, String str) {
        if (sQLiteDatabase == null) {
            return 0;
        }
        // Counts rows sent by this user to the current user that are still marked unviewed.
        Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, "chat_userId = ? and chat_replyUserId = ? and chat_view  = ? ", new String[]{str, UserInfoHelper.getUuid2(), "0"}, null, null, null);
        int count = cursorQuery != null ? cursorQuery.getCount() : 0;
        if (cursorQuery != null) {
            cursorQuery.close();
        }
        LogUtil.debug(TABLE_NAME + " searchChatList countUnViewOtherSendMsg unViewCount=" + count + "  otherSendUserId=" + str);
        return count;
    }

    public static List<SChat> searchChatHistory(SQLiteDatabase sQLiteDatabase, String str, String str2, long j, int i, boolean z) {
        if (sQLiteDatabase == null) {
            return null;
        }
        LogUtil.debug(TABLE_NAME + " searchChatList isSearchOld=" + z + "  beginChatTime=" + DateUtil.formatChineseMinute(j) + " searchCount=" + i);
        String str3 = null;
        String[] strArr = null;
        // A begin time of 0 or less means no time bound. Then the newest rows come first.
        if (j > 0) {
            String str4 = z ? "chat_createTime < ?  " : "chat_createTime > ?  ";
            strArr = new String[]{"" + j};
            str3 = str4;
        }
        // Older and unbounded searches read newest first. Newer searches read oldest first.
        Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, str3, strArr, null, null, "chat_createTime" + ((z || j <= 0) ? " desc  " : " asc  "));
        ArrayList arrayList = new ArrayList();
        while (cursorQuery.moveToNext()) {
            String stringValue = ColumnReader.getStringValue(cursorQuery, "chat_userId");
            String stringValue2 = ColumnReader.getStringValue(cursorQuery, "chat_replyUserId");
            // The conversation filter runs in Java, so every row in the time range is read. Both
            // directions between the two users match.
            if ((stringValue.equals(str) && stringValue2.equals(str2)) || (stringValue.equals(str2) && stringValue2.equals(str))) {
                SChat sChatReadChatFromCursor = readChatFromCursor(cursorQuery);
                sChatReadChatFromCursor.setUserId(stringValue);
                sChatReadChatFromCursor.setReplyUserId(stringValue2);
                arrayList.add(sChatReadChatFromCursor);
                // A count of 0 or less means no limit. With a count of 20, the loop stops once 21
                // matching rows are collected.
                if (i > 0 && arrayList.size() > i) {
                    break;
                }
                LogUtil.debug(TABLE_NAME + " searchChatList***********  sChat=" + sChatReadChatFromCursor);
            }
        }
        // After reversing, older and unbounded results are oldest first. Newer results with a
        // begin time are newest first.
        Collections.reverse(arrayList);
        try {
            cursorQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static List<SChat> searchLatestChats(SQLiteDatabase sQLiteDatabase, String str, String str2, long j, int i) {
        if (sQLiteDatabase == null) {
            return null;
        }
        LogUtil.debug(TABLE_NAME + " searchChatList maxCreatTime=" + j + " searchCount=" + i);
        String str3 = null;
        String[] strArr = null;
        // Rows before this time are read newest first and reversed, so the list comes out oldest
        // first. A time of 0 or less reads all rows.
        if (j > 0) {
            str3 = "chat_createTime < ?  ";
            strArr = new String[]{"" + j};
        }
        Cursor cursorQuery = sQLiteDatabase.query("chatlist", null, str3, strArr, null, null, "chat_createTime desc  ");
        if (i > 0) {
            String str4 = "chat_createTime desc  limit " + i;
            sQLiteDatabase.query("chatlist", null, str3, strArr, null, null, str4);
        }
        ArrayList arrayList = new ArrayList();
        while (cursorQuery.moveToNext()) {
            String stringValue = ColumnReader.getStringValue(cursorQuery, "chat_userId");
            String stringValue2 = ColumnReader.getStringValue(cursorQuery, "chat_replyUserId");
            if ((stringValue.equals(str) && stringValue2.equals(str2)) || (stringValue.equals(str2) && stringValue2.equals(str))) {
                SChat sChatReadChatFromCursor = readChatFromCursor(cursorQuery);
                sChatReadChatFromCursor.setUserId(stringValue);
                sChatReadChatFromCursor.setReplyUserId(stringValue2);
                arrayList.add(sChatReadChatFromCursor);
                LogUtil.debug(TABLE_NAME + " searchChatList***********  sChat=" + sChatReadChatFromCursor);
                if (i > 0 && arrayList.size() >= i) {
                    break;
                }
            }
        }
        Collections.reverse(arrayList);
        try {
            cursorQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
