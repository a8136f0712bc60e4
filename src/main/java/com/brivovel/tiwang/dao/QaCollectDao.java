/*
 * Keeps questions a user has collected in the SQLite table "qacollect", opened through
 * QaCollectDbHelper, with one row per questionId. The question text, the four answers, the right
 * answer and the explanation are AES-encrypted with a key from AesKeyProvider for the current
 * AppInitializer.userToken. questionId, courseEn and courseCn stay plain, so they can be matched
 * in WHERE clauses. getInstance shares one object and getDatabase lazily caches a writable
 * connection. The methods count collections per course, check whether a question is collected,
 * insert or update one, and delete one.
 */
package com.brivovel.tiwang.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ntp.time.LogUtils;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;

import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.database.QaCollectDbHelper;
import com.brivovel.tiwang.zhengba.model.QuestionInfo;

public class QaCollectDao {

    private static final String TAG = "QaCollectDBDao";

    /**
     * Shared across the process after the first getInstance call.
     */
    private static QaCollectDao instance;

    /**
     * Replaced on each getInstance call, but used only when getDatabase first opens the database.
     */
    private Context context;
    private SQLiteDatabase database;

    private QaCollectDao(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation; every call then stores the caller's context.
     */
    public static QaCollectDao getInstance(Context context) {
        if (instance == null) {
            synchronized (QaCollectDao.class) {
                if (null == instance) {
                    instance = new QaCollectDao(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * Deletes every row with this questionId and returns the count removed, which is 0 when none
     * matched.
     */
    public int deleteByQuestionId(String questionId) {
        SQLiteDatabase db = this.getDatabase();
        int flag = db.delete("qacollect", " questionId = ? ", new String[]{questionId + ""});
        return flag;
    }

    /**
     * The key comes from the token current at call time.
     */
    public String decrypt(String cipherText) {
        String key = AesKeyProvider.getKey(AppInitializer.userToken);
        return AesUtil.decrypt(cipherText, key);
    }

    /**
     * 获取科目的收藏数目
     */
    public int countByCourse(String courseEn) {
        String selection = "courseEn =?";
        Cursor collectCursor = getDatabase().query("qacollect", null,
                selection, new String[]{"" + courseEn}, null, null, null);
        int num = 0;
        if (collectCursor == null) {
            num = 0;
        } else {
            num = collectCursor.getCount();
        }
        LogUtils.debug("getCourseCollectNum count=" + num);
        if (collectCursor != null) {
            collectCursor.close();
        }
        return num;
    }

    /**
     * 是否已经收藏该题目
     */
    public boolean isCollected(String questionId) {
        String dbTable = "qacollect";
        Cursor cursor = getDatabase().query(dbTable, null, "questionId =?", new String[]{questionId + ""}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor != null) {
                cursor.close();
            }
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * Opens the database once and reuses it for every later call.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new QaCollectDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    /**
     * @return 更新的行数或新记录的行ID
     */
    public int saveOrUpdate(String courseEn, String courseCn, QuestionInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("questionId", info.getQuestionId());
        cv.put("question", encrypt(info.getQuestion()));
        cv.put("answerA", encrypt(info.getAnswerA()));
        cv.put("answerB", encrypt(info.getAnswerB()));
        cv.put("answerC", encrypt(info.getAnswerC()));
        cv.put("answerD", encrypt(info.getAnswerD()));
        cv.put("rightAnswer", encrypt(info.getRightAnswer()));
        cv.put("qaexplain", encrypt(info.getExplain()));
        cv.put("courseEn", courseEn);
        cv.put("courseCn", courseCn);

        int flag = -1;
        String dbTable = "qacollect";
        // Matching on the plain questionId keeps one row per question when saving through this
        // method.
        Cursor cursor = getDatabase().query(dbTable, null, "questionId =?", new String[]{info.getQuestionId() + ""}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            LogUtils.debug("saveOrUpdate***********update");
            if (cursor != null) {
                cursor.close();
            }
            flag = getDatabase().update(dbTable, cv, " questionId = ? ", new String[]{info.getQuestionId() + ""});
        } else {
            if (cursor != null) {
                cursor.close();
            }
            LogUtils.debug("saveOrUpdate***********insert");
            flag = (int) getDatabase().insert(dbTable, null, cv);
        }
        return flag;
    }

    /**
     * AES加密
     */
    public String encrypt(String dataJson) {
        String key = AesKeyProvider.getKey(AppInitializer.userToken);
        String hash = AesUtil.encrypt(dataJson, key);
        LogUtils.debug("aesEncrypt***********signed=" + hash);
        return hash;
    }

    /**
     * Passes the stored value straight to decrypt, with no check for an empty column.
     */
    private String readString(Cursor cursor, String key) {
        return decrypt(cursor.getString(cursor.getColumnIndex(key)));
    }


}
