/*
 * Serves picture-guess idiom puzzles from a bundled SQLite database. On open, a raw resource is
 * copied into the app's database path when the file is missing or a preference flag is unset, and
 * the file is then opened. The single shared instance is handed out by getInstance, which retries
 * the open if an earlier attempt left the database null. Both query methods pass every stored
 * field through decodeField. That method returns plain values unchanged and AES-decrypts values
 * that CipherCheck flags as encrypted, using a key that AesKeyProvider produces from
 * AppInitializer.userToken.
 */
package com.brivovel.tiwang.gameexp.idiom.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.FileUtils;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.game.level.OtherGameCache;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.pictureIdiom.model.PicGuessIdiom;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.util2.CipherCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IdiomGuessDb {
    public static final String DB_NAME = "tw_idiom_guess.db3";//数据库的名字
    public static final String TABLE_NAME = "tw_idiom_guess";//表的名字

    //表中字段名
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_ANSWER1 = "answer1";
    public static final String COLUMN_ANSWER2 = "answer2";

    /**
     * Null when openDatabase caught an exception; getInstance retries the open on its next call.
     */
    private SQLiteDatabase database;
    private static IdiomGuessDb instance;
    private Context context;

    private IdiomGuessDb(Context content) {
        this.database = openDatabase(content);
        this.context = content;
    }

    /**
     * Returns the shared instance after reopening a null database, and replaces the stored context
     * with the latest caller's.
     */
    public static IdiomGuessDb getInstance(Context context) {
        if (instance == null) {
            synchronized (IdiomGuessDb.class) {
                if (instance == null) {
                    instance = new IdiomGuessDb(context);
                }
            }
        }
        if (instance.database == null) {
            instance.database = instance.openDatabase(context);
        }

        instance.context = context;

        return instance;
    }

    /**
     * 打开数据库
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File databaseFile = context.getDatabasePath(DB_NAME);
            // The flag records that the raw copy has run; a missing file or an unset flag each
            // trigger the copy below.
            boolean hasReadDb = (boolean) OtherGameCache.getValueFromPrefs(context, "key_is_imgguessidiom_db_3", Boolean.class, false);
            //判断数据库是否存在
            if (!databaseFile.exists() || !hasReadDb) {
                int tw_idiom_guess_encrypt_id = R.raw.tw_idiom_guess_encrypt;
                FileUtils.copyRawToDatabase(context, tw_idiom_guess_encrypt_id, DB_NAME);
                // The flag is written only after the copy call returns without throwing, so a
                // failed copy is tried again on the next open.
                OtherGameCache.putValueToPrefs(context, "key_is_imgguessidiom_db_3", Boolean.valueOf(true));
            }

            //打开数据库
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 获取词库中全部的答案
     *
     * @return 词库中全部的答案
     */
    public List<String> getAllAnswers() {
        // Stays null rather than empty when the table has no rows.
        List<String> idiomStrings = null;

        Cursor cursor = database.query(IdiomGuessDb.TABLE_NAME,
                new String[]{IdiomGuessDb.COLUMN_ANSWER1, IdiomGuessDb.COLUMN_ANSWER2},
                null, null, null, null, null);


        if (cursor.getCount() > 0) {
            idiomStrings = new ArrayList<>();

            //循环读取每一行数据
            while (cursor.moveToNext()) {
                PicGuessIdiom guessIdiom = new PicGuessIdiom();

                String dbAnswer1 = cursor.getString(cursor.getColumnIndex(IdiomGuessDb.COLUMN_ANSWER1)).trim();
                String answer1 = decodeField(dbAnswer1);
                String dbAnswer2 = cursor.getString(cursor.getColumnIndex(IdiomGuessDb.COLUMN_ANSWER2)).trim();
                String answer2 = decodeField(dbAnswer2);

                // Both answers of a row are collected, but empty or undecodable ones are skipped,
                // so the list can hold fewer than two entries per row.
                if (!TextUtils.isEmpty(answer1)) {
                    idiomStrings.add(answer1);
                }

                if (!TextUtils.isEmpty(answer2)) {
                    idiomStrings.add(answer2);
                }
            }

        }

        cursor.close();
        return idiomStrings;
    }

    /**
     * 根据关卡获得成语
     *
     * @param levelIndex 关卡索引
     * @return {@link List<PicGuessIdiom>} 该关卡的成语，没有数据时为 null
     */
    public List<PicGuessIdiom> getIdiomsByLevel(int levelIndex) {
        List<PicGuessIdiom> ret_records = null;

        // Levels are numbered from 1 and own consecutive ids: with a count of 4, level 3 gives
        // minIdiomId 12 and selects ids 9 to 12, and level 1 selects ids 1 to 4.
        int perLevelingCount = GameType.IdiomImgGuess.getCount();
        int minIdiomId = levelIndex * perLevelingCount;

        String sql = "id >= ? and id <=?";
        String[] params = new String[]{"" + (minIdiomId - perLevelingCount + 1), "" + minIdiomId};
        Cursor cursor = database.query(IdiomGuessDb.TABLE_NAME,
                null,
                sql,
                params,
                null, null, null);


        if (cursor.getCount() > 0) {
            ret_records = new ArrayList<>();

            //循环读取每一行数据
            while (cursor.moveToNext()) {
                PicGuessIdiom guessIdiom = new PicGuessIdiom();
                guessIdiom.setId(cursor.getInt(cursor.getColumnIndex(IdiomGuessDb.COLUMN_ID)));

                String dbPath = cursor.getString(cursor.getColumnIndex(IdiomGuessDb.COLUMN_PATH)).trim();
                String path = decodeField(dbPath);
                guessIdiom.setPath(path);
                String dbAnswer1 = cursor.getString(cursor.getColumnIndex(IdiomGuessDb.COLUMN_ANSWER1)).trim();
                String answer1 = decodeField(dbAnswer1);
                guessIdiom.setAnswer1(answer1);
                String dbAnswer2 = cursor.getString(cursor.getColumnIndex(IdiomGuessDb.COLUMN_ANSWER2)).trim();
                String answer2 = decodeField(dbAnswer2);
                guessIdiom.setAnswer2(answer2);

                // A row whose path or first answer decodes to empty or null is reported with its
                // level and dropped; an empty second answer is kept.
                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(answer1)) {
                    String detailInfo = "level=" + levelIndex;
                    CrashReporter.report("看图猜成语数据", detailInfo);
                } else {
                    ret_records.add(guessIdiom);
                }
            }

        }

        cursor.close();
        return ret_records;
    }

    /**
     * Values not flagged as encrypted come back as stored. Flagged ones are decrypted with a key
     * fetched for the current user token.
     */
    private String decodeField(String dbValueStr) {
        boolean encryptEncoded = CipherCheck.isEncrypted(dbValueStr);
        if (!encryptEncoded) {
            return dbValueStr;
        }

        String rawKey = AppInitializer.userToken;
        // Fetch AES key
        String keyBase64 = AesKeyProvider.getKey(rawKey);

        // Decrypt
        String raw = AesUtil.decrypt(dbValueStr, keyBase64);
        // A null decryption result is passed on as null, which the callers' TextUtils.isEmpty
        // checks treat as empty.
        if (raw != null) {
            raw = raw.trim();
        }

        return raw;
    }
}
