/*
 * Serves riddle rows for a level from a bundled SQLite database that is copied from a raw resource
 * into the app's database directory. A single shared instance opens the database in its
 * constructor. getRiddlesByLevel turns a level into a range of row ids and reads each row in that
 * range. It decrypts the text columns with the key derived from the user token and keeps only rows
 * that have both an id and a question.
 */
package com.brivovel.tiwang.riddle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtils;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.game.level.OtherGameCache;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.miyu.model.MiYuModel;
import com.brivovel.tiwang.util2.CipherCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RiddleDao {

    private static RiddleDao dao = null;
    private Context context;

    public static final String DB_NAME = "tw_riddle_encrypt.db3";
    public static final String TABLE_NAME = "tw_riddle";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_QUESTION = "question";             //内容
    public static final String COLUMN_ANSWER = "answer";             //答案
    public static final String COLUMN_EXPLAIN = "explain";             //解释

    private SQLiteDatabase database;

    private RiddleDao(Context context) {

        database = openDatabase(context);
        this.context = context;

    }

    /**
     * Lazily creates the shared instance under a lock, checking again inside so that only one
     * instance is built; the database is opened only during that first construction.
     */
    public static RiddleDao getInstance(Context context) {
        if (dao == null) {
            synchronized (AppConfigManager.class) {
                if (dao == null) {
                    dao = new RiddleDao(context);
                }
            }
        }
        // The stored context is replaced on every call, so a later reopen in getRiddlesByLevel
        // uses the most recent caller's context.
        dao.context = context;
        return dao;
    }

    private String getStringColumn(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    public SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase db = null;
        try {
            File file = context.getDatabasePath(DB_NAME);
            boolean isdb_zm = (boolean) OtherGameCache.getValueFromPrefs(context, "key_isdb_miyu_2", Boolean.class, false);
            // The raw resource is copied over the database when the file is missing or when the
            // preference flag is not yet true, so a false flag forces a fresh copy.
            if (!file.exists() || !isdb_zm) {
                FileUtils.copyRawToDatabase(context, R.raw.tw_riddle_encrypt, DB_NAME);
                OtherGameCache.putValueToPrefs(context, "key_isdb_miyu_2", true);
            }
            db = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
            database = db;
            return db;

        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag after any failure makes the next open copy the resource again.
            OtherGameCache.putValueToPrefs(context, "key_isdb_miyu_2", false);
        }
        return db;
    }

    public List<MiYuModel> getRiddlesByLevel(int level) {
        List<MiYuModel> models = new ArrayList<>();

        // Each level covers getCount() consecutive ids. For example, with 10 per level, level 3
        // gives maxId 30 and minId 21, and the query selects ids 21 through 30 inclusive.
        int levelCount = GameType.GuessRiddle.getCount();
        int maxId = levelCount * level;
        String sql = COLUMN_ID + " >= ? and " + COLUMN_ID + " <=?";
        String minId = (maxId - levelCount + 1) + "";
        maxId = level * levelCount;
        // If the database could not be opened earlier, one reopen is tried; if that also fails,
        // the result is an empty list.
        if (database == null) {
            openDatabase(context);
        }
        if (database == null) {
            return models;
        }
        Cursor c = database.query(TABLE_NAME, null, sql, new String[]{minId, maxId + ""}, null, null, null);

        if ((c.getCount() > 0)) {
            while (c.moveToNext()) {
                MiYuModel miYuModel = new MiYuModel();
                miYuModel.setId(getStringColumn(c, COLUMN_ID));
                miYuModel.setQuestion(getDecryptedString(c, COLUMN_QUESTION));
                miYuModel.setAnswer(getDecryptedString(c, COLUMN_ANSWER));
                miYuModel.setExplain(getDecryptedString(c, COLUMN_EXPLAIN));

                // Rows with an empty id or question are left out of the result and reported with
                // the level instead.
                if (!TextUtils.isEmpty(miYuModel.getId()) && !TextUtils.isEmpty(miYuModel.getQuestion())) {
                    models.add(miYuModel);
                } else {
                    CrashReporter.report("谜语答题", "level=" + level);
                }
                LogUtils.debug("getMiYuModel miYuModel=" + miYuModel);
            }
        }

        c.close();
        return models;
    }

    private int getIntColumn(Cursor c, String column) {
        return c.getInt(c.getColumnIndex(column));
    }

    /**
     * 获取加密字段并解密；未加密的字段原样返回
     */
    private String getDecryptedString(Cursor cursor, String columnName) {
        String encrypted = getStringColumn(cursor, columnName);
        // Values that the check does not treat as encrypted are returned unchanged; decrypted text
        // is trimmed, and a null decryption result is passed on as null.
        if (!CipherCheck.isEncrypted(encrypted)) return encrypted;
        String decrypted = AesUtil.decrypt(encrypted, AesKeyProvider.getKey(AppInitializer.userToken));
        return decrypted != null ? decrypted.trim() : decrypted;
    }

}
