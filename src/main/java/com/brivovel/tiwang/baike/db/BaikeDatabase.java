/*
 * Copies a bundled question database from a raw resource into the app's database folder, opens it,
 * and returns one level's questions with their text columns decrypted. A single shared instance
 * comes from getInstance; its constructor calls openDatabase, and queryQuestionsByLevel calls it
 * again while the handle is still null. A preferences flag records a finished copy, so the file is
 * copied again when it is missing or when the last open failed. Each text cell passes through
 * getDecryptedColumn, which uses a key built from the current user token.
 */
package com.brivovel.tiwang.baike.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.common.base.utils.report.CrashReporter;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.game.level.OtherGameCache;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.baikeQA.model.QaBaiKe;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.util2.CipherCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 百科数据库  */
public class BaikeDatabase {
    /**
     * Column names of the questions table; queryQuestionsByLevel reads each of them by name.
     */
    public static final String TABLE_NAME = "questions";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_ANSWER_A = "answer_a";
    public static final String COLUMN_ANSWER_B = "answer_b";
    public static final String COLUMN_ANSWER_C = "answer_c";
    public static final String COLUMN_ANSWER_D = "answer_d";
    public static final String COLUMN_RIGHT_ANSWER = "right_answer";
    public static final String COLUMN_CATE_ID = "cate_id";
    /**
     * Name of the copy inside the app's database folder; the raw resource is written here before
     * opening.
     */
    public static final String DB_FILE_NAME="tw_baike.db3";

    /**
     * Stays null after a failed open, and queryQuestionsByLevel retries the open before querying.
     */
    private SQLiteDatabase database;
    private static BaikeDatabase instance;
    /**
     * Context from the latest getInstance call, used when the open has to be retried.
     */
    private Context context;

    /**
     * openDatabase runs before the context is stored, so it uses the argument; a later retry reads
     * the field.
     */
    private BaikeDatabase(Context context) {
        database = openDatabase(context);
        this.context = context;
    }

    /**
     * Creates the shared instance once under a lock on AppConfigManager.class; every call,
     * including the first, then replaces the stored context with the caller's.
     */
    public static BaikeDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new BaikeDatabase(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    private String getStringColumn(Cursor query, String columnName) {
        return query.getString(query.getColumnIndex(columnName));
    }

    /**
     * Returns the open handle, also storing it in the field, or null on any exception; the catch
     * clears the flag so the next call copies the file again.
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File databaseFile = context.getDatabasePath(DB_FILE_NAME);
            // With the false fallback, a first run or a cleared flag forces a copy even if a file
            // already exists.
            boolean isDbInitSuccess = OtherGameCache.getValueFromPrefs(context,"key_isdb_baike_2",Boolean.class,false);
            if (!databaseFile.exists() || !isDbInitSuccess ) {
                //拷贝数据库文件
                FileUtils.copyRawToDatabase(context, R.raw.tw_baike_encrypt, DB_FILE_NAME);
                OtherGameCache.putValueToPrefs(context,"key_isdb_baike_2",true);
            }
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            OtherGameCache.putValueToPrefs(context,"key_isdb_baike_2",false);
        }
        return null;
    }

    /** 获取第几关的 的 题 */
    public List<QaBaiKe> queryQuestionsByLevel(int level) {
        // Returns an empty list, never null, when the database still cannot be opened.
        List<QaBaiKe> dataList = new ArrayList<>();
        if (database == null) {
            database = openDatabase(context);
            if (database == null) {
                return dataList;
            }
        }
        int count = GameType.QABaiKe.getCount();
        // Each level owns a block of count consecutive ids ending at level*count; with count 10,
        // level 3 queries ids 21 to 30 inclusive.
        int maxId = level * count;
        // No ordering is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = database.query(TABLE_NAME, null,
                COLUMN_ID + " >= ? and " + COLUMN_ID + " <=?" ,
                new String[]{(maxId-count+1) + "",maxId+""}, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                QaBaiKe qaBaiKe = new QaBaiKe();
                qaBaiKe.setId(getStringColumn(cursor, COLUMN_ID));
                qaBaiKe.setQuestionName(getDecryptedColumn(cursor, COLUMN_QUESTION));
                qaBaiKe.setAnswerA(getDecryptedColumn(cursor, COLUMN_ANSWER_A));
                qaBaiKe.setAnswerB(getDecryptedColumn(cursor, COLUMN_ANSWER_B));
                qaBaiKe.setAnswerC(getDecryptedColumn(cursor, COLUMN_ANSWER_C));
                qaBaiKe.setAnswerD(getDecryptedColumn(cursor, COLUMN_ANSWER_D));
                qaBaiKe.setRight(getIntColumn(cursor, COLUMN_RIGHT_ANSWER));
                // The stored answer is a 1-based index turned into a letter: 1 gives A, 3 gives C.
                qaBaiKe.setRightAnswer(String.valueOf((char) ('A' + qaBaiKe.getRight() - 1)));
                qaBaiKe.setCateId(getIntColumn(cursor, COLUMN_CATE_ID));

                // Rows with an empty id or question are dropped and reported with the level, so
                // the list can hold fewer than count questions.
                if (!TextUtils.isEmpty(qaBaiKe.getId()) && !TextUtils.isEmpty(qaBaiKe.getQuestionName())) {
                    dataList.add(qaBaiKe);
                } else {
                    CrashReporter.report("百科答题", "level=" + level);
                }
                LogUtils.debug("getQaBaiKe qaBaiKe=" + qaBaiKe);
            }
        }
        cursor.close();
        return dataList;
    }

    private int getIntColumn(Cursor query, String columnName) {
        return query.getInt(query.getColumnIndex(columnName));
    }

    /**
     * Values not recognized as encrypted pass through unchanged; encrypted ones are decrypted with
     * a key built from AppInitializer.userToken and trimmed, while a null decryption result is
     * returned as null.
     */
    private String getDecryptedColumn(Cursor query, String columnName) {
        String decryptString = getStringColumn(query, columnName);
        if (CipherCheck.isEncrypted(decryptString)){
            String key = AesKeyProvider.getKey(AppInitializer.userToken);
            decryptString=AesUtil.decrypt(decryptString,key);
            if (decryptString!=null){
                decryptString= decryptString.trim();
            }
        }
        return decryptString;
    }


}
