/*
 * Reads and writes question records in a local SQLite database that has two tables of the same
 * shape, one for answered questions and one for collected questions. A lazily created singleton
 * holds the context and opens one writable database the first time getDatabase runs. Save calls
 * build a row from a DetailActivityQA or a ZBQaRecord, encrypting the question text, options,
 * right answer and explanation with a key derived from the current user token. They then update
 * any row with the same questionId or insert a new one. Reads go through readRecord, which
 * decrypts those same fields with the key for the token current at read time.
 */
package com.brivovel.tiwang.qarecord.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.modelocal.qa.DetailActivityQA;
import com.brivovel.tiwang.prefs.store.LimitConfig;
import com.brivovel.tiwang.qarecord.dao.db.ZBQaRecordDbHelper;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.zhengba.model.QuestionInfo;
import com.brivovel.tiwang.zhengba.model.ZBQaRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZBQaRecordDao {
    private static final String TAG = "ZBQaRecordDao";
    /**
     * Shared across callers and created once under the class lock.
     */
    private static ZBQaRecordDao instance;
    private Context context;
    private SQLiteDatabase database;

    private ZBQaRecordDao(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation. Every call replaces the stored context, but a database that is
     * already open keeps the helper built from the context held when it was first opened.
     */
    public static ZBQaRecordDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ZBQaRecordDao.class) {
                if (instance == null) {
                    instance = new ZBQaRecordDao(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * Prefixing with "" turns a null id into the text "null". Returns the number of rows removed
     * from the collect table.
     */
    public int deleteCollected(String questionId) {
        return getDatabase().delete(ZBQaRecordDbHelper.TABLE_COLLECT,
                "questionId = ? ", new String[]{"" + questionId});
    }

    public int deleteRecord(String questionId) {
        return getDatabase().delete(ZBQaRecordDbHelper.TABLE_RECORD,
                "questionId = ? ", new String[]{"" + questionId});
    }

    /**
     * The key is derived from AppInitializer.userToken on every call, so a token change affects
     * all later encoding and decoding.
     */
    public String decodeField(String input) {
        return AesUtil.decrypt(input, AesKeyProvider.getKey(AppInitializer.userToken));
    }

    public String encodeField(String input) {
        return AesUtil.encrypt(input, AesKeyProvider.getKey(AppInitializer.userToken));
    }

    /**
     * Returns rows newest first by id. Rows with an empty stored myAnswer are left out, so only
     * questions the user actually answered are returned.
     */
    public List<ZBQaRecord> getAnsweredRecords() {
        List<ZBQaRecord> records = new ArrayList<>();
        Cursor cursor = getDatabase().query(ZBQaRecordDbHelper.TABLE_RECORD, null, null, null, null, null, "id desc");
        while (cursor.moveToNext()) {
            ZBQaRecord record = readRecord(cursor);
            if (!TextUtils.isEmpty(record.myAnswer)) {
                records.add(record);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return records;
    }

    /**
     * Counts by loading every row of the collect table and reading the cursor size.
     */
    public int getCollectCount() {
        Cursor cursor = getDatabase().query(ZBQaRecordDbHelper.TABLE_COLLECT, null, null, null, null, null, null);
        int count = cursor == null ? 0 : cursor.getCount();
        LogUtils.debug(TAG + " getCollectNum count=" + count);
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    public List<ZBQaRecord> getCollectedRecords() {
        List<ZBQaRecord> records = new ArrayList<>();
        Cursor cursor = getDatabase().query(ZBQaRecordDbHelper.TABLE_COLLECT, null, null, null, null, null, "id desc");
        while (cursor.moveToNext()) {
            records.add(readRecord(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return records;
    }

    /**
     * Opened once and cached; later calls reuse the same writable handle.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new ZBQaRecordDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    /**
     * Counts every row of the answer table, answered or not. upsertQa compares this count with the
     * storage limit.
     */
    public int getRecordCount() {
        Cursor cursor = getDatabase().query(ZBQaRecordDbHelper.TABLE_RECORD, null, null, null, null, null, null);
        int count = cursor == null ? 0 : cursor.getCount();
        LogUtils.debug(TAG + " getRecordNum count=" + count);
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * Filters on a stored isRight flag of 0 and also drops rows whose myAnswer is empty, so
     * unanswered questions saved with isRight 0 are not listed as wrong.
     */
    public List<ZBQaRecord> getWrongRecords() {
        Cursor cursor = getDatabase().query(
                ZBQaRecordDbHelper.TABLE_RECORD, null, "isRight = ? ", new String[]{"0"}, null, null, "id desc");
        List<ZBQaRecord> records = new ArrayList<>();
        while (cursor.moveToNext()) {
            ZBQaRecord record = readRecord(cursor);
            if (!TextUtils.isEmpty(record.myAnswer)) {
                records.add(record);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return records;
    }

    /**
     * Reads only the first row for the id and returns null when none exists.
     */
    public ZBQaRecord findRecord(String questionId) {
        Cursor cursor = getDatabase().query(ZBQaRecordDbHelper.TABLE_RECORD, null, "questionId = ? ", new String[]{questionId}, null, null, null);
        ZBQaRecord record = null;
        while (cursor.moveToNext()) {
            record = readRecord(cursor);
            break;
        }
        if (cursor != null) {
            cursor.close();
        }
        return record;
    }

    /**
     * Checks the isCollected flag stored in the answer table, not whether a row exists in the
     * collect table.
     */
    public boolean isQuestionCollected(String questionId) {
        ZBQaRecord record = findRecord(questionId);
        return record != null && record.isCollected;
    }

    /**
     * Removes the five oldest answered questions when more than five exist. For example, answered
     * ids 8..1 from the id-desc query become 1..8 after reversing, so ids 1 to 5 are deleted. Each
     * is deleted by questionId, which also removes any other answer-table row sharing that id.
     * With five or fewer answered rows, nothing is removed.
     */
    public void trimOldRecords() {
        List<ZBQaRecord> records = getAnsweredRecords();
        Collections.reverse(records);
        if (CollectionUtil.isEmpty(records) || (records != null && records.size() <= 5)) {
            return;
        }
        List<ZBQaRecord> delRecords = records.subList(0, 5);// [)
        for (ZBQaRecord record : delRecords) {
            LogUtils.debug(TAG + " deleteOldRecord delRecord=" + record.getId() + "  qaid=" + record.getQuestionId());
            deleteRecord(record.getQuestionId());
        }
    }

    private String readColumn(Cursor cursor, String columnName) {
        return decodeField(cursor.getString(cursor.getColumnIndex(columnName)));
    }

    /**
     * Works for either table because both share one schema. Only the question, options, right
     * answer and explanation are decrypted; the other columns are read as stored. An empty
     * decrypted right answer is reported to CrashReporter, but the record is still returned.
     */
    private ZBQaRecord readRecord(Cursor cursor) {
        ZBQaRecord record = new ZBQaRecord();
        record.setId(cursor.getInt(cursor.getColumnIndex(ZBQaRecordDbHelper.COLUMN_ID)));
        record.setQuestionId(cursor.getString(cursor.getColumnIndex(ZBQaRecordDbHelper.COLUMN_QUESTION_ID)));
        record.setQuestion(readColumn(cursor, ZBQaRecordDbHelper.COLUMN_QUESTION));
        record.setAnswerA(readColumn(cursor, ZBQaRecordDbHelper.COLUMN_ANSWER_A));
        record.setAnswerB(readColumn(cursor, ZBQaRecordDbHelper.COLUMN_ANSWER_B));
        record.setAnswerC(readColumn(cursor, ZBQaRecordDbHelper.COLUMN_ANSWER_C));
        record.setAnswerD(readColumn(cursor, ZBQaRecordDbHelper.COLUMN_ANSWER_D));
        record.setRightAnswer(readColumn(cursor, ZBQaRecordDbHelper.COLUMN_RIGHT_ANSWER));
        record.setExplain(readColumn(cursor, ZBQaRecordDbHelper.COLUMN_EXPLAIN));
        record.setCourseEn(cursor.getString(cursor.getColumnIndex(ZBQaRecordDbHelper.COLUMN_COURSE_EN)));
        record.setCourseCn(cursor.getString(cursor.getColumnIndex(ZBQaRecordDbHelper.COLUMN_COURSE_CN)));
        record.setMyAnswer(
                cursor.getString(cursor.getColumnIndex(ZBQaRecordDbHelper.COLUMN_MY_ANSWER)));
        record.setTime(cursor.getLong(cursor.getColumnIndex(ZBQaRecordDbHelper.COLUMN_TIME)));
        record.setCollected(
                cursor.getInt(cursor.getColumnIndex(ZBQaRecordDbHelper.COLUMN_IS_COLLECTED)) == 1);
        if (TextUtils.isEmpty(record.getRightAnswer())) {
            CrashReporter.report("答题记录异常2", record.toString());
        }
        return record;
    }

    /**
     * Sets the collected flag on the passed object itself, then upserts into the collect table so
     * the stored isCollected is 1.
     */
    public int saveCollectedQa(DetailActivityQA detailActivityQa) {
        detailActivityQa.collected = true;
        return upsertQa(detailActivityQa, true);
    }

    /**
     * Marks the QuestionInfo as collected and saves the DetailActivityQA it supplies into the
     * collect table.
     */
    public int saveCollectedQuestion(QuestionInfo questionInfo) {
        questionInfo.isCollected = true;// 存答案库时统一改为true
        return upsertQa(questionInfo.getDetailActivityQa(), true);
    }

    /**
     * Uses the same row layout and update-or-insert steps as upsertQa, but for an existing
     * ZBQaRecord. It always writes to the collect table and never applies the record limit.
     * isRight is stored as 1 when rightAnswer is non-null and equals myAnswer.
     */
    public int saveCollectedRecord(ZBQaRecord record) {
        record.isCollected = true;
        ContentValues cv = new ContentValues();
        cv.put(ZBQaRecordDbHelper.COLUMN_QUESTION_ID, record.getQuestionId());
        cv.put(ZBQaRecordDbHelper.COLUMN_QUESTION, encodeField(record.getQuestion()));
        cv.put(ZBQaRecordDbHelper.COLUMN_ANSWER_A, encodeField(record.getAnswerA()));
        cv.put(ZBQaRecordDbHelper.COLUMN_ANSWER_B, encodeField(record.getAnswerB()));
        cv.put(ZBQaRecordDbHelper.COLUMN_ANSWER_C, encodeField(record.getAnswerC()));
        cv.put(ZBQaRecordDbHelper.COLUMN_ANSWER_D, encodeField(record.getAnswerD()));
        cv.put(
                ZBQaRecordDbHelper.COLUMN_RIGHT_ANSWER, encodeField(record.getRightAnswer())
        );
        cv.put(ZBQaRecordDbHelper.COLUMN_EXPLAIN, encodeField(record.getExplain()));
        cv.put(ZBQaRecordDbHelper.COLUMN_COURSE_EN, record.getCourseEn());
        cv.put(ZBQaRecordDbHelper.COLUMN_COURSE_CN, record.getCourseCn());
        cv.put(ZBQaRecordDbHelper.COLUMN_MY_ANSWER, record.getMyAnswer());
        cv.put(ZBQaRecordDbHelper.COLUMN_IS_COLLECTED, 1);
        cv.put(ZBQaRecordDbHelper.COLUMN_IS_RIGHT, record.getRightAnswer() != null && record.getRightAnswer().equals(record.getMyAnswer()) ? 1 : 0);
        cv.put(ZBQaRecordDbHelper.COLUMN_TIME, System.currentTimeMillis());
        Cursor cursor = getDatabase().query(
                ZBQaRecordDbHelper.TABLE_COLLECT, null, "questionId =?",
                new String[]{"" + record.getQuestionId()}, null, null, null);
        // On this path the method returns the number of rows updated, whereas the insert below
        // returns the new row id, or -1 when SQLite's insert fails.
        if (cursor != null && cursor.getCount() > 0) {
            LogUtils.debug(TAG + " saveOrUpdate***********update");
            cursor.close();
            return getDatabase().update(
                    ZBQaRecordDbHelper.TABLE_COLLECT, cv,
                    "questionId = ? ", new String[]{
                            "" + record.getQuestionId()});
        }
        if (cursor != null) {
            cursor.close();
        }
        LogUtils.debug(TAG + " saveOrUpdate***********insert");
        return (int) getDatabase().insert(ZBQaRecordDbHelper.TABLE_COLLECT, null, cv);
    }

    /**
     * Saves into the answer table, where the size limit in upsertQa applies.
     */
    public int saveQuestion(QuestionInfo question) {
        return upsertQa(question.getDetailActivityQa(), false);
    }

    public String getTableName(boolean isCollected) {
        return isCollected ? ZBQaRecordDbHelper.TABLE_COLLECT : ZBQaRecordDbHelper.TABLE_RECORD;
    }

    /**
     * Builds the full row, then either updates the rows with the same questionId in the chosen
     * table or inserts a new one. It returns the update count on the update path and the new row
     * id on the insert path.
     */
    private int upsertQa(DetailActivityQA qa, boolean isCollected) {
        ContentValues cv = new ContentValues();
        cv.put(ZBQaRecordDbHelper.COLUMN_QUESTION_ID, qa.getQuestionId());
        cv.put(ZBQaRecordDbHelper.COLUMN_QUESTION, encodeField(qa.getQuestion()));
        cv.put(ZBQaRecordDbHelper.COLUMN_ANSWER_A, encodeField(qa.getAnswerA()));
        cv.put(ZBQaRecordDbHelper.COLUMN_ANSWER_B, encodeField(qa.getAnswerB()));
        cv.put(ZBQaRecordDbHelper.COLUMN_ANSWER_C, encodeField(qa.getAnswerC()));
        cv.put(ZBQaRecordDbHelper.COLUMN_ANSWER_D, encodeField(qa.getAnswerD()));
        cv.put(
                ZBQaRecordDbHelper.COLUMN_RIGHT_ANSWER,
                encodeField(qa.getRightAnswer())
        );
        cv.put(ZBQaRecordDbHelper.COLUMN_EXPLAIN, encodeField(qa.getExplain()));
        cv.put(ZBQaRecordDbHelper.COLUMN_COURSE_EN, qa.getCourseEn());
        cv.put(ZBQaRecordDbHelper.COLUMN_COURSE_CN, qa.getCourseCn());
        cv.put(ZBQaRecordDbHelper.COLUMN_MY_ANSWER, qa.getMyAnswer());
        cv.put(ZBQaRecordDbHelper.COLUMN_IS_COLLECTED, qa.collected ? 1 : 0);
        cv.put(ZBQaRecordDbHelper.COLUMN_IS_RIGHT, qa.isRight() ? 1 : 0);
        cv.put(ZBQaRecordDbHelper.COLUMN_TIME, System.currentTimeMillis());
        // Reports a missing right answer but still saves the row.
        if (TextUtils.isEmpty(qa.getRightAnswer())) {
            CrashReporter.report("答题记录异常", qa.toString());
        }
        // The lookup uses the same table the row will go into, because a question can exist in
        // both tables independently.
        Cursor cursor = getDatabase().query(
                getTableName(isCollected), null, "questionId =?",
                new String[]{"" + qa.getQuestionId()}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            LogUtils.debug(TAG + " saveOrUpdate***********update");
            cursor.close();
            return getDatabase().update(
                    getTableName(isCollected), cv,
                    "questionId = ? ", new String[]{
                            "" + qa.getQuestionId()});
        }
        if (cursor != null) {
            cursor.close();
        }
        // 非收藏要控制记录数量，超总是删旧的
        int nowNum = getRecordCount();// 当前共有多少条记录
        int maxNum;// 当前可存多少条记录
        // UserInfoHelper.isWriteBlocked() decides which of the two LimitConfig values applies.
        if (UserInfoHelper.isWriteBlocked()) {
            maxNum = LimitConfig.largeLimitAlt;
        } else {
            maxNum = LimitConfig.smallLimitAlt;
        }
        // The count comes from the answer table, and collect inserts skip this check. For example,
        // with a limit of 100 and 100 rows, trimOldRecords removes the five oldest answered
        // questions before the insert. If five or fewer answered rows exist, nothing is removed
        // and the insert still goes ahead.
        if (nowNum >= maxNum && !isCollected) {
            LogUtils.debug(TAG + " saveOrUpdate***********max nowNum=" + nowNum + " maxNum=" + maxNum);
            trimOldRecords();// 删旧记录
        }
        LogUtils.debug(TAG + " saveOrUpdate***********insert");
        return (int) getDatabase().insert(getTableName(isCollected), null, cv);
    }
}
