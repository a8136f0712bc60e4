/*
 * Stores quiz questions in two SQLite tables, a favourites table ("collect") and a play-record
 * table ("qarecord"), and reads them back as QaCollect objects. The save methods build one
 * ContentValues row, encrypting the question, answer, explanation and item-list text with an AES
 * key derived from the current user token. They then look the row up by qaId to choose between
 * update and insert. Before any insert, the target table is trimmed by its five lowest-id rows
 * once it reaches its size limit. Reads go through cursorToQaCollect, which decrypts those same
 * columns. All calls share one lazily opened writable database held by a process-wide singleton.
 */
package com.brivovel.tiwang.crazyqa.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.crazyqa.logic.CrazyQaPrefs;
import com.brivovel.tiwang.crazyqa.model.ListItemInfo;
import com.brivovel.tiwang.crazyqa.model.OtherQuestionInfo;
import com.brivovel.tiwang.crazyqa.model.QaCollect;
import com.brivovel.tiwang.crazyqa.model.TiWangConfig;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 都是先获取明文，再加密存起来
 */
public class CrazyCollectDao {
    private static final String TAG = "CrazyCollectDao";
    private Context context;
    private SQLiteDatabase database;
    /**
     * Single shared instance; it is created on the first getInstance call and kept for the life of
     * the process.
     */
    private static CrazyCollectDao instance;

    private CrazyCollectDao(Context context) {
        this.context = context;
    }
    /**
     * Double-checked creation under the class lock, so concurrent first calls build only one DAO.
     */
    public static CrazyCollectDao getInstance(Context context){
        if(instance==null){
            synchronized (CrazyCollectDao.class){
                if(instance==null){
                    instance = new CrazyCollectDao(context);
                }
            }
        }
        // The stored context is replaced on every call. The database is opened only once, in
        // getDatabase, with whatever context is current at that first open, so later context
        // changes do not reopen it.
        instance.context = context;
        return instance;
    }



    /**
     * 保存或更新收藏记录
     */
    public int saveOrUpdate(QaCollect qaCollect) {
        // Always writes to the collect table. The question text, answers, explanation and list
        // JSON are encrypted; qaId, rightAnswer, type, course, myAnswer and isRight are stored as
        // plain values.
        ContentValues values = new ContentValues();
        values.put("qaId", qaCollect.getQaId());
        values.put("question", encryptText(qaCollect.getQuestion()));
        values.put("extraFile", encryptText(qaCollect.getExtraFile()));
        values.put("answerA", encryptText(qaCollect.getAnswerA()));
        values.put("answerB", encryptText(qaCollect.getAnswerB()));
        values.put("answerC", encryptText(qaCollect.getAnswerC()));
        values.put("answerD", encryptText(qaCollect.getAnswerD()));
        values.put("explanation", encryptText(qaCollect.getExplanation()));
        values.put("rightAnswer", qaCollect.getRightAnswer());
        values.put("questionType", qaCollect.getQuestionType());
        // Grade and semester come from the current preferences, not from the QaCollect, so a row
        // is tagged with the grade selected at save time.
        values.put("grade", CrazyQaPrefs.getGradeNum());
        values.put("semester", CrazyQaPrefs.getSemester());
        values.put("courseEn", qaCollect.getCourseEn());
        values.put("courseCn", qaCollect.getCourseCn());
        values.put("myAnswer", qaCollect.getMyAnswer());
        values.put("isRight", qaCollect.isRight() ? 1 : 0);
        // Time is overwritten on every save, including updates, so it records the last save rather
        // than the first.
        long currentTimeMillis = System.currentTimeMillis();
        values.put("time", currentTimeMillis);
        String listJson = toJsonList(qaCollect.getList());
        values.put("list", listJson);

        // The qaId lookup decides between insert and update, so this path keeps at most one row
        // per qaId.
        Cursor cursor = getDatabase().query(getTableName(true), null, "qaId =?",
                new String[]{"" + qaCollect.getQaId()}, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            // Trimming happens only before an insert; updating an existing row never deletes
            // anything.
            checkDelMore(true);
            LogUtils.debug(TAG + " saveOrUpdate***********insert");
            // Insert returns the new row id (or -1 on failure) cast to int, while the update
            // branch returns the number of rows changed, so callers get different kinds of numbers
            // from the two branches.
            int i = (int) getDatabase().insert(getTableName(true), null, values);
            return i;

        } else {
            LogUtils.debug(TAG + " saveOrUpdate***********update");
            cursor.close();
            return getDatabase().update(getTableName(true), values, "qaId = ? ",
                    new String[]{"" + qaCollect.getQaId()});
        }
    }

