/*
 * Maps SChatUserInfo to rows of the "userInfo" table keyed by user_userId. getUserInfo reads one
 * row; when no row exists for the id returned by UserInfoHelper.getUuid2, it seeds one from
 * UserInfoHelper.getUserInfo. saveUserInfo is an upsert built on getUserInfo, and getAllUserInfos
 * reads the whole table for ConversationDao's in-memory matching. Thumbnail URLs and names go
 * through decodeValue on write and getDecodedStringValue on read.
 */
package com.brivovel.tiwang.chat.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ntp.time.LogUtil;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.core.storage.chat.ColumnReader;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDao extends ColumnReader {

    /**
     * Returns the first matching row, or null when none exists and the id is not the signed-in
     * user's.
     */
    public static SChatUserInfo getUserInfo(SQLiteDatabase database, String userId) {
        Cursor cursor = database.query("userInfo", null, "user_userId = ? ",
                        new String[]{userId}, null, null, null);
        SChatUserInfo userInfo = null;
        if (cursor.moveToNext()) {
            userInfo = new SChatUserInfo();
            userInfo.setUserId(getStringValue(cursor, "user_userId"));
            userInfo.setUserIdCode(getStringValue(cursor, "KEY_user_user_idcode"));
            userInfo.setAdmin(getIntValue(cursor, "user_admin") == 1);
            userInfo.setHeadThumbImgUrl(getDecodedStringValue(cursor, "user_headThumImgUrl"));
            userInfo.setName(getDecodedStringValue(cursor, "user_name"));
            userInfo.setLevel(getIntValue(cursor, "user_level"));
            userInfo.setSex(getIntValue(cursor, "user_sex"));
            userInfo.setVip(getIntValue(cursor, "user_vip") == 1);
            userInfo.setUserStatus(getIntValue(cursor, "user_userStatus"));
            userInfo.setAuditStatus(getIntValue(cursor, "user_auditStatus"));
        }
        cursor.close();

        // Seeds the table from the signed-in profile. The row is stored under myInfo.getUuid()
        // without a user_vip value. The returned object is built directly from the profile with
        // vip set to false, and it also carries the full head image URL, which the row does not
        // store.
        if(userInfo == null && userId.equals(UserInfoHelper.getUuid2())){
            UserInfo myInfo = UserInfoHelper.getUserInfo();
            ContentValues values = new ContentValues();
            values.put("user_userId", myInfo.getUuid());
            values.put("KEY_user_user_idcode", myInfo.getIdCode());
            values.put("user_admin", myInfo.isAdmin() ? 1 : 0 );
            values.put("user_headThumImgUrl", decodeValue(myInfo.getHeadThumbImgUrl()));
            values.put("user_name", decodeValue(myInfo.getName()));
            values.put("user_level", myInfo.getLevel());
            values.put("user_sex", myInfo.getSex());
            values.put("user_userStatus", myInfo.getUserStatus());
            values.put("user_auditStatus", myInfo.getAuditStatus());
            database.insert("userInfo", null, values);
            LogUtil.error("getUserInfo  none myinfo  new once");

            userInfo = new SChatUserInfo(myInfo.getUuid(), myInfo.getIdCode(), myInfo.getName(), myInfo.isAdmin(),
                    myInfo.getHeadImgUrl(), myInfo.getHeadThumbImgUrl(), myInfo.getLevel(), myInfo.getSex(),
                    false ,myInfo.getUserStatus(), myInfo.getAuditStatus());
        }
        return userInfo;
    }


    /**
     * Returns false for a null database or user info, and otherwise returns whether an update or
     * insert changed a row. Unlike the seeding in getUserInfo, every column including user_vip is
     * written.
     */
    public static boolean saveUserInfo(SQLiteDatabase database, SChatUserInfo userInfo) {
        if (database == null || userInfo == null) {
            return false;
        }
        boolean isSuccess = false;
        ContentValues values = new ContentValues();
        values.put("user_userId", userInfo.getUserId());
        values.put("KEY_user_user_idcode", userInfo.getUserIdCode());
        values.put("user_admin", userInfo.isAdmin() ? 1 : 0);
        values.put("user_headThumImgUrl", decodeValue(userInfo.getHeadThumbImgUrl()));
        values.put("user_name", decodeValue(userInfo.getName()));
        values.put("user_level", userInfo.getLevel());
        values.put("user_sex", userInfo.getSex());
        values.put("user_vip", userInfo.isVip() ? 1 : 0);
        values.put("user_userStatus", userInfo.getUserStatus());
        values.put("user_auditStatus", userInfo.getAuditStatus());

        // For the signed-in user with no row yet, this lookup inserts the seeded row itself, so
        // the update branch then overwrites it with these values.
        SChatUserInfo existinfo = getUserInfo(database, userInfo.getUserId());
        if (existinfo != null) {
            int updateResult = database.update("userInfo", values, "user_userId = ? ",
                    new String[]{"" + userInfo.getUserId()});
            LogUtil.debug("saveOrUpdate***********update  updateResult=" + updateResult + "  " + values.toString());
            if (updateResult > 0) {
                isSuccess = true;
            }
        }

        // The insert runs when the user was missing or the update reported zero changed rows.
        if (existinfo == null || !isSuccess) {
            long insertResult = database.insert("userInfo", null, values);
            isSuccess = insertResult > 0;
            LogUtil.debug("saveOrUpdate***********insert  insertResult=" + insertResult + "  " + values.toString());
        }

        return isSuccess;
    }


    /**
     * Returns every row with no ordering and no filtering, or an empty list when the table is
     * empty. Unlike getUserInfo, it never seeds the signed-in user's row.
     */
    public static List<SChatUserInfo> getAllUserInfos(SQLiteDatabase database) {
        Cursor cursor = database.query("userInfo", null, null, null, null, null, null);
        List<SChatUserInfo> userInfos = new ArrayList<>();

        while (cursor.moveToNext()) {
            SChatUserInfo userInfo = new SChatUserInfo();
            userInfo.setUserId(getStringValue(cursor, "user_userId"));
            userInfo.setUserIdCode(getStringValue(cursor, "KEY_user_user_idcode"));
            userInfo.setAdmin(getIntValue(cursor, "user_admin") == 1);
            userInfo.setHeadThumbImgUrl(getDecodedStringValue(cursor, "user_headThumImgUrl"));
            userInfo.setName(getDecodedStringValue(cursor, "user_name"));
            userInfo.setLevel(getIntValue(cursor, "user_level"));
            userInfo.setSex(getIntValue(cursor, "user_sex"));
            userInfo.setVip(getIntValue(cursor, "user_vip") == 1);
            userInfo.setUserStatus(getIntValue(cursor, "user_userStatus"));
            userInfo.setAuditStatus(getIntValue(cursor, "user_auditStatus"));
            userInfos.add(userInfo);
        }
        cursor.close();
        return userInfos;
    }

}
