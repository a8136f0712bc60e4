/*
 * Looks up idiom records in an SQLite database that ships as a raw resource. The singleton is
 * built once. openDatabase copies the resource into the app's database path when the file is
 * missing or a preference flag is unset, then opens it. Both finders reopen the database lazily
 * while the handle is null and map rows into IdiomInfo with trimmed text, turning a null
 * explanation into an empty string.
 */
package com.brivovel.tiwang.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ntp.time.FileUtils;
import base.common.android.lib.util.LogHelper;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.idiom.model.IdiomInfo;
import com.brivovel.tiwang.game.level.OtherGameCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IdiomDao {
    /**
     * Shared instance, created at most once under the class lock in getInstance.
     */
    private static IdiomDao instance;
    private SQLiteDatabase database;
    //表名
    public final static String TABLE_NAME = "idiomLib";
    //主键id
    public final static String COLUMN_ID = "id";
    //随机id
    public final static String COLUMN_RANDOM_ID = "randomId";
    //成语
    public final static String COLUMN_IDIOM = "idiom";
    //读音
    public final static String COLUMN_PRONOUNCE = "pronounce";
    //解析
    public final static String COLUMN_EXPLAIN = "explain";

    public final static String COLUMN_PROVENANCE = "provenance";
    public final static String COLUMN_STANDING_INITIAL = "standingInitial";
    public final static String COLUMN_LEVEL = "level";
    /**
     * Replaced on every getInstance call, and used by the finders when they have to reopen the
     * database.
     */
    private Context context;

    private IdiomDao(Context context) {
        this.database = openDatabase(context);
        this.context = context;
    }

    /**
     * Double-checked locking builds the instance once. Later calls only swap the stored context;
     * the database opened by the first call stays in use.
     */
    public static IdiomDao getInstance(Context context) {
        if (instance == null) {
            synchronized (IdiomDao.class) {
                if (instance == null) {
                    instance = new IdiomDao(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * 打开数据库
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            final String DATABASE_NAME = "idiom_more.db3";
            File fileDB = context.getDatabasePath(DATABASE_NAME);
            // The flag defaults to false when absent, so a fresh install always copies the
            // resource.
            boolean hasCopy = OtherGameCache.getValueFromPrefs(context, "key_is_simple_idiom_1", Boolean.class,
                    false);
            // The copy runs if either the file is absent or the flag is false. The flag is written
            // only after the copy returns, so a throwing copy leaves it unset and the copy is
            // retried.
            if (!fileDB.exists() || !hasCopy) {
                FileUtils.copyRawToDatabase(context, R.raw.tw_idiom_more, DATABASE_NAME);
                OtherGameCache.putValueToPrefs(context, "key_is_simple_idiom_1", true);
            }
            database = SQLiteDatabase.openOrCreateDatabase(fileDB.getAbsolutePath(),null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public IdiomInfo findByIdiom(String idiom) {
        if (database == null) {
            database = openDatabase(context);
            if (database == null) {
                return null;
            }
        }
        // Exact match on the idiom column; only the first matching row is turned into a result,
        // and no match returns null.
        Cursor cursor = database.query(TABLE_NAME,
                null, COLUMN_IDIOM + " = ?",
                new String[] { idiom }, null, null, null);
        IdiomInfo result = null;
        if (cursor.moveToNext()) {
            result = new IdiomInfo();
            result.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
            result.setIdiom(cursor.getString(cursor.getColumnIndex(COLUMN_IDIOM)).trim());
            result.setPronounce(cursor.getString(cursor.getColumnIndex(COLUMN_PRONOUNCE)).trim());
            String explain = cursor.getString(cursor.getColumnIndex(COLUMN_EXPLAIN));
            // A missing explanation is logged with the row id and replaced by an empty string.
            if (explain == null) {
                LogHelper.log("IdiomInfo", "explain is null! id : " + result.getId());
                explain = "";
            }
            result.setExplain(explain.trim());
        }
        cursor.close();
        return result;
    }

    public List<IdiomInfo> findByIdioms(List<String> idioms) {
        List<IdiomInfo> idiomInfos = new ArrayList<>();
        if (database == null) {
            database = openDatabase(context);
            if (database == null) {
                return idiomInfos;
            }
        }
        // A null or empty list skips the query and returns the empty list.
        if (idioms != null && idioms.size() > 0) {
            int size = idioms.size();
            String[] strings = new String[size];
            // Builds one placeholder per argument: for 3 idioms the loop gives "(? ,? ,? ,", and
            // dropping the last comma and closing gives "(? ,? ,? )".
            StringBuilder like = new StringBuilder();
            like.append("(");
            for (int i = 0; i < size; i++) {
                // Inputs are trimmed before binding, so surrounding spaces do not prevent a match.
                strings[i] = idioms.get(i).trim();
                like.append("? ");
                like.append(",");
            }
            like.deleteCharAt(like.length() - 1);
            like.append(")");

            Cursor cursor = database.query(TABLE_NAME,
                    null, COLUMN_IDIOM + " in " + like.toString(), strings, null, null, null);

            // Rows arrive in database order, not input order, and idioms absent from the table
            // yield no entry, so the list can be shorter than the input.
            while (cursor.moveToNext()) {
                IdiomInfo result = new IdiomInfo();
                result.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                result.setIdiom(cursor.getString(cursor.getColumnIndex(COLUMN_IDIOM)).trim());
                result.setPronounce(cursor.getString(cursor.getColumnIndex(COLUMN_PRONOUNCE)).trim());
                String explain = cursor.getString(cursor.getColumnIndex(COLUMN_EXPLAIN));
                if (explain == null) {
                    explain = "";
                }
                result.setExplain(explain.trim());
                idiomInfos.add(result);
            }
            cursor.close();
        }
        return idiomInfos;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // Closes the handle held by the shared singleton, which other callers of getInstance also
        // use.
        this.database.close();
    }
}
