/*
 * Loads idiom-chain levels from a bundled, encrypted SQLite file and fills in each idiom's
 * pronunciation and meaning. openDatabase copies the raw resource into the database directory when
 * the file is missing or the flag "key_is_tablechain_db_1" is false, then opens it.
 * getChainInfoById reads a row's content column, AES-decrypts and trims it, and parses it with
 * Gson into a level. It then looks the level's idioms up through IdiomDao. The shared instance
 * keeps the database handle and the latest Context, and that Context is what the dictionary lookup
 * uses.
 */
package com.brivovel.tiwang.data.jielong.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ntp.time.CollectionUtil;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtils;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;

import com.google.gson.Gson;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.game.level.OtherGameCache;
import com.brivovel.tiwang.dao.IdiomDao;
import com.brivovel.tiwang.idiom.model.IdiomInfo;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLong;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongLevel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChainInfoDao {

    private static ChainInfoDao instance;
    private SQLiteDatabase database;
    private Context context;

    private ChainInfoDao(Context context) {
        this.database = openDatabase(context);
        this.context = context;
    }

    public void close() {
    }

    /**
     * Unlike the open path, this does not retry a null database. getDatabase reopens it lazily on
     * the next query instead.
     */
    public static ChainInfoDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ChainInfoDao.class) {
                if (instance == null) {
                    instance = new ChainInfoDao(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    public SQLiteDatabase openDatabase(Context context) {
        try {
            File databaseFile = context.getDatabasePath(IdiomSolitaireDbHelper.DATABASE_NAME);
            boolean couldOpen = OtherGameCache.getValueFromPrefs(context,
                    "key_is_tablechain_db_1", Boolean.class, false).booleanValue();
            // A missing file or a false flag triggers a copy. The flag is set only when the copy
            // does not throw.
            if (!databaseFile.exists() || !couldOpen) {
                FileUtils.copyRawToDatabase(context, R.raw.tw_idiom_solitaire_encrypt, IdiomSolitaireDbHelper.DATABASE_NAME);
                OtherGameCache.putValueToPrefs(context, "key_is_tablechain_db_1", true);
            }
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when no row has this id. attachPronunciations accepts null and hands it back
     * unchanged.
     */
    public IdiomJieLongLevel getChainInfoById(int id) {
        LogUtils.debug("ChainInfoDAO getChainInfoById id=" + id);
        SQLiteDatabase database = getDatabase();
        IdiomJieLongLevel chainINfo = null;
        Cursor cursor = database.query(IdiomSolitaireDbHelper.TABLE_NAME, null, IdiomSolitaireDbHelper.COLUMN_ID + " = " + "?", new String[]{String.valueOf(String.valueOf(id))}, null, null, null);
        if (cursor.moveToNext()) {
            int cid = cursor.getInt(cursor.getColumnIndex(IdiomSolitaireDbHelper.COLUMN_ID));
            String content = cursor.getString(cursor.getColumnIndex(IdiomSolitaireDbHelper.COLUMN_CONTENT));
            String contentString = decryptString(content);
            // A TypeToken subclass carries the full IdiomJieLongLevel type to Gson, which then
            // builds the level object from the decrypted JSON.
            Type type = new JieLongLevelTypeToken(this).getType();
            chainINfo = new Gson().fromJson(contentString, type);
        }
        cursor.close();

        attachPronunciations(context, chainINfo);
        LogUtils.debug("ChainInfoDAO getChainInfoById chainLevel=" + chainINfo);
        return chainINfo;
    }

    /**
     * Opens the file directly, without the copy step or preference check done by openDatabase.
     */
    private SQLiteDatabase getDatabase() {
        if (database == null) {
            File databaseFile = context.getDatabasePath(IdiomSolitaireDbHelper.DATABASE_NAME);
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile.getAbsolutePath(), null);
        }
        return database;
    }

    /**
     * Mutates the given level in place and returns the same object. Each idiom is compared by
     * exact name against every dictionary result. If several results match, the last one's
     * pronunciation and meaning win. Idioms with no match keep their existing values.
     */
    public static IdiomJieLongLevel attachPronunciations(Context context, IdiomJieLongLevel chainInfo){
        if (chainInfo != null && !CollectionUtil.isEmpty(chainInfo.getIdioms())) {
            List<IdiomJieLong> idiomSolitaires = chainInfo.getIdioms();
            List<String> idioms = new ArrayList<>();
            for (IdiomJieLong idiomSolitaire : idiomSolitaires) {
                idioms.add(idiomSolitaire.name);
            }
            // 从成语 数据库中获取这些成语的读音和释义
            List<IdiomInfo> idiomInfos = IdiomDao.getInstance(context).findByIdioms(idioms);
            for (IdiomJieLong idiomSolitaire : idiomSolitaires) {
                for (IdiomInfo idiom : idiomInfos) {
                    if (idiomSolitaire.getName().equals(idiom.getIdiom())) {
                        idiomSolitaire.setPronounce(idiom.getPronounce());
                        idiomSolitaire.setMean(idiom.getExplain());
                    }
                }
            }
        }
        return chainInfo;
    }

    /**
     * Unlike the idiom QA decryption, this has no plain-text check and no gunzip step. The
     * decrypted text is trimmed, and null is returned as null.
     */
    public static String decryptString(String content) {
        LogUtils.debug("ChainInfoDAO decryptString contentPre=" + content);
        String contentAfter = AesUtil.decrypt(content, AesKeyProvider.getKey(AppInitializer
                .IDIOM_SOLITAIRE_KEY));
        LogUtils.debug("ChainInfoDAO decryptString contentAfter1=" + contentAfter);
        if (contentAfter != null) {
            contentAfter = contentAfter.trim();
        }
        LogUtils.debug("ChainInfoDAO decryptString contentAfter3=" + contentAfter);
        return contentAfter;
    }
}
