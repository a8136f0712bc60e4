/*
 * Stores and reads rows of the "tempRecord" table. saveRecordList parses the item's JSON with Gson
 * to get its record message id, then inserts a row holding that id, the raw JSON and the byte
 * payload. getRecordItems reads back every row for one id, re-parses each JSON, attaches the bytes
 * and sorts the items by record byte index. The same table is also queried by chat columns, either
 * chat_oid or the user, reply-user and packet ids, and those rows are mapped to SChat by readChat.
 * User info that arrives with a record is written to the userInfo table through UserInfoDao.
 */
package com.brivovel.tiwang.chat.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.LogUtil;
import com.google.gson.Gson;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.control.singlechat.model.local.SCRecordItemContent;
import com.brivovel.tiwang.core.storage.chat.ColumnReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TempRecordDao extends ColumnReader {
    private static final String TAG = "STempRecordTable";


    /**
     * Nothing is inserted when the database or bytes are null or the JSON does not parse. The user
     * info is saved before parsing, so it is stored even when the record is then dropped. Each
     * call adds a new row with no duplicate check, so saving the same item twice yields two rows.
     */
    public static void saveRecordList(SQLiteDatabase database, SChatUserInfo userInfo, String contentJson, byte[] recordByte) {
        if (database == null || recordByte == null)
            return;

        if (userInfo != null) {
            UserInfoDao.saveUserInfo(database ,userInfo);
        }

        SCRecordItemContent recordContent = parseRecordContent(contentJson);
        if (recordContent == null)
            return;

        // The record message id comes from the parsed JSON and groups the rows that getRecordItems
        // later reads together.
        ContentValues values = buildRecordValues(recordContent.getRecordMsgId(), contentJson, recordByte);

        long insertResult = database.insert("tempRecord", null, values);
        LogUtil.debug(TAG + " saveRecordList***********insert  insertResult=" + insertResult + "  " + contentJson);
    }

    public static List<SCRecordItemContent> getRecordItems(SQLiteDatabase database, String recordMsgId) {
        if (database == null)
            return null;

        LogUtil.debug(TAG + " searchRecordSchats   recordMsgId=" + recordMsgId);

        // Reads every row for the id. The list is built in cursor order and only then sorted, so
        // the result order does not depend on insert order.
        Cursor cursor = database.query("tempRecord", null, "recordMsgId = ?  ",
                new String[]{recordMsgId}, null, null, null);

        List<SCRecordItemContent> recordItems = new ArrayList<>();
        while (cursor.moveToNext()) {
            String contentJson = getStringValue(cursor, "record_content");
            SCRecordItemContent recordItemContent = parseRecordContent(contentJson);
            // The raw bytes live in their own BLOB column and are attached to the item rebuilt
            // from the stored JSON.
            byte[] recordBytes = cursor.getBlob(cursor.getColumnIndex("record_byte"));
            recordItemContent.setRecordBytes(recordBytes);
            recordItems.add(recordItemContent);
        }

        // 排序
        Collections.sort(recordItems, new RecordByteIndexComparator());
        cursor.close();
        return recordItems;
    }

    /**
     * Returns null for a null or empty string, and also when Gson throws; the exception is printed
     * and swallowed.
     */
    public static SCRecordItemContent parseRecordContent(String contentJson) {
        if (TextUtils.isEmpty(contentJson)) {
            return null;
        }
        LogUtil.debug("parseRecordContent contentJson=" + contentJson);
        SCRecordItemContent recordContent = null;
        try {
            // The RecordItemContentType token supplies the target type, so Gson builds an
            // SCRecordItemContent.
            recordContent = new Gson().fromJson(contentJson, new RecordItemContentType().getType());
            LogUtil.debug("parseRecordContent recordContent=" + recordContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordContent;
    }

    /**
     * The column names here must match the ones getRecordItems reads: recordMsgId, record_content
     * and record_byte.
     */
    public static ContentValues buildRecordValues(String recordMsgId, String recordContent, byte[] recordBytes) {
        ContentValues values = new ContentValues();
        values.put("recordMsgId", recordMsgId);
        values.put("record_content", recordContent);
        values.put("record_byte", recordBytes);
        return values;
    }

    /**
     * Returns null for a null database or empty oid; otherwise it maps the first row whose
     * chat_oid matches, or returns null when none matches.
     */
    public static SChat findChatByOid(SQLiteDatabase database, String oid) {
        if (database == null || TextUtils.isEmpty(oid)) {
            return null;
        }
        Cursor cursor = database.query("tempRecord", null, "chat_oid = ?  ",
                new String[]{oid}, null, null, null);
        SChat sChat = null;
        if (cursor.moveToNext()) {
            sChat = readChat(cursor);
        }
        cursor.close();
        LogUtil.debug(TAG + " searchSchatBySequence***********  sChat=" + sChat);
        return sChat;
    }

    /**
     * Deletes all rows of one record message id and returns the count. A null id is sent as the
     * text "null".
     */
    public static int deleteRecordList(SQLiteDatabase database, String recordMsgId) {
        return database.delete("tempRecord", "recordMsgId = ? ",
                new String[]{"" + recordMsgId});
    }

    /**
     * All three ids must be non-empty, and a row matches only when all three columns equal them.
     * Only the first match is mapped.
     */
    public static SChat findChatByPacketId(SQLiteDatabase database, String userId, String replyUserId, String packetId) {

        if (database == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(replyUserId) || TextUtils.isEmpty(packetId)) {
            return null;
        }

        Cursor cursor = database.query("tempRecord", null, "chat_userId = ? and " +
                        "chat_replyUserId = ? and " + "chat_packetId = ? ",
                new String[]{userId, replyUserId, packetId}, null, null, null);

        SChat sChat = null;
        if (cursor.moveToNext()) {
            sChat = readChat(cursor);
        }
        cursor.close();
        LogUtil.debug(TAG + " searchSchatByPacketId***********  sChat=" + sChat);
        return sChat;
    }

    /**
     * Maps the cursor's current row and returns null when the cursor is null or empty. If a read
     * throws partway, the error is printed and the partly filled SChat is still returned.
     */
    private static SChat readChat(Cursor cursor) {

        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }
        SChat sChat = new SChat();
        try {

            sChat.setUserId(getStringValue(cursor, "chat_userId"));
            sChat.setReplyUserId(getStringValue(cursor, "chat_replyUserId"));
            sChat.setPacketId(getStringValue(cursor, "chat_packetId"));
            sChat.setOid(getStringValue(cursor, "chat_oid"));

            sChat.setChatType(getStringValue(cursor, "chat_chattype"));

            sChat.setContent(getDecodedStringValue(cursor, "chat_content"));
            sChat.setExtra(getStringValue(cursor, "chat_serv_extra"));

            // If this parse throws, the view flag below is never set and keeps the SChat default.
            sChat.setCreateTime(Long.parseLong(getStringValue(cursor, "chat_createTime")));
            // Only a stored 1 means viewed; 0 or any other value gives false.
            sChat.setView(getIntValue(cursor, "chat_view") == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sChat;
    }



}