    /**
     * 保存或更新收藏或闯关记录
     */
    public int saveOrUpdateOther(OtherQuestionInfo qaCollect, String typeStr, String courseKey, String courseName, boolean isCollect) {
        // Same flow as saveOrUpdate, but isCollect chooses the table, and the question type and
        // course come from the arguments rather than from the question object.
        ContentValues values = new ContentValues();
        values.put("qaId", qaCollect.getId());
        values.put("question", encryptText(qaCollect.getQuestion()));
        values.put("extraFile", encryptText(qaCollect.getExtraFile()));
        values.put("answerA", encryptText(qaCollect.getAnswerA()));
        values.put("answerB", encryptText(qaCollect.getAnswerB()));
        values.put("answerC", encryptText(qaCollect.getAnswerC()));
        values.put("answerD", encryptText(qaCollect.getAnswerD()));
        values.put("explanation", encryptText(qaCollect.getExplanation()));
        values.put("rightAnswer", qaCollect.getRightAnswer());
        values.put("questionType", typeStr);
        values.put("grade", CrazyQaPrefs.getGradeNum());
        values.put("semester", CrazyQaPrefs.getSemester());
        values.put("courseEn", courseKey);
        values.put("courseCn", courseName);
        values.put("myAnswer", qaCollect.myAnswer);
        values.put("isRight", qaCollect.isRight() ? 1 : 0);
        long currentTimeMillis = System.currentTimeMillis();
        values.put("time", currentTimeMillis);
        String listJson = toJsonList(qaCollect.getList());
        values.put("list", listJson);

        Cursor cursor = getDatabase().query(getTableName(isCollect), null, "qaId =?",
                new String[]{"" + qaCollect.getId()}, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            checkDelMore(isCollect);
            LogUtils.debug(TAG + " saveOrUpdate***********insert");
            int i = (int) getDatabase().insert(getTableName(isCollect), null, values);
            return i;

        } else {
            LogUtils.debug(TAG + " saveOrUpdate***********update");
            cursor.close();
            return getDatabase().update(getTableName(isCollect), values, "qaId = ? ",
                    new String[]{"" + qaCollect.getId()});
        }
    }

    /**
     * 检查收藏表或闯关表是否达到上限，达到了就删除最早的5条
     */
    private void checkDelMore(boolean isCollect) {
        // Compares the current row count of the chosen table with its limit and, at or above the
        // limit, deletes the five oldest rows.
        int nowNum;
        int maxNum;
        if (isCollect) {
            nowNum = getCollectNum();
            // When UserInfoHelper.isWriteBlocked() is true, the _VIP limit from TiWangConfig is
            // used instead of the normal one.
            if (UserInfoHelper.isWriteBlocked()) {
                maxNum = TiWangConfig.MAX_COLLECTNUM_VIP;
            } else {
                maxNum = TiWangConfig.MAX_COLLECTNUM;
            }
        } else {
            nowNum = getRecordNum();
            if (UserInfoHelper.isWriteBlocked()) {
                maxNum = TiWangConfig.MAX_RECORD_VIP;
            } else {
                maxNum = TiWangConfig.MAX_RECORD;
            }
        }

        if (nowNum >= maxNum) {
            if (isCollect) {
                LogUtils.debug(TAG + " checkDelMore***********isCollectTable nowNum=" + nowNum + " maxNum=" + maxNum);
                // listCollects(null, null) returns every row ordered by id descending. Reversing
                // it gives ascending ids, so the first five are the earliest inserted. For
                // example, ids 7..1 reverse to 1..7, and the rows with ids 1 to 5 are removed.
                List<QaCollect> delList = listCollects(null, null);
                Collections.reverse(delList);
                int delNum = 5;//一次性删除数量
                // More than five rows are required; with five or fewer nothing is deleted. Each
                // deletion goes by qaId, so every row sharing that qaId is removed.
                if (!CollectionUtil.isEmpty(delList) && delList.size() > delNum) {
                    List<QaCollect> toDelList = delList.subList(0, delNum);//从开头获取要删除的
                    for (QaCollect qaCollect : toDelList) {
                        LogUtils.debug(TAG + " checkDelMore delcollect=" + qaCollect.getDbId() + "  qaid=" + qaCollect.getQaId());
                        deleteCollect(qaCollect.getQaId());
                    }
                }

            } else {
                LogUtils.debug(TAG + " checkDelMore***********isRecordTable nowNum=" + nowNum + " maxNum=" + maxNum);
                // Same trimming as above, applied to the record table.
                List<QaCollect> delList = listRecords(null, null);
                Collections.reverse(delList);
                int delNum = 5;
                if (!CollectionUtil.isEmpty(delList) && delList.size() > delNum) {
                    List<QaCollect> toDelList = delList.subList(0, delNum);
                    for (QaCollect qaCollect : toDelList) {
                        LogUtils.debug(TAG + " checkDelMore delRecord=" + qaCollect.getDbId() + "  qaid=" + qaCollect.getQaId());
                        deleteRecord(qaCollect.getQaId());
                    }
                }
            }
        }
    }

