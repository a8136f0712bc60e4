/*
 * Keeps a local log of experience reports in the SQLite table "tpostserver", opened through
 * ExpRecordDbHelper with this class's own cached connection. Most columns are AES-encrypted with a
 * key from AesKeyProvider for the current AppInitializer.userToken, and decrypted again when rows
 * are read. getInstance shares one object, and getDatabase opens the writable database lazily.
 * saveRecord fills a row, trims the oldest 500 entries once the table reaches MAX_RECORD_COUNT
 * rows, and then inserts; fromCursor turns rows back into PostExpRecord objects.
 */
package com.brivovel.tiwang.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.database.DbUtil;

import com.brivovel.tiwang.model.exp.PostExpRecord;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.database.ExpRecordDbHelper;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostRecordDao {

    private static final String TAG = "PostRecordDao";
    private static PostRecordDao instance;
    /**
     * Row count that triggers trimming in saveRecord. trimOldRecords deletes only above this minus
     * 500 (19500).
     */
    public static final int MAX_RECORD_COUNT = 20000;
    /**
     * Overwritten by each getInstance call but read only when the database is first opened.
     */
    private Context context;
    /**
     * Opened once through its own ExpRecordDbHelper and kept for the life of the singleton.
     */
    private SQLiteDatabase database;

    private PostRecordDao(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation; afterwards every call swaps in the caller's context.
     */
    public static PostRecordDao getInstance(Context context) {
        if (instance == null) {
            synchronized (PostRecordDao.class) {
                if (instance == null) {
                    instance = new PostRecordDao(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }


    /**
     * Fetches the key from the token current at call time, not the one in place when the value was
     * encrypted.
     */
    public String decrypt(String cipherText) {
        String key = AesKeyProvider.getKey(AppInitializer.userToken);
        return AesUtil.decrypt(cipherText, key);
    }

    /**
     * Every query goes through here, so only one helper is built per instance.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new ExpRecordDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    /**
     * 获取上报经验记录数量
     */
    public int getRecordCount() {
        String dbTable = "tpostserver";
        Cursor expCursor = getDatabase().query(dbTable, null, null, null, null, null, null);
        int num = 0;
        if (expCursor == null) {
            num = 0;
        } else {
            num = expCursor.getCount();
        }
        LogUtils.debug(TAG + " getPostExpRecordNum count=" + num);
        if (expCursor != null) {
            expCursor.close();
        }
        return num;
    }

    /**
     * Returns all rows, highest id first, each decoded by fromCursor. An empty table gives an
     * empty list.
     */
    public List<PostExpRecord> getAllRecords() {
        Cursor cursor = getDatabase().query("tpostserver", null, null, null, null, null, "id desc");
        List<PostExpRecord> recordList = new ArrayList<>();
        while (cursor.moveToNext()) {
            PostExpRecord record = fromCursor(cursor);
            recordList.add(record);
        }
        if (cursor != null) {
            cursor.close();
        }
        return recordList;
    }

    /**
     * 根据主键Id查找记录
     */
    public PostExpRecord findById(String id) {
        SQLiteDatabase db = this.getDatabase();
        PostExpRecord record = null;
        Cursor cursor = db.query("tpostserver", null, "id = ? ", new String[]{id}, null, null, null);

        if (cursor.moveToNext()) {
            record = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return record;
    }

    /**
     * userId and userIdCode are stored plain; the type, count and local time are encrypted.
     * postServerTime is stored only for a positive server time. postFailCode and postFailMessage
     * are stored only when non-empty. Returns the new row ID as int.
     */
    private int saveRecord(int postExpNum, String postFromType, String postFailCode, String postFailMessage) {
        ContentValues cv = new ContentValues();
        UserInfo user = UserInfoHelper.getUserInfo();
        cv.put("userId", user.getUuid());
        cv.put("userIdCode", user.getIdCode());
        cv.put("postFromType", encrypt(postFromType));
        cv.put("postNum", encrypt("" + postExpNum));
        cv.put("postTime", encrypt("" + System.currentTimeMillis()));
        long realUtc = FirstTimeUtil.getServerTime();
        if (realUtc > 0) {
            cv.put("postServerTime", encrypt("" + realUtc));
        }
        if (!TextUtils.isEmpty(postFailCode)) {
            cv.put("postFailCode", encrypt(postFailCode));
        }
        if (!TextUtils.isEmpty(postFailMessage)) {
            cv.put("postFailMessage", encrypt(postFailMessage));
        }
        // The count is checked before inserting: at 20000 rows, 500 are removed to 19500, then the
        // insert brings the table to 19501.
        int nowNum = getRecordCount();
        if (nowNum >= MAX_RECORD_COUNT) {
            LogUtils.debug(TAG + " savePostExp***********max nowNum=" + nowNum);
            trimOldRecords();
        }

        LogUtils.debug(TAG + " savePostExp***********insert");
        // getTableName(true) resolves to "tpostserver", the same table the other queries here use.
        String tableName = getTableName(true);
        int id = (int) getDatabase().insert(tableName, null, cv);
        return id;

    }

    /**
     * AES加密
     */
    public String encrypt(String dataJson) {
        String key = AesKeyProvider.getKey(AppInitializer.userToken);
        String hash = AesUtil.encrypt(dataJson, key);
        return hash;
    }

    /**
     * Returns the number of rows deleted for this primary key; 0 if absent.
     */
    public int deleteById(int id) {
        SQLiteDatabase db = this.getDatabase();
        int flag = db.delete("tpostserver", "id = ? ", new String[]{"" + id});
        return flag;
    }

    /**
     * 如果记录数超过19500 则删除最早的500条记录
     */
    public void trimOldRecords() {
        List<PostExpRecord> oldRecords = getAllRecords();
        Collections.reverse(oldRecords);
        if (!CollectionUtil.isEmpty(oldRecords)) {
            int nowNum = oldRecords.size();
            int maxRecords = MAX_RECORD_COUNT - 500;
            if (nowNum > maxRecords) {
                List<PostExpRecord> delRecords = oldRecords.subList(0, 500);
                for (PostExpRecord record : delRecords) {
                    LogUtils.debug(TAG + " deleteOldPostExpRecord delRecord=" + record.getId() + "  qaid=" + record.getId());
                    deleteById(record.getId());
                }
            }
        }
    }

    /**
     * 从游标当前行读取一条记录
     */
    private PostExpRecord fromCursor(Cursor cursor) {
        // id is read raw and the user columns are read as plain text; every other column goes
        // through readString or readInt to be decrypted.
        PostExpRecord record = new PostExpRecord();
        record.setId(cursor.getInt(cursor.getColumnIndex("id")));
        record.setUserId(DbUtil.getString(cursor, "userId"));
        record.setUserIdCode(DbUtil.getString(cursor, "userIdCode"));
        record.setPostFromType(readString(cursor, "postFromType"));
        record.setPostNum(readInt(cursor, "postNum", 0));
        record.setPostTime(readString(cursor, "postTime"));
        record.setPostServerTime(readString(cursor, "postServerTime"));
        record.setPostFailCode(readString(cursor, "postFailCode"));
        record.setPostFailMessage(readString(cursor, "postFailMessage"));
        return record;
    }

    /**
     * Null or empty values skip decrypt and are returned unchanged, so unset optional columns read
     * back as null or empty.
     */
    private String readString(Cursor cursor, String key) {
        String value = cursor.getString(cursor.getColumnIndex(key));
        if (TextUtils.isEmpty(value)) {
            return value;
        } else {
            return decrypt(value);
        }
    }

    /**
     * Decrypts and parses an int, such as ciphertext of "3" giving 3. It returns dft for an empty
     * column or on any decrypt or parse exception, which is logged.
     */
    private int readInt(Cursor cursor, String key, int dft) {
        String value = cursor.getString(cursor.getColumnIndex(key));
        int result = dft;
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        try {
            result = Integer.parseInt(decrypt(value));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("getDesInt error key=" + key);
        }
        return result;
    }

    /**
     * true gives "tpostserver" and false gives "texpadd".
     */
    public String getTableName(boolean isPost) {
        String tableName = isPost ? "tpostserver" : "texpadd";
        return tableName;
    }
}
