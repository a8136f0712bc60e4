/*
 * Reads a bundled SQLite table of sayings whose text columns may be stored encrypted. A lazily
 * created singleton opens the database on construction. openDatabase copies the raw resource into
 * the app's database path when the file is missing or a preferences flag says no copy was made,
 * then opens it. Both queries reopen the database while the field is still null. They read rows
 * through the column helpers and pass text columns through getDecryptedString, which decrypts only
 * values that CipherCheck reports as encrypted.
 */
package com.brivovel.tiwang.xiehouyu.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.FileUtils;
import app.ntp.time.RandomUtil;
import app.ntp.time.StringUtils;
import app.ntp.time.LogUtils;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.user.AppConfigManager;
import app.config.AppConstants;
import com.brivovel.tiwang.util2.CipherCheck;
import com.brivovel.tiwang.game.level.OtherGameCache;
import com.brivovel.tiwang.players.xiehouyu.model.XieHouYuModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XieHouYuDao {

    private SQLiteDatabase database;

    /**
     * Created once on the first getInstance call, using that call's context.
     */
    private static XieHouYuDao instance;
    private Context appContext;

    public static final String DB_FILE_NAME = "tw_xhy_encrypt.db3";
    public static final String TABLE_NAME = "tw_xhy";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_ANSWER = "answer";
    public static final String COLUMN_EXPLAIN = "explain";
    public static final String COLUMN_HIDE = "hide";

    private XieHouYuDao(Context context) {
        database = openDatabase(context);
        appContext = context;
    }

    public static XieHouYuDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new XieHouYuDao(context);
                }
            }
        }
        // Each call replaces the stored context, so a later reopen inside a query uses the context
        // passed most recently here.
        instance.appContext = context;
        return instance;
    }

    public SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase db = null;
        try {
            File file = context.getDatabasePath(DB_FILE_NAME);

            boolean isDb = (boolean) OtherGameCache.getValueFromPrefs(context, "key_isdb_xhy_1", Boolean.class, false);
            // 数据库文件不存在或尚未从资源文件拷贝过，则拷贝
            if(!file.exists() || !isDb){
                // The flag is set only after the copy returns without throwing.
                FileUtils.copyRawToDatabase(context, R.raw.tw_xhy_encrypt, DB_FILE_NAME);
                OtherGameCache.putValueToPrefs(context, "key_isdb_xhy_1", true);
            }

            // Assigning the field here lets a query that reopens after a failed first open keep
            // the new handle.
            db = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
            this.database = db;

        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag on any failure makes the next open copy the resource again.
            OtherGameCache.putValueToPrefs(context, "key_isdb_xhy_1", false);
        }
        return db;
    }

    // 加密的字段解密后返回，未加密的原样返回
    private String getDecryptedString(Cursor cursor, String key) {
        String value = getColumnString(cursor, key);
        if (!CipherCheck.isEncrypted(value)) {
            return value;
        }
        // The key comes from AesKeyProvider using AppConstants.keySeed. A decrypted value is
        // trimmed, and a null result is returned as null.
        String decrypted = AesUtil.decrypt(value, AesKeyProvider.getKey(AppConstants.keySeed));
        return decrypted != null ? decrypted.trim() : decrypted;
    }


    private String getColumnString(Cursor cursor, String key) {
        // Column names must be present in the result, because getColumnIndex gives -1 for an
        // unknown name.
        return cursor.getString(cursor.getColumnIndex(key));
    }

    private int getColumnInt(Cursor cursor, String key) {
        return cursor.getInt(cursor.getColumnIndex(key));
    }

    /**
     * Returns the first row whose id matches, with the id read as text and the four text columns
     * decrypted. Returns null when no row matches or the database cannot be opened.
     */
    public XieHouYuModel queryModelById(int id) {
        if (database == null) {
            database = openDatabase(appContext);
            if (database == null) {
                return null;
            }
        }
        Cursor cursor = database.query(TABLE_NAME, null, "id == ? ", new String[]{id+""}, null, null, null);
        XieHouYuModel model = null;
        // The break means at most one model is built, even if several rows share the id.
        while (cursor.getCount() > 0 && cursor.moveToNext()) {
            model = new XieHouYuModel();

            model.setId(getColumnString(cursor, COLUMN_ID));
            model.setQuestion(getDecryptedString(cursor, COLUMN_QUESTION));
            model.setAnswer(getDecryptedString(cursor, COLUMN_ANSWER));
            model.setHide(getDecryptedString(cursor, COLUMN_HIDE));
            model.setExplain(getDecryptedString(cursor, COLUMN_EXPLAIN));

            LogUtils.debug("getXieHouYuModel XieHouYuModel=" + model.toString());

            break;
        }
        cursor.close();

        return model;

    }

    // 随机取一条歇后语，把答案拆成不重复的单字（去掉标点）
    public List<String> queryRandomAnswers() {
        // Example: a start of 100 selects rows with ids 101 to 109, because both bounds are
        // exclusive. Only the first row the cursor returns is used.
        int start = RandomUtil.randomInt(1, 480);
        if (database == null) {
            database = openDatabase(appContext);
            if (database == null) {
                return new ArrayList<>();
            }
        }
        Cursor cursor = database.query(TABLE_NAME, null, "id > ? and id < ?", new String[]{start+"", (start + 10)+""}, null, null, null);
        List<String> answers = new ArrayList<>();

        while (cursor.getCount() > 0 && cursor.moveToNext()) {
            String answer = getDecryptedString(cursor, COLUMN_ANSWER);

            // The answer is split into characters in order. Each character is kept once, in
            // first-seen order, skipping empty items and the three listed characters. Example: a
            // split of A, B, A gives A, B.
            List<String> answerInOrder = StringUtils.splitToChars(answer);
            for(String item: answerInOrder){
                if(TextUtils.isEmpty(item) || answers.contains(item)
                        || item.equals("\uff0c") || item.equals("\uff08") || item.equals("\uff09")){

                }else{
                    answers.add(item);
                }
            }

            break;
        }
        cursor.close();

        return answers;
    }

}
