/*
 * Gives access to a bundled SQLite table of characters. On first use it is copied from raw
 * resources into the app's database path, then opened through a shared static handle. Rows are
 * read by level into OgChaiZi objects, and the bishun and answerList columns are AES-decrypted
 * with a key derived from decodeKey, which only openDatabase sets. reorderLevels assigns new
 * 1-based levels in a chosen id order and saves that order in shared preferences so later runs
 * reproduce it. reorderIfNeeded gates it behind reorderPending and a done flag, and getCount
 * caches the number of distinct levels.
 */
package com.brivovel.tiwang.h.i.chaizi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ntp.time.FileUtils;
import app.ntp.time.LogUtil;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;

import com.google.gson.Gson;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.players.ogchaizi.model.OgChaiZi;
import com.brivovel.tiwang.players.ogchaizi.model.OgChaiZiAnswer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ChaiZiDatabase {
    /**
     * Number of distinct levels once computed; 0 or less means not yet loaded, so getCount queries
     * again.
     */
    public static int cachedCount = 0;

    /**
     * Replaced on each openDatabase call; getByLevel and getDistinctLevels close it after use.
     */
    private static SQLiteDatabase database;

    /**
     * Set by reorderIfNeeded after a reorder; reorderLevels itself does not set it.
     */
    private static final String reorderDoneKey = "SPKEY_IS_reorderLevel_3";
    /**
     * Comma-separated row ids in level order, e.g. "7,3,12" gives id 7 level 1 and id 12 level 3.
     */
    private static final String levelOrderKey = "SPKEY_LEVEL_ORDER_IDS";
    private static final Random random = new Random();

    /**
     * Row holder used while reordering; equality and hashing use only id, so usedSet membership is
     * by row id regardless of zi or level.
     */
    private static class ChaiZiDbData {
        long id;
        String zi;
        int level;

        public ChaiZiDbData(String zi, long id, int level) {
            this.zi = zi;
            this.id = id;
            this.level = level;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ChaiZiDbData that = (ChaiZiDbData) o;
            return id == that.id;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(id);
        }
    }


    public static SQLiteDatabase openDatabase(Context context) {
        try {
            File databaseFile = context.getDatabasePath(databaseFileName);
            // Either a missing file or an unset flag triggers the copy, so clearing preferences
            // forces a fresh import.
            boolean isImport = SharedPrefUtil.getSharedValue(context, importedFlagKey, Boolean.class, false);

            // Copy the bundled database from raw resources on first use
            if (!databaseFile.exists() || !isImport) {
                FileUtils.copyRawToDatabase(context, R.raw.chaizi, databaseFileName);
                SharedPrefUtil.saveSharedValue(context, importedFlagKey, true);
            }
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile.getAbsolutePath(), null);
            // decodeKey is only assigned here, so encodeValue and decodeValue called before any
            // openDatabase use its initial value.
            decodeKey = AppInitializer.nickname;

            return database;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public static String decodeKey = "";

    /**
     * Uses the AES key that AesKeyProvider derives from decodeKey; decodeValue reverses it under
     * the same key.
     */
    public static String encodeValue(String value) {
        return AesUtil.encrypt(value, AesKeyProvider.getKey(decodeKey));
    }

    public static String decodeValue(String value) {
        return AesUtil.decrypt(value, AesKeyProvider.getKey(decodeKey));
    }

    public static void reorderIfNeeded() {
        boolean isDone = SharedPrefUtil.getSharedBoolean(reorderDoneKey, false);
        // The done flag is saved only after reorderLevels returns normally, so an exception leaves
        // it unset and the next call retries.
        if (!isDone && reorderPending) {
            reorderLevels();
            SharedPrefUtil.saveSharedValue(reorderDoneKey, true);
        }
    }


    // Reassigns levels: a saved id order is reused; otherwise 5 random rows from the first 20,
    // 5 more from the first 50, then all remaining rows shuffled, and the order is saved.
    public static void reorderLevels() {
        Context context = MyApplication.getAppContext();
        SQLiteDatabase db = openDatabase(context);
        // All level updates share one transaction; endTransaction in the finally block rolls back
        // unless setTransactionSuccessful was reached.
        db.beginTransaction();
        try {
            String savedIdOrder = SharedPrefUtil.getSharedValue(context, levelOrderKey, String.class, "");
            List<ChaiZiDbData> allRows = new ArrayList<>();
            // No ORDER BY, so allRows follows the order the query returns, and the first-20 and
            // first-50 windows below depend on it.
            Cursor cursor = db.query(tableName,
                    new String[]{columnId, columnZi, columnLevel},
                    null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String text = cursor.getString(cursor.getColumnIndex(columnZi));
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(columnId));
                    int level = cursor.getInt(cursor.getColumnIndexOrThrow(columnLevel));
                    allRows.add(new ChaiZiDbData(text, id, level));
                } while (cursor.moveToNext());
            }
            cursor.close();

            List<ChaiZiDbData> resultList = new ArrayList<>();

            // Replays a saved order: unknown ids and unparsable tokens are skipped, and rows
            // missing from the saved list keep their old level.
            if (savedIdOrder != null && !savedIdOrder.isEmpty()) {
                String[] idArray = savedIdOrder.split(",");
                Map<Long, ChaiZiDbData> idMap = new HashMap<>();
                for (ChaiZiDbData data : allRows) {
                    idMap.put(data.id, data);
                }
                for (String idStr : idArray) {
                    try {
                        long id = Long.parseLong(idStr.trim());
                        ChaiZiDbData data = idMap.get(id);
                        if (data != null) {
                            resultList.add(data);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.error("reorderLevelByRule: 使用SP历史顺序, size=" + resultList.size());
            } else {
                // Requires at least 50 rows, or subList throws IndexOutOfBoundsException. These
                // are views of allRows, so top20 is copied before shuffling to leave allRows
                // unchanged.
                List<ChaiZiDbData> top20 = allRows.subList(0, 20);
                List<ChaiZiDbData> top50 = allRows.subList(0, 50);
                Set<ChaiZiDbData> usedSet = new HashSet<>();

                List<ChaiZiDbData> part1 = new ArrayList<>();
                pickRandomInto(new ArrayList<>(top20), usedSet, part1, 5);
                // part1 becomes the result list itself, so the next pick appends after these 5.
                resultList = part1;

                // The 45 of the first 50 rows not yet picked; 5 of them become levels 6 to 10, and
                // these may include rows from the first 20.
                List<ChaiZiDbData> remain50 = new ArrayList<>();
                for (ChaiZiDbData d : top50) {
                    if (!usedSet.contains(d)) remain50.add(d);
                }
                pickRandomInto(remain50, usedSet, resultList, 5);

                // All remaining rows, shuffled, fill level 11 onward; with 100 rows that is 90
                // rows.
                List<ChaiZiDbData> rest = new ArrayList<>();
                for (ChaiZiDbData d : allRows) {
                    if (!usedSet.contains(d)) rest.add(d);
                }
                Collections.shuffle(rest, random);
                resultList.addAll(rest);

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < resultList.size(); i++) {
                    if (i > 0) sb.append(",");
                    sb.append(resultList.get(i).id);
                }
                SharedPrefUtil.saveSharedValue(context, levelOrderKey, sb.toString());
                LogUtil.error("reorderLevelByRule: 生成新随机顺序并保存id序列");
            }

            // Levels are 1-based positions, e.g. the third id in resultList gets level 3; each row
            // is updated by its id.
            for (int i = 0; i < resultList.size(); i++) {
                ChaiZiDbData data = resultList.get(i);
                int newLevel = i + 1;
                ContentValues values = new ContentValues();
                values.put(columnLevel, newLevel);
                int updateRows = db.update(tableName, values, "id = ?", new String[]{String.valueOf(data.id)});
                LogUtil.error("reorderLevelByRule updResult=" + updateRows);
            }
            // Marked before the read-back query, so an exception during logging still lets
            // endTransaction commit.
            db.setTransactionSuccessful();

            // Reads rows back in the new level order only to log them.
            Cursor resultCursor = db.query(tableName,
                    new String[]{columnId, columnZi, columnLevel},
                    null, null, null, null, columnLevel + " ASC");
            if (resultCursor.moveToFirst()) {
                do {
                    String text = resultCursor.getString(resultCursor.getColumnIndex(columnZi));
                    long id = resultCursor.getLong(resultCursor.getColumnIndexOrThrow(columnId));
                    int lv = resultCursor.getInt(resultCursor.getColumnIndexOrThrow(columnLevel));
                    LogUtil.error("reorder After text=" + text + " level=" + lv);
                } while (resultCursor.moveToNext());
            }
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Shuffles candidate in place and takes its first count items, marking each as used; count
     * must not exceed the candidate size.
     */
    private static void pickRandomInto(List<ChaiZiDbData> candidate, Set<ChaiZiDbData> usedSet, List<ChaiZiDbData> target, int count) {
        Collections.shuffle(candidate, random);
        for (int i = 0; i < count; i++) {
            ChaiZiDbData data = candidate.get(i);
            usedSet.add(data);
            target.add(data);
        }
    }

    /**
     * Returns the first row with that level as an OgChaiZi, or null when none matches or reading
     * fails. It closes the shared database, which the next call reopens through openDatabase.
     */
    public static OgChaiZi getByLevel(Context context, int level) {
        SQLiteDatabase db = openDatabase(context);
        String sql = "select * from " + tableName + " where " + columnLevel + "=" + level;
        OgChaiZi ogChaiZi = null;
        try {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                ogChaiZi = buildFromCursor(cursor);
            }
            if (!cursor.isClosed()) cursor.close();
            if (db.isOpen()) db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ogChaiZi;
    }

    /**
     * Maps one cursor row; bishun and answerList are stored encrypted and decoded first, while
     * strokeList is parsed as plain JSON.
     */
    private static OgChaiZi buildFromCursor(Cursor cursor) {
        OgChaiZi ogChaiZi = new OgChaiZi();
        ogChaiZi.setZi(cursor.getString(cursor.getColumnIndex(columnZi)));
        // Read as a string here, although reorderLevels reads the same column as a long.
        ogChaiZi.setId(cursor.getString(cursor.getColumnIndex(columnId)));
        ogChaiZi.setLevel(cursor.getInt(cursor.getColumnIndex(columnLevel)));
        ogChaiZi.setPinyin(cursor.getString(cursor.getColumnIndex(columnPinyin)));
        ogChaiZi.setStrokeNum(cursor.getInt(cursor.getColumnIndex(columnStrokeNum)));
        ogChaiZi.setPassnum(cursor.getInt(cursor.getColumnIndex(columnPassnum)));
        ogChaiZi.setBiShun(readDecodedColumn(cursor, columnBishun));

        String strokeListJson = cursor.getString(cursor.getColumnIndex(columnStrokeList));
        Gson gson = new Gson();
        List<String> strokeList = gson.fromJson(strokeListJson, new StringListTypeToken().getType());
        ogChaiZi.setStrokeList(strokeList);

        String answerListJson = readDecodedColumn(cursor, columnAnswerList);
        List<OgChaiZiAnswer> answerList = gson.fromJson(answerListJson, new AnswerListTypeToken().getType());
        ogChaiZi.setAnswerList(answerList);
        return ogChaiZi;
    }

    private static String readDecodedColumn(Cursor cursor, String column) {
        String encode = cursor.getString(cursor.getColumnIndex(column));
        return decodeValue(encode);
    }

    /**
     * Returns each distinct level once, in the order SQLite returns them, or whatever was
     * collected before a failure.
     */
    public static List<Integer> getDistinctLevels(Context context) {
        SQLiteDatabase db = openDatabase(context);
        List<Integer> levels = new ArrayList<>();
        String sql = "select distinct " + columnLevel + " from " + tableName;

        try {
            Cursor cursor = db.rawQuery(sql, null);
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int level = cursor.getInt(cursor.getColumnIndex(columnLevel));
                levels.add(level);
                cursor.moveToNext();
            }
            if (!cursor.isClosed()) cursor.close();
            if (db.isOpen()) db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return levels;
    }

    /**
     * Counts distinct levels, not rows; a failed or empty query caches 0, so the next call queries
     * again.
     */
    public static int getCount(Context context) {
        if (cachedCount <= 0) {
            cachedCount = getDistinctLevels(context).size();
        }
        return cachedCount;
    }

    /**
     * A caller must set this true before reorderIfNeeded will act.
     */
    public static boolean reorderPending = false;

    public static final String databaseFileName = "chaizi.db3";
    public static final String tableName = "chaizi";
    /**
     * Preference key recording that the bundled database has been copied.
     */
    public static final String importedFlagKey = "key_db_ogchaizi_3";

    public static final String columnId = "id";
    public static final String columnZi = "zi";
    public static final String columnLevel = "level";
    public static final String columnPinyin = "pinyin";
    public static final String columnStrokeNum = "strokeNum";
    public static final String columnStrokeList = "strokeList";
    public static final String columnAnswerList = "answerList";
    public static final String columnPassnum = "passnum";
    public static final String columnBishun = "bishun";

    public static final String columnZiAlias = "zi";
    public static final String columnPy = "py";
    public static final String columnStroke = "stroke";
}
