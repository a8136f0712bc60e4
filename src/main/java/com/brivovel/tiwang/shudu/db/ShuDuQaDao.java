/*
 * Stores and fetches sudoku puzzles in a local SQLite table, one row per pair of level and
 * hardType, and makes them on demand. getShuDuByLevel is the main entry. It reads a row through
 * queryByLevel. When the row is missing or has an empty question or answer, it either seeds the
 * built-in puzzles or asks SuDuGenerator for a new one, writes it with saveOrUpdate, then reads it
 * again. The right answer is AES-encrypted on write and decrypted on read, with a key that
 * AesKeyProvider derives from AppInitializer.userToken. One shared instance keeps one lazily
 * opened database handle.
 */
package com.brivovel.tiwang.shudu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.LogUtil;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;

import com.brivovel.tiwang.players.ogshudu.model.ShuDuQa;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.shudu.generator.SuDuGenerator;

/**
 * @comment 负责从原始SQLite数据库中读取出题目的原题和答案
 */
public class ShuDuQaDao {
    private static final String TAG = "ShuDuQaDao";
    private Context context;
    private SQLiteDatabase database;

    /**
     * The single shared DAO that every getInstance caller receives.
     */
    private static ShuDuQaDao instance;

    private ShuDuQaDao(Context context) {
        this.context = context;
    }

