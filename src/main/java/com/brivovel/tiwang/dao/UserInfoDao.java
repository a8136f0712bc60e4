/*
 * Stores one user profile in the userinfo table through UserInfoDbHelper. saveUserInfo writes
 * every field, putting otherInfos, gameInfos and gold into AES columns and storing a digest of
 * uuid, gold and "gold" next to the gold. getUserInfo reads the first row back, prefers the AES
 * columns, and falls back to legacy plaintext columns when the table still has them. It trusts the
 * decrypted gold only if its digest matches. getDbHelper refreshes the static dbName from
 * AppInitializer.nickname, and that value is passed to every AES call.
 */
package com.brivovel.tiwang.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import base.common.android.lib.crypto.AesCursorUtil;
import base.common.android.lib.util.LogHelper;
import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.database.UserInfoDbHelper;
import com.brivovel.tiwang.user.ExceptionSpFileUtil;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

public class UserInfoDao  {
    private static final String TAG = "UserInfoDAO";
    /**
     * Static and shared by all instances; each getDbHelper call overwrites it, so encryption and
     * decryption use whatever AppInitializer.nickname holds at that moment.
     */
    public static String dbName = "";
    private UserInfoDbHelper dbHelper;

    public UserInfoDao(Context context) {
        dbHelper = new UserInfoDbHelper(context);
    }

