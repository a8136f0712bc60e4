/*
 * Opens user_info.db3 through SQLiteOpenHelper at schema version 14 and keeps one userinfo table
 * of profile fields, counters and encoded text values. A file with no schema goes through
 * onCreate, which builds the table with all columns at once. An older file goes through onUpgrade
 * instead. onUpgrade ignores oldVersion and brings the table up to date by probing for each
 * expected column with tableHasColumn and adding any missing one with ALTER TABLE, so a single
 * pass serves every older version.
 */
package com.brivovel.tiwang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

public class UserInfoDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "UserInfoDBHelper";
    public static final String DATABASE_NAME = "user_info.db3";
    public static final String TABLE_NAME = "userinfo";

    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;

    /**
     * SQLiteOpenHelper compares this with the version stored in the file. A lower stored version
     * triggers onUpgrade with newVersion 14, and a file with no version triggers onCreate.
     */
    private static final int DATABASE_VERSION = 14;

    public static final String COLUMN_UUID = "uuid";
    public static final String COLUMN_OTHER_ID = "otherId";
    public static final String COLUMN_ID_CODE = "idCode";
    public static final String COLUMN_USER_STATUS = "userStatus";
    public static final String COLUMN_AUDIT_STATUS = "auditStatus";
    public static final String COLUMN_WEIXIN_OPEN_ID = "weiXinOpenID";
    public static final String COLUMN_QQ_OPEN_ID = "qqOpenID";
    public static final String COLUMN_PHONE_NUMBER = "phoneNumber";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_SEX = "sex";
    public static final String COLUMN_INTRODUCE = "introduce";
    public static final String COLUMN_PROVINCE_CODE = "provinceCode";
    public static final String COLUMN_CITY_CODE = "cityCode";
    public static final String COLUMN_GOODWILL = "goodwill";
    public static final String COLUMN_EXP = "exp";
    public static final String COLUMN_NEED_EXP = "needExp";
    public static final String COLUMN_GOLD_AES = "goldAes";
    public static final String COLUMN_GOLD_SIGN = "goldSign";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_HEAD_IMG_URL = "headImgUrl";
    public static final String COLUMN_HEAD_THUMB_IMG_URL = "headThumbImgUrl";
    public static final String COLUMN_OTHER_INFOS_AES = "otherInfosAes";
    public static final String COLUMN_GAME_INFOS_AES = "gameInfosAes";
    public static final String COLUMN_UPDATE_KEY = "updateKey";
    public static final String COLUMN_MUTE_END_DATE = "muteEndDate";//禁言的时间,0表示没禁言
    public static final String COLUMN_ADMIN = "admin";
    public static final String COLUMN_BG_IMG_URL = "bgImgUrl";
    public static final String COLUMN_GOOD_COUNT = "goodCount";
    public static final String COLUMN_BAD_COUNT = "badCount";

    /**
     * The table declares no primary key, so rows have only SQLite's implicit rowid, and nothing in
     * the schema stops two rows from sharing a uuid.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_UUID + " TEXT, "
            + COLUMN_OTHER_ID + " TEXT, "
            + COLUMN_ID_CODE + " TEXT, "
            + COLUMN_USER_STATUS + " INTEGER, "
            + COLUMN_AUDIT_STATUS + " INTEGER, "
            + COLUMN_QQ_OPEN_ID + " TEXT, "
            + COLUMN_WEIXIN_OPEN_ID + " TEXT, "
            + COLUMN_PHONE_NUMBER + " TEXT, "
            + COLUMN_NAME + " TEXT, "
            + COLUMN_SEX + " INTEGER, "
            + COLUMN_INTRODUCE + " TEXT, "
            + COLUMN_PROVINCE_CODE + " TEXT, "
            + COLUMN_CITY_CODE + " TEXT, "
            + COLUMN_GOODWILL + " INTEGER, "
            + COLUMN_EXP + " INTEGER, "
            + COLUMN_NEED_EXP + " INTEGER, "
            + COLUMN_GOLD_AES + " TEXT, "
            + COLUMN_GOLD_SIGN + " TEXT, "
            + COLUMN_LEVEL + " INTEGER, "
            + COLUMN_MUTE_END_DATE + " INTEGER, "
            + COLUMN_ADMIN + " INTEGER, "
            + COLUMN_GOOD_COUNT + " INTEGER, "
            + COLUMN_BAD_COUNT + " INTEGER, "
            + COLUMN_OTHER_INFOS_AES + " TEXT, "
            + COLUMN_GAME_INFOS_AES + " TEXT, "
            + COLUMN_UPDATE_KEY + " TEXT, "
            + COLUMN_BG_IMG_URL + " TEXT, "
            + COLUMN_HEAD_THUMB_IMG_URL + " TEXT, "
            + COLUMN_HEAD_IMG_URL + " TEXT"
            + ")";

    public UserInfoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns whether a table has a column by selecting zero rows and checking the cursor's column
     * index against -1. A missing table or any other exception is printed and reported as false,
     * so when userinfo does not exist every probe says the column is absent. The finally block
     * closes the cursor on both paths.
     */
    private boolean tableHasColumn(SQLiteDatabase db, String table, String column) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(column) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh file gets the full current schema here and never goes through onUpgrade. A
        // column added to CREATE_TABLE_SQL reaches existing files only if onUpgrade also gets a
        // probe-and-ALTER step for it.
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These eight probes run before any ALTER. Each ALTER adds only its own column, so the
        // cached answers are still correct when they are read further down, while the remaining
        // columns are probed just before their own ALTER.
        boolean hasMuteEndDate = tableHasColumn(db, "userinfo", "muteEndDate");
        boolean hasAdmin = tableHasColumn(db, "userinfo", "admin");
        boolean hasBgImgUrl = tableHasColumn(db, "userinfo", "bgImgUrl");
        boolean hasGoodwill = tableHasColumn(db, "userinfo", "goodwill");
        boolean hasHeadThumbImgUrl = tableHasColumn(db, "userinfo", "headThumbImgUrl");
        boolean hasUpdateKey = tableHasColumn(db, "userinfo", "updateKey");
        boolean hasIdCode = tableHasColumn(db, "userinfo", "idCode");
        boolean hasQqOpenId = tableHasColumn(db, "userinfo", "qqOpenID");


        // With DATABASE_VERSION at 14, the helper passes 14 here, so this block runs on every
        // upgrade whatever oldVersion is.
        if (newVersion > 1) {
            // All ALTERs share one try. If one fails, the ones after it are skipped and the
            // exception is printed. Because the exception never leaves onUpgrade, the helper still
            // records version 14, and the skipped columns stay missing until a later version bump
            // runs onUpgrade again.
            try {
                //goldAES
                if (!tableHasColumn(db, "userinfo", "goldAes")) {
                    db.execSQL("alter table userinfo add column goldAes TEXT ");
                    LogUtil.debug(TAG, "onUpgrade add column COL_goldAes success");
                }

                //goldSign
                if (!tableHasColumn(db, "userinfo", "goldSign")) {
                    db.execSQL("alter table userinfo add column goldSign TEXT ");
                    LogUtil.debug(TAG, "onUpgrade add column COL_goldSign success");
                }

                //otherInfosAes
                if (!tableHasColumn(db, "userinfo", "otherInfosAes")) {
                    db.execSQL("alter table userinfo add column otherInfosAes TEXT ");
                    LogUtil.debug(TAG, "onUpgrade add column COL_otherInfosAes success");
                }

                //gameInfosAes
                if (!tableHasColumn(db, "userinfo", "gameInfosAes")) {
                    db.execSQL("alter table userinfo add column gameInfosAes TEXT ");
                    LogUtil.debug(TAG, "onUpgrade add column COL_gameInfosAes success");
                }

                //userStatus
                if (!tableHasColumn(db, "userinfo", "userStatus")) {
                    // SQLite takes column affinity from the declared type. On an upgraded file,
                    // userStatus gets TEXT affinity from this statement, while a freshly created
                    // table declares it INTEGER. The same applies to auditStatus and goodwill
                    // below.
                    db.execSQL("alter table userinfo add column userStatus TEXT ");
                    LogUtil.debug(TAG, "onUpgrade add column COL_userStatus success");
                }

                //auditStatus
                if (!tableHasColumn(db, "userinfo", "auditStatus")) {
                    db.execSQL("alter table userinfo add column auditStatus TEXT ");
                    LogUtil.debug(TAG, "onUpgrade add column COL_auditStatus success");
                }

                if (!hasMuteEndDate) {
                    // The default of 0 fills existing rows with 0 instead of NULL. Columns added
                    // without a default, such as bgImgUrl below, read NULL in old rows until they
                    // are written.
                    db.execSQL("alter table userinfo add column muteEndDate INTEGER default 0");
                    LogUtils.debug(TAG, "onUpgrade add column COL_muteEndDate success");
                }
                if (!hasAdmin) {
                    db.execSQL("alter table userinfo add column admin INTEGER default 0");
                    LogUtils.debug(TAG, "onUpgrade add column COL_isAdmin success");
                }
                if (!hasBgImgUrl) {
                    db.execSQL("alter table userinfo add column bgImgUrl TEXT  ");
                    LogUtils.debug(TAG, "onUpgrade add column COL_bgImgUrl success");
                }
                if (!hasGoodwill) {
                    db.execSQL("alter table userinfo add column goodwill TEXT  ");
                    LogUtils.debug(TAG, "onUpgrade add column COL_goodwill success");
                }
                if (!hasHeadThumbImgUrl) {
                    db.execSQL("alter table userinfo add column headThumbImgUrl TEXT  ");
                    LogUtils.debug(TAG, "onUpgrade add column COL_headThumbImgUrl success");
                }
                if (!hasUpdateKey) {
                    db.execSQL("alter table userinfo add column updateKey TEXT  ");
                    LogUtils.debug(TAG, "onUpgrade add column COL_updateKey success");
                }
                if (!hasIdCode) {
                    db.execSQL("alter table userinfo add column idCode TEXT  ");
                    LogUtils.debug(TAG, "onUpgrade add column COL_idCode success");
                }
                if (!hasQqOpenId) {
                    db.execSQL("alter table userinfo add column qqOpenID TEXT  ");
                    LogUtils.debug(TAG, "onUpgrade add column COL_qqOpenID success");
                }

                //goodCount
                if (!tableHasColumn(db, "userinfo", "goodCount")) {
                    db.execSQL("alter table userinfo add column goodCount INTEGER default 0");
                    LogUtil.debug(TAG, "onUpgrade add column COL_goodCount success");
                }

                //badCount
                if (!tableHasColumn(db, "userinfo", "badCount")) {
                    // Example: a version 13 file whose table has every column except badCount gets
                    // true from every probe but this one. Only this ALTER runs, and old rows get
                    // badCount 0.
                    db.execSQL("alter table userinfo add column badCount INTEGER default 0");
                    LogUtil.debug(TAG, "onUpgrade add column COL_badCount success");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