    /**
     * Creation happens under a class lock, so concurrent first callers get the same object. The
     * context is replaced on every call, so whichever caller first triggers getDatabase supplies
     * the context used to open the helper.
     */
    public static ShuDuQaDao getInstance(Context context) {
        if (instance == null) {//双重校验锁定
            synchronized (ShuDuQaDao.class) {
                if (instance == null) {
                    instance = new ShuDuQaDao(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * Opens the writable database on first use and caches it; later calls reuse that handle even
     * after the context changes.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new ShuDuQaDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    public String getTableName() {
        return ShuDuQaDbHelper.TABLE_NAME;
    }

    //生成一个数独题目
    public ShuDuQa generateShuDu(int level, int hardType) {
        ShuDuQa qa = new SuDuGenerator().generate(level, hardType);
        saveOrUpdate(qa);
        return qa;
    }

    //根据关卡查询
    public ShuDuQa queryByLevel(int level, int hardType) {
        ShuDuQa shuDuQa = null;
        Cursor cursor = getDatabase().query(getTableName(), null, ShuDuQaDbHelper.COLUMN_LEVEL + " = ? and " + ShuDuQaDbHelper.COLUMN_HARD_TYPE + " = ? ",
                new String[]{String.valueOf(level), String.valueOf(hardType)},
                null,
                null,
                null
        );

        // The break ends the loop after one row, so only the first match is mapped.
        while (cursor.moveToNext()) {
            shuDuQa = cursorToShuDuQa(cursor);
            break;
        }

        if (cursor != null) {
            cursor.close();
        }
        return shuDuQa;
    }

    /**
     * Upserts on the pair of level and hardType. If no row exists it inserts and returns the new
     * row id, cast to int, which is -1 when SQLiteDatabase.insert fails. Otherwise it updates
     * every matching row with the same values and returns the number of rows changed.
     */
    private int saveOrUpdate(ShuDuQa shuDuQa) {
        ContentValues cv = new ContentValues();
        cv.put(ShuDuQaDbHelper.COLUMN_LEVEL, shuDuQa.getLevel());
        cv.put(ShuDuQaDbHelper.COLUMN_HARD_TYPE, shuDuQa.getHardType());
        cv.put(ShuDuQaDbHelper.COLUMN_QUESTION, shuDuQa.getQuestion());
        // Only the right answer is encrypted; question and myAnswer are stored as given.
        cv.put(ShuDuQaDbHelper.COLUMN_RIGHT_ANSWER, encrypt(shuDuQa.getRightAnswer()));
        cv.put(ShuDuQaDbHelper.COLUMN_MY_ANSWER, shuDuQa.getMyAnswer());
        // fasttime is stored as text, and cursorToShuDuQa parses it back into a long.
        cv.put(ShuDuQaDbHelper.COLUMN_FASTTIME, shuDuQa.getFasttime() + "");

        Cursor cursor = getDatabase().query(getTableName(),
                null,
                ShuDuQaDbHelper.COLUMN_LEVEL + " = ? and " + ShuDuQaDbHelper.COLUMN_HARD_TYPE + " = ? ",
                new String[]{String.valueOf(shuDuQa.getLevel()), String.valueOf(shuDuQa.getHardType())},
                null,
                null,
                null
        );

        // An empty result means there is no row yet for this pair, so the code inserts. Both
        // branches close the cursor before writing.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            LogUtil.debug(TAG + " saveOrUpdate***********insert:" + cv);
            return (int) getDatabase().insert(getTableName(), null, cv);
        } else {
            LogUtil.debug(TAG + " saveOrUpdate***********update:" + cv);
            cursor.close();
            return getDatabase().update(getTableName(), cv,
                    ShuDuQaDbHelper.COLUMN_LEVEL + " = ? and " + ShuDuQaDbHelper.COLUMN_HARD_TYPE + " = ? ",
                    new String[]{String.valueOf(shuDuQa.getLevel()), String.valueOf(shuDuQa.getHardType())});
        }
    }

    /**
     * Encrypt and decrypt get their key the same way, from the current AppInitializer.userToken,
     * so a stored answer is read back with the key for whatever token is current at read time.
     */
    public String encrypt(String message) {
        String cryptKey = AesKeyProvider.getKey(AppInitializer.userToken);
        String encrypted = AesUtil.encrypt(message, cryptKey);
        return encrypted;
    }

    private String readEncryptedColumn(Cursor cursor, String columnName) {
        String value = cursor.getString(cursor.getColumnIndex(columnName));
        String decrypted = decrypt(value);
        return decrypted;
    }

    public String decrypt(String encryptedMessage) {
        String cryptKey = AesKeyProvider.getKey(AppInitializer.userToken);
        String decrypted = AesUtil.decrypt(encryptedMessage, cryptKey);
        return decrypted;
    }


    /**
     * Looks columns up by name, which works because queryByLevel passes a null projection and so
     * selects all columns. fasttime keeps the model's default when the text is empty, which skips
     * parsing, or when it is not a number: for example, "abc" throws inside the try and is caught.
     */
    private ShuDuQa cursorToShuDuQa(Cursor cursor) {
        ShuDuQa shuDuQa = new ShuDuQa();
        shuDuQa.setId(cursor.getInt(cursor.getColumnIndex(ShuDuQaDbHelper.COLUMN_ID)));

        shuDuQa.setLevel(cursor.getInt(cursor.getColumnIndex(ShuDuQaDbHelper.COLUMN_LEVEL)));
        shuDuQa.setQuestion(cursor.getString(cursor.getColumnIndex(ShuDuQaDbHelper.COLUMN_QUESTION)));
        String rightAnswer = readEncryptedColumn(cursor, ShuDuQaDbHelper.COLUMN_RIGHT_ANSWER);
        shuDuQa.setRightAnswer(rightAnswer);
        shuDuQa.setMyAnswer(cursor.getString(cursor.getColumnIndex(ShuDuQaDbHelper.COLUMN_MY_ANSWER)));
        shuDuQa.setHardType(cursor.getInt(cursor.getColumnIndex(ShuDuQaDbHelper.COLUMN_HARD_TYPE)));
        String fasttime = cursor.getString(cursor.getColumnIndex(ShuDuQaDbHelper.COLUMN_FASTTIME));
        try{
            if (!TextUtils.isEmpty(fasttime)) {
                shuDuQa.setFasttime(Long.parseLong(fasttime));
            }
        }catch (Exception e){
            //避免数字转换异常
            e.printStackTrace();
        }


        return shuDuQa;
    }

    /**
     * 用来将level对应的数独question和rightanswer查询出来，没有则重新生成
     *
     * @param level    关卡
     * @param hardType 难度类型，0=默认，1~4难度依次增加
     */
    public ShuDuQa getShuDuByLevel(int level, int hardType) {
        LogUtil.debug(TAG + " getShuDuByLevel，level=" + level + "  hardType=" + hardType);
        ShuDuQa shuDuQa = queryByLevel(level, hardType);
        // A row also counts as missing when its question or decrypted answer is empty, so a broken
        // row gets overwritten by a new one.
        if (shuDuQa == null || TextUtils.isEmpty(shuDuQa.getQuestion()) || TextUtils.isEmpty(shuDuQa.getRightAnswer())) {
            LogUtil.debug(TAG + " getShuDuByLevel db没有，需要重新生成");
            // Any level up to 2 with hardType 0 takes the seeded path. seedDefaultPuzzles writes
            // levels 1 and 2 together, so asking for level 2 also rewrites level 1. A level of 0
            // or less is not seeded, so the re-query below returns null for it.
            if (level <= 2 && hardType == 0) {
                // 前两关使用内置的默认题目
                seedDefaultPuzzles();
            } else {
                saveOrUpdate(new SuDuGenerator().generate(level, hardType));
            }
            // Reads the row back so the result carries its row id and the answer after the encrypt
            // and decrypt round trip.
            shuDuQa = queryByLevel(level, hardType);

            LogUtil.debug(TAG + " getShuDuByLevel 新生成shuDuQa=" + shuDuQa);
        }
        return shuDuQa;
    }

    /**
     * Reuses one object for both rows. The second saveOrUpdate changes only level, question and
     * answer, so the hardType of 0 set once applies to both.
     */
    public void seedDefaultPuzzles() {
        ShuDuQa diff1 = new ShuDuQa();
        diff1.setHardType(0);
        diff1.setLevel(1);
        // Uses the same row-by-row digit format that SuDuGenerator produces, with 0 marking a
        // blank cell.
        diff1.setQuestion("000000002637129450182564390469712830723985160815643720246851970378296540951437280");
        diff1.setRightAnswer("594378612637129458182564397469712835723985164815643729246851973378296541951437286");
        saveOrUpdate(diff1);

        diff1.setLevel(2);
        diff1.setQuestion("315872469806904507794356218087035042531427896462198375259741683643289751170560920");
        diff1.setRightAnswer("315872469826914537794356218987635142531427896462198375259741683643289751178563924");
        saveOrUpdate(diff1);
    }
}
