/*
 * Serves quiz records from a bundled SQLite file, which is copied from the app's raw resources
 * into the databases directory and opened once by a lazily created singleton. The levels form one
 * sequence across the category tables, taken in a fixed order. getModelByLevel uses the row counts
 * cached by getTypeQaNum to find which table holds a level, then turns the level into an id within
 * that table for getModelByIndex. Each row's content column holds encrypted JSON, which is
 * decrypted with AES and parsed by Gson into an XYGModel; its id comes from the row and its
 * category id from the category.
 */
package com.brivovel.tiwang.xieyin.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ntp.time.FileUtils;
import app.ntp.time.LogUtil;
import app.ntp.time.StringUtils;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;

import com.google.gson.Gson;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.game.level.OtherGameCache;
import com.brivovel.tiwang.players.xieYinGeng.model.XYGModel;
import com.brivovel.tiwang.players.xieYinGeng.model.XYGQaType;
import com.brivovel.tiwang.service.config.AppInitializer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class XYGDatabase {
    private static final String TAG = XYGDatabase.class.getSimpleName() + "__";
    public static final String DB_FILE_NAME = "xieyin_en.db3";

    public static final String TABLE_XIEYIN = "xieyin";
    public static final String TABLE_XINNIANZHUFU = "xinnianzhufu";
    public static final String TABLE_REGENG = "regeng";
    public static final String TABLE_MEISHI = "meishi";
    public static final String TABLE_MANIANCHENGYU = "manianchengyu";
    public static final String TABLE_GEMING = "geming";
    public static final String TABLE_DIMING = "diming";
    public static final String TABLE_CHENGYU = "chengyu";
    public static final String TABLE_CHENGYUDAQUAN = "chengyudaquan";
    //以下为database的表，字段对应
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ANSWER = "answer";
    public static final String COLUMN_CATEGORY_ID = "categoryId";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_IMAGE_URL = "imageUrl";

    /**
     * Created on the first getInstance call; later calls reuse it but replace its context.
     */
    private static XYGDatabase instance;
    /**
     * Null when openDatabase failed, in which case every query method here dereferences null.
     */
    private SQLiteDatabase database;
    private Context context;
    /**
     * Static, so the counts outlive the instance's context. Only positive counts are served from
     * it, so a table that counted zero is queried again on every call.
     */
    private static Map<XYGQaType, Integer> typeQaNumCache = new HashMap<>();

    private XYGDatabase(Context context) {
        database = this.openDatabase(context);
        this.context = context;
    }

    /**
     * The second null test inside the lock stops two threads from each building an instance. The
     * database is opened with the first caller's context only, while the context field follows the
     * latest caller.
     */
    public static XYGDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (XYGDatabase.class) {
                if (instance == null) {//在创建前再次判断
                    instance = new XYGDatabase(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * The cursor must already sit on a row.
     */
    private String getColumnString(Cursor cursor, String colName)
    {
        return cursor.getString(cursor.getColumnIndex(colName));
    }

    /**
     * 复制raw中的数据库文件
     * 获得SQLiteDatabase对象
     */
    public SQLiteDatabase openDatabase(Context context) {
        // The preference flag records a finished copy. The file is copied again when it is missing
        // or the flag is false, for example after an earlier failure cleared the flag.
        try {
            File dbFile = context.getDatabasePath(DB_FILE_NAME);
            boolean isAssetsDatabase = OtherGameCache.getValueFromPrefs(context, "key_isdb_xygeng_2", Boolean.class, false);
            if (!dbFile.exists() || !isAssetsDatabase)//数据库文件不存在或尚未复制过时，重新复制
            {
                FileUtils.copyRawToDatabase(context, R.raw.xieyin_en, DB_FILE_NAME);//复制raw中的db3文件到数据库目录
                // Set only after the copy returns, so an exception during the copy leaves the flag
                // false.
                OtherGameCache.putValueToPrefs(context, "key_isdb_xygeng_2", true);
            }
            database = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, during the copy or the open, returns null and forces a fresh copy on
            // the next open.
            OtherGameCache.putValueToPrefs(context, "key_isdb_xygeng_2", false);
        }
        return null;
    }

    //获取某个类别的题目数量
    public int getTypeQaNum(XYGQaType qaType)
    {
        // A hit skips the full-table query that counts rows.
        if (typeQaNumCache.containsKey(qaType) && typeQaNumCache.get(qaType) != null && typeQaNumCache.get(qaType) > 0)
        {
            return typeQaNumCache.get(qaType);
        }
        String tableName = qaType.getTableName();
        // Every row is fetched just to count them. Level mapping then assumes ids run 1..count
        // without gaps, because getModelByIndex matches on the id column.
        Cursor cursor = database.query(tableName, null, null, null, null, null, null);
        int totalNum = cursor.getCount();
        typeQaNumCache.put(qaType, totalNum);
        LogUtil.debug(TAG + "getTypeQaNum query qaType=" + qaType + " totalNum=" + totalNum);
        return totalNum;
    }

    private int getColumnInt(Cursor cursor, String colName)
    {
        return cursor.getInt(cursor.getColumnIndex(colName));
    }

    //获取所有类别的题目数量总和
    public int getTotalQaNum()
    {
        // Sums over every XYGQaType value, each counted through the cache.
        int totalNum = 0;
        for (XYGQaType qaType : XYGQaType.values())
        {
            int typeNum = getTypeQaNum(qaType);
            totalNum += typeNum;
        }
        return totalNum;
    }

    //获取level等级的题目，索引从1开始
    public XYGModel getModelByLevel(int level)
    {
        XYGModel xygModel = null;

        // Categories are tried in this fixed order, and reordering them changes which question
        // each level shows. Example: with 100 xieyin rows and 50 regeng rows, level 120 fails the
        // first test (120 > 100), passes the second (120 <= 150) and becomes regeng id 20.
        int xieyinNum = getTypeQaNum(XYGQaType.xieyin);
        if (level <= xieyinNum)
        {
            xygModel = getModelByIndex(XYGQaType.xieyin, level);
            LogUtil.debug(TAG + "getXYGModel level=" + level + " TABLE_xieyin xygModel=" + xygModel);
            return xygModel;
        }

        int regengNum = getTypeQaNum(XYGQaType.regeng);
        if (level > xieyinNum && level <= xieyinNum + regengNum) {
            xygModel = getModelByIndex(XYGQaType.regeng, level - xieyinNum);
            LogUtil.debug(TAG + "getXYGModel level=" + level + " TABLE_regeng xygModel=" + xygModel);
            return xygModel;
        }

        int dimingNum = getTypeQaNum(XYGQaType.diming);
        if (level > xieyinNum + regengNum && level <= xieyinNum + regengNum + dimingNum) {
            xygModel = getModelByIndex(XYGQaType.diming, level - (xieyinNum + regengNum));
            LogUtil.debug(TAG + "getXYGModel level=" + level + " TABLE_diming xygModel=" + xygModel);
            return xygModel;
        }

        int gemingNum = getTypeQaNum(XYGQaType.geming);
        if (level > xieyinNum + regengNum + dimingNum && level <= xieyinNum + regengNum + dimingNum + gemingNum) {
            xygModel = getModelByIndex(XYGQaType.geming, level - (xieyinNum + regengNum + dimingNum));
            LogUtil.debug(TAG + "getXYGModel level=" + level + " TABLE_geming xygModel=" + xygModel);
            return xygModel;
        }

        int meishiNum = getTypeQaNum(XYGQaType.meishi);
        if (level > xieyinNum + regengNum + dimingNum + gemingNum && level <= xieyinNum + regengNum + dimingNum + gemingNum + meishiNum) {
            xygModel = getModelByIndex(XYGQaType.meishi, level - (xieyinNum + regengNum + dimingNum + gemingNum));
            LogUtil.debug(TAG + "getXYGModel level=" + level + " TABLE_meishi xygModel=" + xygModel);
            return xygModel;
        }

        int xinnianzhufuNum = getTypeQaNum(XYGQaType.xinnianzhufu);
        if (level > xieyinNum + regengNum + dimingNum + gemingNum + meishiNum && level <= xieyinNum + regengNum + dimingNum + gemingNum + meishiNum + xinnianzhufuNum) {
            xygModel = getModelByIndex(XYGQaType.xinnianzhufu, level - (xieyinNum + regengNum + dimingNum + gemingNum + meishiNum));
            LogUtil.debug(TAG + "getXYGModel level=" + level + " TABLE_xinnianzhufu xygModel=" + xygModel);
            return xygModel;
        }

        int manianchengyuNum = getTypeQaNum(XYGQaType.manianchengyu);
        if (level > xieyinNum + regengNum + dimingNum + gemingNum + meishiNum + xinnianzhufuNum && level <= xieyinNum + regengNum + dimingNum + gemingNum + meishiNum + xinnianzhufuNum + manianchengyuNum) {
            xygModel = getModelByIndex(XYGQaType.manianchengyu, level - (xieyinNum + regengNum + dimingNum + gemingNum + meishiNum + xinnianzhufuNum));
            LogUtil.debug(TAG + "getXYGModel level=" + level + " TABLE_manianchengyu xygModel=" + xygModel);
            return xygModel;
        }

        int chengyuNum = getTypeQaNum(XYGQaType.chengyu);
        if (level > xieyinNum + regengNum + dimingNum + gemingNum + meishiNum + xinnianzhufuNum + manianchengyuNum && level <= xieyinNum + regengNum + dimingNum + gemingNum + meishiNum + xinnianzhufuNum + manianchengyuNum + chengyuNum) {
            xygModel = getModelByIndex(XYGQaType.chengyu, level - (xieyinNum + regengNum + dimingNum + gemingNum + meishiNum + xinnianzhufuNum + manianchengyuNum));
            LogUtil.debug(TAG + "getXYGModel level=" + level + " TABLE_chengyu xygModel=" + xygModel);
            return xygModel;
        }

        int chengyudaquanNum = getTypeQaNum(XYGQaType.chengyudaquan);
        if (level > xieyinNum + regengNum + dimingNum + gemingNum + meishiNum + xinnianzhufuNum + manianchengyuNum + chengyuNum && level <= xieyinNum + regengNum + dimingNum + gemingNum + meishiNum + xinnianzhufuNum + manianchengyuNum + chengyuNum + chengyudaquanNum) {
            xygModel = getModelByIndex(XYGQaType.chengyudaquan, level - (xieyinNum + regengNum + dimingNum + gemingNum + meishiNum + xinnianzhufuNum + manianchengyuNum + chengyuNum));
            LogUtil.debug(TAG + "getXYGModel level=" + level + " TABLE_chengyudaquan xygModel=" + xygModel);
            return xygModel;
        }

        // Reached for levels past the combined count of these nine tables. A level of zero or
        // below never gets here; it falls into the xieyin branch and looks up that non-positive
        // id.
        return null;
    }

    /**
     * 获取题库中id为index的记录
     * @param qaType 哪个分类
     * @param index 查询的索引值
     */
    public XYGModel getModelByIndex(XYGQaType qaType, int index) {
        String tableName = qaType.getTableName();
        // The id is passed as a bound argument rather than pasted into the SQL text.
        String where = COLUMN_ID + " == ? ";
        String[] whereArgs = {index + ""};
        XYGModel xygModel = null;
        Cursor cursor = database.query(tableName, null, where, whereArgs, null, null, null);
        // moveToNext moves from before the first row to the first one; any further matching rows
        // are ignored.
        if (cursor.getCount() > 0 && cursor.moveToNext())
        {
            xygModel = parseModel(cursor);
            if (xygModel != null) {
                // The category id comes from the enum, not from the row's categoryId column.
                xygModel.setCategoryId(qaType.getCategoryId());
            }
        }
        cursor.close();
        return xygModel;
    }

    //根据 desContent字段的json内容，返回XYGModel
    private XYGModel parseModel(Cursor cursor)
    {
        String desContent = getContentString(cursor, COLUMN_CONTENT);
        LogUtil.debug(TAG + "parseCurseModel desContent=" + desContent);

        Gson gson = new Gson();
        XYGModel xygModel = gson.fromJson(desContent, new XYGModelTypeToken().getType());
        // The row's id column overrides any id carried in the JSON.
        xygModel.setId(getColumnInt(cursor, COLUMN_ID));

        LogUtil.debug(TAG + "parseCurseModel xygModel=" + xygModel);
        // This closes the caller's cursor, so it can't be read once this returns.
        cursor.close();
        return xygModel;
    }


    //将databse的加密内容，进行解密操作
    private String getContentString(Cursor cursor, String colName)
    {
        String content = getColumnString(cursor, colName);
        // Null or blank content is returned as is, without decryption.
        if (!StringUtils.hasNonWhitespace(content))
        {
            return content;
        }
        // A successful result is trimmed; a null result from decrypt is passed straight back.
        String des = AesUtil.decrypt(content, AesKeyProvider.getKey(AppInitializer.nickname)); //解密
        if (des != null)
        {
            return des.trim();
        }
        return des;
    }
}