    /**
     * Rebuilds the helper from the application context when it is null. It is called at the start
     * of every database method, so dbName is always refreshed before the AES helpers run.
     */
    public UserInfoDbHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new UserInfoDbHelper(MyApplication.getAppContext());
        }
        dbName = AppInitializer.nickname;
        return dbHelper;
    }

    /**
     * 从数据库获取用户信息
     */
    public UserInfo getUserInfo() {
        // The query has no selection and returns every row; only the first is read.
        SQLiteDatabase database = getDbHelper().getReadableDatabase();
        Cursor cursor = database.query("userinfo", null, null, null, null, null, null);
        UserInfo info = null;
        // Set when gold had to come from the legacy plaintext column; it triggers zeroing that
        // column after the cursor is closed.
        boolean isNeedNewColumnGold = false;
        int gold = 0;
        if (cursor.moveToNext()) {
            info = new UserInfo();
            info.setUuid(getString(cursor, "uuid"));
            info.setDeviceId(getString(cursor, "otherId"));
            info.setIdCode(getString(cursor, "idCode"));
            info.setQqOpenID(getString(cursor, "qqOpenID"));
            info.setWeiXinOpenID(getString(cursor, "weiXinOpenID"));
            info.setPhoneNumber(getString(cursor, "phoneNumber"));

            info.setName(getString(cursor, "name"));
            info.setSex(getInt(cursor, "sex"));
            info.setIntroduce(getString(cursor, "introduce"));
            info.setProvinceCode(getString(cursor, "provinceCode"));
            info.setCityCode(getString(cursor, "cityCode"));

            info.setExp(getInt(cursor, "exp"));
            info.setGoodwill(getInt(cursor, "goodwill"));
            info.setNeedExp(getInt(cursor, "needExp"));
            info.setLevel(getInt(cursor, "level"));
            info.setUpdateKey(getString(cursor, "updateKey"));
            info.setHeadImgUrl(getString(cursor, "headImgUrl"));
            info.setHeadThumbImgUrl(getString(cursor, "headThumbImgUrl"));
            info.setBgImgUrl(getString(cursor, "bgImgUrl"));
            info.setMuteEndDate(getLong(cursor, "muteEndDate"));
            info.setGoodCount(getInt(cursor, "goodCount"));
            info.setBadCount(getInt(cursor, "badCount"));
            info.setUserStatus(getInt(cursor, "userStatus"));
            info.setAuditStatus(getInt(cursor, "auditStatus"));

            // The encrypted column wins. An empty result falls back to the plaintext column if the
            // schema has it, otherwise to an empty string.
            String otherInfo = AesCursorUtil.getDecryptedColumn(cursor, "otherInfosAes", dbName);
            if (!TextUtils.isEmpty(otherInfo)) {
                info.setOtherInfos(otherInfo);
            } else if (hasColumn("otherInfos")) {
                info.setOtherInfos(getString(cursor, "otherInfos"));
            } else {
                info.setOtherInfos("");
            }
            String gameInfos2 = AesCursorUtil.getDecryptedColumn(cursor, "gameInfosAes", dbName);
            if (!TextUtils.isEmpty(gameInfos2)) {
                info.setGameInfos(gameInfos2);
            } else if (hasColumn("gameInfos")) {
                info.setGameInfos(getString(cursor, "gameInfos"));
            } else {
                info.setGameInfos("");
            }

            // Guarded because getColumnIndex returns -1 in a schema without this column.
            if (hasColumn("gold")) {
                gold = getInt(cursor, "gold");
            }

            int goldDecrypt = AesCursorUtil.getIntColumnOrDefault(cursor, "goldAes", dbName, 0);
            String savedSign = AesCursorUtil.getStringColumn(cursor, "goldSign");

            // Recomputed from the same inputs saveUserInfo signs. A matching sign uses the
            // decrypted gold. On a mismatch with legacy gold 50, the result is 50 and migration is
            // flagged. On a mismatch with legacy gold 0, the result is 0 and a report and toast
            // follow.
            final String signNow = DelimitedStringUtil.joinAndDigest(info.getUuid(), goldDecrypt + "", "gold");
            if (signNow.equals(savedSign)) {
                info.setGold(goldDecrypt);
            } else if (gold > 0) {
                info.setGold(gold);
                isNeedNewColumnGold = true;
            } else {
                info.setGold(0);
                LogUtil.error("sign 不同，金币获取失败");
                String exceptionMsg = "金币sign解析失败，goldSignOld【" + savedSign + "】goldSignNow=【" + signNow + "】uuid=" + info.getUuid()
                        + "  gold=" + goldDecrypt + "  userIdCode=" + info.getIdCode();
                long lastPostGoldExceptionTime = ExceptionSpFileUtil.getPostGoldSignExcepTime();
                long now = FirstTimeUtil.getLatestTimeServer();
                // The elapsed milliseconds are converted to whole minutes. A last report 1,800,000
                // ms ago gives 30, so the report is posted and the time stored; 1,799,999 ms gives
                // 29, so it is skipped.
                if (((now - lastPostGoldExceptionTime) / 1000 / 60) >= 30) {
                    // 超过半个小时
                    HttpHelper.postExceptionEvent("exp_report", exceptionMsg);
                    ExceptionSpFileUtil.setPostGoldSignExcepTime(now);
                }
                ToastUtils.showLongToast(MyApplication.getAppContext(), "金币数据异常，若有疑问请在关于我们页面联系我们");
            }

            // If the admin column is missing, getColumnIndex gives -1 and the read throws; admin
            // then defaults to false and the error is reported.
            try {
                int isAdmin = getInt(cursor, "admin");
                info.setAdmin(isAdmin == 1);
            } catch (Exception e) {
                e.printStackTrace();
                info.setAdmin(false);
                CrashReporter.report(TAG, android.util.Log.getStackTraceString(e));
            }
        }
        cursor.close();
        LogUtil.debug(TAG + " getUserInfo info=" + info);
        // Runs only after the cursor is closed. info is non-null here because the flag is set only
        // inside the row branch. Only the plaintext column is zeroed for this uuid; the encrypted
        // gold is written only by saveUserInfo.
        if (isNeedNewColumnGold && hasColumn("gold")) {
            // 清零旧的明文金币列
            String whereClause = "uuid = ? ";
            String[] whereArgs = { info.getUuid() };
            ContentValues cv = new ContentValues();
            cv.put("gold", 0);
            int affectRows = database.update("userinfo", cv, whereClause, whereArgs);
            LogUtil.debug(TAG + " getUserInfo isNeedResetOldIntGold affectRows=" + affectRows);
        }
        return info;
    }

    /**
     * 保存用户信息至数据库
     */
    public boolean saveUserInfo(final UserInfo info) {
        // Returns false for null input without opening the database.
        if (info == null) {
            return false;
        }
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        boolean dao = false;
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("uuid", info.getUuid());
            values.put("otherId", info.getDeviceId());
            values.put("idCode", info.getIdCode());
            values.put("qqOpenID", info.getQqOpenID());
            values.put("weiXinOpenID", info.getWeiXinOpenID());
            values.put("phoneNumber", info.getPhoneNumber());
            values.put("name", info.getName());
            values.put("sex", info.getSex());
            values.put("introduce", info.getIntroduce());
            values.put("provinceCode", info.getProvinceCode());
            values.put("cityCode", info.getCityCode());

            values.put("exp", info.getExp());
            values.put("goodwill", info.getGoodwill());
            values.put("needExp", info.getNeedExp());
            values.put("level", info.getLevel());

            values.put("goodCount", info.getGoodCount());
            values.put("badCount", info.getBadCount());

            values.put("updateKey", info.getUpdateKey());
            values.put("headImgUrl", info.getHeadImgUrl());
            values.put("headThumbImgUrl", info.getHeadThumbImgUrl());
            values.put("bgImgUrl", info.getBgImgUrl());
            values.put("muteEndDate", info.getMuteEndDate());
            values.put("admin", info.isAdmin() ? 1 : 0);
            values.put("userStatus", info.getUserStatus());
            values.put("auditStatus", info.getAuditStatus());

            // 用户扩展信息OtherInfos
            values.put("otherInfosAes", AesCursorUtil.encryptColumn(info.getOtherInfos(), dbName));

            // 用户游戏信息gameInfos
            values.put("gameInfosAes", AesCursorUtil.encryptColumn(info.getGameInfos(), dbName));

            values.put("goldAes", AesCursorUtil.encryptColumn(info.getGold() + "", dbName));

            // Same three inputs that getUserInfo uses to verify the gold, so a later read of this
            // row matches.
            String goldSign = DelimitedStringUtil.joinAndDigest(info.getUuid(), info.getGold() + "", "gold");
            values.put("goldSign", goldSign);
            // The update has no where clause, so it rewrites every row. The insert runs only when
            // nothing was updated, as with an empty table, and insert returns -1 on failure, hence
            // the greater-than-zero check.
            int update = db.update("userinfo", values, null, null);
            dao = update > 0;
            if (!dao) {
                long insert = db.insert("userinfo", "uuid", values);
                if (insert > 0) {
                    dao = true;
                }
            }
        }
        LogHelper.log(TAG + " updateUserInfo  dao=" + dao + "  getUpdateKey=" + info.getUpdateKey());
        return dao;
    }

    /**
     * The column must exist; a missing name gives index -1, and the cursor read then throws.
     */
    private static String getString(Cursor cursor, String id) {
        return cursor.getString(cursor.getColumnIndex(id));
    }

    private static int getInt(Cursor cursor, String id) {
        return cursor.getInt(cursor.getColumnIndex(id));
    }

    private static long getLong(Cursor cursor, String id) {
        return cursor.getLong(cursor.getColumnIndex(id));
    }

    /**
     * 清空用户信息
     */
    public boolean clearUserInfo() {
        // Deletes every row of userinfo; returns false if the database is unavailable or the
        // delete throws.
        SQLiteDatabase db = getDbHelper().getWritableDatabase();

        if ((db == null) || (!db.isOpen())) {
            return false;
        }

        try {
            db.delete("userinfo", null, null);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean hasColumn(String columnName) {
        SQLiteDatabase db = getDbHelper().getReadableDatabase();
        Cursor dbCursor = null;
        try {
            // LIMIT 0 reads no rows, but the cursor still carries the column names, so the schema
            // can be checked without loading data. Any error reports the column as absent.
            dbCursor = db.rawQuery("SELECT * FROM userinfo LIMIT 0", null);
            return dbCursor != null && dbCursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbCursor != null && !dbCursor.isClosed()) {
                dbCursor.close();
            }
        }
        return false;
    }

    public void close() {
        dbHelper.close();
    }
}
