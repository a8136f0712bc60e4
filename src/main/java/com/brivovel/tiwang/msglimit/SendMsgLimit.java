/*
 * Decides whether the current user may post a given kind of content by comparing
 * UserInfo.getAllLevel() with one of three level thresholds. Those thresholds are static fields
 * that applyServerParams can overwrite from a server string. recordSendTime stores the latest
 * server time, in minutes, into OtherInfo. Text types are stored in tSDText, everything else in
 * tSDImg, and the record is saved through UserInfoHelper. The canPost methods pass the type
 * constants shown in each one.
 */
package com.brivovel.tiwang.msglimit;

import android.text.TextUtils;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;

import com.brivovel.tiwang.model.userinfo.OtherInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

public class SendMsgLimit {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_TEXT_MSG = 2;
    public static final int TYPE_ARTICLE = 3;
    public static final int TYPE_IMAGE = 4;
    public static final int TYPE_VIDEO = 5;

    private static final String tag = SendMsgLimit.class.getSimpleName() + "__";

    /**
     * Defaults hold until applyServerParams succeeds. They are static, so they revert to these
     * values in a new process.
     */
    public static int artLevelLimit = 3;
    public static int textMsgLevelLimit = 3;
    public static int imgLevelLimit = 4;

    public static void recordSendTime(int type) {
        OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
        long latestTimeServer = FirstTimeUtil.getLatestTimeServer();
        // Converts milliseconds to whole minutes. For example, 90,000 ms becomes 1.
        long timeCurrent = latestTimeServer / 1000 / 60;
        LogUtil.debug(tag + " updateSendMsgTime latestServerTime=" + DateUtil.formatMonthDayTime(latestTimeServer) + "  pretSDText=" + DateUtil.formatMonthDayTime(otherInfo.tSDText) + "  prettSDImg=" + DateUtil.formatMonthDayTime(otherInfo.tSDImg));

        // Any type other than the two text types, including an unknown value, updates the image
        // timestamp.
        if (type == TYPE_TEXT || type == TYPE_TEXT_MSG) {
            otherInfo.tSDText = timeCurrent;
        } else {
            otherInfo.tSDImg = timeCurrent;
        }
        UserInfoHelper.updateOtherInfo(otherInfo);
    }

    public static boolean canPostImage() {
        // TYPE_ARTICLE falls into the image branch of meetsLevelRequirement, so this uses
        // imgLevelLimit.
        return meetsLevelRequirement(UserInfoHelper.getUserInfo(), TYPE_ARTICLE);
    }

    public static boolean canPostArticle() {
        // TYPE_TEXT is checked against artLevelLimit.
        return meetsLevelRequirement(UserInfoHelper.getUserInfo(), TYPE_TEXT);
    }

    public static boolean canPostTextMsg() {
        return meetsLevelRequirement(UserInfoHelper.getUserInfo(), TYPE_TEXT_MSG);
    }

    /**
     * Expects "&"-separated key=value pairs with case-insensitive keys, and ignores unknown keys.
     * The try wraps the whole loop, so a bad pair stops the remaining ones. For example,
     * "txtArt=5&img=x&txtMsg=2" sets artLevelLimit to 5, then throws on "x" and leaves
     * textMsgLevelLimit unchanged.
     */
    public static void applyServerParams(String vHa) {
        if (TextUtils.isEmpty(vHa)) return;
        try {
            String[] strings = vHa.split("&");
            for (String s : strings) {
                String[] strings1 = s.split("=");
                if (strings1[0].equalsIgnoreCase("txtArt")) {
                    artLevelLimit = Integer.parseInt(strings1[1]);
                } else if (strings1[0].equalsIgnoreCase("txtMsg")) {
                    textMsgLevelLimit = Integer.parseInt(strings1[1]);
                } else if (strings1[0].equalsIgnoreCase("img")) {
                    imgLevelLimit = Integer.parseInt(strings1[1]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean canPostVideo() {
        return meetsLevelRequirement(UserInfoHelper.getUserInfo(), TYPE_IMAGE);
    }

    /**
     * A null user always fails. Any type outside the first two branches uses imgLevelLimit. With
     * the defaults, level 3 passes for TYPE_TEXT (3 >= 3) but fails for TYPE_IMAGE (3 >= 4 is
     * false).
     */
    public static boolean meetsLevelRequirement(UserInfo userInfo, int type) {
        if (userInfo == null) return false;
        boolean c = false;
        int level = userInfo.getAllLevel();

        if (type == TYPE_TEXT) {
            c = level >= artLevelLimit;
        } else if (type == TYPE_TEXT_MSG) {
            c = level >= textMsgLevelLimit;
        } else if (type == TYPE_IMAGE || type == TYPE_ARTICLE || type == TYPE_VIDEO) {
            c = level >= imgLevelLimit;
        } else {
            c = level >= imgLevelLimit;
        }
        return c;
    }

}