    /**
     * Unconditionally removes the five lowest-id rows of the record table, using the same
     * reverse-and-take-five steps as checkDelMore; nothing is removed when the table holds five
     * rows or fewer.
     */
    public void deleteOldRecords() {
        //删除前面5条
        List<QaCollect> delList = listRecords(null, null);
        Collections.reverse(delList);
        int delNum = 5;//一次性删除数量
        if (!CollectionUtil.isEmpty(delList) && delList.size() > delNum) {
            List<QaCollect> toDelList = delList.subList(0, delNum);//从开头获取要删除的
            for (QaCollect qaCollect : toDelList) {
                LogUtils.debug(TAG + " deleteOldRecord delRecord=" + qaCollect.getDbId() + "  qaid=" + qaCollect.getQaId());
                deleteRecord(qaCollect.getQaId());
            }
        }
    }

    /**
     * 根据QaId查找收藏表中的数据
     */
    public QaCollect findCollectByQaId(String qaId) {
        // Returns only the first matching row from the collect table, or null when no row has that
        // qaId.
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(getTableName(true), null, "qaId = ? ",
                new String[]{qaId}, null, null, null);

        QaCollect qaCollect = null;
        if (cursor.moveToNext()) {
            qaCollect = cursorToQaCollect(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return qaCollect;
    }

    /**
     * Queries the "qarecord" table by its literal name, the same name getTableName(false) returns.
     */
    public QaCollect findRecordByQaId(String qaId) {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query("qarecord", null, "qaId = ? ",
                new String[]{qaId}, null, null, null);

        QaCollect qaCollect = null;
        if (cursor.moveToNext()) {
            qaCollect = cursorToQaCollect(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return qaCollect;
    }

    /**
     * 该题是否已收藏
     */
    public boolean isCollected(String qaId) {
        // A row found with an empty qaId still counts as not collected.
        QaCollect qaCollect = findCollectByQaId(qaId);
        return qaCollect != null && !TextUtils.isEmpty(qaCollect.getQaId());
    }


    /**
     * 将数据库的记录转为bean
     */
    private QaCollect cursorToQaCollect(Cursor cursor) {
        // The cursor must already be positioned on a row. Encrypted columns are decrypted with the
        // key for the current user token; the remaining columns are read as stored.
        QaCollect info = new QaCollect();
        info.setDbId(cursor.getInt(cursor.getColumnIndex("id")));//记录的dbid
        info.setQaId(cursor.getString(cursor.getColumnIndex("qaId")));//题目的id
        info.setQuestion(readDecryptedColumn(cursor, "question"));
        info.setExtraFile(readDecryptedColumn(cursor, "extraFile"));
        info.setAnswerA(readDecryptedColumn(cursor, "answerA"));
        info.setAnswerB(readDecryptedColumn(cursor, "answerB"));
        info.setAnswerC(readDecryptedColumn(cursor, "answerC"));
        info.setAnswerD(readDecryptedColumn(cursor, "answerD"));
        info.setExplanation(readDecryptedColumn(cursor, "explanation"));
        info.setRightAnswer(cursor.getString(cursor.getColumnIndex("rightAnswer")));
        info.setQuestionType(cursor.getString(cursor.getColumnIndex("questionType")));//试题类型
        info.setGrade(cursor.getInt(cursor.getColumnIndex("grade")));
        info.setSemester(cursor.getInt(cursor.getColumnIndex("semester")));
        info.setCourseEn(cursor.getString(cursor.getColumnIndex("courseEn")));
        info.setCourseCn(cursor.getString(cursor.getColumnIndex("courseCn")));
        info.setMyAnswer(cursor.getString(cursor.getColumnIndex("myAnswer")));
        info.setTime(cursor.getLong(cursor.getColumnIndex("time")));//添加的时间
        // The list column is decrypted and then parsed from JSON; parseItemList yields null when
        // the text is empty.
        String jsonStr = readDecryptedColumn(cursor, "list");
        info.setList(parseItemList(jsonStr));
        // Only a stored 1 maps to true; any other value is false.
        boolean isRight = cursor.getInt(cursor.getColumnIndex("isRight")) == 1;
        info.setRight(isRight);
        return info;
    }

    /**
     * 将JSON串解析为列表，为空时返回null
     */
    private List<ListItemInfo> parseItemList(String jsonString) {
        LogUtils.debug(TAG + " parseItemList jsonString=" + jsonString);
        List<ListItemInfo> list = null;
        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            // The TypeToken subclass carries the List<ListItemInfo> type, so Gson builds
            // ListItemInfo elements rather than untyped maps.
            list = gson.fromJson(jsonString, new ListItemTypeToken(this).getType());
            LogUtils.debug(TAG + " parseItemList list=" + list);
        }
        return list;
    }

    /**
     * 获取收藏表的内容
     */
    public List<QaCollect> listCollects(String typeKey, String courseEn) {
        // The filter is dropped only when both arguments are empty; otherwise both values are
        // bound as the questionType and courseEn arguments.
        String[] whereArgs = new String[]{typeKey, courseEn};
        String whereStr = "questionType = ? and courseEn = ?";
        if (TextUtils.isEmpty(typeKey) && TextUtils.isEmpty(courseEn)) {
            whereStr = null;
            whereArgs = null;
        }
        SQLiteDatabase db = getDatabase();
        // "id desc" puts the newest inserted rows first, an order checkDelMore relies on.
        Cursor cursor = db.query(getTableName(true), null, whereStr, whereArgs, null, null, "id desc");

        List<QaCollect> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursorToQaCollect(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    public int getCollectNum() {
        SQLiteDatabase db = getDatabase();
        // The count is taken by fetching every row and reading the cursor size.
        Cursor cursor = db.query(getTableName(true), null, null, null, null, null, null);
        int count = 0;
        if (cursor == null) {
            count = 0;
        } else {
            count = cursor.getCount();
        }
        LogUtils.debug(TAG + " getCollectNum count=" + count);
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    public List<QaCollect> listRecords(String typeKey, String courseEn) {
        String[] whereArgs = new String[]{typeKey, courseEn};
        String whereStr = "questionType = ? and courseEn = ?";
        if (TextUtils.isEmpty(typeKey) && TextUtils.isEmpty(courseEn)) {
            whereStr = null;
            whereArgs = null;
        }
        SQLiteDatabase db = getDatabase();
        // Same filtering and newest-first order as listCollects, applied to the record table.
        Cursor cursor = db.query("qarecord", null, whereStr, whereArgs, null, null, "id desc");

        List<QaCollect> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursorToQaCollect(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    public List<QaCollect> listWrongRecords(String typeKey, String courseEn) {
        // Returns record rows whose isRight is 0 for the given type and course. Unlike
        // listRecords, both filters are always applied.
        String[] whereArgs = new String[]{"0", typeKey, courseEn};
        String whereStr = "isRight = ? and questionType = ? and courseEn = ?";
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query("qarecord", null, whereStr, whereArgs, null, null, "id desc");

        List<QaCollect> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursorToQaCollect(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    public int getRecordNum() {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query("qarecord", null, null, null, null, null, null);
        int count = 0;
        if (cursor == null) {
            count = 0;
        } else {
            count = cursor.getCount();
        }
        LogUtils.debug(TAG + " getRecordNum count=" + count);
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }


    /**
     * 删除一条收藏记录
     */
    public int deleteCollect(String qaId) {
        // Deletes every collect row with this qaId and returns the number of rows removed.
        return getDatabase().delete(getTableName(true), "qaId = ? ",
                new String[]{"" + qaId});
    }

    /**
     * 删除一条闯关记录
     */
    public int deleteRecord(String qaId) {
        return getDatabase().delete("qarecord", "qaId = ? ",
                new String[]{"" + qaId});
    }

    /**
     * 获取收藏表名或者闯关表名
     */
    public String getTableName(boolean isCollectTable) {
        return isCollectTable ? "collect" : "qarecord";
    }

    /**
     * 获取数据库对象
     */
    public SQLiteDatabase getDatabase() {
        // The helper is created and the database opened on the first call only; later calls return
        // the cached handle.
        if (database == null) {
            QaDbHelper qaDbHelper = new QaDbHelper(context);
            database = qaDbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * 将集合转为JSON串并加密
     */
    private String toJsonList(List<ListItemInfo> list) {
        // A null or empty list is stored as an empty string without encryption; a non-empty list
        // is serialised to JSON and then encrypted.
        String jsonString = "";
        LogUtils.debug(TAG + " parseListToJson list=" + list);
        if (!CollectionUtil.isEmpty(list)) {
            jsonString = new Gson().toJson(list);
            LogUtils.debug(TAG + " parseListToJson jsonString=" + jsonString);
        }
        if(!TextUtils.isEmpty(jsonString)) {
            jsonString = encryptText(jsonString);
        }
        return jsonString;
    }

    private String readDecryptedColumn(Cursor cursor, String column) {
        // Reads the column's stored text and decrypts it with the same key encryptText uses.
        String storedText = cursor.getString(cursor.getColumnIndex(column));
        return decryptText(storedText);
    }

    public String decryptText(String text) {
        // The key is derived from AppInitializer.userToken at call time, so decrypting works only
        // with the token that was current when the row was written.
        return AesUtil.decrypt(text, AesKeyProvider.getKey(AppInitializer.userToken));
    }

    public String encryptText(String text){
        return AesUtil.encrypt(text, AesKeyProvider.getKey(AppInitializer.userToken));
    }

}
