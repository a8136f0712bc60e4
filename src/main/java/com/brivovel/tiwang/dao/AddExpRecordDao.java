/*
 * Keeps a local log of experience additions in the SQLite table "texpadd", opened through
 * ExpRecordDbHelper. Most columns are AES-encrypted on write and decrypted on read, with a key
 * from AesKeyProvider for the current AppInitializer.userToken. getInstance hands out one shared
 * object, and getDatabase opens the writable database once and caches it for every query.
 * saveRecord fills a row, calls trimOldRecords once the table reaches MAX_RECORD_COUNT rows, and
 * then inserts; fromCursor turns rows back into AddExpRecord objects.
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

import com.brivovel.tiwang.model.exp.AddExpRecord;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.database.ExpRecordDbHelper;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddExpRecordDao {

    private static final String TAG = "AddExpRecordDao";
    /**
     * The one shared object, created on the first getInstance call.
     */
    private static AddExpRecordDao instance;

    /**
     * Row count at which saveRecord trims. trimOldRecords only deletes when more than this minus
     * 500 (19500) rows exist.
     */
    public static final int MAX_RECORD_COUNT = 20000;

    /**
     * Overwritten by every getInstance call, but read only when getDatabase first opens the
     * database. Later contexts do not change a connection that is already open.
     */
    private Context context;
    /**
     * Null until the first getDatabase call, then reused for the life of the singleton.
     */
    private SQLiteDatabase database;

    private AddExpRecordDao(Context context) {
        this.context = context;
    }

    /**
     * The outer null check avoids locking once the instance exists; the inner check under the
     * class lock stops two racing threads from both constructing it. Every call, the first one
     * included, then replaces context with the caller's.
     */
    public static AddExpRecordDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AddExpRecordDao.class) {
                if (null == instance) {
                    instance = new AddExpRecordDao(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * The key is fetched again on each call from the token current at that moment, not the token
     * in place when the value was written.
     */
    public String decrypt(String cipherText) {
        String key = AesKeyProvider.getKey(AppInitializer.userToken);
        return AesUtil.decrypt(cipherText, key);
    }

    /**
     * The id is bound as a string argument against the primary key. Returns null when no row
     * matches; otherwise the first row is decoded by fromCursor.
     */
    public AddExpRecord findById(String id) {
        SQLiteDatabase db = this.getDatabase();
        AddExpRecord record = null;
        Cursor cursor = db.query("texpadd", null, "id = ? ", new String[]{id}, null, null, null);

        if (cursor.moveToNext()) {
            record = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return record;
    }

    /**
     * Callers reach the database only through this method, so the helper is built at most once per
     * instance.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new ExpRecordDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    /**
     * 获取加经验记录数量
     */
    public int getRecordCount() {
        String dbTable = "texpadd";
        Cursor expCursor = getDatabase().query(dbTable, null, null, null, null, null, null);
        int num = 0;
        if (expCursor == null) {
            num = 0;
        } else {
            num = expCursor.getCount();
        }
        LogUtils.debug(TAG + " getAddExpRecordNum count=" + num);
        if (expCursor != null) {
            expCursor.close();
        }
        return num;
    }

    /**
     * Rows come back newest first (id descending), each decoded by fromCursor. An empty table
     * gives an empty list rather than null.
     */
    public List<AddExpRecord> getAllRecords() {
        Cursor cursor = getDatabase().query("texpadd", null, null, null, null, null, "id desc");
        List<AddExpRecord> recordList = new ArrayList<>();
        while (cursor.moveToNext()) {
            AddExpRecord record = fromCursor(cursor);
            recordList.add(record);
        }
        if (cursor != null) {
            cursor.close();
        }
        return recordList;
    }

    /**
     * userId and userIdCode are stored as plain text; the other columns hold ciphertext of their
     * string form. For example, addExpNum 5 is stored as encrypt("5"). Returns the new row ID cast
     * to int.
     */
    private int saveRecord(int addExpNum, String addFromType, String errorMessage) {
        ContentValues cv = new ContentValues();
        UserInfo user = UserInfoHelper.getUserInfo();
        cv.put("userId", user.getUuid());
        cv.put("userIdCode", user.getIdCode());
        cv.put("addFromType", encrypt(addFromType));
        cv.put("addNum", encrypt("" + addExpNum));
        cv.put("addTime", encrypt("" + System.currentTimeMillis()));
        long realUtc = FirstTimeUtil.getServerTime();
        // A server time of 0 or less is not stored, so that column stays empty and reads back
        // through readString as null.
        if (realUtc > 0) {
            cv.put("addServerTime", encrypt("" + realUtc));
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            cv.put("addException", encrypt(errorMessage));
        }
        // The count is taken before inserting. At 20000 rows, 500 are trimmed to 19500 and the
        // insert makes 19501.
        int nowNum = getRecordCount();
        if (nowNum >= MAX_RECORD_COUNT) {
            LogUtils.debug(TAG + " saveAddExp***********max nowNum=" + nowNum);
            trimOldRecords();
        }

        LogUtils.debug(TAG + " saveAddExp***********insert");
        String tableName = getTableName(false);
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
     * Returns the number of rows removed, which is 0 when the id does not exist.
     */
    public int deleteById(int id) {
        SQLiteDatabase db = this.getDatabase();
        int flag = db.delete("texpadd", "id = ? ", new String[]{"" + id});
        return flag;
    }

    /**
     * 如果记录数超过19500 则删除最早的500条记录
     */
    public void trimOldRecords() {
        List<AddExpRecord> oldRecords = getAllRecords();
        Collections.reverse(oldRecords);
        if (!CollectionUtil.isEmpty(oldRecords)) {
            int nowNum = oldRecords.size();
            int maxRecords = MAX_RECORD_COUNT - 500;
            if (nowNum > maxRecords) {
                List<AddExpRecord> delRecords = oldRecords.subList(0, 500);
                for (AddExpRecord record : delRecords) {
                    LogUtils.debug(TAG + " deleteOldPostExpRecord delRecord=" + record.getId() + "  qaid=" + record.getId());
                    deleteById(record.getId());
                }
            }
        }
    }

    /**
     * 从游标当前行读取一条记录
     */
    private AddExpRecord fromCursor(Cursor cursor) {
        AddExpRecord record = new AddExpRecord();
        record.setId(cursor.getInt(cursor.getColumnIndex("id")));
        record.setUserId(DbUtil.getString(cursor, "userId"));
        record.setUserIdCode(DbUtil.getString(cursor, "userIdCode"));
        record.setAddFromType(readString(cursor, "addFromType"));
        record.setAddNum(readInt(cursor, "addNum", 0));
        record.setAddTime(readString(cursor, "addTime"));
        record.setAddServerTime(readString(cursor, "addServerTime"));
        record.setAddException(readString(cursor, "addException"));
        return record;
    }

    /**
     * A null or empty column is returned as is, without decrypting, so absent optional fields stay
     * null or empty.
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
     * Decrypts the column and parses it as an int, for example ciphertext of "12" gives 12. An
     * empty column returns dft.
     */
    private int readInt(Cursor cursor, String key, int dft) {
        String value = cursor.getString(cursor.getColumnIndex(key));
        int result = dft;
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        // Any exception from decrypt or parseInt is caught and logged, and dft is returned.
        try {
            result = Integer.parseInt(decrypt(value));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("getDesInt error key=" + key);
        }
        return result;
    }

    /**
     * true selects "tpostserver" and false selects "texpadd"; saveRecord passes false.
     */
    public String getTableName(boolean isPost) {
        String tableName = isPost ? "tpostserver" : "texpadd";
        return tableName;
    }


}
