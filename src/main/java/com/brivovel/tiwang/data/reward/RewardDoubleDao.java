/*
 * Records and checks which game levels have had their reward doubled, using the rewardFB table
 * that RewardDbHelper creates. saveReward inserts a row keyed by game type, big level and small
 * level with the reward flag set to ENABLED_FLAG. isReward finds a row with the same three keys
 * and reports whether its flag equals that value. The single shared instance opens the writable
 * database in its constructor and reuses it for every later call.
 */
package com.brivovel.tiwang.data.reward;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.data.reward.db.RewardDbHelper;
import com.brivovel.tiwang.modelocal.enums.GameType;

// 奖励翻倍的业务
public class RewardDoubleDao {

    /**
     * Value written to the isreward column by saveReward and compared against it in isReward.
     */
    public static final int ENABLED_FLAG = 1;
    private static RewardDoubleDao instance;
    private SQLiteDatabase database;
    private Context context;

    private RewardDoubleDao(Context context) {
        this.database = getDatabase(context);
        this.context = context;
    }

    public static RewardDoubleDao getInstance(Context context) {
        if (instance == null) {
            synchronized (RewardDoubleDao.class) {
                if (instance == null) {
                    instance = new RewardDoubleDao(context);
                }
            }
        }
        // Only the Context is replaced. The database opened with the first caller's Context is
        // kept.
        instance.context = context;
        return instance;
    }

    public SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            database = new RewardDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    /**
     * No existing row is checked, so saving the same level twice adds a second row. The return is
     * the new row id, or -1 if SQLiteDatabase.insert fails.
     */
    public long saveReward(GameType gameType, int bigLevel, int smallLevel) {
        ContentValues values = new ContentValues();
        values.put(RewardDbHelper.COLUMN_GAME_TYPE_KEY, gameType.getKey());
        values.put(RewardDbHelper.COLUMN_BIG_LEVEL, bigLevel);
        values.put(RewardDbHelper.COLUMN_SMALL_LEVEL, smallLevel);
        values.put(RewardDbHelper.COLUMN_IS_REWARD, ENABLED_FLAG);
        long saveId = database.insert(RewardDbHelper.TABLE_NAME, null, values);
        LogUtil.debug("RewardDoubleDAO saveReward saveId=" + saveId + " gameType=" + gameType + " " +
                "" +
                "bigLevel=" + bigLevel + " smallLevel=" + smallLevel);
        return saveId;
    }


    /**
     * The game type key and both levels are bound as query arguments. Since saveReward always
     * writes 1, any saved row makes this true. For example, after saveReward(type, 2, 3),
     * isReward(type, 2, 3) is true and isReward(type, 2, 4) is false.
     */
    public boolean isReward(GameType gameType, int bigLevel, int smallLevel) {
        Cursor cursor = database.query(RewardDbHelper.TABLE_NAME, null, (RewardDbHelper
                .COLUMN_GAME_TYPE_KEY + " = ? and ") + (RewardDbHelper.COLUMN_BIG_LEVEL + " = ? " +
                "and ") + (RewardDbHelper.COLUMN_SMALL_LEVEL + " = ? "), new String[]{gameType
                .getKey(), bigLevel + "", smallLevel + ""}, null, null, null);
        boolean isSaved = false;
        if (cursor != null) {
            // 只看第一条记录
            if (cursor.moveToNext()) {
                int isReward = cursor.getInt(cursor.getColumnIndex(RewardDbHelper.COLUMN_IS_REWARD));
                if (isReward == ENABLED_FLAG) {
                    isSaved = true;
                } else {
                    isSaved = false;
                }
            }
            cursor.close();
        }
        LogUtil.debug("RewardDoubleDAO isReward isSaved=" + isSaved + " gameType=" + gameType + " " +
                "" +
                "bigLevel=" + bigLevel + " smallLevel=" + smallLevel);
        return isSaved;
    }
}
