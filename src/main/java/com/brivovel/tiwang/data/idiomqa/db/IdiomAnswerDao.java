/*
 * Serves idiom question-and-answer puzzles from a bundled SQLite file that is copied into the
 * app's database directory. The file is copied when it is missing or when the preference flag
 * "key_is_idiomqa_db_2" is false, and the flag is then set to true. getMaxLevel clears that flag
 * when its query throws, so a later openDatabase call copies the file again. getQuestionsByLevel
 * reads every row of one level and passes each text field through decryptString. That method
 * returns plain values unchanged and otherwise AES-decrypts, gunzips and trims them. One shared
 * instance holds the open database and the most recent Context.
 */
package com.brivovel.tiwang.data.idiomqa.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.FileUtils;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.game.level.OtherGameCache;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.util2.CipherCheck;
import com.brivovel.tiwang.util2.GzipUtil;
import com.brivovel.tiwang.players.idiomQA.model.IdiomQA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IdiomAnswerDao {

    public static final String DATABASE_NAME = "idiom_answer.db3";

    public static final String TABLE_NAME = "idiomAnswer";

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_LEVEL = "level";  //关卡
    public static final String COLUMN_TYPE = "type"; //关卡类型
    public static final String COLUMN_IDIOM = "idiom";//成语
    public static final String COLUMN_INDEX = "index";  //序号
    public static final String COLUMN_RIGHT = "right"; //正确答案
    public static final String COLUMN_WRONG = "wrong";// 错误答案
    public static final String COLUMN_TITLE = "title"; //问题
    public static final String COLUMN_PATH = "path";//路径
    public static final String COLUMN_ANSWER = "answer";

    private static IdiomAnswerDao instance;
    private SQLiteDatabase database;
    private Context context;

    private IdiomAnswerDao(Context context) {
        this.database = openDatabase(context);
        this.context = context;
    }

    /**
     * Builds the shared instance once. If an earlier open returned null, it tries to open the
     * database again. On every call it replaces the stored Context with the caller's.
     */
    public static IdiomAnswerDao getInstance(Context context) {
        if (instance == null) {
            synchronized (IdiomAnswerDao.class) {
                if (instance == null) {
                    instance = new IdiomAnswerDao(context);
                }
            }
        }
        // The constructor's openDatabase returns null when it fails, so each later getInstance
        // retries before handing out the instance.
        if (instance.database == null) {
            instance.database = instance.openDatabase(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * Any exception from the copy or the open is printed and turns into a null return. The
     * database field then keeps its previous value.
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File databaseFile = context.getDatabasePath(DATABASE_NAME);
            Boolean isCopyDbFile = OtherGameCache.getValueFromPrefs(context,
                    "key_is_idiomqa_db_2", Boolean.class, false);
            // A false flag forces a fresh copy even when the file exists, which is how
            // getMaxLevel's failure path makes the next open use a new copy.
            if (!databaseFile.exists() || !isCopyDbFile) {
                FileUtils.copyRawToDatabase(context, R.raw.idiom_answer_encrypt, DATABASE_NAME);
                // This runs only after the copy returns without throwing, so a failed copy leaves
                // the flag false and it is retried on the next open.
                OtherGameCache.putValueToPrefs(context, "key_is_idiomqa_db_2", true);
            }
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取数据库中最大关卡
     */
    public int getMaxLevel() {
        int maxLevel = 0;
        try {
            // The aggregate is aliased to "level" so that getColumnIndex(COLUMN_LEVEL) can find it
            // in the result row.
            Cursor cursor = database.query(TABLE_NAME, new String[]{"max(" + COLUMN_LEVEL + ") " +
                            "as" + " level"}
                    , null, null, null, null, null);
            if (cursor.moveToNext()) {
                maxLevel = cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Also reached when database is null. Clearing the flag makes the next openDatabase
            // copy the raw file over the local one.
            OtherGameCache.putValueToPrefs(context, "key_is_idiomqa_db_2", false);
        }
        return maxLevel;
    }

    /**
     * 根据关卡获取题目
     */
    public List<IdiomQA> getQuestionsByLevel(int level) {
        // Stays null, not empty, when no row has the requested level, so callers must check for
        // null.
        List<IdiomQA> questions = null;
        String selection = COLUMN_LEVEL + " = ?";
        String[] selectionArgs = {String.valueOf(level)};
        Cursor cursor = database.query(TABLE_NAME, null, selection, selectionArgs, null, null,
                null);
        if (cursor.getCount() > 0) {
            questions = new ArrayList<>();
            while (cursor.moveToNext()) {
                IdiomQA idiomAnswer = new IdiomQA();
                idiomAnswer.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                idiomAnswer.setLevel(cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL)));
                idiomAnswer.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));

                String encryptPath = cursor.getString(cursor.getColumnIndex(COLUMN_PATH));
                idiomAnswer.setPath(decryptString(encryptPath));

                String encryptIdioms = cursor.getString(cursor.getColumnIndex(COLUMN_IDIOM));
                idiomAnswer.setIdiom(decryptString(encryptIdioms));

                // The index column decrypts to comma-separated integers, for example "2,5" becomes
                // [2, 5] and "3" becomes [3]. A value that does not parse leaves the row's indexes
                // unset, but the row is still added.
                try {
                    String encryptIndexs = cursor.getString(cursor.getColumnIndex(COLUMN_INDEX));
                    String indexs = decryptString(encryptIndexs);
                    // An empty or null decrypted value skips setIndexs entirely.
                    if (!TextUtils.isEmpty(indexs)) {
                        List<Integer> indexList = new ArrayList<>();
                        if (!indexs.contains(",")) {
                            indexList.add(Integer.parseInt(indexs));
                        } else {
                            String[] indexStrs = indexs.split(",");
                            for (String index : indexStrs) {
                                indexList.add(Integer.parseInt(index));
                            }
                        }
                        idiomAnswer.setIndexs(indexList);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                idiomAnswer.setRight(decryptString(cursor.getString(cursor.getColumnIndex(COLUMN_RIGHT))));
                idiomAnswer.setWrong(decryptString(cursor.getString(cursor.getColumnIndex(COLUMN_WRONG))));
                idiomAnswer.setTitle(decryptString(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE))));

                String answer = cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER));
                idiomAnswer.setAnswer(decryptString(answer));

                questions.add(idiomAnswer);
            }
        }
        cursor.close();
        return questions;
    }

    /**
     * Values that CipherCheck does not report as encrypted pass through unchanged. Others are
     * decrypted with the idiom QA key, gunzipped and trimmed, and a null result from unzipping is
     * returned as null.
     */
    private String decryptString(String encryptValue) {
        if (!CipherCheck.isEncrypted(encryptValue)) {
            return encryptValue;
        }

        String value = AesUtil.decrypt(encryptValue, AesKeyProvider.getKey(AppInitializer.IDIOM_QA_KEY));
        value = GzipUtil.unzipString(value);
        if (value != null) {
            value = value.trim();
        }
        return value;
    }
}
