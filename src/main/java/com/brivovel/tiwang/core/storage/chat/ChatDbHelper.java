/*
 * Defines the schema of the chat database, which has four tables: conversations, user infos, chat
 * messages and temporary voice-record blobs. It also brings an existing file up to date. A new
 * file runs onCreate, which creates all four tables with every column already present. An older
 * file runs onUpgrade, which never branches on oldVersion. Instead it probes each later-added
 * column with columnExists and the record table with tableExists, and issues ALTER TABLE or CREATE
 * TABLE only for what is missing, so repeating the steps changes nothing. The public constants are
 * the on-disk names that queries must use.
 */
package com.brivovel.tiwang.core.storage.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.ntp.time.LogUtil;

public class ChatDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "SChatDBHelper";
    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION   = 11;

    // 会话表
    public static final String              TABLE_CONVERSATION          = "conversation";
    /**
     * These string values are the column names stored on disk, and no code here renames a column,
     * so changing a value leaves existing data under the old name.
     */
    public static final String              CONV_LAST_CHAT_TYPE_COLUMN = "conv_lastChatType";
    public static final String              CONV_LAST_CONTENT_COLUMN  = "conv_lastContent";
    public static final String              CONV_UPDATE_TIME_COLUMN     = "conv_updateTime";
    public static final String              CONV_FROM_USER_ID_COLUMN    = "conv_fromUserId";
    public static final String              CONV_MSG_COUNT_COLUMN       = "conv_msgcount";

    // 用户表
    public static final String              TABLE_USER_INFO             = "userInfo";
    public static final String              USER_USER_ID_COLUMN         = "user_userId";
    /**
     * Its value does not follow the user_ prefix of the other user columns, and onUpgrade checks
     * for this exact string, so the value must stay as it is to match installed files.
     */
    public static final String              USER_USER_ID_CODE_COLUMN    = "KEY_user_user_idcode";
    public static final String              USER_HEAD_THUMB_IMG_URL_COLUMN = "user_headThumImgUrl";
    public static final String              USER_LEVEL_COLUMN           = "user_level";
    public static final String              USER_NAME_COLUMN            = "user_name";
    public static final String              USER_SEX_COLUMN             = "user_sex";
    public static final String              USER_STATUS_COLUMN          = "user_userStatus";
    public static final String              USER_AUDIT_STATUS_COLUMN    = "user_auditStatus";
    public static final String              USER_VIP_COLUMN             = "user_vip";
    public static final String              USER_ADMIN_COLUMN           = "user_admin";

    // 聊天表
    public static final String              TABLE_CHAT_LIST             = "chatlist";
    public static final String              CHAT_CHAT_TYPE_COLUMN      = "chat_chattype";
    public static final String              CHAT_CONTENT_COLUMN       = "chat_content";
    public static final String              CHAT_CREATE_TIME_COLUMN     = "chat_createTime";
    public static final String              CHAT_OID_COLUMN             = "chat_oid";
    public static final String              CHAT_USER_ID_COLUMN = "chat_userId";
    public static final String              CHAT_REPLY_USER_ID_COLUMN = "chat_replyUserId";
    public static final String              CHAT_VIEW_COLUMN = "chat_view";
    public static final String              CHAT_PACKET_ID_COLUMN       = "chat_packetId";

    /**
     * Each of these, together with chat_packetId, is also added by onUpgrade when an existing
     * chatlist lacks it, with default '' for text and 0 for integers.
     */
    public static final String              CHAT_ACK_CODE_COLUMN       = "chat_ackCode";
    public static final String              CHAT_SERV_EXTRA_COLUMN      = "chat_serv_extra";
    public static final String              CHAT_RECORD_MSG_ID_COLUMN   = "chat_record_msgId";
    public static final String              CHAT_RECORD_SECOND_COLUMN   = "chat_record_second";
    public static final String              CHAT_RECORD_LISTEN_COLUMN   = "chat_record_listen";
    public static final String              CHAT_MSG_VIEW_STATE_COLUMN  = "chat_msg_view_state";

    // 语音
    public static final String              TABLE_TEMP_RECORD           = "tempRecord";
    public static final String              RECORD_MSG_ID_COLUMN        = "recordMsgId";
    /**
     * Holds the raw voice bytes as a BLOB; the whole tempRecord table is created by onUpgrade when
     * an older file lacks it.
     */
    public static final String              RECORD_BYTE_COLUMN          = "record_byte";
    public static final String              RECORD_CONTENT_COLUMN       = "record_content";

    // Database Information
    private static final String DATABASE_NAME       = "conversation.db";



    // 创建SQL
    private static final String CREATE_CONVERSATION_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_CONVERSATION
            + " (" + CONV_LAST_CHAT_TYPE_COLUMN   		    + " TEXT, "
            + CONV_LAST_CONTENT_COLUMN    + " TEXT," 		+ " "
            + CONV_UPDATE_TIME_COLUMN  			+ " INTEGER, "
            + CONV_MSG_COUNT_COLUMN 			+ " INTEGER, "
            + CONV_FROM_USER_ID_COLUMN 			    + " TEXT" + ")";

    /**
     * Includes the id-code and audit-status columns that onUpgrade adds only when absent, so new
     * and upgraded files both end up with them.
     */
    private static final String CREATE_USER_INFO_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_USER_INFO
            + " (" + USER_USER_ID_COLUMN          		    + " TEXT" + ", "
            + USER_USER_ID_CODE_COLUMN         			+ " TEXT" + ", "
            + USER_HEAD_THUMB_IMG_URL_COLUMN    			+ " TEXT" + ", "
            + USER_LEVEL_COLUMN 	   			    		+ " INTEGER" + ", "
            + USER_NAME_COLUMN     			    			+ " TEXT" + ", "
            + USER_SEX_COLUMN     			    			+ " INTEGER" + ", "
            + USER_STATUS_COLUMN     			    		+ " INTEGER" + ", "
            + USER_AUDIT_STATUS_COLUMN     			        + " INTEGER" + ", "
            + USER_VIP_COLUMN     			    			+ " INTEGER" + ", "
            + USER_ADMIN_COLUMN + " INTEGER" 				+ ")";

    /**
     * Upgraded files may have these columns in a different order, because ALTER TABLE appends at
     * the end. ColumnReader looks columns up by name through getColumnIndex, so order does not
     * matter there.
     */
    private static final String CREATE_CHAT_LIST_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_CHAT_LIST
            + " (" + CHAT_CHAT_TYPE_COLUMN 	            	+ " TEXT, "
            + CHAT_CONTENT_COLUMN   								+ " TEXT, "
            + CHAT_CREATE_TIME_COLUMN  		+ " INTEGER, "
            + CHAT_OID_COLUMN    		+ " TEXT, "
            + CHAT_PACKET_ID_COLUMN                  		+ " TEXT, "
            + CHAT_USER_ID_COLUMN   	                    	+ " INTEGER, "
            + CHAT_REPLY_USER_ID_COLUMN 	             	+ " INTEGER, "
            + CHAT_SERV_EXTRA_COLUMN  	                    	+ " TEXT, "
            + CHAT_RECORD_MSG_ID_COLUMN                  		+ " TEXT, "
            + CHAT_RECORD_SECOND_COLUMN 	    			+ " INTEGER, "
            + CHAT_RECORD_LISTEN_COLUMN 	    			+ " INTEGER, "
            + CHAT_MSG_VIEW_STATE_COLUMN 				    + " INTEGER, "
            + CHAT_ACK_CODE_COLUMN 			    			+ " INTEGER, "
            + CHAT_VIEW_COLUMN + " INTEGER" 				+ ")";


    /**
     * Matches the statement onUpgrade builds inline for tempRecord; the two must change together
     * or fresh and upgraded files will differ.
     */
    private static final String CREATE_TEMP_RECORD_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_TEMP_RECORD
            + " (" + RECORD_MSG_ID_COLUMN   								+ " TEXT, "
            + RECORD_BYTE_COLUMN  				+ " BLOB, "
            + RECORD_CONTENT_COLUMN + " TEXT" 				+ ")";

    /**
     * LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
     * getColumnIndex gives -1 exactly when the column is missing. A query error, such as a missing
     * table, is caught and reported as false.
     */
    private boolean  columnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean found = false;
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (c != null && c.getColumnIndex(columnName) != -1) {
                found = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on both the found and the exception
            // path.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return found;
    }

    public ChatDbHelper(Context context) {
        // Nothing is opened here. The file is created or upgraded on the first getWritableDatabase
        // call, which compares the stored version with DATABASE_VERSION.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses IF NOT EXISTS, so running onCreate against a file that already has a
        // table leaves that table untouched.
        db.execSQL(CREATE_CONVERSATION_TABLE_SQL);
        db.execSQL(CREATE_USER_INFO_TABLE_SQL);
        db.execSQL(CREATE_CHAT_LIST_TABLE_SQL);
        db.execSQL(CREATE_TEMP_RECORD_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All four flags are read before any ALTER runs, so the first block below acts on the
        // schema as it stood on entry.
        boolean isConvMsgCountExist = columnExists(db, TABLE_CONVERSATION, CONV_MSG_COUNT_COLUMN);
        boolean isPacketIdExist = columnExists(db, TABLE_CHAT_LIST, CHAT_PACKET_ID_COLUMN);
        boolean isServExtraExist = columnExists(db, TABLE_CHAT_LIST, CHAT_SERV_EXTRA_COLUMN);
        boolean isUserIdCodeExist = columnExists(db, TABLE_USER_INFO, USER_USER_ID_CODE_COLUMN);
        LogUtil.debug(TAG, "onUpgrade add isConvMsgCountExist=" + isConvMsgCountExist + " oldVersion=" + oldVersion + " newVersion=" + newVersion);

        // newVersion always equals DATABASE_VERSION, because the constructor passes that constant.
        // At 11, every gate in this method is true on every upgrade: a file at version 3, for
        // example, still gets every missing column and the record table.
        if (newVersion > 1) {
            // If one ALTER in this block throws, the later ones in the same block are skipped for
            // this run, but the blocks after it still execute.
            try { // 增加字段
                if (!isConvMsgCountExist) {
                    // The default makes existing rows read 0 instead of null in the new column.
                    db.execSQL("alter table " + TABLE_CONVERSATION + " add column " + CONV_MSG_COUNT_COLUMN + " INTEGER default 0");
                }
                if (!isPacketIdExist) {
                    db.execSQL("alter table " + TABLE_CHAT_LIST + " add column " + CHAT_PACKET_ID_COLUMN + " " + "TEXT default ''");
                }
                if (!isServExtraExist) {
                    db.execSQL("alter table " + TABLE_CHAT_LIST + " add column " + CHAT_SERV_EXTRA_COLUMN + " " + "TEXT default ''");
                }
                if (!isUserIdCodeExist) {
                    db.execSQL("alter table " + TABLE_USER_INFO + " add column " + USER_USER_ID_CODE_COLUMN + " " + "TEXT default ''");
                }
            } catch (android.database.SQLException e) {
                e.printStackTrace();
            }

            try { // 增加字段
                // Unlike the first block, each check here runs just before its own ALTER.
                if (!columnExists(db, TABLE_CHAT_LIST, CHAT_RECORD_MSG_ID_COLUMN)) {
                    db.execSQL("alter table " + TABLE_CHAT_LIST + " add column " + CHAT_RECORD_MSG_ID_COLUMN + " " + "TEXT default ''");
                    LogUtil.debug(TAG, "onUpgrade add column KEY_chat_record_msgId success");
                }
                if (!columnExists(db, TABLE_CHAT_LIST, CHAT_RECORD_SECOND_COLUMN)) {
                    db.execSQL("alter table " + TABLE_CHAT_LIST + " add column " + CHAT_RECORD_SECOND_COLUMN + " " + "INTEGER default 0");
                    LogUtil.debug(TAG, "onUpgrade add column KEY_chat_record_second success");
                }
                if (!columnExists(db, TABLE_CHAT_LIST, CHAT_RECORD_LISTEN_COLUMN)) {
                    db.execSQL("alter table " + TABLE_CHAT_LIST + " add column " + CHAT_RECORD_LISTEN_COLUMN + " " + "INTEGER default 0");
                    LogUtil.debug(TAG, "onUpgrade add column KEY_chat_record_listen success");
                }
                if (!columnExists(db, TABLE_CHAT_LIST, CHAT_MSG_VIEW_STATE_COLUMN)) {
                    db.execSQL("alter table " + TABLE_CHAT_LIST + " add column " + CHAT_MSG_VIEW_STATE_COLUMN + " " + "INTEGER default 0");
                    LogUtil.debug(TAG, "onUpgrade add column KEY_chat_msg_view_state success");
                }
                if (!columnExists(db, TABLE_CHAT_LIST, CHAT_ACK_CODE_COLUMN)) {
                    db.execSQL("alter table " + TABLE_CHAT_LIST + " add column " + CHAT_ACK_CODE_COLUMN + " " + "INTEGER default 0");
                    LogUtil.debug(TAG, "onUpgrade add column KEY_chat_ackCode success");
                }
            } catch (android.database.SQLException e) {
                e.printStackTrace();
                LogUtil.debug(TAG, "onUpgrade add column KEY_chat_record_msgId KEY_chat_record_second on Exception");
            }
        }

        try {
            if (newVersion > 4) {
                // The explicit check also decides whether the success line below is logged; the
                // CREATE itself already carries IF NOT EXISTS.
                boolean tableExist = tableExists(db, TABLE_TEMP_RECORD);
                if (!tableExist) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TEMP_RECORD
                            + " (" + RECORD_MSG_ID_COLUMN   								+ " TEXT, "
                            + RECORD_BYTE_COLUMN  				+ " BLOB, "
                            + RECORD_CONTENT_COLUMN + " TEXT" 				+ ")");
                    LogUtil.debug(TAG, "onUpgrade add TableTempRecord success");
                }
            }
        } catch (android.database.SQLException e) {
            e.printStackTrace();
            LogUtil.debug(TAG, "onUpgrade add TableTempRecord on Exception");
        }
        try {
            // The threshold equals the current version, so this step runs on every upgrade to it.
            if (newVersion >= 11) {
                if (!columnExists(db, TABLE_USER_INFO, USER_AUDIT_STATUS_COLUMN)) {
                    db.execSQL("alter table " + TABLE_USER_INFO + " add column " + USER_AUDIT_STATUS_COLUMN + " " + "INTEGER default 0");
                    LogUtil.debug(TAG, "onUpgrade add column KEY_user_auditStatus success");
                }
            }
        } catch (android.database.SQLException e) {
            e.printStackTrace();
            LogUtil.debug(TAG, "onUpgrade add TableTempRecord on Exception");
        }
    }

    /**
     * A null or empty name returns false before any query. The name is trimmed and bound as a
     * parameter, so " chatlist " matches chatlist. A query error also yields false, which callers
     * cannot tell apart from a missing table.
     */
    public boolean tableExists(SQLiteDatabase db, String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        try {
            Cursor cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name =?", new String[]{tableName.trim()});
            // count(*) always produces one row; a count above zero means a table with that name
            // exists.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
